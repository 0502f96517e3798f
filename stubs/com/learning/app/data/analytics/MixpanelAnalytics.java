// Stand-in for the product-analytics service (Mixpanel), which can't be had here: records each
// event's properties so they can be read back.
package com.learning.app.data.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MixpanelAnalytics {
    public static final List<Map<String, Object>> events = new CopyOnWriteArrayList<>();

    private MixpanelAnalytics() {
    }

    public static void track(Context context, HashMap<String, Object> properties) {
        events.add(new HashMap<>(properties));
    }
}
