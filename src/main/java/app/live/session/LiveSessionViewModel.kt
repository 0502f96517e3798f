/*
 * Runs one live class session for the screen. Request bodies are built as JSON and sent through
 * DataManager on the io scheduler, with each result posted to LiveData. Session identity is pushed
 * into the SessionManager singleton before it connects, and events from its event bus come back
 * through handleChatEvent to update participant count, chat, mute and recording state. A bandwidth
 * test runs in this order: SpeedTestHelper config, geocoded locality, server list, then a download
 * or upload thread chosen by testMode, whose callbacks post speeds and ratings. stopAllTests
 * shares the stopped flag and the single Timer with startElapsedTimer, and a cancelled
 * java.util.Timer rejects new tasks, so the timer has to start before anything stops it.
 */
package app.live.session

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.Log

import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.antmedia.Messages
import co.classplus.app.data.model.antmedia.RoomParticipants
import co.classplus.app.data.model.antmedia.URLInfo
import co.classplus.app.data.model.antmedia.VideoQuality
import co.classplus.app.data.model.antmedia.createSessionRM.CreateOVLiveSessionResponseModel
import co.classplus.app.data.model.antmedia.models.getExistingSession.GetExistingSessionResponseModel
import co.classplus.app.data.model.liveClasses.EndLiveClassResponseModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.shield.zitdx.R

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider
import com.google.android.exoplayer2.util.Assertions
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonObject

import app.data.DataManager
import app.live.events.SessionEvent
import app.live.events.EventChatDisabled
import app.live.events.EventChatEnabled
import app.live.events.EventSessionStarted
import app.live.events.EventTimerTick
import app.live.events.EventMuteStarted
import app.live.events.EventMuteStopped
import app.live.events.EventRecordingStarted
import app.live.events.EventRecordingStopped
import app.live.events.EventCountUpdate
import app.live.speedtest.DownloadTestThread
import app.live.speedtest.UploadTestThread
import app.live.speedtest.SpeedTestHelper
import app.live.manager.SessionManager
import app.live.utils.SpeedTestType
import app.live.utils.SessionRecorder
import app.live.utils.NetworkHelper
import app.live.utils.LiveEvent
import app.live.utils.TimestampUtil
import app.base.SessionViewContract
import app.base.LiveSessionBase
import app.player.utils.TrackUtils
import app.utils.AppConstants
import app.utils.rx.SchedulerProvider

import io.reactivex.disposables.CompositeDisposable

import java.io.IOException
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject

import kotlin.math.roundToInt

