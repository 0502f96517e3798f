package co.classplus.app.data.model.wellenia.PaymentCarousel

import com.google.gson.JsonElement

/** The payment-carousel card's answer: its data (shown as it comes) and the slot the server names for it. */
class PaymentCarouselBaseResponseModel(val data: JsonElement? = null, val newPosition: Int? = null)
