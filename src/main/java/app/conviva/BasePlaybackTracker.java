/*
 * Turns ExoPlayer analytics callbacks into calls on abstract report methods, which a subclass
 * sends to a monitoring session. Callbacks arrive on the player's thread. Most of them first
 * refresh playheadPosition and bufferLength from the player, then map the event to one report
 * call; the events are state changes, seeks, errors, bitrates, resolution and dropped frames.
 * Bitrates and duration are kept in public fields, so that sums can be formed and unchanged values
 * skipped. Work posted through handler runs later on the handler's thread. A CDN IP lookup runs on
 * its own thread, at most once per enableCdnLookup call.
 */
package app.conviva;

import android.os.Handler;
import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;

import app.proxy.PlaybackState;
import app.conviva.sdk.constants.ProxyLogger;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * Base playback event tracker to implement common Conviva events and provide overrides
 * to implement Conviva-specific calls.
 */
public abstract class BasePlaybackTracker implements AnalyticsListener {
    public static final String LOG_TAG = ConvivaTracker.class.getName();

    /**
     * Latest average bitrates per track, in bits per second, taken from Format.averageBitrate and
     * summed by updateAverageBitrate.
     */
    public int averageVideoBitrate;
    public int averageAudioBitrate;
    /**
     * Latest peak bitrates per track, from Format.bitrate. Audio is set to 0 when a default-type
     * track supplies the bitrate.
     */
    public int videoBitrate;
    public int audioBitrate;
    /**
     * Last duration passed to reportDuration, in whole seconds. It is reported again only when the
     * player's value changes.
     */
    public int durationSeconds;
    /**
     * Milliseconds from getCurrentPosition. bufferLength is buffered minus current position, e.g.
     * 30000 - 12000 = 18000 ms ahead.
     */
    public long playheadPosition;
    public int bufferLength;
    /**
     * Sums of audio and video bitrate. A subclass may start them at -1 so that onLoadCompleted can
     * tell that no sum has been stored yet.
     */
    public int totalBitrate;
    public int totalAverageBitrate;
    /**
     * Runs posted work on its looper's thread. postSessionUpdate and postPlaybackStateUpdate post
     * nothing while it is null.
     */
    public Handler handler;
    public ExoPlayer player;
    /**
     * Last state recorded by the subclass. detachPlayer resets it to UNKNOWN.
     */
    public PlaybackState playbackState;
    public String frameworkVersion;
    /**
     * One-shot flag: enableCdnLookup sets it, and maybeResolveCdnIp clears it once the lookup
     * thread has started.
     */
    public boolean cdnLookupPending;

    /**
     * Convenience method to resolve the cdn IP using the host name
     */
    private void resolveCdnIp(LoadEventInfo loadEventInfo) {
        try {
            // getByName performs a blocking DNS lookup, so this method is called only from the
            // thread that maybeResolveCdnIp starts.
            InetAddress address = InetAddress.getByName(loadEventInfo.uri.getHost());
            if (address != null) {
                String cdnIpAddr = address.getHostAddress();
                Log.d(LOG_TAG, "[CDN IP Addr] " + address.getHostAddress() + " [Host] " + address.getHostName());
                // reportCdnIp is called from the lookup thread, not the player thread, and only
                // with a non-empty address.
                if (cdnIpAddr != null && !cdnIpAddr.isEmpty()) {
                    reportCdnIp(cdnIpAddr);
                }
            }

        } catch (UnknownHostException e) {
            // Continue without resolving IP.
        }
    }

    /**
     * Receives a non-empty resolved address string, on the lookup thread rather than the player
     * thread.
     */
    public abstract void reportCdnIp(final String cdnIpAddr);

    /**
     * Update accumulated metrics
     */
    private void updateSessionMetrics() {
        // The position is refreshed first so that reportPlayheadTime reads current values of
        // playheadPosition and bufferLength.
        updatePlayerPosition();
        reportPlayheadTime();
    }
    /**
     * Report playback state and appropriate metadata
     */
    private void reportPlaybackStateChange() {
        // Copies the field into a local so the null check and the later calls use the same
        // reference.
        Player player = this.player;
        if (player != null) {
            int state = player.getPlaybackState();
            updatePlayerPosition();
            updatePlaybackState(player.getPlayWhenReady(), state);
        }
    }

