package app.chat.group

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.data.model.chat.CreateConversationResponse
import co.shield.zitdx.R
import io.reactivex.disposables.CompositeDisposable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import support.StandInTest

@RunWith(RobolectricTestRunner::class)
class GroupChatActivityTest : StandInTest() {
    private lateinit var screen: GroupChatActivity
    private val participants = "GET /chat/conversations/g-1/participants"

    private fun open(conversationId: String? = null) {
        val intent = Intent(app, GroupChatActivity::class.java).putExtra("conversation_id", conversationId)
        screen = Robolectric.buildActivity(GroupChatActivity::class.java, intent).setup().get()
        // Opening without an id sends nothing; with an id, the first participants page is loaded.
        settle(if (conversationId == null) 0 else 1)
    }

    /**
     * Builds a page of size users numbered from `from`. canReply is the number mod 2, so odd ids
     * can reply and even ids cannot.
     */
    private fun page(from: Int, size: Int) = (from until from + size).joinToString(",", "{\"data\":{\"participantList\":[", "]}}") {
        "{\"userId\":$it,\"name\":\"User $it\",\"canReply\":${it % 2}}"
    }

    /** Lets results arrive until the stand-in got this many requests and the screen idles. */
    private fun settle(requests: Int) {
        waitFor { api.requests.size >= requests }
        // The extra pause lets results that arrive after the last request reach the screen.
        waitFor(200)
    }

    private fun type(id: Int, text: String) = screen.findViewById<EditText>(id).setText(text)

    private fun click(id: Int, requests: Int) {
        screen.findViewById<View>(id).performClick()
        settle(requests)
    }

    private fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()

    private fun rows() = screen.findViewById<RecyclerView>(R.id.rv_participants).adapter!!.itemCount

    private fun clickRow(row: Int) = screen.findViewById<RecyclerView>(R.id.rv_participants).run {
        // Without a measured size the list lays out no rows, and findViewHolderForAdapterPosition
        // returns null.
        measure(0, 0); layout(0, 0, 1080, 4000)
        findViewHolderForAdapterPosition(row)!!.itemView.performClick()
    }

    @Test
    fun createsGroupListsItsParticipantsAndRenamesIt() {
        api.answer("POST /chat/conversations", 200, "{\"data\":{\"conversationId\":\"g-1\"}}")
        api.answer(participants, 200, page(1, 2))
        api.answer("PUT /chat/conversations", 200, "{}")
        open()
        type(R.id.et_group_name, "Physics")
        type(R.id.et_participant_ids, "5, 6")
        // Create sends one POST and then loads the participants, which makes two requests.
        click(R.id.btn_create, 2)
        assertEquals("{\"conversationType\":2,\"conversationName\":\"Physics\",\"participantList\":[5,6]}", api.requests[0].body)
        assertEquals("Conversation g-1", text(R.id.tv_conversation_id))
        assertEquals(2, rows())
        type(R.id.et_group_name, "Physics 2")
        click(R.id.btn_rename, 3)
        // Request 2 is the rename PUT. The id in its body comes from the create response.
        assertEquals("{\"_conversationId\":\"g-1\",\"conversationName\":\"Physics 2\"}", api.requests[2].body)
        assertEquals("Physics 2", text(R.id.tv_group_name))
    }

