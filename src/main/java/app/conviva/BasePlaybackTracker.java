package app.conviva;

import android.os.Handler;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;

import app.proxy.PlaybackState;
import app.conviva.sdk.constants.ProxyLogger;
import f.n.a.c.c1;
import f.n.a.c.c3.y;
import f.n.a.c.k1;
import f.n.a.c.l1;
import f.n.a.c.l2.i1;
import f.n.a.c.l2.j1;
import f.n.a.c.m2.p_2;
import f.n.a.c.o2.d_2;
import f.n.a.c.o2.e_2;
import f.n.a.c.s1;
import f.n.a.c.u1;
import f.n.a.c.w2.c0;
import f.n.a.c.w2.z;
import f.n.a.c.y2.m_2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * Base playback event tracker to implement common Conviva events and provide overrides
 * to implement Conviva-specific calls.
 */
public abstract class BasePlaybackTracker implements j1 {
    public static final String LOG_TAG = ConvivaTracker.class.getName();

    public int averageVideoBitrate;
    public int averageAudioBitrate;
    public int videoBitrate;
    public int audioBitrate;
    public int durationSeconds;
    public long playheadPosition;
    public int bufferLength;
    public int totalBitrate;
    public int totalAverageBitrate;
    public Handler handler;
    public c1 player;
    public PlaybackState playbackState;
    public String frameworkVersion;
    /**
     * Set by enableCdnLookup and cleared by maybeResolveCdnIp, so each enable triggers at most one
     * lookup.
     */
    public boolean cdnLookupPending;

    /**
     * Convenience method to resolve the cdn IP using the host name
     */
    private void resolveCdnIp(z loadEventInfo) {
        try {
            // Runs on the worker thread started by maybeResolveCdnIp, because this name lookup
            // blocks on the network.
            InetAddress address = InetAddress.getByName(loadEventInfo.d.getHost());
            if (address != null) {
                String cdnIpAddr = address.getHostAddress();
                Log.d(LOG_TAG, "[CDN IP Addr] " + address.getHostAddress() + " [Host] " + address.getHostName());
                if (cdnIpAddr != null && !cdnIpAddr.isEmpty()) {
                    // Called on that worker thread, not the handler thread, so reportCdnIp
                    // implementations run off the handler.
                    reportCdnIp(cdnIpAddr);
                }
            }

        } catch (UnknownHostException e) {
            // Continue without resolving IP.
        }
    }

    public abstract void reportCdnIp(final String cdnIpAddr);

    /**
     * Update accumulated metrics
     */
    private void updateSessionMetrics() {
        // Position and buffer are refreshed first so the playhead report carries current values.
        updatePlayerPosition();
        reportPlayheadTime();
    }
    /**
     * Report playback state and appropriate metadata
     */
    private void reportPlaybackStateChange() {
        // The local copy keeps the null check and the calls below on the same reference.
        u1 player = this.player;
        if (player != null) {
            int state = player.getPlaybackState();
            updatePlayerPosition();
            updatePlaybackState(player.getPlayWhenReady(), state);
        }
    }

    public abstract void reportResolution(int width, int height);

    /**
     * Maps the player state (2 buffering, 3 ready, 4 ended) to a reported playback state.
     */
    public void  updatePlaybackState(boolean currentPlaybackState, int state) {
        // States other than 2, 3 and 4 report nothing. A passes 0 for reasons it does not map, and
        // those land here.
        switch (state) {
            case 2:
                this.reportPlaybackState(PlaybackState.BUFFERING);
                return;
            case 3:
                // Ready with play requested but isPlaying false is reported as buffering, not
                // playing.
                if ( currentPlaybackState && this.player != null) {
                    if( this.player.isPlaying() ) {
                        this.reportPlaybackState(PlaybackState.PLAYING);
                    }
                    else {
                        this.reportPlaybackState(PlaybackState.BUFFERING);
                    }
                    // Duration is in whole seconds: 125400 ms gives 125. It is reported only when
                    // positive and different from the stored value, so repeated ready states don't
                    // resend it.
                    int contentDuration = ((int) this.player.getDuration())/1000;
                    if (this.durationSeconds != contentDuration && contentDuration > 0) {
                        this.reportDuration(((int) this.player.getDuration())/1000);
                        this.durationSeconds = contentDuration;
                    }
                } else {
                    this.reportPlaybackState(PlaybackState.PAUSED);
                }
                return;
            case 4:
                this.reportPlaybackState(PlaybackState.STOPPED);
                return;
            default:
        }
    }

