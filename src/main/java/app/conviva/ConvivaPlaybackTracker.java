/*
 * Connects BasePlaybackTracker to an AnalyticsSession: each report method turns a tracked value
 * into a named playback metric, or into player or content info, on that session. The constructor
 * stores the player. initialize attaches the listener and a handler on the player's application
 * looper. startSession sends player info and posts a state update. release detaches and drops the
 * session. Every report method does nothing while session is null, and this class itself only ever
 * sets that public field to null. onMetricRequested turns on the CDN lookup only for the CDN IP
 * metric key.
 */
package app.conviva;

import android.os.Handler;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerLibraryInfo;
import com.google.android.exoplayer2.SimpleExoPlayer;

import app.player.PlayerProxy;
import app.conviva.proxy.AnalyticsSession;
import app.proxy.ErrorLevel;
import app.proxy.MonitorLogger;
import app.conviva.proxy.PlaybackMetrics;
import app.proxy.PlaybackState;
import app.conviva.sdk.constants.ProxyLogger;

import java.util.HashMap;
import java.util.Map;

public class ConvivaPlaybackTracker extends BasePlaybackTracker implements PlaybackMetrics.Listener, PlayerProxy {
    public AnalyticsSession session;

    /**
     * Called by PlayerProxyLoader; the player is an ExoPlayer, or null when built from config.
     */
    public ConvivaPlaybackTracker(Object player, MonitorLogger logger) {
        // The cast throws ClassCastException for a non-ExoPlayer. null passes through, and
        // initialize then does nothing.
        this.player = (ExoPlayer) player;
        this.frameworkVersion = ExoPlayerLibraryInfo.VERSION;
        // Totals start at -1 so onLoadCompleted fills them until the first update stores one.
        this.totalBitrate = -1;
        this.totalAverageBitrate = -1;
    }

    /**
     * Attach to the player as an analytics listener, with a handler on its thread; detachPlayer
     * undoes it.
     */
    @Override
    public void initialize() {
        if (this.player != null) {
            // The handler posts to the player's application looper, the thread from which the
            // player's methods are meant to be called.
            this.handler = new Handler(this.player.getApplicationLooper());
            ((SimpleExoPlayer) this.player).addAnalyticsListener(this);
        }
    }

    /**
     * Report the player info and the current playback state.
     */
    @Override
    public void startSession() {
        Map<String, Object> frameworkInfo = new HashMap();
        String fwVersion = getFrameworkVersion();
        String fwName = getFrameworkName();
        // Null or empty framework values are left out of the map. Module name and version are
        // always sent.
        if (fwVersion != null && !fwVersion.isEmpty()) {
            frameworkInfo.put("Conviva.frameworkVersion", fwVersion);
        }
        if (fwName != null && !fwName.isEmpty()) {
            frameworkInfo.put("Conviva.framework", fwName);
        }
        frameworkInfo.put("moduleName", "EX");
        frameworkInfo.put("moduleVersion", "4.0.7.61");
        if (this.session != null) {
            this.session.setPlayerInfo(frameworkInfo);
        }
        // Report the current playback state.
        this.postPlaybackStateUpdate();
    }

    /**
     * To calculate the playhead and buffer time
     */
    @Override
    public void requestSessionUpdate() {
        this.postSessionUpdate();
    }

    /**
     * Detach from the player and drop the session
     */
    @Override
    public void release() {
        super.detachPlayer();
        // With the session cleared, later report calls do nothing, including a reportCdnIp still
        // to come from the lookup thread.
        this.session = null;
    }

    /**
     * Enable the CDN lookup when the CDN IP metric is requested.
     */
    @Override
    public void onMetricRequested(String key) {
        if (key != null && !key.isEmpty()) {
            // Other keys are ignored. The lookup result arrives later through reportCdnIp.
            if ("Conviva.playback_cdn_ip".equals(key)) {
                this.enableCdnLookup();
            }
        }
    }

