package app.live.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Time stamps of chat messages. */
object TimestampUtil {
    /** The time now as "yyyy-MM-dd HH:mm:ss". */
    @JvmStatic
    fun getCurrentTimestampStringFormat(): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
}
