package app.chat.broadcast

import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.data.AppDataManager
import co.shield.zitdx.R
import io.reactivex.disposables.CompositeDisposable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import support.StandInTest

@RunWith(RobolectricTestRunner::class)
class BroadcastActivityTest : StandInTest() {
    private lateinit var screen: BroadcastActivity

    @Before
    fun start() {
        // commit writes synchronously, so the count is already stored when the screen starts.
        app.getSharedPreferences(AppDataManager.PREF_NAME, Context.MODE_PRIVATE).edit()
            .putInt(AppDataManager.PREF_KEY_SELECTED_COUNT, 3).commit()
        val intent = Intent(app, BroadcastActivity::class.java).putExtra("course_ids", "11").putExtra("batch_ids", "21,22")
            .putExtra("user_types", "1").putExtra("selected_users", "5,6").putExtra("unselected_users", "7")
            .putExtra("select_all", "true")
        screen = Robolectric.buildActivity(BroadcastActivity::class.java, intent).setup().get()
    }

    private fun steps(vararg steps: Pair<Int, String?>) {
        // A null text means click the view; any other text is typed into it. The pairs run in the
        // order given, so typing comes before the clicks that read it.
        for ((id, text) in steps) if (text == null) screen.findViewById<TextView>(id).performClick() else screen.findViewById<EditText>(id).setText(text)
    }

    private fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test
    fun sendsMessageWithAttachmentToEveryRecipientThenCloses() {
        api.answer("POST /chat/conversations", 200, "{\"data\":{\"conversationId\":\"b-1\"}}")
        steps(R.id.et_message to "Notes", R.id.et_attachment_url to "https://cdn.example.com/upload/n.pdf",
            R.id.et_attachment_type to "pdf", R.id.btn_add_attachment to null, R.id.btn_send to null)
        waitFor { screen.isFinishing }
        val sent = api.requests.single()
        assertEquals("token-1", sent.headers["x-access-token"])
        // The string extras are sent as number arrays, "true" becomes isAllSelected 1, and an
        // added attachment makes the message type 2.
        assertEquals("{\"conversationType\":3,\"participantList\":[5,6],\"unSelectedIds\":[7],\"batchIds\":[21,22]," +
            "\"courseIds\":[11],\"userTypes\":[1],\"appDownloads\":[],\"isAllSelected\":1,\"messageDetails\":{\"type\":2," +
            "\"attachmentUrl\":\"https://cdn.example.com/upload/n.pdf\",\"attachmentType\":\"pdf\",\"message\":\"Notes\"}}", sent.body)
        assertEquals("Broadcast sent", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun textOnlyMessageLeavesAttachmentTypeOutAndErrorKeepsScreen() {
        api.answer("POST /chat/conversations", 500, "{\"message\":\"Broadcast failed\"}")
        steps(R.id.et_message to "Hello", R.id.et_attachment_type to "pdf", R.id.btn_add_attachment to null, R.id.btn_send to null)
        waitFor { ShadowDialog.getLatestDialog() != null }
        // Without an attachment URL the type stays 1 and attachmentType is left out, even though a
        // type was typed. dropLast(1) removes the brace that closes the outer body.
        assertEquals("{\"type\":1,\"message\":\"Hello\"}", api.requests.single().body.substringAfter("\"messageDetails\":").dropLast(1))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Broadcast failed", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // A 500 shows its message in a dialog and leaves the screen open.
        assertFalse(screen.isFinishing)
    }

    @Test
    fun attachmentShowsNameCountAndBlurredThumbnail() {
        steps(R.id.et_attachment_url to "https://cdn.example.com/upload/v1/photo.jpg", R.id.et_attachment_type to "image",
            R.id.btn_add_attachment to null, R.id.btn_add_attachment to null)
        // Adding the same attachment twice counts 2. The name and extension come from the last
        // path segment.
        assertEquals("photo.jpg (.jpg), added 2 times, 3 selected", text(R.id.tv_attachment))
        // The thumbnail URL inserts w_300,h_300,e_blur:500 right after the upload segment, before
        // v1.
        assertEquals("https://cdn.example.com/upload/w_300,h_300,e_blur:500/v1/photo.jpg", text(R.id.tv_thumbnail))
        // A name without a dot gives an empty extension.
        assertEquals("", BroadcastPresenter<BroadcastView>(app.dataManager, app.schedulerProvider, CompositeDisposable()).getFileExtension("notes"))
    }
}
