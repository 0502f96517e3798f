/*
 * Drives a live session screen. onCreate copies the string extras into the view model and builds a
 * player only when videoUrl is given. It binds each view model LiveData to a status or text view,
 * then subscribes to the session event bus on the main thread. On that bus a timer tick updates
 * the elapsed text, and any other event redraws the state line and the chat from the view model.
 * Every control runs through click, which first reports the named event to the view model's
 * sessionListener and then runs its action. onDestroy disposes the subscription and releases the
 * player.
 */
package app.live.session

import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.live.events.EventTimerTick
import app.live.manager.SessionManager
import co.classplus.app.ClassplusApplication
import co.classplus.app.ui.base.BaseActivity
import co.shield.zitdx.R
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * A live session: its controls run the view model's session calls, chat and recording signals,
 * speed tests, timer and video qualities; the screen shows what the view model and the session's
 * events hand it. Extras (strings): liveSessionId, entityId, sessionType, title, hasSession,
 * isExistingSession, sessionId, batchName, userName, endReason, videoUrl (the stream to play).
 */
class LiveSessionActivity : BaseActivity() {
    /**
     * Obtained through the application's view model factory, so it is scoped to this activity.
     */
    private lateinit var viewModel: LiveSessionViewModel
    /**
     * Assigned in onCreate and disposed in onDestroy; without the dispose, bus events would keep
     * reaching a destroyed screen.
     */
    private lateinit var events: Disposable
    /**
     * Created on first use: in onCreate when there is a videoUrl, otherwise on the first qualities
     * click, where it then has no mapped tracks.
     */
    private val trackSelector by lazy { DefaultTrackSelector(this) }
    /**
     * Stays null when the videoUrl extra is missing, and the release in onDestroy then does
     * nothing.
     */
    private var player: SimpleExoPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_session)
        viewModel = ViewModelProvider(this, ClassplusApplication.getInstance().viewModelFactory)[LiveSessionViewModel::class.java]
        // Extras arrive as strings; a missing or non-numeric value gives 0, so "12" becomes 12 and
        // "abc" becomes 0.
        val liveSessionId = number("liveSessionId") ?: 0
        val sessionType = number("sessionType") ?: 0
        // Passed on unparsed and possibly null to both the create and the start calls.
        val isExisting = intent.getStringExtra("isExistingSession")
        viewModel.sessionId = intent.getStringExtra("sessionId") ?: ""
        viewModel.batchName = intent.getStringExtra("batchName") ?: ""
        viewModel.setUserName(intent.getStringExtra("userName") ?: "")
        viewModel.initEventCallback()
        // The player takes the shared trackSelector, so the qualities control reads this stream's
        // tracks.
        intent.getStringExtra("videoUrl")?.let { url ->
            player = SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build().apply {
                setMediaItem(MediaItem.fromUri(Uri.parse(url)))
                prepare()
            }
        }

        viewModel.sessionCreated.observe(this) { status(getString(R.string.live_session_created, it.status)) }
        viewModel.existingSession.observe(this) { status(getString(R.string.live_session_info, it.existingData.title)) }
        viewModel.recreatedSession.observe(this) { status(getString(R.string.live_session_started, it.status)) }
        viewModel.startStatusEvents.observe(this) { status(getString(R.string.live_session_started, it)) }
        // A null error message falls back to the generic error text.
        viewModel.errorMessage.observe(this) { status(getString(R.string.live_error, it ?: getString(R.string.error_generic))) }
        viewModel.endSessionResult.observe(this) {
            // A null end result is shown as the session not having ended.
            status(if (it == null) getString(R.string.live_session_not_ended) else getString(R.string.live_session_ended, it.message))
        }
        viewModel.participantCount.observe(this) { text(R.id.tv_participants, getString(R.string.live_participants, it)) }
        // The rating is read from the view model when the speed value arrives, not observed
        // separately.
        viewModel.downloadSpeedData.observe(this) { text(R.id.tv_download, getString(R.string.live_download, it, viewModel.downloadRating)) }
        viewModel.uploadSpeedData.observe(this) { text(R.id.tv_upload, getString(R.string.live_upload, it, viewModel.uploadRating)) }
        // The view model applies each event before the screen renders it: its listener comes first on the bus.
        if (!viewModel.listenerBound) viewModel.registerLiveEvents()
        // observeOn moves delivery to the main thread, because SessionManager sends join events
        // from an OkHttp worker thread.
        events = SessionManager.getInstance().getEventBus().toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event -> if (event is EventTimerTick) text(R.id.tv_elapsed, event.elapsed) else showSession() }

        click(R.id.btn_create, "create") {
            // String?.toBoolean is true only for "true", ignoring case; a missing or other value
            // gives false.
            viewModel.createOrUpdateSession(liveSessionId, intent.getStringExtra("hasSession").toBoolean(), isExisting,
                number("entityId") ?: 0, sessionType, intent.getStringExtra("title") ?: "")
        }
        click(R.id.btn_start, "start") { viewModel.startSessionRequest(sessionType, isExisting) }
        click(R.id.btn_fetch, "fetch") { viewModel.fetchExistingSessionInfo(liveSessionId) }
        // endReason is passed as null when the extra is missing or not a number.
        click(R.id.btn_end, "end") { viewModel.endSessionRequest(liveSessionId, number("endReason")) }
        click(R.id.btn_connect, "connect") { viewModel.refreshTutorFlag() }
        click(R.id.btn_chat_toggle, "chat_toggle") {
            // The flag is flipped first, so the message carries the new state.
            viewModel.chatEnabled = !viewModel.chatEnabled
            viewModel.sendChatToggleMessage(viewModel.chatEnabled)
        }
        click(R.id.btn_chat_state, "chat_state") { viewModel.sendChatEnabledMessage() }
        // Always asks for the opposite of the current recordingEnabled value.
        click(R.id.btn_record, "recording") { viewModel.applyRecordingMode(!viewModel.recordingEnabled) }
        click(R.id.btn_download_test, "download_test") {
            viewModel.testMode = 1
            viewModel.initSpeedTest()
        }
        click(R.id.btn_upload_test, "upload_test") {
            viewModel.testMode = 2
            viewModel.initSpeedTest()
        }
        click(R.id.btn_timer, "timer") {
            // Once the view model reports stopped, this control does nothing.
            if (!viewModel.stopped) {
                viewModel.recordStartTime()
                viewModel.startElapsedTimer()
                viewModel.startNetworkMonitor()
            }
        }
        click(R.id.btn_stop, "stop") { viewModel.stopAllTests() }
        click(R.id.btn_qualities, "qualities") {
            // Without mapped track info the list is left as it is and still shown below.
            if (trackSelector.currentMappedTrackInfo != null) {
                // Cleared before collecting so repeated clicks don't pile up duplicate entries.
                viewModel.videoQualities.clear()
                viewModel.collectVideoQualities(trackSelector)
                viewModel.videoQualities.firstOrNull()?.let { viewModel.addAutoQuality(it.bitrate) }
            }
            // Runs even when no tracks were mapped, so it shows whatever the list already holds,
            // possibly an empty line.
            text(R.id.tv_qualities, viewModel.videoQualities.joinToString(", ") { it.text })
        }
    }

    override fun onDestroy() {
        // The subscription is disposed before the player is released and before the base class
        // tears down.
        events.dispose()
        player?.release()
        super.onDestroy()
    }

    /**
     * Shared parser for the numeric string extras; null when absent or not an integer.
     */
    private fun number(name: String) = intent.getStringExtra(name)?.toIntOrNull()

    /** Runs the action on a click of the control and logs the live event of that name. */
    private fun click(id: Int, event: String, action: () -> Unit) {
        // The listener is optional: a null sessionListener skips reporting, and the action runs
        // either way.
        findViewById<TextView>(id).setOnClickListener {
            LiveSessionViewModel.sessionListener?.invoke(event, Bundle().apply { putString("session_id", viewModel.sessionId) })
            action()
        }
    }

    private fun showSession() {
        // The chat flag shown comes from the view model's networkHelper, not from SessionManager.
        text(R.id.tv_state, getString(R.string.live_state, viewModel.networkHelper.isChatEnabled(), viewModel.muted, viewModel.recordingEnabled))
        // toTypedArray copies the list before joining, so each line reads "time name: message"
        // from that snapshot.
        text(R.id.tv_chat, viewModel.getMessages().toTypedArray().joinToString("\n") { "${it.time} ${it.name}: ${it.message}" })
    }

    private fun status(message: String) = text(R.id.tv_status, message)

    private fun text(id: Int, value: CharSequence) {
        findViewById<TextView>(id).text = value
    }
}
