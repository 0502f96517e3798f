package co.classplus.app.data.model.wellenia.coursefeedback

import com.google.gson.JsonElement

/** The content-rating card's answer: its data (shown as it comes) and the slot the server names for it. */
class CourseFeedbackBaseResponseModel(val newPosition: Int? = null) {
    /** A JSON null counts as no data. */
    var data: JsonElement? = null
        get() = field?.takeUnless { it.isJsonNull }
}
