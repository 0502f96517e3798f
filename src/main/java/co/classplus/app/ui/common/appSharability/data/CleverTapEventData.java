/*
 * Pairs an analytics event name with its property map, for AppSharingData to carry. The map is
 * kept as the caller's own reference, so the caller's later changes show up here too.
 */
package co.classplus.app.ui.common.appSharability.data;

import java.util.HashMap;

/** The analytics event a share records: its name and properties. */
public class CleverTapEventData {
    private final String eventName;
    private final HashMap<String, Object> properties;

    public CleverTapEventData(String eventName, HashMap<String, Object> properties) {
        this.eventName = eventName;
        this.properties = properties;
    }

    public String getEventName() {
        return eventName;
    }

    public HashMap<String, Object> getProperties() {
        return properties;
    }
}
