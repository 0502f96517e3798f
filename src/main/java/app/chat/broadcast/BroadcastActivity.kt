/*
 * Reads its recipient lists from intent extras through ids and users each time they are needed,
 * shows their counts, and hands them with the message to the presenter on send. The presenter is
 * created here, attached in onCreate and detached in onDestroy, and reports back through
 * onBroadcastComplete and hideProgress. The attachment fields are set by addAttachment and read at
 * send time, so an attachment counts only if it was added before the send tap.
 */
package app.chat.broadcast

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.chat.Message
import co.classplus.app.data.model.chatV2.ChatUser
import co.classplus.app.ui.base.BaseActivity
import co.shield.zitdx.R
import io.reactivex.disposables.CompositeDisposable

/**
 * Writes one broadcast (text and/or an attachment) to the recipients the intent names: course,
 * batch, user-type, app-download and user ids as comma-separated string extras, and select_all.
 */
class BroadcastActivity : BaseActivity(), BroadcastView {
    private lateinit var presenter: BroadcastPresenterContract<BroadcastView>
    private var attachmentUrl = ""
    private var attachmentType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_broadcast)
        val app = ClassplusApplication.getInstance()
        presenter = BroadcastPresenter(app.dataManager, app.schedulerProvider, CompositeDisposable())
        presenter.onAttach(this)
        // Any value other than "true" (case ignored) gives false, and so does a missing extra.
        val selectAll = intent.getStringExtra(EXTRA_SELECT_ALL).toBoolean()
        // The unselected-user count appears only when select_all is set; otherwise that
        // placeholder gets an empty string.
        findViewById<TextView>(R.id.tv_recipients).text = getString(R.string.broadcast_recipients,
            ids(EXTRA_COURSE_IDS).size, ids(EXTRA_BATCH_IDS).size, ids(EXTRA_USER_TYPES).size,
            ids(EXTRA_APP_DOWNLOADS).size, users(EXTRA_SELECTED_USERS).size,
            if (selectAll) getString(R.string.broadcast_all_selected, users(EXTRA_UNSELECTED_USERS).size) else "")
        findViewById<TextView>(R.id.btn_add_attachment).setOnClickListener { addAttachment() }
        findViewById<TextView>(R.id.btn_send).setOnClickListener {
            val text = findViewById<EditText>(R.id.et_message).text.toString()
            // The type follows attachmentUrl alone: once addAttachment stores a non-empty URL, the
            // message goes as MESSAGE_TYPE_ATTACHMENT even with typed text. Empty text is replaced
            // by the presenter's empty-message value.
            val type = if (attachmentUrl.isEmpty()) MESSAGE_TYPE_TEXT else MESSAGE_TYPE_ATTACHMENT
            // Loading is shown before the send starts; hideProgress is where it is hidden again.
            showLoading()
            presenter.sendBroadcast(ids(EXTRA_COURSE_IDS), ids(EXTRA_BATCH_IDS), ids(EXTRA_USER_TYPES),
                ids(EXTRA_APP_DOWNLOADS), users(EXTRA_SELECTED_USERS), users(EXTRA_UNSELECTED_USERS), selectAll,
                Message(type, text.ifEmpty { presenter.getEmptyMessage() }, attachmentUrl), attachmentType)
        }
    }

    /** Takes the typed URL as the message's attachment and shows its name, count and thumbnail. */
    private fun addAttachment() {
        attachmentUrl = findViewById<EditText>(R.id.et_attachment_url).text.toString()
        attachmentType = findViewById<EditText>(R.id.et_attachment_type).text.toString()
        // With an empty URL the stored URL is now empty, so the next send is plain text. The
        // attachment info shown earlier is left on screen.
        if (attachmentUrl.isEmpty()) return
        val name = presenter.getFileName(attachmentUrl)
        presenter.incrementAttachmentCount(name)
        findViewById<TextView>(R.id.tv_attachment).text = getString(R.string.attachment_info, name,
            if (name.contains(".")) presenter.getFileExtension(name) else "",
            presenter.getAttachmentCount(name), presenter.getSelectedCount())
        findViewById<TextView>(R.id.tv_thumbnail).text =
            if (attachmentType == "image") presenter.getBlurredThumbnail(attachmentUrl) else ""
    }

    /**
     * Non-numeric pieces are dropped: "3, x,7" gives [3, 7], and a missing extra gives an empty
     * list.
     */
    private fun ids(name: String): ArrayList<Int> =
        ArrayList(intent.getStringExtra(name).orEmpty().split(",").mapNotNull { it.trim().toIntOrNull() })

    /**
     * Wraps each parsed id in a ChatUser, with the other two constructor values fixed.
     */
    private fun users(name: String): ArrayList<ChatUser> = ArrayList(ids(name).map { ChatUser(it, null, 1) })

    override fun onDestroy() {
        presenter.onDetach()
        super.onDestroy()
    }

    override fun onBroadcastComplete() {
        showMessage(R.string.broadcast_sent)
    }

    override fun hideProgress() {
        hideLoading()
    }

    companion object {
        const val EXTRA_COURSE_IDS = "course_ids"
        const val EXTRA_BATCH_IDS = "batch_ids"
        const val EXTRA_USER_TYPES = "user_types"
        const val EXTRA_APP_DOWNLOADS = "app_downloads"
        const val EXTRA_SELECTED_USERS = "selected_users"
        const val EXTRA_UNSELECTED_USERS = "unselected_users"
        const val EXTRA_SELECT_ALL = "select_all"
        const val MESSAGE_TYPE_TEXT = 1
        const val MESSAGE_TYPE_ATTACHMENT = 2
    }
}
