package co.classplus.app.data.model.wellenia.Info

import com.google.gson.JsonElement

/** The info card's answer: its data (shown as it comes) and the slot the server names for it. */
class InfoBaseResponseModel(val data: JsonElement? = null, val newPosition: Int? = null)
