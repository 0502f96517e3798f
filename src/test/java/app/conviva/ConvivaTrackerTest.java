/*
 * Checks that ConvivaTracker turns ExoPlayer analytics callbacks into calls on the ConvivaSession
 * held in its monitor field. Results are read back through the session's values map, states list
 * and errors list. One test drives format, size, frame-drop, seek, play-state and error events
 * through a plain session. Another uses a session whose first setPlayerState throws, to show the
 * refused state is sent again, and the last reads getPosition.
 */
package app.conviva;

import static org.junit.Assert.assertEquals;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.video.VideoSize;

import com.conviva.api.ConvivaException;

import app.api.player.ConvivaSession;
import app.api.player.ConvivaSession.PlayerState;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConvivaTrackerTest
{
    /**
     * JUnit builds a new instance for each test method, so every test starts from an unused
     * tracker.
     */
    final ConvivaTracker tracker = new ConvivaTracker();

    @Test
    public void playerEventsReachTheMonitorSession()
    {
        ConvivaSession monitor = new ConvivaSession();
        tracker.monitor = monitor;
        Format format = new Format.Builder().setPeakBitrate(800_000).setAverageBitrate(500_000).build();
        tracker.onDownstreamFormatChanged(ConvivaPlaybackTrackerTest.EVENT, new MediaLoadData(1, 2, format, 0, null, 0, 0));
        tracker.onVideoSizeChanged(ConvivaPlaybackTrackerTest.EVENT, new VideoSize(640, 360));
        tracker.onDroppedVideoFrames(ConvivaPlaybackTrackerTest.EVENT, 3, 10);
        tracker.onSeekStarted(ConvivaPlaybackTrackerTest.EVENT);
        tracker.onPositionDiscontinuity(ConvivaPlaybackTrackerTest.EVENT, 1);
        tracker.reportDuration(0);
        tracker.reportCdnIp("");
        // Bitrates arrive in bits per second and are stored divided by 1000, so a peak of 800000
        // gives bitrate 800 and an average of 500000 gives initialBitrate 500. The map holds
        // exactly these seven entries, so the zero duration and the CDN call add nothing.
        assertEquals(Map.of("bitrate", 800, "initialBitrate", 500, "videoWidth", 640, "videoHeight", 360,
                "droppedFrameCount", 3, "seekStart", 0, "seekEnd", true), monitor.values);

        tracker.onPlayWhenReadyChanged(ConvivaPlaybackTrackerTest.EVENT, false, 1);
        tracker.onPlayWhenReadyChanged(ConvivaPlaybackTrackerTest.EVENT, false, 1);
        tracker.onAudioSinkError(ConvivaPlaybackTrackerTest.EVENT, new Exception("sink"));
        tracker.onPlayerError(ConvivaPlaybackTrackerTest.EVENT, ExoPlaybackException.createForSource(new IOException()));
        // The two identical play-when-ready calls yield a single PAUSED entry.
        assertEquals(List.of(PlayerState.PAUSED, PlayerState.STOPPED, PlayerState.STOPPED), monitor.states);
        assertEquals("sink WARNING", monitor.errors.get(0)[0] + " " + monitor.errors.get(0)[1]);
        assertEquals("Player Error FATAL", monitor.errors.get(1)[0] + " " + monitor.errors.get(1)[1]);
    }

    @Test
    public void aStateTheMonitorRefusedIsReportedAgain()
    {
        ConvivaSession monitor = new ConvivaSession() {
            boolean refused;
            @Override
            public void setPlayerState(PlayerState state) throws ConvivaException {
                if (!refused) { refused = true; throw new ConvivaException(); }
                super.setPlayerState(state);
            }
        };
        tracker.monitor = monitor;
        // The first call is refused before anything is recorded, and a later identical call
        // delivers PAUSED once, not twice.
        for (int i = 0; i < 3; i++) tracker.onPlayWhenReadyChanged(ConvivaPlaybackTrackerTest.EVENT, false, 1);
        assertEquals(List.of(PlayerState.PAUSED), monitor.states);
    }

    @Test
    public void positionIsThePlayhead()
    {
        tracker.playheadPosition = 12000;
        tracker.bufferLength = 18000;
        // The expected value is 12000, not 12000 plus the 18000 buffer, so the buffer length takes
        // no part in the position.
        assertEquals(12000, tracker.getPosition());
    }
}
