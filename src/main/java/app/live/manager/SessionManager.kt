/*
 * Holds one shared connection to the live-streaming server. initSession builds the JSON that
 * connect posts to stream/join. The join answer arrives on an OkHttp background thread and sets
 * uid, appends participants and sends each known event type on the event bus. sendSignal and
 * setRecordingMode post fire-and-forget bodies built by signal, which reads streamKey from that
 * same session object, so initSession has to come first. The chat lists live only in memory:
 * messages, and pendingMessages that restorePendingMessages moves into it.
 */
package app.live.manager

import app.live.events.EventChatDisabled
import app.live.events.EventChatEnabled
import app.live.events.EventCountUpdate
import app.live.events.EventMuteStarted
import app.live.events.EventMuteStopped
import app.live.events.EventRecordingStarted
import app.live.events.EventRecordingStopped
import app.live.events.EventSessionStarted
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.antmedia.Messages
import co.classplus.app.data.model.antmedia.RoomParticipants
import co.shield.zitdx.R
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException

/**
 * The one connection of the app to the live-streaming server (at the API base URL setting): the
 * session's state, its chat messages and participants, the signals sent, and an event bus on which
 * what the server reports arrives as SessionEvents.
 */
class SessionManager private constructor() {
    /**
     * The constructor is private and the instance is created eagerly, so getInstance always
     * returns the same object.
     */
    companion object {
        private val instance = SessionManager()

        @JvmStatic
        fun getInstance(): SessionManager = instance
    }

    /**
     * A single OkHttpClient serves every post this class makes.
     */
    private val http = OkHttpClient()
    private val eventBus = SessionEventBus()
    /**
     * Only the join request is kept here, so disconnect can cancel it; signal and recording posts
     * are never stored.
     */
    private var call: Call? = null
    /**
     * This object is both the join request body and the source of streamKey for signals; until
     * initSession runs it is empty, and signals then carry no streamKey value.
     */
    private var session = JsonObject()
    /**
     * Stays empty until a join answer supplies "uid"; an answer without it keeps the previous
     * value.
     */
    private var uid = ""
    private var chatEnabled = false
    private var active = false
    private var messages = ArrayList<Messages>()
    /**
     * Messages held apart from the chat until restorePendingMessages appends them to messages.
     */
    private var pendingMessages = ArrayList<Messages>()
    /**
     * Every successful join answer appends to this list; only resetState replaces it with an empty
     * one.
     */
    private var participants = ArrayList<RoomParticipants>()

    fun getEventBus(): SessionEventBus = eventBus

    /**
     * Replaces the whole session object, so any field left out of this call is gone; connect posts
     * whatever object is current.
     */
    fun initSession(sessionId: String, userId: Int, streamKey: String, orgId: String, isTutor: Boolean,
                    mode: Int, userName: String, batchName: String) {
        session = JsonObject().apply {
            addProperty("sessionId", sessionId)
            addProperty("userId", userId)
            addProperty("streamKey", streamKey)
            addProperty("orgId", orgId)
            addProperty("isTutor", isTutor)
            addProperty("mode", mode)
            addProperty("userName", userName)
            addProperty("batchName", batchName)
        }
    }

    /** Joins the session; the server's answer gives this user's uid, the participants and the events so far. */
    fun connect() {
        // The flag is set before the request is even queued, whatever the server later answers.
        active = true
        // post enqueues the request, so this callback and the bus events it sends run on an OkHttp
        // worker thread rather than the caller's.
        call = post("stream/join", session, object : Callback {
            override fun onFailure(call: Call, e: IOException) {}

            override fun onResponse(call: Call, response: Response) {
                // The body can be read only once; string() consumes it, and a missing body counts
                // as failure below.
                val body = response.body()?.string()
                // A failed status or a missing body leaves uid, participants and the bus
                // untouched.
                if (!response.isSuccessful || body == null) return
                val answer = JsonParser.parseString(body).asJsonObject
                // For example, an answer {"uid":"u7"} sets uid to "u7", while an answer without
                // "uid" leaves the old value in place.
                uid = answer.get("uid")?.asString ?: uid
                answer.getAsJsonArray("participants")?.forEach {
                    participants.add(Gson().fromJson(it, RoomParticipants::class.java))
                }
                // Events are sent in array order; an unknown type maps to null and is dropped, and
                // only "count" reads an extra field.
                answer.getAsJsonArray("events")?.forEach { element ->
                    val event = element.asJsonObject
                    when (event.get("type").asString) {
                        "started" -> EventSessionStarted
                        "count" -> EventCountUpdate(event.get("count").asInt)
                        "chat_disabled" -> EventChatDisabled
                        "chat_enabled" -> EventChatEnabled
                        "mute_started" -> EventMuteStarted
                        "mute_stopped" -> EventMuteStopped
                        "recording_started" -> EventRecordingStarted
                        "recording_stopped" -> EventRecordingStopped
                        else -> null
                    }?.let { eventBus.send(it) }
                }
            }
        })
    }

