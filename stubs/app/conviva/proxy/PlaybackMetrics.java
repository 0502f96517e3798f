// Stand-in for the video-analytics SDK's playback-metrics listener type, which no registry serves.
package app.conviva.proxy;

public interface PlaybackMetrics {
    interface Listener {
        void onMetricRequested(String key);
    }
}
