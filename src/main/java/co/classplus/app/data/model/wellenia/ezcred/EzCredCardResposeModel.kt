package co.classplus.app.data.model.wellenia.ezcred

import com.google.gson.JsonElement

/** The credit card's answer: its data (shown as it comes) and the slot the server names for it. */
class EzCredCardResposeModel(val data: JsonElement? = null, val newPosition: Int? = null)
