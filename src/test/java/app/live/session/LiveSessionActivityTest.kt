package app.live.session

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.data.AppDataManager
import app.live.events.EventMuteStarted
import app.live.manager.SessionManager
import co.shield.zitdx.R
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import support.StandInTest

@RunWith(RobolectricTestRunner::class)
class LiveSessionActivityTest : StandInTest() {
    private val base = app.getString(R.string.api_base_url)
    /**
     * The details answer supplies the title "Physics live" and the stream key "key-7" that later
     * bodies reuse.
     */
    private val session = """{"existingData": {"title": "Physics live", "streamKey": "key-7"}}"""

    @Before
    fun start() {
        // These values feed later requests and events: user id 42 appears in the join body and in
        // logged events.
        app.getSharedPreferences(AppDataManager.PREF_NAME, Context.MODE_PRIVATE).edit()
            .putString("user_id", "42").putString("user_phone", "999").putString("user_type", "0").commit()
        // SessionManager is shared across tests, so messages from earlier tests would otherwise
        // remain.
        SessionManager.getInstance().setMessages(ArrayList())
    }

    private fun launch(vararg extras: Pair<String, String>): LiveSessionActivity {
        val intent = Intent(app, LiveSessionActivity::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        // Every extra is a String, and the activity has to parse numeric ones such as
        // liveSessionId itself.
        return Robolectric.buildActivity(LiveSessionActivity::class.java, intent).setup().get()
    }

    /** Clicks the control and returns the text of the view shown once it passes until. */
    private fun LiveSessionActivity.click(id: Int, shown: Int, until: (String) -> Boolean = { it.isNotEmpty() }): String {
        findViewById<TextView>(id).performClick()
        val view = findViewById<TextView>(shown)
        waitFor { until(view.text.toString()) }
        return view.text.toString()
    }

    private fun LiveSessionActivity.viewModel() =
        ViewModelProvider(this, app.viewModelFactory)[LiveSessionViewModel::class.java]

    @Test
    fun sessionCallsSendTheirBodiesAndShowTheAnswersAndLogTheEvent() {
        api.answer("POST /live-sessions/details", 200, session)
        api.answer("POST /live-sessions/7/start", 200, """{"status": "live"}""")
        api.answer("POST /live-sessions/2/start", 200, """{"status": "started"}""")
        api.answer("POST /live-sessions/7/end", 500, """{"message": "down"}""")
        // hasSession "false" makes the create button fetch the details and then start the session.
        val activity = launch("liveSessionId" to "7", "sessionType" to "2", "hasSession" to "false",
            "isExistingSession" to "1", "sessionId" to "s-7")
        assertEquals("Session started: live", activity.click(R.id.btn_create, R.id.tv_status))
        // The string extras "7" and "1" go out as the numbers 7 and 1.
        assertEquals("""{"liveSessionId":7,"isExistingSession":1}""", api.requests[0].body)
        assertEquals("token-1", api.requests[1].headers["x-access-token"])
        // tv_status already reads "Session started: live", so the wait needs the new text ending
        // in "started".
        assertEquals("Session started: started", activity.click(R.id.btn_start, R.id.tv_status) { it.endsWith("started") })
        // The stream body uses the streamKey "key-7" taken from the details answer.
        assertEquals("""{"isExisting":"1","streamKey":"key-7"}""", api.requests[2].body)
        // The end call gets a 500, and the screen shows a fixed failure text instead of the
        // server's message.
        assertEquals("The session could not be ended", activity.click(R.id.btn_end, R.id.tv_status) { "ended" in it })
        // The end event carries user_id from the stored preferences and session_id from the
        // "sessionId" extra.
        val logged = FirebaseAnalytics.getInstance(app).events.last { it.name == "liveSessionActivity_end" }
        assertEquals("42", logged.params.getString("user_id"))
        assertEquals("s-7", logged.params.getString("session_id"))
    }

    @Test
    fun createOrUpdateTakesItsThreePaths() {
        api.answer("GET /live-sessions/7", 200, session)
        api.answer("POST /live-sessions", 200, """{"status": "created"}""")
        // hasSession "true" with entityId "0" takes the fetch path, a GET by id.
        val fetch = launch("liveSessionId" to "7", "hasSession" to "true", "entityId" to "0")
        assertEquals("Session: Physics live", fetch.click(R.id.btn_create, R.id.tv_status))
        // A non-zero entityId takes the create path instead, and isExistingSession "0" adds
        // nothing to the body.
        val create = launch("hasSession" to "true", "entityId" to "12", "sessionType" to "3", "title" to "Maths",
            "isExistingSession" to "0")
        assertEquals("Session created: created", create.click(R.id.btn_create, R.id.tv_status))
        assertEquals("""{"type":3,"entityId":12,"title":"Maths","expectedDuration":7200,"expectedStudents":1,""" +
            """"isSchedule":0,"sendSms":1,"isWeb":1,"showVideoOnWeb":1}""", api.requests.last().body)
        // The third path (details, then start) is the one above.
        val failing = launch("liveSessionId" to "8", "hasSession" to "false")
        assertEquals("Error: No answer for POST /live-sessions/details", failing.click(R.id.btn_create, R.id.tv_status))
        assertEquals("""{"liveSessionId":8}""", api.requests.last().body)
    }

    @Test
    fun connectJoinsAndTheSessionEventsReachTheScreen() {
        // The join answer gives the uid and four events, which the screen applies in order.
        api.answer("POST /stream/join", 200, """{"uid": "u-1", "events": [{"type": "count", "count": 2},
            {"type": "chat_enabled"}, {"type": "mute_started"}, {"type": "recording_started"}]}""")
        api.answer("POST /stream/signal", 200, "{}")
        val activity = launch("sessionId" to "s-7", "userName" to "Asha", "batchName" to "B")
        // Waits for the recording flag, the last of the events.
        assertEquals("Chat enabled: true, muted: true, recording: true",
            activity.click(R.id.btn_connect, R.id.tv_state) { "recording: true" in it })
        assertEquals("Participants: 2", activity.findViewById<TextView>(R.id.tv_participants).text.toString())
        // userId 42 comes from the stored preferences, and the stream key is empty because no
        // session was fetched.
        assertTrue(api.requests[0].body.contains(""""userId":42,"streamKey":"","orgId":"org-1","isTutor":true"""))
        activity.findViewById<TextView>(R.id.btn_chat_toggle).performClick()
        waitFor { api.requests.any { it.path == "/stream/signal" } }
        // Turning chat on sends a signal of type 108 with the uid from the join answer.
        assertEquals("""{"uid":"u-1","streamKey":"","enabled":true,"type":108,"message":""}""",
            api.requests.first { it.path == "/stream/signal" }.body)
    }

    @Test
    fun downloadSpeedTestRunsAgainstTheFirstServersHost() {
        api.answer("GET /speedtest/config", 200, """{"lat": "28.6", "lon": "77.2"}""")
        // Only the first server's URL is used, and its host and path give
        // "/st/random4000x4000.jpg" for the download.
        api.answer("GET /speedtest/servers", 200, """[{"url": "${base}st/upload.php"}, {"url": "${base}other/upload.php"}]""")
        // The 100,000 character body gives the download a measurable size.
        api.answer("GET /st/random4000x4000.jpg", 200, "\"" + "x".repeat(100_000) + "\"")
        val activity = launch()
        val shown = activity.click(R.id.btn_download_test, R.id.tv_download)
        assertTrue(shown, shown.matches(Regex("Download: \\d+ Mbps \\((Poor|Average|Good|Excellent)\\)")))
        // The second server is never contacted.
        assertEquals(listOf("/speedtest/config", "/speedtest/servers", "/st/random4000x4000.jpg"), api.requests.map { it.path })
    }

    @Test
    fun timerShowsElapsedTimeUntilTestsStop() {
        val activity = launch()
        val shown = activity.click(R.id.btn_timer, R.id.tv_elapsed)
        // Right after the start click, fewer than ten seconds have passed.
        assertTrue(shown, shown.matches(Regex("00 : 00: 0\\d")))
        // Starting the timer also starts the recorder, and the stop button turns both off.
        assertTrue(activity.viewModel().recorder!!.running)
        activity.findViewById<TextView>(R.id.btn_stop).performClick()
        assertFalse(activity.viewModel().timerRunning)
        assertFalse(activity.viewModel().recorder!!.running)
    }

    @Test
    fun closingTheScreenStopsTheTimerAndTheEvents() {
        val screen = Robolectric.buildActivity(LiveSessionActivity::class.java, Intent(app, LiveSessionActivity::class.java)).setup()
        val viewModel = screen.get().viewModel()
        screen.get().findViewById<TextView>(R.id.btn_timer).performClick()
        viewModel.registerLiveEvents()
        // Takes the activity through pause, stop and destroy before the event is sent.
        screen.pause().stop().destroy()
        SessionManager.getInstance().getEventBus().send(EventMuteStarted)
        assertFalse(viewModel.timerRunning || viewModel.recorder!!.running)
        // The mute event sent after destroy has no effect, which shows that the screen stopped
        // listening to live events when it closed.
        assertFalse(viewModel.muted)
    }

    @Test
    fun startTimerAfterStopTestsDoesNotRestartIt() {
        val activity = launch()
        // Once the tests have been stopped, a later timer click must not start the timer again.
        activity.findViewById<TextView>(R.id.btn_stop).performClick()
        activity.findViewById<TextView>(R.id.btn_timer).performClick()
        assertFalse(activity.viewModel().timerRunning)
    }

    @Test
    fun aControlWithoutAStoredPhoneLogsItsEventAndRunsItsJob() {
        // With the stored phone removed, the fetch event must still be logged, with an empty
        // phone, and the fetch must still run.
        app.getSharedPreferences(AppDataManager.PREF_NAME, Context.MODE_PRIVATE).edit().remove("user_phone").commit()
        api.answer("GET /live-sessions/7", 200, session)
        val activity = launch("liveSessionId" to "7")
        assertEquals("Session: Physics live", activity.click(R.id.btn_fetch, R.id.tv_status))
        val logged = FirebaseAnalytics.getInstance(app).events.last { it.name == "liveSessionActivity_fetch" }
        assertEquals("", logged.params.getString("phone"))
    }
}