    @Test
    fun fullPageMovesOffsetShortPageStopsAndClearedLoadStartsAtZero() {
        api.answer("$participants?search=&limit=20&offset=0", 200, page(0, 20))
        api.answer("$participants?search=&limit=20&offset=20", 200, page(20, 3))
        api.answer("$participants?search=User%201&limit=20&offset=0", 200, page(1, 2))
        open("g-1")
        // A full page of 20 leaves load more visible. The 3-row page fetched at offset 20 then
        // hides it.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.btn_load_more).visibility)
        click(R.id.btn_load_more, 2)
        assertEquals(23, rows())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.btn_load_more).visibility)
        type(R.id.et_search, "User 1")
        click(R.id.btn_search, 3)
        // A new search clears the list and starts again at offset 0, leaving 2 rows instead of 25.
        assertEquals(listOf("offset=0", "offset=20", "offset=0"), api.requests.map { it.path.substringAfterLast("&") })
        assertEquals(2, rows())
    }

    @Test
    fun removeAndReplySwitchSendTheirBodiesAndRefresh() {
        api.answer(participants, 200, page(5, 2))
        api.answer("PUT /chat/conversations/participants", 200, "{}")
        api.answer("PUT /chat/conversations/participants/reply", 200, "{}")
        open("g-1")
        clickRow(0)
        click(R.id.btn_remove, 3)
        // Remove sends action 0 with a list holding the one chosen id, then reloads the list. That
        // reload is why the methods alternate between PUT and GET.
        assertEquals("{\"_conversationId\":\"g-1\",\"participantIdList\":[5],\"action\":0}", api.requests[1].body)
        assertEquals("Participant removed", ShadowToast.getTextOfLatestToast())
        clickRow(0)
        click(R.id.btn_switch_reply, 5)
        // User 5 can reply (5 % 2 = 1), so switching sends canReply 0. User 6 below goes from 0 to
        // 1.
        assertEquals("{\"_conversationId\":\"g-1\",\"participantId\":5,\"canReply\":0}", api.requests[3].body)
        assertEquals("Replies are turned off", ShadowToast.getTextOfLatestToast())
        clickRow(1)
        click(R.id.btn_switch_reply, 7)
        assertEquals("{\"_conversationId\":\"g-1\",\"participantId\":6,\"canReply\":1}", api.requests[5].body)
        assertEquals("Replies are turned on", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("GET", "PUT", "GET", "PUT", "GET", "PUT", "GET"), api.requests.map { it.method })
    }

    @Test
    fun failedCreateIsReplayedByRetry() {
        api.answer("POST /chat/conversations", 500, "{\"message\":\"Could not create\"}")
        api.answer(participants, 200, page(1, 2))
        open()
        type(R.id.et_group_name, "Physics")
        type(R.id.et_participant_ids, "5")
        click(R.id.btn_create, 1)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Could not create", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        api.answer("POST /chat/conversations", 200, "{\"data\":{\"conversationId\":\"g-1\"}}")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle(3)
        // The retry resends the same body. The third request is the participants load that follows
        // success.
        assertEquals(api.requests[0].body, api.requests[1].body)
        assertEquals("Conversation g-1", text(R.id.tv_conversation_id))
    }

    @Test
    fun retriedClearedLoadReplacesTheList() {
        api.answer("$participants?search=&limit=20&offset=0", 200, page(0, 2))
        api.answer("$participants?search=x&limit=20&offset=0", 500, "{\"message\":\"down\"}")
        open("g-1")
        type(R.id.et_search, "x")
        click(R.id.btn_search, 2)
        api.answer("$participants?search=x&limit=20&offset=0", 200, page(1, 1))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle(3)
        // After the retried search succeeds, the list holds only its single row, not the 2 loaded
        // first.
        assertEquals(1, rows())
    }

    @Test
    fun failedPageDoesNotBlockLoadMore() {
        api.answer("$participants?search=&limit=20&offset=0", 200, page(0, 20))
        api.answer("$participants?search=&limit=20&offset=20", 500, "{\"message\":\"down\"}")
        open("g-1")
        click(R.id.btn_load_more, 2)
        api.answer("$participants?search=&limit=20&offset=20", 200, page(20, 3))
        // The failed page does not block paging: the next load more asks for offset 20 again and
        // reaches 23 rows.
        click(R.id.btn_load_more, 3)
        assertEquals(23, rows())
    }

    @Test
    fun createdGroupAfterTheScreenLeftIsDropped() {
        // Called on a presenter that was never attached to a view; the test passes as long as the
        // call does not throw.
        GroupChatPresenter<GroupChatView>(app.dataManager, app.schedulerProvider, CompositeDisposable())
            .onCreateGroupSuccess(CreateConversationResponse())
    }
}