    /**
     * Width and height in pixels, as passed by either video size callback.
     */
    public abstract void reportResolution(int width, int height);

    /**
     * Maps the player state (2 buffering, 3 ready, 4 ended) to a reported playback state.
     */
    public void  updatePlaybackState(boolean playWhenReady, int state) {
        // States other than 2, 3 and 4 report nothing. onPlayWhenReadyChanged passes 0 for reasons it does not map, and
        // those land here.
        switch (state) {
            case Player.STATE_BUFFERING:
                this.reportPlaybackState(PlaybackState.BUFFERING);
                return;
            case Player.STATE_READY:
                // READY splits on playWhenReady. If play is requested and isPlaying is true, the
                // state is PLAYING. If play is requested but the player is not playing, e.g.
                // playback is suppressed, the state is BUFFERING. If play is not requested, the
                // state is PAUSED.
                if ( playWhenReady && this.player != null) {
                    if( this.player.isPlaying() ) {
                        this.reportPlaybackState(PlaybackState.PLAYING);
                    }
                    else {
                        this.reportPlaybackState(PlaybackState.BUFFERING);
                    }
                    // Duration is only checked here, on READY with play requested. getDuration in
                    // ms is cast to int, then cut to whole seconds, e.g. 125400 ms gives 125.
                    // Anything under 1000 ms gives 0, which the > 0 guard skips.
                    int contentDuration = ((int) this.player.getDuration())/1000;
                    if (this.durationSeconds != contentDuration && contentDuration > 0) {
                        this.reportDuration(((int) this.player.getDuration())/1000);
                        // Stores the value just reported so later READY events with the same
                        // duration do not send it again.
                        this.durationSeconds = contentDuration;
                    }
                } else {
                    this.reportPlaybackState(PlaybackState.PAUSED);
                }
                return;
            case Player.STATE_ENDED:
                this.reportPlaybackState(PlaybackState.STOPPED);
                return;
            default:
        }
    }

    /**
     * Callers pass the sum divided by 1000. isAverage chooses between the average metric and the
     * peak one.
     */
    public abstract void reportBitrate(int bitrate, boolean isAverage);

    public abstract void reportError(String error, ProxyLogger severity);

    public abstract void reportPlaybackState(PlaybackState state);

    /**
     * Called after updatePlayerPosition so the implementation can read playheadPosition and
     * bufferLength.
     */
    public abstract void reportPlayheadTime();

    public abstract void reportDuration(final int duration);

    public abstract void reportDroppedFrames(final int droppedFrames);

    public abstract void reportSeekStarted();

    public abstract void reportSeekEnded();

    /**
     * Update the audio and video bitrates. Track types: 0 default, 1 audio, 2 video.
     */
    public final void updateBitrate(MediaLoadData loadData) {
        if (loadData != null && loadData.trackFormat != null) {
            final Format trackFormat = loadData.trackFormat;

            // A format with no known bitrate changes no field and sends no report.
            if (trackFormat.bitrate != Format.NO_VALUE) {
                if (loadData.trackType == C.TRACK_TYPE_AUDIO) {
                    this.audioBitrate = trackFormat.bitrate;
                } else if (loadData.trackType == C.TRACK_TYPE_DEFAULT) {
                    this.videoBitrate = trackFormat.bitrate;
                    this.audioBitrate = 0;
                } else if (loadData.trackType == C.TRACK_TYPE_VIDEO) {
                    this.videoBitrate = trackFormat.bitrate;
                }

                // Track total bitrates and report them.
                if (this.audioBitrate >= 0 && this.videoBitrate >= 0) {
                    updatePlayerPosition();
                    // Example: audio 128000 and video 2000000 bps sum to 2128000, which is
                    // reported as 2128. totalBitrate keeps the unscaled 2128000.
                    reportBitrate((this.audioBitrate + this.videoBitrate)/1000, false);
                    // Once a non-negative total is stored, onLoadCompleted no longer calls this
                    // method.
                    this.totalBitrate = this.audioBitrate + this.videoBitrate;
                }
            }
        }
    }

