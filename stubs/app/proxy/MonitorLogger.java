// Stand-in for the video-analytics SDK's monitor logger, which no registry serves. Keeps each
// line it is told, prefixed with its level.
package app.proxy;

import app.core.Logger;

import java.util.ArrayList;
import java.util.List;

public class MonitorLogger {
    public final List<String> lines = new ArrayList<>();

    public void log(String message, Logger.LogLevel level) {
        lines.add(level + " " + message);
    }
}