    /**
     * Cancelling only affects the join call; requests already sent by post keep running.
     */
    fun disconnect() {
        call?.cancel()
        call = null
        active = false
    }

    /** Tells the server a chat signal of this type (enabled or disabled, with a message). */
    fun sendSignal(enabled: Boolean, type: Int, message: String) {
        // Uses the uid that the join answer stored, so a signal sent before joining carries an
        // empty uid.
        post("stream/signal", signal(uid).apply {
            addProperty("enabled", enabled)
            addProperty("type", type)
            addProperty("message", message)
        }, null)
    }

    /** Tells the server to record (or stop recording) this participant. */
    fun setRecordingMode(uid: String, enabled: Boolean) {
        // The parameter shadows the field, so the caller picks which participant's uid goes into
        // the body.
        post("stream/recording", signal(uid).apply { addProperty("enabled", enabled) }, null)
    }

    /**
     * Shared base body for both signal posts: a uid plus the current session's streamKey.
     */
    private fun signal(uid: String) = JsonObject().apply {
        addProperty("uid", uid)
        addProperty("streamKey", session.get("streamKey")?.asString)
    }

    /**
     * The path is appended as-is to the base URL resource, so that resource supplies any
     * separating slash.
     */
    private fun post(path: String, body: JsonObject, callback: Callback?): Call {
        val url = ClassplusApplication.context.getString(R.string.api_base_url) + path
        val request = Request.Builder().url(url)
            .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build()
        return http.newCall(request).also {
            // When no callback is given, the default one closes each response so its connection is
            // released; failures are ignored.
            it.enqueue(callback ?: object : Callback {
                override fun onFailure(call: Call, e: IOException) {}
                override fun onResponse(call: Call, response: Response) = response.close()
            })
        }
    }

    fun getUid(): String = uid

    fun setChatEnabled(enabled: Boolean) {
        chatEnabled = enabled
    }

    fun setActive(active: Boolean) {
        this.active = active
    }

    /**
     * Returns the live list, not a copy, so anything the caller changes changes the session's
     * chat.
     */
    fun getMessages(): ArrayList<Messages> = messages

    fun setMessages(messages: ArrayList<Messages>) {
        this.messages = messages
    }

    fun addMessage(message: Messages) {
        messages.add(message)
    }

    fun getPendingMessages(): ArrayList<Messages> = pendingMessages

    fun setPendingMessages(messages: ArrayList<Messages>) {
        pendingMessages = messages
    }

    /** Puts the messages kept while the session was away back into the chat. */
    fun restorePendingMessages() {
        // Pending messages go after the existing ones; the fresh empty list means a second restore
        // adds nothing.
        messages.addAll(pendingMessages)
        pendingMessages = ArrayList()
    }

    fun getParticipants(): ArrayList<RoomParticipants> = participants

    /** Forgets this user's place in the session: uid, chat setting and participants. */
    fun resetState() {
        // Leaves session, active and the message lists as they are.
        uid = ""
        chatEnabled = false
        participants = ArrayList()
    }

    /** Lets go of the session: disconnects and drops its details. */
    fun release() {
        // Cancels the join call before clearing the session, so a later connect needs a new
        // initSession.
        disconnect()
        session = JsonObject()
    }
}
