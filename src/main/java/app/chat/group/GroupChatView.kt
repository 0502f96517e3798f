/*
 * Screen callbacks the group chat presenter drives: reporting a created conversation's id, showing
 * a page of participants, updating the displayed name and asking for a reload.
 */
package app.chat.group

import co.classplus.app.data.model.chatV2.ChatUser
import co.classplus.app.data.model.chatV2.ParticipantsResponseModel

import app.base.MvpView

import java.util.ArrayList

interface GroupChatView : MvpView {
    fun onConversationCreated(conversationId: String)
    fun showParticipants(
        dataJson: ParticipantsResponseModel,
        refresh: Boolean,
        participantList: ArrayList<ChatUser>
    )

    fun showGroupName(name: String)
    fun refreshData()
}
