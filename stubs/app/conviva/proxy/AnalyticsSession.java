// Stand-in for the video-analytics SDK's analytics session, which no registry serves. Keeps what
// it is told: player and content info, every metric's values by key in order, and the errors.
package app.conviva.proxy;

import app.proxy.ErrorLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnalyticsSession {
    public Map<String, Object> playerInfo;
    public Map<String, Object> contentInfo;
    /** Each report replaces its key's list with a longer copy, so other threads read whole lists. */
    public final Map<String, List<Object[]>> metrics = new ConcurrentHashMap<>();
    public final List<Object[]> errors = new ArrayList<>();

    public void setPlayerInfo(Map<String, Object> info) {
        playerInfo = info;
    }

    public void setContentInfo(Map<String, Object> info) {
        contentInfo = info;
    }

    public synchronized void reportPlaybackMetric(String key, Object... values) {
        List<Object[]> reports = new ArrayList<>(metrics.getOrDefault(key, Collections.emptyList()));
        reports.add(values);
        metrics.put(key, reports);
    }

    public void reportPlaybackError(String message, ErrorLevel level) {
        errors.add(new Object[] {message, level});
    }
}