class LiveSessionViewModel @Inject constructor(application: Application,
                                               val dataManager: DataManager,
                                               private val compositeDisposable: CompositeDisposable,
                                               private val schedulerProvider: SchedulerProvider,
                                               private val base: LiveSessionBase) : AndroidViewModel(application),
    SessionViewContract {

    init {
        // Kotlin runs init blocks and property initializers in textual order, so this runs before
        // every field declared below is initialized; base gets this as its view, and handleError
        // and retryApiCall delegate back to it.
        base.attachView(this)
    }

    var sessionActive = false
    var recordingEnabled = false

    /**
     * Holds the chat enabled state that chat events set and sendChatEnabledMessage reads;
     * startNetworkMonitor registers it and onCleared unregisters it.
     */
    val networkHelper = NetworkHelper(getApplication<Application>().applicationContext)

    var sessionId = ""
    var batchName = ""
    var startTime = 0L
    /**
     * Set by stopAllTests; the timer task reads it on its next tick and cancels itself.
     */
    var stopped = false
    var timerRunning = false

    /**
     * Written from the Timer's own background thread once per second, not from the main thread.
     */
    val elapsedTimeData = ObservableField<String>()

    var retryCount = 0
    var sessionTitle = ""
    private var _participantCount = MutableLiveData<Int>()
    val participantCount: LiveData<Int>
        get() = _participantCount
    var streamKey = ""
    /**
     * While true, an EventSessionStarted from the event bus stops every test and the recorder.
     */
    var connecting = false
    val sessionCreated = MutableLiveData<CreateOVLiveSessionResponseModel>()
    private val _existingSession = MutableLiveData<GetExistingSessionResponseModel>()
    val existingSession: LiveData<GetExistingSessionResponseModel>
        get() = _existingSession
    private val _recreatedSession = MutableLiveData<CreateOVLiveSessionResponseModel>()
    val recreatedSession: LiveData<CreateOVLiveSessionResponseModel>
        get() = _recreatedSession
    private val _errorMessage = MutableLiveData<String?>()
    val errorMessage: LiveData<String?>
        get() = _errorMessage
    private val _endSessionResult = MutableLiveData<EndLiveClassResponseModel?>()
    val endSessionResult: LiveData<EndLiveClassResponseModel?>
        get() = _endSessionResult
    /**
     * Receives only the status string of a successful startSessionRequest.
     */
    val startStatusEvents = LiveEvent<String>()
    /**
     * Filled by collectVideoQualities and extended by addAutoQuality; each call appends to the
     * existing contents.
     */
    var videoQualities = ArrayList<VideoQuality>()
    /**
     * Saved by resetChatState and handed back to SessionManager by pushSessionState, but only
     * while chatEnabled is true.
     */
    var pendingMessages = ArrayList<Messages>()
    /**
     * One Timer serves the whole view model; once stopAllTests cancels it, scheduling on it throws
     * IllegalStateException.
     */
    private var timer = Timer()

    var chatEnabled = false
        set(value) {
            field = value
            // Every assignment is mirrored into SessionManager, but the initial false skips the
            // setter, so SessionManager only learns the value on the first assignment.
            SessionManager.getInstance().setChatEnabled(value)
        }

    var muted = false
    var listenerBound = false
    /**
     * Both animation flags are copied as Ints from the existing session details in
     * createOrUpdateSession.
     */
    var textAnimationEnabled = 0
    var logoAnimationEnabled = 0

    //Speedtest attributes
    private var speedTestHelper: SpeedTestHelper? = null
    private var downloadThread: DownloadTestThread? = null
    private var uploadThread: UploadTestThread? = null
    var recorder: SessionRecorder? = null
    var isTutor = false
    private var userName = ""
    /**
     * A value of 1 makes handleUrlInfo run the download test and any other value runs the upload
     * test; the value is also passed to initSession.
     */
    var testMode = 1
    private var _connectionStatus = MutableLiveData<Boolean>()
    val connectionStatus: LiveData<Boolean>
        get() = _connectionStatus

    //Meta attributes
    private var _liveStatus = MutableLiveData<Boolean>()
    val liveStatus: LiveData<Boolean>
        get() = _liveStatus
    private var _downloadSpeedData = MutableLiveData<Int>()
    val downloadSpeedData: LiveData<Int>
        get() = _downloadSpeedData
    private var _uploadSpeedData = MutableLiveData<Int>()
    val uploadSpeedData: LiveData<Int>
        get() = _uploadSpeedData
    var streamUrl : String? = null
    private var city: String? = null
    var downloadSpeed = 0
    /**
     * Adds up the byte counts from every onDownloadProgress call and is never reset here.
     */
    private var totalBytes = 0
    var downloadRating = ""
    var uploadRating = ""

    companion object {
        /**
         * Stored in the companion, so it is shared by all instances and keeps the lambda set by
         * initEventCallback alive until replaced.
         */
        var sessionListener : ((String, Bundle) -> Unit)? = null
    }

    /*
   This method registers the listener that logs live session events
    */
    fun initEventCallback() {
        // Replaces any earlier listener; the lambda calls logLiveEvent on this instance, so it
        // holds a reference to this view model.
        sessionListener = { eventType, bundle ->
            logLiveEvent(ClassplusApplication.context, eventType, bundle)
        }
    }


    //Log to firebase & crashlytics

    fun logLiveEvent(context: Context, eventType: String, bundle: Bundle) {
        // The caller's bundle is changed in place: user id and phone are added before it is
        // logged.
        bundle.putString("user_id", dataManager.getLoggedInUserId().toString())
        bundle.putString("phone", dataManager.getUserPhone().toString())
        FirebaseCrashlytics.getInstance().sendUnsentReports()
        for (key in bundle.keySet()) {
            // Every value is turned into a string by concatenation, so a null value becomes
            // "null".
            FirebaseCrashlytics.getInstance().setCustomKey(key, "" + bundle[key])
        }

        FirebaseCrashlytics.getInstance().log("liveSessionActivity_$eventType")
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        mFirebaseAnalytics.logEvent("liveSessionActivity_$eventType", bundle)

    }

    fun handleUrlInfo(servers: HashMap<String?, URLInfo?>) {
        // Uses the key of the first entry in HashMap iteration order, which is unspecified; an
        // empty map throws NoSuchElementException here.
        streamUrl = servers.entries.iterator().next().key
        val httpUrl = streamUrl?.replace("http://", "http://")
        var url: String? = null
        if (httpUrl != null) {
            val streamList = streamUrl!!.split("/")
            url = httpUrl.replace(streamList[streamList.size - 1], "")
        }
        if (testMode == 1) {
            // With a null url no download test starts and nothing else happens.
            url?.run { startDownloadTest(this) }
        } else {
            startUploadTest()
        }
    }

    fun refreshTutorFlag() {
        isTutor = dataManager.getLoggedInUserType() == AppConstants.UserRole.TUTOR.value
        // Calling this also initializes and connects the session through pushSessionState.
        pushSessionState()
    }

    // Apply recording mode change
    fun applyRecordingMode(enabled: Boolean) {
        // The recording mode is applied to this user's own uid as SessionManager reports it.
        val myUid = SessionManager.getInstance().getUid()
        SessionManager.getInstance().setRecordingMode(myUid, enabled)
    }

    /*
    This method pushes the current session state to the session manager and connects it
     */

    fun pushSessionState() {
        // Arguments are passed by position: session id, user id, stream key, organisation id from
        // resources, tutor flag, test mode, user name, batch name.
        SessionManager.getInstance().initSession(
            sessionId,
            dataManager.getLoggedInUserId(),
            streamKey,
            getApplication<Application>().applicationContext.resources.getString(R.string.classplus_org_id),
            isTutor,
            testMode,
            userName,
            batchName
        )

        if (chatEnabled) {
            SessionManager.getInstance().setPendingMessages(pendingMessages)
            SessionManager.getInstance().restorePendingMessages()
        }
        // listenerBound stops repeated pushSessionState calls from subscribing to the event bus
        // more than once.
        if (!listenerBound) registerLiveEvents()
        // Connects only after init and listener setup, so events raised by connecting reach
        // handleChatEvent.
        SessionManager.getInstance().connect()
    }

    /*
   this method build the request params for existing session (used in api requests)
     */

    fun buildExistingSessionParams(
        liveId: Int,
        isExistingSession: String?
    ): JsonObject {
        val params = JsonObject()
        params.addProperty("liveSessionId", liveId)
        // Only the exact string "1" adds the flag; null, empty or any other value leaves the body
        // with liveSessionId alone.
        if (!TextUtils.isEmpty(isExistingSession) && isExistingSession.equals("1")) {
            params.addProperty("isExistingSession", 1)
        }
        return params

    }


    /*
    This method builds the highlighted label in video quality menu
     */
    fun buildHighlightedLabel(label: String, startIndex: Int): Spannable {
        val builder: Spannable = SpannableString(label)
        // Both spans cover startIndex to the end, e.g. "720p HD" with startIndex 3 + 2 = 5 shrinks
        // and colours only "HD"; startIndex must not exceed the label length.
        builder.setSpan(RelativeSizeSpan(.8f), startIndex, builder.length, 0)
        // API 23 and above use the theme-aware getColor with a null theme, and older versions use
        // the single-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            kotlin.run {
                builder.setSpan(
                    ForegroundColorSpan(
                        getApplication<Application>().applicationContext.resources.getColor(
                            R.color.colorRed, null
                        )
                    ), startIndex, builder.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } else {
            kotlin.run {
                builder.setSpan(
                    ForegroundColorSpan(
                        getApplication<Application>().applicationContext.resources.getColor(
                            R.color.colorRed
                        )
                    ), startIndex,
                    builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return builder
    }

    /*
    This method build params for to start session
     */

    fun buildSessionParams(
        entityId: Int,
        sessionType: Int,
        liveTitle: String,
        isExistingSession: String?
    ): JsonObject {

        val params = JsonObject()
        params.addProperty("type", sessionType)
        params.addProperty("entityId", entityId)
        params.addProperty("title", liveTitle)
        // Everything from here to showVideoOnWeb is fixed; only type, entityId, title and the
        // optional flag vary between requests.
        params.addProperty("expectedDuration", 7200)
        params.addProperty("expectedStudents", 1)
        params.addProperty("isSchedule", 0)
        params.addProperty("sendSms", 1)
        params.addProperty("isWeb", 1)
        params.addProperty("showVideoOnWeb", 1)

        if (!TextUtils.isEmpty(isExistingSession) && isExistingSession.equals("1")) {
            params.addProperty("isExistingSession", 1)
        }
        return params
    }

    /*
    This method build request params to register/create session request
     */

    fun buildStreamParams(isExistingSession: String?): JsonObject {
        val params = JsonObject()

        if (!TextUtils.isEmpty(isExistingSession) && isExistingSession == "1") {
            // Unlike the other builders, this adds the flag as the string "1", under the key
            // "isExisting".
            params.addProperty("isExisting", isExistingSession)
        }
        params.addProperty("streamKey", streamKey)
        Log.i("Stream Key : ", streamKey)
        return params
    }

    fun startSessionRequest(sessionType: Int, isExistingSession: String?) {

        compositeDisposable.add(
            dataManager.startLiveSession(
                dataManager.getAccessToken(),
                sessionType,
                buildStreamParams(isExistingSession)
            ).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    startStatusEvents.postValue(it.status)

                }, {
                    // Only RetrofitException carries a message, so any other failure posts null to
                    // errorMessage.
                    _errorMessage.postValue((it as? RetrofitException)?.getErrorMessage())

                }))
    }

    fun registerLiveEvents() {
        // No observeOn is applied, so handleChatEvent runs on whatever thread the bus emits on; it
        // updates LiveData with postValue for that reason. The subscription is disposed with
        // compositeDisposable in onCleared.
        compositeDisposable.add(SessionManager.getInstance().getEventBus().toObservable()
            .subscribe { event -> handleChatEvent(event) })
        listenerBound = true
    }

    fun handleChatEvent(event: SessionEvent) {
        // Events not listed here, such as EventTimerTick, are ignored.
        when (event) {
            is EventSessionStarted -> {
                when {
                    connecting -> {
                        stopAllTests()
                        recorder?.stop()
                    }
                }
            }
            is EventCountUpdate -> _participantCount.postValue(event.count)
            is EventChatDisabled -> {
                networkHelper.setChatEnabled(false)
                val time = TimestampUtil.getCurrentTimestampStringFormat().toString()
                // Keeps the second space-separated token of the timestamp string; a string without
                // a space throws IndexOutOfBoundsException.
                val timestamp = time.split(" ")[1]
                val text =
                    getApplication<Application>().applicationContext.resources.getString(R.string.you_disabled_chat)
                val id = SessionManager.getInstance().getUid()
                // Both chat events add the same local message with code 98, differing only in text
                // and the final flag.
                val message = Messages(userName, text, timestamp, 98, id, false)
                SessionManager.getInstance().addMessage(message)
            }

            is EventChatEnabled -> {
                networkHelper.setChatEnabled(true)
                val time = TimestampUtil.getCurrentTimestampStringFormat().toString()
                val timestamp = time.split(" ")[1]
                val text =
                    getApplication<Application>().applicationContext.resources.getString(R.string.you_enabled_chat)
                val id = SessionManager.getInstance().getUid()
                val message = Messages(userName, text, timestamp, 98, id, true)
                SessionManager.getInstance().addMessage(message)

            }

            is EventMuteStarted -> {
                muted = true
            }

            is EventMuteStopped -> {
                muted = false
            }

            is EventRecordingStarted -> {
                recordingEnabled = true
            }

            is EventRecordingStopped -> {
                recordingEnabled = false
            }

        }
    }
    /*
    This method sends the current chat enabled state
     */

    fun sendChatEnabledMessage() {
        // Sends the current networkHelper chat state with code 98, while sendChatToggleMessage
        // sends a given value with code 108.
        SessionManager.getInstance()
            .sendSignal(networkHelper.isChatEnabled(), 98, "")
    }

    fun startNetworkMonitor() {
        // Each call replaces the recorder reference with a newly started one.
        recorder = SessionRecorder()
        recorder?.start(getApplication<Application>().applicationContext)
        networkHelper.register()
    }

    fun startElapsedTimer() {
        timerRunning = true
        // The task runs on the Timer thread right away and then every 1000 ms; on the tick that
        // sees stopped, the timer is cancelled but that tick's EventTimerTick is still sent.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                val elapsed = formatElapsedTime()
                elapsedTimeData.set(elapsed)
                if (stopped) {
                    timer.cancel()
                    timer.purge()
                }
                SessionManager.getInstance().getEventBus().send(EventTimerTick(elapsed))
            }
        }, 0L, 1000L)
    }

    /*
    This method sends message when user toggles the chat setting
     */

    fun sendChatToggleMessage(enabled: Boolean) {
        SessionManager.getInstance()
            .sendSignal(enabled, 108, "")
    }

    /*
    This method stops all the tests running in background (download, upload)
     */

    @Synchronized
    fun stopAllTests() {
        // @Synchronized keeps concurrent callers, such as the event bus thread and onCleared, from
        // overlapping. Setting stopped also makes an in-flight timer task cancel itself.
        stopped = true
        timerRunning = false
        timer.cancel()
        timer.purge()
        downloadThread?.interrupt()
        downloadThread = null
        uploadThread?.interrupt()
        uploadThread = null
        // Besides ending the tests, this also disconnects the live session.
        SessionManager.getInstance().disconnect()
        recorder?.stop()
    }

    fun startDownloadTest(url: String) {
        downloadThread = DownloadTestThread(url, this, 1)
        downloadThread?.start()
    }

    fun fetchExistingSessionInfo(liveSessionId: Int) {
        compositeDisposable.add(
            dataManager.getExistingSession(
                dataManager.getAccessToken(),
                liveSessionId
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // on success, propagate via live data which contains the existing session info.
                    _existingSession.postValue(it)
                }, {
                    _errorMessage.postValue((it as? RetrofitException)?.getErrorMessage())
                }))
    }

    /*
    This method create new session
     */

    fun createOrUpdateSession(
        liveSessionId: Int,
        hasSession: Boolean,
        recreateSession: String?,
        entityId: Int,
        sessionType: Int,
        title: String
    ) {
        // hasSession with entityId -1 or 0 only fetches existing session info; hasSession with any
        // other entityId creates a session and posts it to sessionCreated; without hasSession the
        // details are loaded and then chained into startExistingSession, whose result goes to
        // recreatedSession.
        if (hasSession) {
            if (entityId == -1 || entityId == 0) {
                fetchExistingSessionInfo(liveSessionId)
            } else {
                compositeDisposable.add(
                    dataManager.createLiveSession(
                        dataManager.getAccessToken(),
                        buildSessionParams(entityId, sessionType, title, recreateSession)
                    )
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({
                            sessionCreated.postValue(it)
                        }, {
                            _errorMessage.postValue((it as? RetrofitException)?.getErrorMessage())
                        })
                )
            }
        } else {
            compositeDisposable.add(
                dataManager.getLiveSessionDetails(
                    dataManager.getAccessToken(),
                    buildExistingSessionParams(liveSessionId, recreateSession)
                ).subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui()).subscribe({
                        sessionTitle = it.existingData.title
                        // A null stream key throws here, so startExistingSession is not reached.
                        streamKey = it.existingData.streamKey!!
                        textAnimationEnabled = it.existingData.isTextAnimationEnabled
                        logoAnimationEnabled = it.existingData.isLogoAnimationEnabled
                        startExistingSession(liveSessionId)
                    }, {
                        _errorMessage.postValue((it as? RetrofitException)?.getErrorMessage())
                    })
            )
        }
    }


    fun startExistingSession(liveSessionId: Int) {
        // Calls the same endpoint as startSessionRequest, but with the session id as the second
        // argument and an empty body; the response goes to recreatedSession.
        compositeDisposable.add(
            dataManager.startLiveSession(
                dataManager.getAccessToken(),
                liveSessionId,
                JsonObject()
            ).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())

                .subscribe({
                    _recreatedSession.postValue(it)
                }, {
                    _errorMessage.postValue((it as? RetrofitException)?.getErrorMessage())

                })
        )
    }

    fun requestSpeedTestServers() {
        // Does nothing until initSpeedTest has created the helper; city is null if resolveLocality
        // could not find a locality.
        speedTestHelper?.execute(
            SpeedTestType.SPEED_TEST_SERVERS.ordinal,
            this,
            city
        )
    }

    @SuppressLint("NullSafeMutableLiveData")
    fun endSessionRequest(liveSessionId: Int, endReason: Int?) {
        compositeDisposable.add(
            dataManager.endLiveSession(
                dataManager.getAccessToken(),
                liveSessionId,
                endReason
            ).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui()).subscribe({
                    _endSessionResult.postValue(it)

                }, {

                    // Any failure posts null, so observers of endSessionResult must treat null as
                    // a failed end request.
                    _endSessionResult.postValue(null)
                })
        )
    }

    fun formatElapsedTime(): String {
        val time = System.currentTimeMillis() - startTime
        val hh = (time / DateUtils.HOUR_IN_MILLIS).toInt()
        // Returns "" once hh reaches 100 or more, which also covers startTime never having been
        // recorded.
        if (hh.toString().length > 2) return ""
        // rest is the remainder within the current hour, in milliseconds.
        val rest = (time - DateUtils.HOUR_IN_MILLIS * hh.toLong()).toInt()
        val mm = (rest / DateUtils.MINUTE_IN_MILLIS).toInt()
        // e.g. 3,725,000 ms elapsed gives hh = 1, mm = 2, ss = 5, returned as "01 : 02: 05".
        val ss = ((rest - DateUtils.MINUTE_IN_MILLIS * mm.toLong()) / DateUtils.SECOND_IN_MILLIS.toDouble()).toInt()

        // Pads one-digit values, e.g. 7 becomes "07"; values with two digits are used as they are.
        val format: NumberFormat = DecimalFormat("00")
        var sec = ss.toString()
        var min = mm.toString()
        var hr = hh.toString()

        if (ss.toString().length == 1) sec = format.format(ss.toLong())
        if (mm.toString().length == 1) min = format.format(mm.toLong())
        if (hh.toString().length == 1) hr = format.format(hh.toLong())
        return "$hr : $min: $sec"
    }

    fun recordStartTime() {
        // Must run before startElapsedTimer; otherwise startTime stays 0 and formatElapsedTime
        // returns "".
        startTime = System.currentTimeMillis()
    }

    fun startUploadTest() {
        // The upload test uses the whole stream URL, while the download test drops its last
        // segment; the URL is null when streamUrl is null.
        var url = streamUrl?.replace("http://", "http://")
        uploadThread = UploadTestThread(url, this)
        uploadThread?.thread = uploadThread
        uploadThread?.start()
    }

    fun setUserName(sUserName: String) {
        userName = sUserName
    }

    fun onDownloadProgress(downloadSpeed: String, totalByteRead: Int) {
        // A non-numeric string throws NumberFormatException; e.g. "4.6" rounds to 5 and is rated
        // "Good".
        this.downloadSpeed = downloadSpeed.toDouble().roundToInt()
        totalBytes += totalByteRead
        Log.e("downloadtest :", "$downloadSpeed,$totalBytes")
        // Interruption of the download thread is requested on every progress report.
        downloadThread?.interrupt()
        updateRating(SpeedTestType.DOWNLOAD.ordinal, this.downloadSpeed)
        _downloadSpeedData.postValue(this.downloadSpeed)
    }

    fun onUploadProgress(speed: Double) {
        // e.g. 2.4 rounds to 2 and is rated "Poor", while 2.5 rounds up to 3 and is rated
        // "Average".
        updateRating(SpeedTestType.UPLOAD.ordinal, speed.roundToInt())
        _uploadSpeedData.postValue(speed.roundToInt())
        uploadThread?.interrupt()
    }

    override fun onCleared() {
        Log.e("MainViewModel", "OnCleared mainViewModel")
        // Stops tests and disconnects first, then unregisters the network helper, then disposes
        // all Rx subscriptions, including the event bus subscription.
        stopAllTests()
        networkHelper.unregister()
        compositeDisposable.dispose()
        super.onCleared()
    }

    fun updateRating(testType: Int, speed: Int) {
        // Ratings by rounded speed: at most 2 is Poor, 3 is Average, 4 to 8 is Good, above 8 is
        // Excellent; zero and negative values count as Poor.
        val netRating = when {
            speed <= 2 -> 2
            speed <= 3 -> 3
            speed <= 8 -> 8
            else -> 15
        }
        val rating = when (netRating) {
            2 -> "Poor"
            3 -> "Average"
            8 -> "Good"
            else -> "Excellent"
        }
        when (testType) {
            // Any testType other than the DOWNLOAD ordinal writes uploadRating.
            SpeedTestType.DOWNLOAD.ordinal -> downloadRating =
                rating
            else -> uploadRating = rating
        }
    }

    fun initSpeedTest() {
        speedTestHelper = SpeedTestHelper()
        // Asks for the config with an empty city; requestSpeedTestServers depends on the helper
        // created on the line above.
        speedTestHelper?.execute(
            SpeedTestType.SPEED_TEST_CONFIG.ordinal,
            this, ""
        )
    }

    /*
    This method get the user location for speed test
     */

    fun resolveLocality(coordinates: HashMap<String, String?>) {
        // Geocoder.getFromLocation blocks the calling thread while it resolves the address.
        var geocoder: Geocoder =
            Geocoder(getApplication<Application>().applicationContext, Locale.getDefault())
        var addresses: List<Address>? = null

        try {
            // Missing "lat" or "lon" keys throw NullPointerException and non-numeric values throw
            // NumberFormatException; only IOException is caught, so Geocoder's
            // IllegalArgumentException for out-of-range coordinates still propagates.
            addresses = geocoder.getFromLocation(
                coordinates["lat"]!!.toDouble(),
                coordinates["lon"]!!.toDouble(), 1
            )
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // After a caught IOException, or when nothing is found, city is set to null, replacing any
        // earlier value, and servers are still requested.
        city = addresses?.firstOrNull()?.locality
        requestSpeedTestServers()
    }

    fun collectVideoQualities(trackSelector: DefaultTrackSelector) {
        // Throws if the player has not yet mapped its tracks, so call this only after track
        // selection has happened.
        val mappedTrackInfo = Assertions.checkNotNull(trackSelector.currentMappedTrackInfo)
        for (rendererIndex in 0 until mappedTrackInfo.rendererCount) {
            if (TrackUtils.isRendererSupported(mappedTrackInfo, rendererIndex)) {
                val rendererType = mappedTrackInfo.getRendererType(rendererIndex)
                val trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)
                for (groupIndex in 0 until trackGroups.length) {
                    for (trackIndex in 0 until trackGroups[groupIndex].length) {
                        // Only tracks whose support value is FORMAT_HANDLED are listed.
                        val isSupported =
                            mappedTrackInfo.getTrackSupport(rendererIndex, groupIndex, trackIndex) ==
                                    C.FORMAT_HANDLED
                        if (isSupported) {
                            val selectionOverride = DefaultTrackSelector.SelectionOverride(
                                groupIndex,
                                trackIndex
                            )
                            val item =
                                DefaultTrackNameProvider(getApplication<Application>().applicationContext.resources).getTrackName(
                                    trackGroups[groupIndex].getFormat(trackIndex)
                                )

                            // a track without a resolvable name ends the scan of this group
                            if (item == "Unknown" && item.any { !Character.isDigit(it) }) break

                            val split = item.split(",")
                            val subSplit = split[0].split("×")
                            // For a name like "1280 × 720, 2.50 Mbps" this yields "720": the part
                            // before the comma splits on "×" and the spaces are removed. A name
                            // without "×" throws IndexOutOfBoundsException.
                            val resolution = subSplit[1].replace(" ", "")
                            val text: SpannableStringBuilder
                            // Heights from 700 to 800 become "<height>p HD" and 1000 to 1100
                            // become "<height>p FHD", with the suffix highlighted; other heights
                            // show as plain digits such as "480". parseInt throws if the text is
                            // not all digits.
                            if (Integer.parseInt(resolution) in 700..800) {
                                val label = buildHighlightedLabel(
                                    "${resolution}p HD",
                                    resolution.length + "p ".length
                                )
                                text = SpannableStringBuilder(label)
                            } else if (Integer.parseInt(resolution) in 1000..1100) {
                                val label = buildHighlightedLabel(
                                    "${resolution}p FHD",
                                    resolution.length + "p ".length
                                )
                                text = SpannableStringBuilder(label)
                            } else {
                                text = SpannableStringBuilder(resolution)
                            }
                            // The resolution string is the last constructor argument, and
                            // addAutoQuality reads it back as bitrate.
                            videoQualities.add(
                                VideoQuality(
                                    item,
                                    rendererIndex,
                                    selectionOverride,
                                    rendererType,
                                    text,
                                    resolution
                                )
                            )
                        }
                        Log.i(
                            "TrackSelection",
                            "track item $trackIndex: isTrackSupported: $isSupported"
                        )
                    }
                }
            }
        }
        // Reversed, so the last supported track found is listed first.
        videoQualities.reverse()
    }

    fun resetChatState() {
        // Pending messages are copied out before SessionManager is cleared and released, so a
        // later pushSessionState can restore them.
        pendingMessages = SessionManager.getInstance().getPendingMessages()
        SessionManager.getInstance().setMessages(ArrayList())
        SessionManager.getInstance().resetState()
        SessionManager.getInstance().setActive(false)
        SessionManager.getInstance().setPendingMessages(ArrayList())
        SessionManager.getInstance().release()
    }

    fun addAutoQuality(quality: String) {
        // Finds the first entry whose bitrate equals the given string, e.g. "720"; if none
        // matches, nothing is added.
        val autoIndex = videoQualities.indexOfFirst { it.bitrate == quality }
        if (autoIndex >= 0)
            kotlin.run {
                val autoItem = VideoQuality(
                    videoQualities[autoIndex].trackLabel, videoQualities[autoIndex].rendererIndex,
                    videoQualities[autoIndex].selectionOverride,
                    videoQualities[autoIndex].type,
                    SpannableStringBuilder(
                        ClassplusApplication.context.getString(
                            R.string.auto
                        )
                    ),
                    videoQualities[autoIndex].bitrate
                )
                // Appends a copy of that entry labelled with the auto string, so the list then
                // holds the same track twice.
                videoQualities.add(videoQualities.size, autoItem)
                Log.e("Added Auto", "addAutoQuality")
            }
    }

    fun getMessages(): ArrayList<Messages> {
        // Returns SessionManager's list as it is, not a copy made here.
        return SessionManager.getInstance().getMessages()
    }

    fun getParticipants(): ArrayList<RoomParticipants> {
        return SessionManager.getInstance().getParticipants()
    }

    override fun handleError(exception: RetrofitException?, bundle: Bundle?, apiTag: String?) {
        base.handleError(exception, bundle, apiTag)
    }

    override fun retryApiCall(bundle: Bundle?, apiTag: String?) {
        base.retryApiCall(bundle, apiTag)
    }
}
