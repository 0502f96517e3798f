package app.live.events

/** Something that happened in a live session, sent on SessionManager's event bus. */
abstract class SessionEvent

/** The session went live. */
object EventSessionStarted : SessionEvent()

/** The number of people in the session changed. */
class EventCountUpdate(val count: Int) : SessionEvent()

/** Chat was turned off for the session. */
object EventChatDisabled : SessionEvent()

/** Chat was turned on for the session. */
object EventChatEnabled : SessionEvent()

/** The microphone was muted. */
object EventMuteStarted : SessionEvent()

/** The microphone was unmuted. */
object EventMuteStopped : SessionEvent()

/** The session started being recorded. */
object EventRecordingStarted : SessionEvent()

/** The session stopped being recorded. */
object EventRecordingStopped : SessionEvent()

/** A second of the session went by; elapsed is the time shown. */
class EventTimerTick(val elapsed: String) : SessionEvent()
