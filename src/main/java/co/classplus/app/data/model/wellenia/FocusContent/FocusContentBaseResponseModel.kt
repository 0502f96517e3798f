package co.classplus.app.data.model.wellenia.FocusContent

import com.google.gson.JsonElement

/** The focus-content card's answer: its data (shown as it comes) and the slot the server names for it. */
class FocusContentBaseResponseModel(val data: JsonElement? = null, val newPosition: Int? = null)
