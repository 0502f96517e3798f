/*
 * Checks how PlayerProxyLoader picks a player proxy. An ExoPlayer gets a ConvivaPlaybackTracker
 * that fills its session's player info and reports playback metrics from player events until it is
 * released. Any other object gets null, with one INFO line logged for each player library the
 * loader looks for. A config map gives a tracker only when its "Conviva.Module" is ExoPlayer.
 */
package app.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.exoplayer2.SimpleExoPlayer;

import app.conviva.ConvivaPlaybackTracker;
import app.conviva.proxy.AnalyticsSession;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerProxyLoaderTest
{
    @Test
    public void exoPlayerGetsAnAttachedTrackerThatReportsUntilReleased()
    {
        SimpleExoPlayer exo = new SimpleExoPlayer.Builder(RuntimeEnvironment.getApplication()).build();
        MonitorLogger logger = new MonitorLogger();
        // The proxy keeps a reference to the player it was built for.
        ConvivaPlaybackTracker proxy = (ConvivaPlaybackTracker) PlayerProxyLoader.createProxy(exo, logger);
        assertSame(exo, proxy.player);
        AnalyticsSession session = new AnalyticsSession();
        // The session is set directly, so the test can read the player info and metrics it
        // collects.
        proxy.session = session;

        proxy.startSession();
        assertEquals("ExoPlayer", session.playerInfo.get("Conviva.framework"));
        assertEquals("EX", session.playerInfo.get("moduleName"));
        proxy.requestSessionUpdate();
        exo.seekTo(0, 0);
        // Idling the main looper delivers the seek events to the tracker.
        shadowOf(Looper.getMainLooper()).idle();
        // After a seek to 0, the head time and buffer length are both 0, and one seek start has
        // been recorded.
        assertEquals(0L, session.metrics.get("Conviva.playback_head_time").get(0)[0]);
        assertEquals(0, session.metrics.get("Conviva.playback_buffer_length").get(0)[0]);
        assertEquals(1, session.metrics.get("Conviva.playback_seek_started").size());

        proxy.release();
        // The session is set again after release to show that the player's events no longer reach
        // the tracker.
        proxy.session = session;
        exo.seekTo(0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The seek start count is still 1, so release detached the tracker from the player and
        // cleared its player reference.
        assertEquals(1, session.metrics.get("Conviva.playback_seek_started").size());
        assertNull(proxy.player);
        // The tracker's release does not release the ExoPlayer itself, so the test does that here.
        exo.release();
    }

    @Test
    public void otherPlayersAndConfigsGiveNullAndTheAbsentLibrariesAreLogged()
    {
        MonitorLogger logger = new MonitorLogger();
        // A plain Object matches no player type, and the loader logs two INFO lines, one for each
        // library it checked.
        assertNull(PlayerProxyLoader.createProxy(new Object(), logger));
        assertTrue(logger.lines.get(0).startsWith("INFO No player proxy initialized : com.brightcove."));
        assertTrue(logger.lines.get(1).startsWith("INFO No player proxy initialized : com.nexstreaming."));
        assertEquals(2, logger.lines.size());

        ConvivaPlaybackTracker fromConfig = (ConvivaPlaybackTracker) PlayerProxyLoader.createProxyFromConfig(
                Map.of("Conviva.Module", PlayerType.ExoPlayer), logger);
        // A tracker built from config has no player attached and logs nothing.
        assertNull(fromConfig.player);
        assertEquals(2, logger.lines.size());
        // A NexStreaming module gives null and logs a third line.
        assertNull(PlayerProxyLoader.createProxyFromConfig(Map.of("Conviva.Module", PlayerType.NexStreaming), logger));
        assertTrue(logger.lines.get(2).contains("nexstreaming"));
        // An empty config gives null without logging.
        assertNull(PlayerProxyLoader.createProxyFromConfig(Map.of(), logger));
        assertEquals(3, logger.lines.size());
    }
}