    /**
     * Mirror of updateBitrate using trackFormat.averageBitrate for averageAudioBitrate and
     * averageVideoBitrate. It reports the sum with isAverage true.
     */
    public final void updateAverageBitrate(MediaLoadData loadData) {
        if (loadData != null && loadData.trackFormat != null) {
            final Format trackFormat = loadData.trackFormat;

            // Same branching as updateBitrate but keyed on averageBitrate, so a single format may
            // update one sum and leave the other unchanged.
            if (trackFormat.averageBitrate != Format.NO_VALUE) {
                // Average video bitrate from all video data
                if (loadData.trackType == C.TRACK_TYPE_VIDEO) {
                    this.averageVideoBitrate = trackFormat.averageBitrate;
                } else if (loadData.trackType == C.TRACK_TYPE_DEFAULT) {
                    this.averageVideoBitrate = trackFormat.averageBitrate;
                    this.averageAudioBitrate = 0;
                } else if (loadData.trackType == C.TRACK_TYPE_AUDIO) {
                    this.averageAudioBitrate = trackFormat.averageBitrate;
                }

                // Track total average bitrates and report them.
                if (this.averageAudioBitrate >= 0 && this.averageVideoBitrate >= 0) {
                    updatePlayerPosition();
                    // Example: average audio 96000 plus video 1500000 gives 1596000, which is
                    // reported as 1596 with isAverage true.
                    reportBitrate((this.averageAudioBitrate + this.averageVideoBitrate)/1000, true);
                    this.totalAverageBitrate = this.averageAudioBitrate + this.averageVideoBitrate;
                }
            }
        }
    }

    public final void updatePlayerPosition() {
        // Any exception from the player is caught, and playheadPosition and bufferLength keep
        // their last values.
        try {
            Player player = this.player;
            if (player != null) {
                this.playheadPosition = player.getCurrentPosition();
                // Buffered position minus current position, cast to int, e.g. 40000 - 25000 =
                // 15000 ms. A negative result is stored as it is.
                this.bufferLength = (int) (player.getBufferedPosition() - player.getCurrentPosition());
            }
        } catch (Exception e) {
            // Keep the last known position.
        }
    }

    /**
     * Return the framework name
     */
    public String getFrameworkName() {
        // Fixed name, which startSession sends with the player info.
        return "ExoPlayer";
    }

    /**
     * Return the framework version
     */
    public String getFrameworkVersion() { return this.frameworkVersion; }

    /**
     * Detach listener from the player
     */
    public void detachPlayer() {
        // The cast requires a SimpleExoPlayer, the type that has removeAnalyticsListener. Any
        // other ExoPlayer type throws ClassCastException.
        ExoPlayer player = this.player;
        if (player != null) {
            ((SimpleExoPlayer)player).removeAnalyticsListener(this);
            this.player = null;
            // After the reset to UNKNOWN, a subclass that compares against playbackState will not
            // treat the next state as a repeat.
            this.playbackState = PlaybackState.UNKNOWN;
        }
    }

    /**
     * Resolve the CDN IP from the load's host on a background thread, if a lookup is pending
     */
    public final void maybeResolveCdnIp(LoadEventInfo loadEventInfo) {
        // Needs a load with a URI and a pending request. Without a request it does nothing.
        if (loadEventInfo != null && loadEventInfo.uri != null && this.cdnLookupPending) {
            updatePlayerPosition();
            Runnable runnable = () -> {
                resolveCdnIp(loadEventInfo);
            };
            // The lookup gets a new thread because getByName blocks on the network.
            Thread thread = new Thread(runnable);
            thread.start();

            // Cleared as soon as the thread starts, not when the lookup finishes. Later loads
            // therefore start no second lookup, even if this one fails.
            this.cdnLookupPending = false;
        }
    }

    /**
     * Enable Cdn lookup to report the cdn ip from the listeners class
     */
    public void enableCdnLookup() {
        // Takes effect on the next onLoadCompleted or onLoadError that carries a URI.
        this.cdnLookupPending = true;
    }

    /**
     * Handler to update session metrics
     */
    public void postSessionUpdate() {
        // Needs both player and handler. Before handler is set, or after detachPlayer, this posts
        // nothing.
        if (this.player != null && this.handler != null) {
            // Posting runs the update on the handler's looper thread instead of the caller's
            // thread.
            this.handler.post(() -> {
                updateSessionMetrics();
            });
        }
    }

