package co.classplus.app.data.model.wellenia.StatsCard

import com.google.gson.JsonElement

/** The stats card's answer: its data (shown as it comes) and the slot the server names for it. */
class StatsCardBaseResponseModel(val data: JsonElement? = null, val newPosition: Int? = null)
