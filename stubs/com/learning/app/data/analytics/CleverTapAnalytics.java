// Stand-in for the engagement-analytics service (CleverTap), which can't be had here: records each
// event's properties so they can be read back.
package com.learning.app.data.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CleverTapAnalytics {
    public static final List<Map<String, Object>> events = new CopyOnWriteArrayList<>();

    private CleverTapAnalytics() {
    }

    public static void track(HashMap<String, Object> properties, Context context) {
        events.add(new HashMap<>(properties));
    }
}
