package app.analytics

import android.content.Context
import co.classplus.app.data.model.common.deeplink.DeeplinkModel

/**
 * Card taps: each is recorded as it comes (the card's position, its key, extra properties and the
 * deeplink it leads to), newest last.
 */
object AnalyticsTracker {
    class Event(val position: Int, val key: String?, val properties: HashMap<String, Any>?, val deeplink: DeeplinkModel?)

    val events = ArrayList<Event>()

    fun track(context: Context, position: Int, key: String?, properties: HashMap<String, Any>?, deeplink: DeeplinkModel?) {
        events.add(Event(position, key, properties, deeplink))
    }
}
