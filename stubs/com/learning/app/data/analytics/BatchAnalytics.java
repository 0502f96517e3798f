// Stand-in for the batch events sent to the engagement-analytics service, which can't be had here:
// records each event's properties so they can be read back.
package com.learning.app.data.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BatchAnalytics {
    public static final List<Map<String, Object>> events = new CopyOnWriteArrayList<>();

    private BatchAnalytics() {
    }

    public static void track(HashMap<String, Object> properties, Context context) {
        events.add(new HashMap<>(properties));
    }
}
