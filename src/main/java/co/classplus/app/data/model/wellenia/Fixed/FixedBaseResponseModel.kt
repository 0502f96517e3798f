package co.classplus.app.data.model.wellenia.Fixed

import com.google.gson.JsonElement

/** The fixed card's answer: its data (shown as it comes) and the slot the server names for it. */
class FixedBaseResponseModel(val data: JsonElement? = null, val newPosition: Int? = null)