    /**
     * Handler to report playback state change
     */
    public void postPlaybackStateUpdate() {
        if (this.player != null && this.handler != null) {
            this.handler.post(() -> {
                reportPlaybackStateChange();
            });
        }
    }
    @Override
    public void onSeekStarted(AnalyticsListener.EventTime event) {
        updatePlayerPosition();
        this.reportSeekStarted();
    }

    @Override
    public void onPositionDiscontinuity(AnalyticsListener.EventTime event, int discontinuityReason) {
        // Only seek discontinuities end a seek. Other reasons report nothing here.
        if (discontinuityReason == Player.DISCONTINUITY_REASON_SEEK) {
            updatePlayerPosition();
            this.reportSeekEnded();
        }
    }
    @Override
    public void onPlayerError(AnalyticsListener.EventTime event, ExoPlaybackException error) {
        // When error.type is 1, the cause from error.getRendererException() picks between decoder and render
        // initialization text. Otherwise the generic text is kept.
        String errorString = "Player Error";
        if (error != null && error.type == ExoPlaybackException.TYPE_RENDERER) {
            Exception e = error.getRendererException();
            /* If some renderer or decoder error occurred */
            if (e instanceof MediaCodecRenderer.DecoderInitializationException) {
                errorString = "Decoder Initialization Error";
            } else {
                errorString = "Render Initialization Error";
            }
        }
        // STOPPED is reported before the error, and the severity is FATAL whichever error text was
        // chosen.
        updatePlayerPosition();
        this.reportPlaybackState(PlaybackState.STOPPED);
        this.reportError(errorString, ProxyLogger.FATAL);
    }

    @Override
    public void onPlaybackStateChanged(AnalyticsListener.EventTime event, int state) {
        updatePlayerPosition();
        // Uses the state passed in, but reads playWhenReady from the player field.
        updatePlaybackState(player.getPlayWhenReady(), state);
    }

