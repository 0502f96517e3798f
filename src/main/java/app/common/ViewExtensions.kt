package app.common

import android.view.View

/** true shows a view, false hides it without keeping its space. */
fun Boolean.toVisibility(): Int = if (this) View.VISIBLE else View.GONE
