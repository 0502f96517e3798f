package app.common.utils

import android.view.View
import app.utils.AppConstants

/**
 * Checks on values the screens get, and showing or hiding views by them.
 */
object ValidationUtils {
    fun isInvalid(id: Int?): Boolean = id == null || id == AppConstants.Validity.INVALID.value

    fun isValid(id: Int?): Boolean = !isInvalid(id)

    fun isTrue(value: Boolean?): Boolean = value == true

    fun isEqual(value: Int?, other: Int): Boolean = value == other

    fun isGreaterThan(value: Int?, other: Int): Boolean = value != null && value > other

    fun isNotEmpty(text: String?): Boolean = !text.isNullOrEmpty()

    fun toVisibility(visible: Boolean): Int = if (visible) View.VISIBLE else View.GONE

    fun showView(view: View?) {
        view?.visibility = View.VISIBLE
    }

    fun hideView(view: View?) {
        view?.visibility = View.GONE
    }

    /** True for the YouTube video types (VideoConstants.VideoType). */
    fun isYoutubeType(type: String?): Boolean = app.utils.VideoConstants.VideoType.values().any { it.type == type }
}
