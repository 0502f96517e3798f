/*
 * Checks LiveSessionViewModel's helpers one at a time, with no activity. The tests cover the
 * request bodies, where only the string "1" marks an existing session, and the chat messages that
 * events add. They also cover the speed rating bands, the elapsed time format, and the quality
 * list built from an ExoPlayer track selector. The view model comes straight from the
 * application's factory, so its state carries across calls within a test.
 */
package app.live.session

import app.live.events.EventChatDisabled
import app.live.events.EventChatEnabled
import app.live.manager.SessionManager
import app.live.utils.SpeedTestType
import co.classplus.app.ClassplusApplication
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.RendererCapabilities
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.util.MimeTypes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveSessionViewModelTest {
    private val app = ClassplusApplication.getInstance()
    /**
     * Created through the factory without an owner, so no activity or lifecycle is involved.
     */
    private val viewModel = app.viewModelFactory.create(LiveSessionViewModel::class.java)

    @Test
    fun onlyTheString1MarksAnExistingSessionInEachBody() {
        viewModel.streamKey = "key-1"
        assertEquals("""{"isExisting":"1","streamKey":"key-1"}""", viewModel.buildStreamParams("1").toString())
        assertEquals("""{"liveSessionId":5,"isExistingSession":1}""", viewModel.buildExistingSessionParams(5, "1").toString())
        // In the session body, isExistingSession is appended after showVideoOnWeb.
        assertTrue(viewModel.buildSessionParams(1, 2, "T", "1").toString().endsWith(""""showVideoOnWeb":1,"isExistingSession":1}"""))
        for (other in listOf(null, "", "0", "01", "true")) {
            assertEquals("""{"streamKey":"key-1"}""", viewModel.buildStreamParams(other).toString())
            assertEquals("""{"liveSessionId":5}""", viewModel.buildExistingSessionParams(5, other).toString())
            assertTrue(viewModel.buildSessionParams(1, 2, "T", other).toString().endsWith(""""showVideoOnWeb":1}"""))
        }
    }

    @Test
    fun chatDisabledAndEnabledEventsAddTheirMessages() {
        SessionManager.getInstance().setMessages(ArrayList())
        viewModel.setUserName("Asha")
        // Disabling chat turns the chat flag off and adds a message from the stored user name,
        // "Asha", with type 98.
        viewModel.handleChatEvent(EventChatDisabled)
        assertEquals(false, viewModel.networkHelper.isChatEnabled())
        viewModel.handleChatEvent(EventChatEnabled)
        assertEquals(true, viewModel.networkHelper.isChatEnabled())
        // The first two messages in the list, in the order the events arrived.
        val (disabled, enabled) = viewModel.getMessages()
        assertEquals(listOf("Asha", "You disabled the chat", 98, false), listOf(disabled.name, disabled.message, disabled.type, disabled.isChatEnabled))
        assertEquals(listOf("You enabled the chat", true), listOf(enabled.message, enabled.isChatEnabled))
        assertTrue(enabled.time, enabled.time.matches(Regex("\\d\\d:\\d\\d:\\d\\d")))
    }

    @Test
    fun ratingBandsChangeAfter2And3And8() {
        // Up to 2 (including -1 and 0) is Poor, 3 is Average, 4 to 8 is Good and 9 and above is
        // Excellent.
        val bands = mapOf(-1 to "Poor", 0 to "Poor", 2 to "Poor", 3 to "Average", 4 to "Good", 8 to "Good", 9 to "Excellent")
        for ((speed, rating) in bands) {
            viewModel.updateRating(SpeedTestType.DOWNLOAD.ordinal, speed)
            assertEquals("download $speed", rating, viewModel.downloadRating)
        }
        // Upload has its own rating, so the download rating keeps "Excellent" from the last loop
        // entry, 9.
        viewModel.updateRating(SpeedTestType.UPLOAD.ordinal, 3)
        assertEquals(listOf("Excellent", "Average"), listOf(viewModel.downloadRating, viewModel.uploadRating))
        // The speed text "2.6" becomes the whole number 3, which falls in the Average band.
        viewModel.onDownloadProgress("2.6", 10)
        assertEquals(listOf(3, "Average"), listOf(viewModel.downloadSpeed, viewModel.downloadRating))
    }

    @Test
    fun elapsedTimeIsPaddedAndEmptyFrom100Hours() {
        // 3,725,000 ms is 1 h 2 min 5 s, shown as "01 : 02: 05".
        viewModel.startTime = System.currentTimeMillis() - 3_725_000
        assertEquals("01 : 02: 05", viewModel.formatElapsedTime())
        // 36,000,000 + 59,000 ms is 10 h 0 min 59 s.
        viewModel.startTime = System.currentTimeMillis() - 36_000_000L - 59_000
        assertEquals("10 : 00: 59", viewModel.formatElapsedTime())
        // At 100 hours the text is empty.
        viewModel.startTime = System.currentTimeMillis() - 100 * 3_600_000L
        assertEquals("", viewModel.formatElapsedTime())
    }

    @Test
    fun qualityLabelsComeFromTheVideoTracksReversedWithTheAutoEntry() {
        fun video(width: Int, height: Int) =
            Format.Builder().setSampleMimeType(MimeTypes.VIDEO_H264).setWidth(width).setHeight(height).build()
        // A renderer that handles every format, so all three video tracks can be selected.
        val handled = object : RendererCapabilities {
            override fun getName() = "video"
            override fun getTrackType() = C.TRACK_TYPE_VIDEO
            override fun supportsFormat(format: Format) = RendererCapabilities.create(C.FORMAT_HANDLED)
            override fun supportsMixedMimeTypeAdaptation() = RendererCapabilities.ADAPTIVE_NOT_SUPPORTED
        }
        val selector = DefaultTrackSelector(app)
        selector.init({}, DefaultBandwidthMeter.Builder(app).build())
        val groups = TrackGroupArray(TrackGroup(video(640, 360), video(1280, 720), video(1920, 1080)))
        // The selection is activated so that the selector holds current mapped track info for
        // collectVideoQualities to read.
        selector.onSelectionActivated(selector.selectTracks(arrayOf(handled), groups, MediaSource.MediaPeriodId(Any()), Timeline.EMPTY).info)
        viewModel.collectVideoQualities(selector)
        viewModel.addAutoQuality("720")
        // The tracks come back in reverse order, with 1080 and 720 given suffixed labels and 360 a
        // plain label, and addAutoQuality appends "Auto" last.
        assertEquals(listOf("1080p FHD", "720p HD", "360", "Auto"), viewModel.videoQualities.map { it.text.toString() })
        val auto = viewModel.videoQualities[3]
        // The Auto entry keeps the "720" passed in, and its override points at track index 1, the
        // 1280x720 track in the group.
        assertEquals(listOf("720", 1), listOf(auto.bitrate, auto.selectionOverride.tracks[0]))
    }
}
