package app.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import androidx.core.content.ContextCompat

object DrawableUtils {
    fun getDrawable(resId: Int, context: Context): Drawable? = ContextCompat.getDrawable(context, resId)

    fun logException(e: Throwable) {
        Log.e("App", "Handled exception", e)
    }

    /** "hh:mm:ss" or "mm:ss" to milliseconds; throws for other text. */
    fun parseDuration(duration: String?): Long =
        duration!!.split(":").fold(0L) { total, part -> total * 60 + part.trim().toLong() } * 1000

    fun durationToMillis(duration: String?): Long = parseDuration(duration)
}
