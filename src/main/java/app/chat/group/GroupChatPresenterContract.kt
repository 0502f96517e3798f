/*
 * Lists the calls GroupChatActivity makes on its presenter, on top of the attach and detach calls
 * from MvpPresenter2. The screen clears the loading flag through setLoading(false) when
 * participants arrive. isLoading and canLoadMore together gate its load-more button.
 */
package app.chat.group

import app.base.MvpPresenter2 as MvpPresenter
import app.base.MvpView

import java.util.ArrayList

/**
 * Contract for the group chat presenter as seen by the group chat screen.
 */
interface GroupChatPresenterContract<V : MvpView> : MvpPresenter<V> {
    fun createGroup(conversationType: Int, conversationName: String, participantIds: ArrayList<Int>)

    fun updateGroupName(conversationId: String, name: String)

    fun loadParticipants(shouldClear: Boolean, conversationId: String, search: String)

    fun removeParticipant(conversationId: String, participantId: Int)

    fun switchReplyStatus(conversationId: String, participantId: Int, replyStatus: Int)

    fun setLoading(loading: Boolean)

    fun isLoading(): Boolean

    fun canLoadMore(): Boolean
}
