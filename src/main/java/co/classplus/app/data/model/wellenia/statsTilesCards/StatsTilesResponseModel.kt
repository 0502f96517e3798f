package co.classplus.app.data.model.wellenia.statsTilesCards

import com.google.gson.JsonElement

/** The stats-tiles card's answer: its data (shown as it comes) and the slot the server names for it. */
class StatsTilesResponseModel(val data: JsonElement? = null, val newPosition: Int? = null)
