package co.classplus.app.data.model.wellenia.ContentCarousel

import com.google.gson.JsonElement

/** The content-carousel card's answer: its data (shown as it comes) and the slot the server names for it. */
class ContentCarouselBaseResponseModel(val newPosition: Int? = null) {
    /** A JSON null counts as no data. */
    var data: JsonElement? = null
        get() = field?.takeUnless { it.isJsonNull }
}
