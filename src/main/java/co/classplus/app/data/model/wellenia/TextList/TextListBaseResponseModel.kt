package co.classplus.app.data.model.wellenia.TextList

import com.google.gson.JsonElement

/** The text-list card's answer: its data (shown as it comes) and the slot the server names for it. */
class TextListBaseResponseModel(val newPosition: Int? = null) {
    /** A JSON null counts as no data. */
    var data: JsonElement? = null
        get() = field?.takeUnless { it.isJsonNull }
}
