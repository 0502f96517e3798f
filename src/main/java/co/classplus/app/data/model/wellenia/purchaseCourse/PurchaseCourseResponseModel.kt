package co.classplus.app.data.model.wellenia.purchaseCourse

import co.classplus.app.data.model.wellenia.CardResponseModel

/** The purchase-course card's answer: its pages and the slot the server names for it. */
class PurchaseCourseResponseModel(val data: ArrayList<CardResponseModel>? = null, val newPosition: Int? = null)
