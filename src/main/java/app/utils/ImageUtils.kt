package app.utils

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.net.URL

/**
 * Colours given as text by the API ("#RRGGBB" or a colour name), with a fallback, and images
 * loaded from a URL.
 */
object ImageUtils {
    fun getColor(context: android.content.Context, resId: Int): Int = ContextCompat.getColor(context, resId)

    private fun parse(color: String?, fallback: Int): Int =
        try { Color.parseColor(color) } catch (e: Exception) { fallback }

    fun applyTextColor(view: TextView?, color: String?, fallback: Int) {
        view?.setTextColor(parse(color, fallback))
    }

    fun setTextColor(view: TextView?, color: String?, fallback: String) = applyTextColor(view, color, Color.parseColor(fallback))

    fun setBackgroundColor(view: View?, color: String?, fallback: Int) {
        view?.setBackgroundColor(parse(color, fallback))
    }

    fun setBackgroundColor(view: View?, color: String?, fallback: String) = setBackgroundColor(view, color, Color.parseColor(fallback))

    /** Sets the drawable, tinted with the colour, as the view's background. */
    fun applyBackground(drawable: Drawable?, view: View?, color: String?, fallback: Int) {
        drawable?.mutate()?.setColorFilter(parse(color, fallback), PorterDuff.Mode.SRC_IN)
        view?.background = drawable
    }

    fun setBackground(drawable: Drawable?, view: View?, color: String?, fallback: String) =
        applyBackground(drawable, view, color, Color.parseColor(fallback))

    /** Shows the placeholder, then the image at the URL once it has loaded. */
    fun loadImage(view: ImageView?, url: String?, placeholder: Int) {
        view ?: return
        view.setImageResource(placeholder)
        if (url.isNullOrEmpty()) return
        Thread {
            val bitmap = try { URL(url).openStream().use { BitmapFactory.decodeStream(it) } } catch (e: Exception) { null }
            if (bitmap != null) Handler(Looper.getMainLooper()).post { view.setImageBitmap(bitmap) }
        }.start()
    }
}