    public abstract void reportBitrate(int bitrate, boolean isAverage);

    public abstract void reportError(String error, ProxyLogger severity);

    public abstract void reportPlaybackState(PlaybackState state);

    public abstract void reportPlayheadTime();

    public abstract void reportDuration(final int duration);

    public abstract void reportDroppedFrames(final int droppedFrames);

    public abstract void reportSeekStarted();

    public abstract void reportSeekEnded();

    /**
     * Update audio bitrates. Track types: 0 default, 1 audio, 2 video.
     */
    public final void updateAudioBitrate(c0 loadData) {
        if (loadData != null && loadData.c != null) {
            final Format trackFormat = loadData.c;

            // A value of -1 skips the whole update, leaving the stored bitrates and totalBitrate
            // unchanged.
            if (trackFormat.g != -1) {
                // Type 0 carries both streams in one bitrate, so it goes to videoBitrate and audio
                // is zeroed, keeping the sum from counting audio twice.
                if (loadData.b == 1) {
                    this.audioBitrate = trackFormat.g;
                } else if (loadData.b == 0) {
                    this.videoBitrate = trackFormat.g;
                    this.audioBitrate = 0;
                } else if (loadData.b == 2) {
                    this.videoBitrate = trackFormat.g;
                }

                // Track total bitrates and report them.
                if (this.audioBitrate >= 0 && this.videoBitrate >= 0) {
                    updatePlayerPosition();
                    reportBitrate((this.audioBitrate + this.videoBitrate)/1000, false);
                    this.totalBitrate = this.audioBitrate + this.videoBitrate;
                }
            }
        }
    }

    /**
     * Mirror of updateAudioBitrate using trackFormat.f_4 for averageAudioBitrate and
     * averageVideoBitrate. It reports the sum with isAverage true.
     */
    public final void updateVideoBitrate(c0 loadData) {
        if (loadData != null && loadData.c != null) {
            final Format trackFormat = loadData.c;

            if (trackFormat.f_4 != -1) {
                // Average video bitrate from all video data
                if (loadData.b == 2) {
                    this.averageVideoBitrate = trackFormat.f_4;
                } else if (loadData.b == 0) {
                    this.averageVideoBitrate = trackFormat.f_4;
                    this.averageAudioBitrate = 0;
                } else if (loadData.b == 1) {
                    this.averageAudioBitrate = trackFormat.f_4;
                }

                // Track total average bitrates and report them.
                if (this.averageAudioBitrate >= 0 && this.averageVideoBitrate >= 0) {
                    updatePlayerPosition();
                    reportBitrate((this.averageAudioBitrate + this.averageVideoBitrate)/1000, true);
                    this.totalAverageBitrate = this.averageAudioBitrate + this.averageVideoBitrate;
                }
            }
        }
    }