    @Override
    public void onPlayWhenReadyChanged(AnalyticsListener.EventTime event, boolean playWhenReady, int playWhenReadyChangeReason) {
        Log.d(LOG_TAG, "onPlayWhenReadyChanged: " + playWhenReady + playWhenReadyChangeReason);
        int state = 0;
        // A user request maps to READY, so playWhenReady decides between PLAYING/BUFFERING and
        // PAUSED. End of media item maps to ENDED, which reports STOPPED.
        if (Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST == playWhenReadyChangeReason) {
            state = Player.STATE_READY;
        } else if (Player.PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM == playWhenReadyChangeReason) {
            state = Player.STATE_ENDED;
        }
        updatePlaybackState(playWhenReady, state);
    }
    @Override
    public void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, VideoSize videoSize) {
        updatePlayerPosition();
        reportResolution(videoSize.width, videoSize.height);
    }

    @Override
    public void onLoadError(AnalyticsListener.EventTime event, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        // A failed load still carries the host, so it can serve a pending CDN lookup.
        this.maybeResolveCdnIp(loadEventInfo);
    }

    @Override
    public void onLoadCompleted(AnalyticsListener.EventTime event, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        if (mediaLoadData != null && mediaLoadData.trackFormat != null) {
            // Fills the sums only while they are still -1. Once a sum is stored, updates come only
            // from onDownstreamFormatChanged. Example: the first completed video load with bitrate
            // 800000 and total -1 calls updateBitrate, which stores 800000.
            if (-1 == this.totalBitrate && mediaLoadData.trackFormat.bitrate >= 0) {
                this.updateBitrate(mediaLoadData);
            }
            if (-1 == this.totalAverageBitrate && mediaLoadData.trackFormat.averageBitrate >= 0) {
                this.updateAverageBitrate(mediaLoadData);
            }
        }
        // Runs for every completed load, so the first load after enableCdnLookup starts the
        // lookup.
        this.maybeResolveCdnIp(loadEventInfo);
    }

    @Override
    public void onAudioSinkError(AnalyticsListener.EventTime event, Exception error) {
        // Reported as a warning, while the codec errors report fatal errors.
        this.reportError(error.getLocalizedMessage(), ProxyLogger.WARNING);
    }

    @Override
    public void onVideoCodecError(AnalyticsListener.EventTime event, Exception error) {
        this.reportError(error.getLocalizedMessage(), ProxyLogger.FATAL);
    }

    @Override
    public void onDroppedVideoFrames(AnalyticsListener.EventTime event, int droppedFrames, long elapsedMs) {
        // Zero counts are dropped. Each positive batch is reported as its own count.
        if (droppedFrames > 0) {
            this.reportDroppedFrames(droppedFrames);
        }
    }
    @Override
    public void onDownstreamFormatChanged(AnalyticsListener.EventTime event, MediaLoadData mediaLoadData) {
        // Runs on each format switch, so both sums stay current after the first load.
        if (mediaLoadData != null) {
            this.updateBitrate(mediaLoadData);
            this.updateAverageBitrate(mediaLoadData);
        }
    }
    @Override
    public void onIsPlayingChanged(AnalyticsListener.EventTime event, boolean isPlaying) {
        // State is recomputed from the player, and the isPlaying flag itself is not used.
        Player player = this.player;
        if (player != null) {
            int state = player.getPlaybackState();
            updatePlayerPosition();
            updatePlaybackState(player.getPlayWhenReady(), state);
        }
    }

    @Override
    public void onVideoDisabled(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {
        // This and the other overrides that only call the interface's default pass their arguments through unchanged
        // and add no tracking of their own.
        AnalyticsListener.super.onVideoDisabled(eventTime, decoderCounters);
    }

    @Override
    public void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        AnalyticsListener.super.onVideoDecoderInitialized(eventTime, decoderName, initializedTimestampMs, initializationDurationMs);
    }

    @Override
    public void onDrmSessionManagerError(AnalyticsListener.EventTime eventTime, Exception error) {
        AnalyticsListener.super.onDrmSessionManagerError(eventTime, error);
    }

    @Override
    public void onVideoEnabled(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {
        AnalyticsListener.super.onVideoEnabled(eventTime, decoderCounters);
    }

    @Override
    public void onAudioDisabled(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {
        AnalyticsListener.super.onAudioDisabled(eventTime, decoderCounters);
    }

    @Override
    public void onBandwidthEstimate(AnalyticsListener.EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
        AnalyticsListener.super.onBandwidthEstimate(eventTime, totalLoadTimeMs, totalBytesLoaded, bitrateEstimate);
    }

    @Override
    public void onEvents(Player player, AnalyticsListener.Events events) {
        AnalyticsListener.super.onEvents(player, events);
    }

    @Override
    public void onDecoderInputFormatChanged(AnalyticsListener.EventTime eventTime, int track, Format format) {
        AnalyticsListener.super.onDecoderInputFormatChanged(eventTime, track, format);
    }

    @Override
    public void onDecoderDisabled(AnalyticsListener.EventTime eventTime, int trackType, DecoderCounters decoderCounters) {
        AnalyticsListener.super.onDecoderDisabled(eventTime, trackType, decoderCounters);
    }

    @Override
    public void onRepeatModeChanged(AnalyticsListener.EventTime eventTime, int repeatMode) {
        AnalyticsListener.super.onRepeatModeChanged(eventTime, repeatMode);
    }

    @Override
    public void onShuffleModeChanged(AnalyticsListener.EventTime eventTime, boolean shuffleModeEnabled) {
        AnalyticsListener.super.onShuffleModeChanged(eventTime, shuffleModeEnabled);
    }

    @Override
    public void onVideoDecoderReleased(AnalyticsListener.EventTime eventTime, String decoderName) {
        AnalyticsListener.super.onVideoDecoderReleased(eventTime, decoderName);
    }

    @Override
    public void onDrmSessionAcquired(AnalyticsListener.EventTime eventTime, int state) {
        AnalyticsListener.super.onDrmSessionAcquired(eventTime, state);
    }

    @Override
    public void onRenderedFirstFrame(AnalyticsListener.EventTime eventTime, Object output, long renderTimeMs) {
        AnalyticsListener.super.onRenderedFirstFrame(eventTime, output, renderTimeMs);
    }

    @Override
    public void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializationDurationMs) {
        AnalyticsListener.super.onVideoDecoderInitialized(eventTime, decoderName, initializationDurationMs);
    }

    @Override
    public void onPlayerReleased(AnalyticsListener.EventTime eventTime) {
        AnalyticsListener.super.onPlayerReleased(eventTime);
    }

    /**
     * State reporting comes from onPlaybackStateChanged and onPlayWhenReadyChanged, not from this
     * combined callback.
     */
    @Override
    public void onPlayerStateChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int playbackState) {
        AnalyticsListener.super.onPlayerStateChanged(eventTime, playWhenReady, playbackState);
    }

    @Override
    public void onUpstreamDiscarded(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {
        AnalyticsListener.super.onUpstreamDiscarded(eventTime, mediaLoadData);
    }

    @Override
    public void onAudioCodecError(AnalyticsListener.EventTime eventTime, Exception error) {
        // Audio codec errors are fatal like video codec errors, unlike audio sink errors.
        this.reportError(error.getLocalizedMessage(), ProxyLogger.FATAL);
    }

    @Override
    public void onDecoderInitialized(AnalyticsListener.EventTime eventTime, int trackType, String decoderName, long initializedTimestampMs) {
        AnalyticsListener.super.onDecoderInitialized(eventTime, trackType, decoderName, initializedTimestampMs);
    }

    @Override
    public void onDrmKeysLoaded(AnalyticsListener.EventTime eventTime) {
        AnalyticsListener.super.onDrmKeysLoaded(eventTime);
    }

    @Override
    public void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Same reporting as the VideoSize variant, from separate width and height values.
        updatePlayerPosition();
        reportResolution(width, height);
    }

    @Override
    public void onLoadStarted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        AnalyticsListener.super.onLoadStarted(eventTime, loadEventInfo, mediaLoadData);
    }

    @Override
    public void onVolumeChanged(AnalyticsListener.EventTime eventTime, float audioVolume) {
        AnalyticsListener.super.onVolumeChanged(eventTime, audioVolume);
    }

    @Override
    public void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format decoderFormat, DecoderReuseEvaluation decoderReuseEvaluation) {
        AnalyticsListener.super.onAudioInputFormatChanged(eventTime, decoderFormat, decoderReuseEvaluation);
    }

    @Override
    public void onVideoInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
        AnalyticsListener.super.onVideoInputFormatChanged(eventTime, format, decoderReuseEvaluation);
    }
    @Override
    public void onIsLoadingChanged(AnalyticsListener.EventTime eventTime, boolean isLoading) {
        AnalyticsListener.super.onIsLoadingChanged(eventTime, isLoading);
    }

    @Override
    public void onTimelineChanged(AnalyticsListener.EventTime eventTime, int reason) {
        AnalyticsListener.super.onTimelineChanged(eventTime, reason);
    }

    @Override
    public void onDrmKeysRemoved(AnalyticsListener.EventTime eventTime) {
        AnalyticsListener.super.onDrmKeysRemoved(eventTime);
    }

    @Override
    public void onSeekProcessed(AnalyticsListener.EventTime eventTime) {
        // The end of a seek is reported from onPositionDiscontinuity, not here.
        AnalyticsListener.super.onSeekProcessed(eventTime);
    }

    @Override
    public void onDrmSessionReleased(AnalyticsListener.EventTime eventTime) {
        AnalyticsListener.super.onDrmSessionReleased(eventTime);
    }

    @Override
    public void onAudioDecoderReleased(AnalyticsListener.EventTime eventTime, String audioCodec) {
        AnalyticsListener.super.onAudioDecoderReleased(eventTime, audioCodec);
    }

    @Override
    public void onAudioSessionIdChanged(AnalyticsListener.EventTime eventTime, int audioSessionId) {
        AnalyticsListener.super.onAudioSessionIdChanged(eventTime, audioSessionId);
    }

    @Override
    public void onAudioEnabled(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {
        AnalyticsListener.super.onAudioEnabled(eventTime, decoderCounters);
    }

    @Override
    public void onAudioPositionAdvancing(AnalyticsListener.EventTime eventTime, long playoutStartSystemTimeMs) {
        AnalyticsListener.super.onAudioPositionAdvancing(eventTime, playoutStartSystemTimeMs);
    }

    @Override
    public void onSurfaceSizeChanged(AnalyticsListener.EventTime eventTime, int width, int height) {
        AnalyticsListener.super.onSurfaceSizeChanged(eventTime, width, height);
    }

    @Override
    public void onAudioDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializationDurationMs) {
        AnalyticsListener.super.onAudioDecoderInitialized(eventTime, decoderName, initializationDurationMs);
    }

    @Override
    public void onVideoFrameProcessingOffset(AnalyticsListener.EventTime eventTime, long totalProcessingOffsetUs, int frameCount) {
        AnalyticsListener.super.onVideoFrameProcessingOffset(eventTime, totalProcessingOffsetUs, frameCount);
    }

    @Override
    public void onSkipSilenceEnabledChanged(AnalyticsListener.EventTime eventTime, boolean skipSilenceEnabled) {
        AnalyticsListener.super.onSkipSilenceEnabledChanged(eventTime, skipSilenceEnabled);
    }

    @Override
    public void onAudioDecoderInitialized(AnalyticsListener.EventTime eventTime, String audioCodec, long initializedTimestampMs, long initializationDurationMs) {
        AnalyticsListener.super.onAudioDecoderInitialized(eventTime, audioCodec, initializedTimestampMs, initializationDurationMs);
    }

    @Override
    public void onVideoInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format) {
        AnalyticsListener.super.onVideoInputFormatChanged(eventTime, format);
    }

    @Override
    public void onDrmSessionAcquired(AnalyticsListener.EventTime eventTime) {
        AnalyticsListener.super.onDrmSessionAcquired(eventTime);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(AnalyticsListener.EventTime eventTime, int reason) {
        AnalyticsListener.super.onPlaybackSuppressionReasonChanged(eventTime, reason);
    }

    @Override
    public void onLoadingChanged(AnalyticsListener.EventTime eventTime, boolean isLoading) {
        AnalyticsListener.super.onLoadingChanged(eventTime, isLoading);
    }

    @Override
    public void onMetadata(AnalyticsListener.EventTime eventTime, Metadata metadata) {
        AnalyticsListener.super.onMetadata(eventTime, metadata);
    }

    @Override
    public void onTracksChanged(AnalyticsListener.EventTime eventTime, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        AnalyticsListener.super.onTracksChanged(eventTime, trackGroups, trackSelections);
    }

    @Override
    public void onMediaMetadataChanged(AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata) {
        AnalyticsListener.super.onMediaMetadataChanged(eventTime, mediaMetadata);
    }

    @Override
    public void onMediaItemTransition(AnalyticsListener.EventTime eventTime, MediaItem mediaItem, int reason) {
        AnalyticsListener.super.onMediaItemTransition(eventTime, mediaItem, reason);
    }
    @Override
    public void onAudioAttributesChanged(AnalyticsListener.EventTime eventTime, AudioAttributes audioAttributes) {
        AnalyticsListener.super.onAudioAttributesChanged(eventTime, audioAttributes);
    }

    @Override
    public void onPlaybackParametersChanged(AnalyticsListener.EventTime eventTime, PlaybackParameters playbackParameters) {
        AnalyticsListener.super.onPlaybackParametersChanged(eventTime, playbackParameters);
    }

    @Override
    public void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format) {
        AnalyticsListener.super.onAudioInputFormatChanged(eventTime, format);
    }

    @Override
    public void onAudioUnderrun(AnalyticsListener.EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        AnalyticsListener.super.onAudioUnderrun(eventTime, bufferSize, bufferSizeMs, elapsedSinceLastFeedMs);
    }

    @Override
    public void onDrmKeysRestored(AnalyticsListener.EventTime eventTime) {
        AnalyticsListener.super.onDrmKeysRestored(eventTime);
    }

    @Override
    public void onLoadCanceled(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        AnalyticsListener.super.onLoadCanceled(eventTime, loadEventInfo, mediaLoadData);
    }

    @Override
    public void onDecoderEnabled(AnalyticsListener.EventTime eventTime, int trackType, DecoderCounters decoderCounters) {
        AnalyticsListener.super.onDecoderEnabled(eventTime, trackType, decoderCounters);
    }

    /**
     * Seek ends are reported only from the overload that takes a reason alone. This one adds
     * nothing.
     */
    @Override
    public void onPositionDiscontinuity(AnalyticsListener.EventTime eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        AnalyticsListener.super.onPositionDiscontinuity(eventTime, oldPosition, newPosition, reason);
    }

    @Override
    public void onStaticMetadataChanged(AnalyticsListener.EventTime eventTime, List metadataList) {
        AnalyticsListener.super.onStaticMetadataChanged(eventTime, metadataList);
    }
}