    @Override
    public void reportCdnIp(final String cdnIpAddr) {
        // Runs on the lookup thread started by maybeResolveCdnIp, so the session is read once.
        AnalyticsSession session = this.session;
        if (session != null && !cdnIpAddr.isEmpty()) {
            session.reportPlaybackMetric("Conviva.playback_cdn_ip", cdnIpAddr, "CONVIVA");
        }
    }

    @Override
    public void reportResolution(int width, int height) {
        if (this.session != null) {
            this.session.reportPlaybackMetric("Conviva.playback_resolution", width, height);
        }
    }

    @Override
    public void reportBitrate(int bitrate, boolean isAverage) {
        // A negative sum is not sent. The flag selects the average or the peak metric name.
        if (this.session != null && bitrate >= 0) {
            if(!isAverage)
                this.session.reportPlaybackMetric("Conviva.playback_bitrate", bitrate);
            else
                this.session.reportPlaybackMetric("Conviva.playback_avg_bitrate", bitrate);
        }
    }

    @Override
    public void reportDroppedFrames(int droppedFrames) {
        if (this.session != null && droppedFrames > 0) {
            this.session.reportPlaybackMetric("Conviva.playback_dropped_frames_count", droppedFrames);
        }
    }

    @Override
    public void reportDuration(int duration) {
        if (this.session != null && duration > 0) {
            Map<String, Object> map = new HashMap();
            map.put("Conviva.duration", duration);
            this.session.setContentInfo(map);
        }
    }

    @Override
    public void reportError(String error, ProxyLogger severity) {
        if (this.session != null) {
            // FATAL sends STOPPED straight to the session before the error. This bypasses
            // reportPlaybackState, so playbackState is not changed by it.
            if (ProxyLogger.FATAL == severity) {
                this.session.reportPlaybackMetric("Conviva.playback_state", PlaybackState.STOPPED);
                this.session.reportPlaybackError(error, ErrorLevel.FATAL);
            }
            else {
                this.session.reportPlaybackError(error, ErrorLevel.WARNING);
            }
        }
    }

    @Override
    public void reportPlaybackState(PlaybackState state) {
        // A repeat of the last recorded state is dropped. The state is recorded only when a
        // session exists, so a call made with no session is not remembered and can be sent later.
        // A state outside the four cases is recorded without any metric.
        if (state.equals(this.playbackState)) {
            return;
        }
        if (this.session != null) {
            switch (state) {
                case BUFFERING:
                    this.session.reportPlaybackMetric("Conviva.playback_state", PlaybackState.BUFFERING);
                    break;
                case PLAYING:
                    this.session.reportPlaybackMetric("Conviva.playback_state", PlaybackState.PLAYING);
                    break;
                case STOPPED:
                    this.session.reportPlaybackMetric("Conviva.playback_state", PlaybackState.STOPPED);
                    break;
                case PAUSED:
                    this.session.reportPlaybackMetric("Conviva.playback_state", PlaybackState.PAUSED);
                    break;
            }

            // Record current state.
            this.playbackState = state;
        }
    }

    @Override
    public void reportPlayheadTime() {
        if (this.session != null) {
            this.session.reportPlaybackMetric("Conviva.playback_head_time", this.playheadPosition);
            int bufferLength = this.bufferLength;
            // A negative buffer length, e.g. buffered 9000 and current 9500 giving -500, is sent
            // as -1.
            this.session.reportPlaybackMetric("Conviva.playback_buffer_length", bufferLength < 0 ? -1 : bufferLength);
        }
    }

    @Override
    public void reportSeekStarted() {
        if (this.session != null) {
            this.session.reportPlaybackMetric("Conviva.playback_seek_started");
        }
    }

    @Override
    public void reportSeekEnded() {
        if (this.session != null) {
            this.session.reportPlaybackMetric("Conviva.playback_seek_ended");
        }
    }
}
