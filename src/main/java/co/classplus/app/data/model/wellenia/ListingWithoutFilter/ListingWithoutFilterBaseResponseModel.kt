package co.classplus.app.data.model.wellenia.ListingWithoutFilter

/** The listing-without-filter card's answer: its rows and the slot the server names for it. */
class ListingWithoutFilterBaseResponseModel(val data: ArrayList<ListingWithoutFilterItemModel>? = null, val newPosition: Int? = null)
