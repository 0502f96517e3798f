package co.classplus.app.data.model.wellenia.ezcred

import com.google.gson.JsonElement

/** The credit card's answer: its data (shown as it comes) and the slot the server names for it. */
class EzCredCardResposeModel(val newPosition: Int? = null) {
    /** A JSON null counts as no data. */
    var data: JsonElement? = null
        get() = field?.takeUnless { it.isJsonNull }
}
