package co.classplus.app.data.model.wellenia.Continue

import com.google.gson.JsonElement

/** The continue card's answer: its data (shown as it comes) and the slot the server names for it. */
class ContinueBaseResponseModel(val data: JsonElement? = null, val newPosition: Int? = null)
