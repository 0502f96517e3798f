package co.classplus.app.data.model.wellenia.StaggeredText

import co.classplus.app.data.model.common.deeplink.DeeplinkModel

/** One text of the staggered-text card, in its colour, leading to its deeplink. */
class StaggeredTextItemModel(val heading: String? = null, val color: String? = null, val deeplink: DeeplinkModel? = null)
