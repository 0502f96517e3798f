package co.classplus.app.data.model.wellenia

/** One page of the purchase-course card: a course with its image and up to four emblems. */
class CardResponseModel(
    val heading: String? = null,
    val subHeading: String? = null,
    val imageUrl: String? = null,
    val emblemBgColor: String? = null,
    val emblem: EmblemModel? = null,
    val emblem1: EmblemModel? = null,
    val emblem2: EmblemModel? = null,
    val emblem3: EmblemModel? = null
)
