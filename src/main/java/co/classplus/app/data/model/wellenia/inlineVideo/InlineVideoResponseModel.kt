package co.classplus.app.data.model.wellenia.inlineVideo

import com.google.gson.JsonElement

/** The inline-video card's answer: its data (shown as it comes) and the slot the server names for it. */
class InlineVideoResponseModel(val data: JsonElement? = null, val newPosition: Int? = null)
