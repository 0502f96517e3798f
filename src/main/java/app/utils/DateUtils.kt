package app.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DateUtils {
    /** The "HH:mm" time the given hours later (wrapping past midnight). */
    fun addHours(time: String, hours: Int): String {
        val format = SimpleDateFormat("HH:mm", Locale.US)
        val calendar = Calendar.getInstance().apply { this.time = format.parse(time)!! }
        calendar.add(Calendar.HOUR_OF_DAY, hours)
        return format.format(calendar.time)
    }
}
