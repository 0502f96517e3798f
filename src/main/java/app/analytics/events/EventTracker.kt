package app.analytics.events

import android.content.Context
import co.classplus.app.data.model.common.deeplink.DeeplinkModel

/** Named events: each is recorded as it comes (position, event name, properties, deeplink), newest last. */
object EventTracker {
    class Event(val position: Int, val name: String?, val properties: HashMap<String, Any>?, val deeplink: DeeplinkModel?)

    val events = ArrayList<Event>()

    fun track(context: Context, position: Int, name: String?, properties: HashMap<String, Any>?, deeplink: DeeplinkModel?) {
        events.add(Event(position, name, properties, deeplink))
    }
}
