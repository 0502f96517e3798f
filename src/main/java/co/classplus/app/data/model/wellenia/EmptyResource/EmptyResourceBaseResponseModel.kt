package co.classplus.app.data.model.wellenia.EmptyResource

import com.google.gson.JsonElement

/** The empty-resource card's answer: its data (shown as it comes) and the slot the server names for it. */
class EmptyResourceBaseResponseModel(val data: JsonElement? = null, val newPosition: Int? = null)
