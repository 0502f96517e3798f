/*
 * Works against GroupChatPresenterContract. Button taps read the text fields and call the
 * presenter, and the presenter answers through onConversationCreated, showParticipants,
 * showGroupName and refreshData. conversationId starts empty and is set by onConversationCreated,
 * from either the presenter or the intent extra, and every later call uses it. The participants
 * list holds the users behind the drawn rows, so a tapped row index picks a ChatUser from it.
 */
package app.chat.group

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.utils.AppConstants
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.chatV2.ChatUser
import co.classplus.app.data.model.chatV2.ParticipantsResponseModel
import co.classplus.app.ui.base.BaseActivity
import co.classplus.app.ui.base.TextRowAdapter
import co.shield.zitdx.R
import io.reactivex.disposables.CompositeDisposable

/**
 * A group conversation: create it (or open the one the conversation_id extra names), rename it,
 * search and page its participants, and remove or switch the reply right of the chosen row.
 */
class GroupChatActivity : BaseActivity(), GroupChatView {
    private lateinit var presenter: GroupChatPresenterContract<GroupChatView>
    private var conversationId = ""
    private val participants = ArrayList<ChatUser>()
    private var selected: ChatUser? = null
    private val rows = TextRowAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_chat)
        val app = ClassplusApplication.getInstance()
        presenter = GroupChatPresenter(app.dataManager, app.schedulerProvider, CompositeDisposable())
        presenter.onAttach(this)
        val list = findViewById<RecyclerView>(R.id.rv_participants)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = rows
        click(R.id.btn_create) {
            // Non-numeric entries are dropped: "4, a, 9" creates the group with [4, 9].
            val ids = text(R.id.et_participant_ids).split(",").mapNotNull { it.trim().toIntOrNull() }
            presenter.createGroup(AppConstants.ConversationType.GROUP.value, text(R.id.et_group_name), ArrayList(ids))
        }
        click(R.id.btn_rename) { presenter.updateGroupName(conversationId, text(R.id.et_group_name)) }
        click(R.id.btn_search) { load(true) }
        // Paging waits until the running load has finished and stops once the presenter reports no
        // more pages.
        click(R.id.btn_load_more) { if (!presenter.isLoading() && presenter.canLoadMore()) load(false) }
        click(R.id.btn_remove) { selected?.let { presenter.removeParticipant(conversationId, it.userId) } }
        click(R.id.btn_switch_reply) {
            // Flips the reply right: a canReply of 1 sends 0, and any other value sends 1.
            selected?.let { presenter.switchReplyStatus(conversationId, it.userId, if (it.canReply == 1) 0 else 1) }
        }
        intent.getStringExtra(EXTRA_GROUP_NAME)?.let { showGroupName(it) }
        // The group name is shown before onConversationCreated starts the first participants load.
        intent.getStringExtra(EXTRA_CONVERSATION_ID)?.let { onConversationCreated(it) }
    }

    private fun click(id: Int, action: () -> Unit) = findViewById<View>(id).setOnClickListener { action() }

    private fun text(id: Int) = findViewById<EditText>(id).text.toString()

    /**
     * clear=true starts again from the first page; the search text is read anew on each call.
     */
    private fun load(clear: Boolean) = presenter.loadParticipants(clear, conversationId, text(R.id.et_search))

    override fun onDestroy() {
        presenter.onDetach()
        super.onDestroy()
    }

    override fun onConversationCreated(conversationId: String) {
        this.conversationId = conversationId
        findViewById<TextView>(R.id.tv_conversation_id).text = getString(R.string.conversation_id, conversationId)
        load(true)
    }

    override fun showParticipants(dataJson: ParticipantsResponseModel, refresh: Boolean, participantList: ArrayList<ChatUser>) {
        // Clearing the presenter's loading flag here reopens the load-more guard once rows arrive.
        presenter.setLoading(false)
        // participants is cleared only on a refresh and grows with each page, and the row index
        // given to the tap handler is looked up in it.
        if (refresh) participants.clear()
        participants.addAll(participantList)
        rows.show(refresh, participantList.map {
            getString(R.string.participant_row, it.name, it.userId, getString(if (it.canReply == 1) R.string.can_reply else R.string.cannot_reply))
        }) { row ->
            selected = participants[row]
            findViewById<TextView>(R.id.tv_selected).text = getString(R.string.selected_participant, selected!!.name)
        }
        findViewById<View>(R.id.btn_load_more).visibility = if (presenter.canLoadMore()) View.VISIBLE else View.GONE
    }

    override fun showGroupName(name: String) {
        findViewById<TextView>(R.id.tv_group_name).text = name
    }

    /**
     * Drops the selection before reloading, so remove and switch-reply do nothing until a row is
     * tapped again.
     */
    override fun refreshData() {
        selected = null
        findViewById<TextView>(R.id.tv_selected).text = ""
        load(true)
    }

    companion object {
        const val EXTRA_CONVERSATION_ID = "conversation_id"
        const val EXTRA_GROUP_NAME = "group_name"
    }
}
