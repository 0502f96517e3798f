package co.classplus.app.data.model.wellenia.StaggeredText

/** The staggered-text card's answer: its items and the slot the server names for it. */
class StaggeredTextBaseResponseModel(val data: ArrayList<StaggeredTextItemModel>? = null, val newPosition: Int? = null)
