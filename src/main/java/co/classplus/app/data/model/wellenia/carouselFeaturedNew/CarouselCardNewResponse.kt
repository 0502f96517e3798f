package co.classplus.app.data.model.wellenia.carouselFeaturedNew

import com.google.gson.JsonElement

/** The new-carousel card's answer: its data (shown as it comes) and the slot the server names for it. */
class CarouselCardNewResponse(val newPosition: Int? = null) {
    /** A JSON null counts as no data. */
    var data: JsonElement? = null
        get() = field?.takeUnless { it.isJsonNull }
}
