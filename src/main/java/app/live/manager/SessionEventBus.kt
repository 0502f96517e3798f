package app.live.manager

import app.live.events.SessionEvent
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** Hands each session event sent on it to everyone subscribed at that moment. */
class SessionEventBus {
    private val subject = PublishSubject.create<SessionEvent>().toSerialized()

    fun send(event: SessionEvent) = subject.onNext(event)

    fun toObservable(): Observable<SessionEvent> = subject
}
