package app.ui.common.extensions

/** A missing flag counts as false. */
fun Boolean?.toBooleanValue(): Boolean = this ?: false
