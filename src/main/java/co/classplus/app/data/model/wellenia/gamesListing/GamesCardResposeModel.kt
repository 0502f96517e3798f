package co.classplus.app.data.model.wellenia.gamesListing

import com.google.gson.JsonElement

/** The games-listing card's answer: its data (shown as it comes) and the slot the server names for it. */
class GamesCardResposeModel(val data: JsonElement? = null, val newPosition: Int? = null)
