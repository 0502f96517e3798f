package co.classplus.app.data.model.wellenia.carouselFeaturedNew

import com.google.gson.JsonElement

/** The new-carousel card's answer: its data (shown as it comes) and the slot the server names for it. */
class CarouselCardNewResponse(val data: JsonElement? = null, val newPosition: Int? = null)
