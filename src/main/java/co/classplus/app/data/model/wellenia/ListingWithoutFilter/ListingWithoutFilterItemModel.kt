package co.classplus.app.data.model.wellenia.ListingWithoutFilter

import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.data.model.wellenia.EmblemModel

/** One row of the listing-without-filter card: headings, a footer of two columns, and a deeplink. */
class ListingWithoutFilterItemModel(
    val heading: String? = null,
    val subHeading: String? = null,
    val footer: Footer? = null,
    val deeplink: DeeplinkModel? = null
) {
    class Footer(
        val heading1: String? = null,
        val subHeading1: String? = null,
        val heading2: String? = null,
        val subHeading2: String? = null,
        val emblem1: EmblemModel? = null,
        val emblem2: EmblemModel? = null
    )
}
