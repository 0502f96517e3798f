package co.classplus.app.data.model.wellenia

import co.classplus.app.data.model.common.deeplink.DeeplinkModel

/** A small label on a card: its text, text colour, background colour, and where a tap on it leads. */
class EmblemModel(
    val text: String? = null,
    val color: String? = null,
    val bgColor: String? = null,
    val deeplink: DeeplinkModel? = null
)
