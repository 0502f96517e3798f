/*
 * Robolectric tests that feed ExoPlayer analytics callbacks to ConvivaPlaybackTracker and read
 * what it recorded in an AnalyticsSession. They cover playback states, duration and player info,
 * bitrates, errors, video size, dropped frames, seeks and CDN address lookups. A SimpleExoPlayer
 * subclass returns state, play flag, duration and positions from plain fields, so each test sets
 * them directly. Every callback receives one EventTime with empty timelines, and the player is
 * released after each test.
 */
package app.conviva;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerLibraryInfo;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.video.VideoSize;

import app.conviva.proxy.AnalyticsSession;
import app.proxy.MonitorLogger;
import app.proxy.PlaybackState;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConvivaPlaybackTrackerTest
{
    /** A real player whose state, duration and positions the test sets. */
    static class Player extends SimpleExoPlayer
    {
        /**
         * Uses ExoPlayer's state numbers: 1 idle, 2 buffering, 3 ready, 4 ended.
         */
        int state;
        boolean playWhenReady;
        long duration, position, buffered;

        Player() { super(new SimpleExoPlayer.Builder(RuntimeEnvironment.getApplication())); }
        @Override public int getPlaybackState() { return state; }
        @Override public boolean getPlayWhenReady() { return playWhenReady; }
        @Override public long getDuration() { return duration; }
        @Override public long getCurrentPosition() { return position; }
        @Override public long getBufferedPosition() { return buffered; }
    }

    static final EventTime EVENT = new EventTime(0, Timeline.EMPTY, 0, null, 0, Timeline.EMPTY, 0, null, 0, 0);
    final Player player = new Player();
    final AnalyticsSession session = new AnalyticsSession();
    /**
     * The instance initializer below replaces the tracker's session with the one the tests read.
     */
    final ConvivaPlaybackTracker tracker = new ConvivaPlaybackTracker(player, new MonitorLogger());
    { tracker.session = session; }

    @After
    public void release()
    {
        player.release();
    }

    static MediaLoadData load(int trackType, int peak, int average)
    {
        Format format = new Format.Builder().setPeakBitrate(peak).setAverageBitrate(average).build();
        return new MediaLoadData(1, trackType, format, 0, null, 0, 0);
    }

    static LoadEventInfo from(String host)
    {
        return new LoadEventInfo(1, new DataSpec(Uri.parse("http://" + host + "/v.mp4")), 0);
    }

    List<Object> firsts(String key)
    {
        List<Object> values = new ArrayList<>();
        // Each report is an Object array. This collects the first value of every report under the
        // key, or nothing if no report was made.
        for (Object[] report : session.metrics.getOrDefault(key, List.of())) values.add(report[0]);
        return values;
    }

    @Test
    public void playbackStatesSkipRepeatsAndReadyReportsDurationOnce()
    {
        player.state = 3;
        player.playWhenReady = true;
        player.duration = 125_400;
        tracker.onPlaybackStateChanged(EVENT, 3);
        // 125400 ms is reported as 125 whole seconds.
        assertEquals(125, session.contentInfo.get("Conviva.duration"));
        // Clearing contentInfo shows that the repeated READY does not report the duration again.
        session.contentInfo = null;
        tracker.onPlaybackStateChanged(EVENT, 3);
        assertNull(session.contentInfo);
        tracker.onPlaybackStateChanged(EVENT, 2);
        player.state = 2;
        tracker.onPlayWhenReadyChanged(EVENT, true, 2);
        tracker.onPlayWhenReadyChanged(EVENT, false, 1);
        tracker.onPlayWhenReadyChanged(EVENT, true, 1);
        tracker.onPlayWhenReadyChanged(EVENT, true, 5);
        tracker.onPlaybackStateChanged(EVENT, 1);
        // Trace: READY with the flag on gives PLAYING. The repeat of 3 is skipped, and state 2
        // gives BUFFERING. The flag turning true while already buffering adds nothing, and turning
        // false gives PAUSED. Turning true again gives BUFFERING, since the player is still in
        // state 2. The true with reason 5 repeats that and is skipped, and state 1 gives STOPPED.
        assertEquals(List.of(PlaybackState.PLAYING, PlaybackState.BUFFERING, PlaybackState.PAUSED,
                PlaybackState.BUFFERING, PlaybackState.STOPPED), firsts("Conviva.playback_state"));

        tracker.initialize();
        player.state = 3;
        player.playWhenReady = false;
        player.position = 12_000;
        player.buffered = 30_000;
        tracker.startSession();
        tracker.requestSessionUpdate();
        // Results are read only after the main looper has run its pending work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ExoPlayerLibraryInfo.VERSION, session.playerInfo.get("Conviva.frameworkVersion"));
        // The paused READY player adds a sixth state, PAUSED, at index 5.
        assertEquals(PlaybackState.PAUSED, firsts("Conviva.playback_state").get(5));
        assertEquals(List.of(12_000L), firsts("Conviva.playback_head_time"));
        player.buffered = 5_000;
        tracker.requestSessionUpdate();
        shadowOf(Looper.getMainLooper()).idle();
        // Buffer length is buffered minus head: 30000 − 12000 = 18000. 5000 − 12000 is below zero
        // and is reported as -1.
        assertEquals(List.of(18_000, -1), firsts("Conviva.playback_buffer_length"));
    }

    @Test
    public void bitratesSumTheTracksInKbpsAndSkipMissingValues()
    {
        tracker.onLoadCompleted(EVENT, from("localhost"), load(2, 800_000, 500_000));
        tracker.onLoadCompleted(EVENT, from("localhost"), load(1, 128_000, 96_000));
        tracker.onDownstreamFormatChanged(EVENT, load(1, 128_000, 96_000));
        tracker.onDownstreamFormatChanged(EVENT, load(1, Format.NO_VALUE, Format.NO_VALUE));
        tracker.onDownstreamFormatChanged(EVENT, load(0, 1_000_000, Format.NO_VALUE));
        // Peaks in kbps: video 800, plus audio 128 gives 928. The same audio again and the missing
        // audio peak add nothing. A type 0 track at 1,000,000 gives 1000. Averages follow the same
        // path: 500, then 500 + 96 = 596.
        assertEquals(List.of(800, 928, 1000), firsts("Conviva.playback_bitrate"));
        assertEquals(List.of(500, 596), firsts("Conviva.playback_avg_bitrate"));
    }

    @Test
    public void playerErrorsStopAndReportFatalWhileSinkErrorsWarn()
    {
        tracker.onPlayerError(EVENT, ExoPlaybackException.createForSource(new IOException()));
        tracker.onPlayerError(EVENT, ExoPlaybackException.createForRenderer(
                new DecoderInitializationException(new Format.Builder().build(), null, false, 0)));
        tracker.onPlayerError(EVENT, ExoPlaybackException.createForRenderer(new IllegalStateException()));
        tracker.onAudioSinkError(EVENT, new Exception("sink"));
        tracker.onVideoCodecError(EVENT, new Exception("codec"));
        // The first STOPPED comes from the state change, every fatal error adds one more.
        assertEquals(5, firsts("Conviva.playback_state").size());
        List<String> errors = new ArrayList<>();
        for (Object[] error : session.errors) errors.add(error[0] + " " + error[1]);
        // A source IOException is reported as a plain player error. Decoder and other renderer
        // failures get their own names. The audio sink error is a warning, while the video codec
        // error is fatal.
        assertEquals(List.of("Player Error FATAL", "Decoder Initialization Error FATAL",
                "Render Initialization Error FATAL", "sink WARNING", "codec FATAL"), errors);
    }

    @Test
    public void sizeDroppedFramesAndSeeksAreReported()
    {
        tracker.onVideoSizeChanged(EVENT, new VideoSize(640, 360));
        tracker.onDroppedVideoFrames(EVENT, 0, 10);
        tracker.onDroppedVideoFrames(EVENT, 3, 10);
        tracker.onSeekStarted(EVENT);
        tracker.onPositionDiscontinuity(EVENT, 0);
        tracker.onPositionDiscontinuity(EVENT, 1);
        assertArrayEquals(new Object[] {640, 360}, session.metrics.get("Conviva.playback_resolution").get(0));
        // Zero dropped frames is not reported; three is.
        assertEquals(List.of(3), firsts("Conviva.playback_dropped_frames_count"));
        assertEquals(1, session.metrics.get("Conviva.playback_seek_started").size());
        // The seek start is reported once. Only the discontinuity with reason 1, ExoPlayer's seek
        // reason, ends it.
        assertEquals(1, session.metrics.get("Conviva.playback_seek_ended").size());
    }

    @Test
    public void cdnAddressIsLookedUpOnceAfterItsMetricIsRequested() throws Exception
    {
        tracker.onLoadCompleted(EVENT, from("127.0.0.3"), null);
        tracker.onMetricRequested("Conviva.playback_bitrate");
        tracker.onLoadCompleted(EVENT, from("127.0.0.4"), null);
        tracker.onMetricRequested("Conviva.playback_cdn_ip");
        tracker.onLoadError(EVENT, from("localhost"), null, new IOException(), false);
        tracker.onLoadCompleted(EVENT, from("127.0.0.5"), null);
        tracker.onMetricRequested("Conviva.playback_cdn_ip");
        tracker.onLoadCompleted(EVENT, from("127.0.0.6"), null);
        for (int i = 0; i < 100 && firsts("Conviva.playback_cdn_ip").size() < 2; i++) Thread.sleep(50);
        // Lookups run off the test thread. The loop waits for two results, and the pause gives any
        // unexpected third result time to arrive.
        Thread.sleep(100);
        List<Object> found = firsts("Conviva.playback_cdn_ip");
        assertEquals(2, found.size());
        // Compared as a set because the two lookups may finish in either order.
        assertEquals(Set.of(InetAddress.getByName("localhost").getHostAddress(), "127.0.0.6"), Set.copyOf(found));
    }
}