    public final void updatePlayerPosition() {
        try {
            u1 player = this.player;
            if (player != null) {
                this.playheadPosition = player.getCurrentPosition();
                // Buffered minus current position, cast to int: 30000 and 12000 give 18000. The
                // result can be negative, and reportPlayheadTime sends -1 in that case.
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
        // The player must be a SimpleExoPlayer, or the cast below fails.
        c1 player = this.player;
        if (player != null) {
            ((SimpleExoPlayer)player).removeAnalyticsListener(this);
            this.player = null;
            // Resetting to UNKNOWN stops reportPlaybackState from treating the next state as a
            // repeat of the one seen before detaching.
            this.playbackState = PlaybackState.UNKNOWN;
        }
    }

    /**
     * Resolve the CDN IP from the load's host on a background thread, if a lookup is pending
     */
    public final void maybeResolveCdnIp(z loadEventInfo) {
        if (loadEventInfo != null && loadEventInfo.d != null && this.cdnLookupPending) {
            updatePlayerPosition();
            // The lookup blocks, so it gets its own thread. Android rejects network access on the
            // main thread.
            Runnable runnable = () -> {
                resolveCdnIp(loadEventInfo);
            };
            Thread thread = new Thread(runnable);
            thread.start();

            // Cleared right after starting the thread, so later loads start no further lookups
            // until enableCdnLookup runs again.
            this.cdnLookupPending = false;
        }
    }

    /**
     * Enable Cdn lookup to report the cdn ip from the listeners class
     */
    public void enableCdnLookup() {
        this.cdnLookupPending = true;
    }

    /**
     * Handler to update session metrics
     */
    public void postSessionUpdate() {
        // Work is posted to handler so player reads happen on its thread. Nothing is posted while
        // either field is null.
        if (this.player != null && this.handler != null) {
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
    public void G(j1.a event) {
        updatePlayerPosition();
        this.reportSeekStarted();
    }

    @Override
    public void T(j1.a event, int discontinuityReason) {
        // Only reason 1 ends a seek. Other values are ignored.
        if (discontinuityReason == 1) {
            updatePlayerPosition();
            this.reportSeekEnded();
        }
    }
    @Override
    public void L(j1.a event, ExoPlaybackException error) {
        // When error.b is 1, the cause from error.g() picks between decoder and render
        // initialization text. Otherwise the generic text is kept.
        String errorString = "Player Error";
        if (error != null && error.b == 1) {
            Exception e = error.g();
            /* If some renderer or decoder error occurred */
            if (e instanceof MediaCodecRenderer.DecoderInitializationException) {
                errorString = "Decoder Initialization Error";
            } else {
                errorString = "Render Initialization Error";
            }
        }
        updatePlayerPosition();
        // STOPPED is reported before the fatal error.
        this.reportPlaybackState(PlaybackState.STOPPED);
        this.reportError(errorString, ProxyLogger.FATAL);
    }

    @Override
    public void q(j1.a event, int state) {
        updatePlayerPosition();
        // Play-when-ready is read from the player field, not from the event.
        updatePlaybackState(player.getPlayWhenReady(), state);
    }

    @Override
    public void A(j1.a event, boolean playWhenReady, int playWhenReadyChangeReason) {
        Log.d(LOG_TAG, "onPlayWhenReadyChanged: " + playWhenReady + playWhenReadyChangeReason);
        // Reason 1 is handled as state 3 and reason 5 as state 4. Any other reason leaves 0, which
        // updatePlaybackState ignores.
        int state = 0;
        if (1 == playWhenReadyChangeReason) {
            state = 3;
        } else if (5 == playWhenReadyChangeReason) {
            state = 4;
        }
        updatePlaybackState(playWhenReady, state);
    }
    @Override
    public void e0(j1.a eventTime, y videoSize) {
        updatePlayerPosition();
        reportResolution(videoSize.c, videoSize.d);
    }

    @Override
    public void j(j1.a event, z loadEventInfo, c0 mediaLoadData, IOException error, boolean wasCanceled) {
        this.maybeResolveCdnIp(loadEventInfo);
    }

    @Override
    public void n0(j1.a event, z loadEventInfo, c0 mediaLoadData) {
        if (mediaLoadData != null && mediaLoadData.c != null) {
            // A total is filled here only while it is still -1. Once an update stores a total,
            // later load completions stop changing it through this path.
            if (-1 == this.totalBitrate && mediaLoadData.c.g >= 0) {
                this.updateAudioBitrate(mediaLoadData);
            }
            if (-1 == this.totalAverageBitrate && mediaLoadData.c.f_4 >= 0) {
                this.updateVideoBitrate(mediaLoadData);
            }
        }
        this.maybeResolveCdnIp(loadEventInfo);
    }

    @Override
    public void y(j1.a event, Exception error) {
        // Reported as a warning, while l0 and E report fatal errors.
        this.reportError(error.getLocalizedMessage(), ProxyLogger.WARNING);
    }

    @Override
    public void l0(j1.a event, Exception error) {
        this.reportError(error.getLocalizedMessage(), ProxyLogger.FATAL);
    }

    @Override
    public void x(j1.a event, int droppedFrames, long elapsedMs) {
        // Zero counts are not reported.
        if (droppedFrames > 0) {
            this.reportDroppedFrames(droppedFrames);
        }
    }
    @Override
    public void m0(j1.a event, c0 mediaLoadData) {
        if (mediaLoadData != null) {
            // Both updates run on every call. Each one skips itself when its format field is -1.
            this.updateAudioBitrate(mediaLoadData);
            this.updateVideoBitrate(mediaLoadData);
        }
    }
    @Override
    public void k0(j1.a event, boolean isLoading) {
        // State is recomputed from the player, and the loading flag itself is not used.
        u1 player = this.player;
        if (player != null) {
            int state = player.getPlaybackState();
            updatePlayerPosition();
            updatePlaybackState(player.getPlayWhenReady(), state);
        }
    }

    @Override
    public void J(j1.a eventTime, d_2 decoderCounters) {
        // This and the other overrides that only call i1 pass their arguments through unchanged
        // and add no tracking of their own.
        i1.k0(this, eventTime, decoderCounters);
    }

    @Override
    public void B(j1.a eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        i1.i0(this, eventTime, decoderName, initializedTimestampMs, initializationDurationMs);
    }

    @Override
    public void d(j1.a eventTime, Exception audioSinkError) {
        i1.y(this, eventTime, audioSinkError);
    }

    @Override
    public void Z(j1.a eventTime, d_2 decoderCounters) {
        i1.l0(this, eventTime, decoderCounters);
    }

    @Override
    public void X(j1.a eventTime, d_2 decoderCounters) {
        i1.f(this, eventTime, decoderCounters);
    }

    @Override
    public void M(j1.a eventTime, int droppedFrames, long toMediaTimeMs, long fromMediaTimeMs) {
        i1.n(this, eventTime, droppedFrames, toMediaTimeMs, fromMediaTimeMs);
    }

    @Override
    public void o(u1 player, j1.b_2 events) {
        i1.B(this, player, events);
    }

    @Override
    public void O(j1.a eventTime, int track, Format format) {
        i1.r(this, eventTime, track, format);
    }

    @Override
    public void w0(j1.a eventTime, int trackType, d_2 decoderCounters) {
        i1.o(this, eventTime, trackType, decoderCounters);
    }

    @Override
    public void b0(j1.a eventTime, int audioSessionId) {
        i1.W(this, eventTime, audioSessionId);
    }

    @Override
    public void v(j1.a eventTime, boolean audioUnderrun) {
        i1.Z(this, eventTime, audioUnderrun);
    }

    @Override
    public void a(j1.a eventTime, String audioCodec) {
        i1.j0(this, eventTime, audioCodec);
    }

    @Override
    public void c                                                                                                                         (j1.a eventTime, int playbackSuppressionReason) {
        i1.x(this, eventTime, playbackSuppressionReason);
    }

    @Override
    public void u0(j1.a eventTime, Object output, long renderTimeMs) {
        i1.V(this, eventTime, output, renderTimeMs);
    }

    @Override
    public void r0(j1.a eventTime, String audioCodec, long initializationTimeMs) {
        i1.h0(this, eventTime, audioCodec, initializationTimeMs);
    }

    @Override
    public void d0(j1.a eventTime) {
        i1.R(this, eventTime);
    }

    @Override
    public void p(j1.a eventTime, boolean shuffleModeEnabled, int reason) {
        i1.S(this, eventTime, shuffleModeEnabled, reason);
    }

    @Override
    public void o0(j1.a eventTime, c0 mediaLoadData) {
        i1.f0(this, eventTime, mediaLoadData);
    }

    @Override
    public void E(j1.a eventTime, Exception error) {
        this.reportError(error.getLocalizedMessage(), ProxyLogger.FATAL);
    }

    @Override
    public void S(j1.a eventTime, int trackType, String decoderName, long initializedTimestampMs) {
        i1.q(this, eventTime, trackType, decoderName, initializedTimestampMs);
    }

    @Override
    public void g0(j1.a eventTime) {
        i1.t(this, eventTime);
    }

    @Override
    public void N(j1.a eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Same reporting as e0, from separate width and height values.
        updatePlayerPosition();
        reportResolution(width, height);
    }

    @Override
    public void R(j1.a eventTime, z loadEventInfo, c0 mediaLoadData) {
        i1.H(this, eventTime, loadEventInfo, mediaLoadData);
    }

    @Override
    public void h0(j1.a eventTime, float audioVolume) {
        i1.r0(this, eventTime, audioVolume);
    }

    @Override
    public void t0(j1.a eventTime, Format decoderFormat, e_2 decoderReuseEvaluation) {
        i1.i(this, eventTime, decoderFormat, decoderReuseEvaluation);
    }

    @Override
    public void C(j1.a eventTime, Format format, e_2 decoderReuseEvaluation) {
        i1.o0(this, eventTime, format, decoderReuseEvaluation);
    }
    @Override
    public void y0(j1.a eventTime, boolean skipSilenceEnabled) {
        i1.C(this, eventTime, skipSilenceEnabled);
    }

    @Override
    public void F(j1.a eventTime, int state) {
        i1.d0(this, eventTime, state);
    }

    @Override
    public void K(j1.a eventTime) {
        i1.u(this, eventTime);
    }

    @Override
    public void Q(j1.a eventTime) {
        i1.X(this, eventTime);
    }

    @Override
    public void U(j1.a eventTime) {
        i1.z(this, eventTime);
    }

    @Override
    public void q0(j1.a eventTime, String audioCodec) {
        i1.e(this, eventTime, audioCodec);
    }

    @Override
    public void r(j1.a eventTime, int repeatMode) {
        i1.k(this, eventTime, repeatMode);
    }

    @Override
    public void i(j1.a eventTime, d_2 decoderCounters) {
        i1.g(this, eventTime, decoderCounters);
    }

    @Override
    public void t(j1.a eventTime, long eventTimeMs) {
        i1.j(this, eventTime, eventTimeMs);
    }

    @Override
    public void u(j1.a eventTime, int width, int height) {
        i1.c0(this, eventTime, width, height);
    }

    @Override
    public void m(j1.a eventTime, String decoderName, long initializationDurationMs) {
        i1.c(this, eventTime, decoderName, initializationDurationMs);
    }

    @Override
    public void b(j1.a eventTime, long decoderCounters, int audioUnderrun) {
        i1.m0(this, eventTime, decoderCounters, audioUnderrun);
    }

    @Override
    public void z(j1.a eventTime, boolean repeatModeEnabled) {
        i1.a0(this, eventTime, repeatModeEnabled);
    }

    @Override
    public void a0(j1.a eventTime, String audioCodec, long initializedTimestampMs, long initializationDurationMs) {
        i1.d(this, eventTime, audioCodec, initializedTimestampMs, initializationDurationMs);
    }

    @Override
    public void s(j1.a eventTime, Format tracksInfo) {
        i1.n0(this, eventTime, tracksInfo);
    }

    @Override
    public void I(j1.a eventTime) {
        i1.w(this, eventTime);
    }

    @Override
    public void f(j1.a eventTime, int reason) {
        i1.P(this, eventTime, reason);
    }

    @Override
    public void g(j1.a eventTime, boolean currentPlaybackState) {
        i1.I(this, eventTime, currentPlaybackState);
    }

    @Override
    public void n(j1.a eventTime, Metadata stubTrackGroup) {
        i1.L(this, eventTime, stubTrackGroup);
    }

    @Override
    public void j0(j1.a eventTime, TrackGroupArray trackSelector, m_2 renderersInfo) {
        i1.e0(this, eventTime, trackSelector, renderersInfo);
    }

    @Override
    public void h(j1.a eventTime, l1 mediaMetadata) {
        i1.K(this, eventTime, mediaMetadata);
    }

    @Override
    public void H(j1.a eventTime, k1 repeatModeEnabled, int isLoading) {
        i1.J(this, eventTime, repeatModeEnabled, isLoading);
    }
    @Override
    public void c0(j1.a eventTime, p_2 codecReuseEvaluation) {
        i1.a(this, eventTime, codecReuseEvaluation);
    }

    @Override
    public void V(j1.a eventTime, s1 audioSessionId) {
        i1.N(this, eventTime, audioSessionId);
    }

    @Override
    public void f0(j1.a eventTime, Format format) {
        i1.h(this, eventTime, format);
    }

    @Override
    public void W(j1.a eventTime, int trackType, long totalLoadTimeMs, long totalBytesLoaded) {
        i1.m(this, eventTime, trackType, totalLoadTimeMs, totalBytesLoaded);
    }

    @Override
    public void e(j1.a eventTime) {
        i1.v(this, eventTime);
    }

    @Override
    public void i0(j1.a eventTime, z loadEventInfo, c0 mediaLoadData) {
        i1.E(this, eventTime, loadEventInfo, mediaLoadData);
    }

    @Override
    public void k(j1.a eventTime, int trackType, d_2 decoderCounters) {
        i1.p(this, eventTime, trackType, decoderCounters);
    }

    @Override
    public void p0(j1.a eventTime, u1.f_2 oldPosition, u1.f_2 newPosition, int reason) {
        i1.U(this, eventTime, oldPosition, newPosition, reason);
    }

    @Override
    public void x0(j1.a eventTime, List metadataList) {
        i1.b0(this, eventTime, metadataList);
    }
}
