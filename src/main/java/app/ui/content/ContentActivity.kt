/*
 * Builds its presenter in onCreate, attaches as its view, reads folder, course, free flag and sort
 * order from the intent, and asks for the first page. The scroll listener asks for further pages,
 * and showContentList appends each one to items, which the inner adapter reads directly. The
 * adapter asks the presenter for each row's download progress, and a row tap plays the row,
 * remembers its id for the delete menu and rebinds it. A purchase goes through BillingStandIn
 * first and reaches the presenter only from onPaid. The attachment download runs on its own thread
 * and reports back on the main thread.
 */
package app.ui.content

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.download.DownloadCallback
import app.utils.AppConstants
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.notices.history.Attachment
import co.classplus.app.data.model.videostore.content.ContentBaseModel
import co.classplus.app.data.model.videostore.content.GetBatchContentModel
import co.classplus.app.ui.base.BaseActivity
import co.shield.zitdx.R
import io.reactivex.disposables.CompositeDisposable
import okhttp3.OkHttpClient
import okhttp3.Request
import stub.billing.BillingStandIn
import java.io.File

/**
 * A batch's content, paged as the list scrolls to its end. A row plays its video (recorded on the
 * device, with a course event); the buttons buy the course after the payment step and download the
 * attachment; the menu removes the last played video from the device.
 */
class ContentActivity : BaseActivity(), ContentView {
    /**
     * Every extra is read as a string; the numeric ones are parsed with toInt or toLong, which
     * throw on text that is not a number.
     */
    companion object {
        const val EXTRA_FOLDER_ID = "folderId"
        const val EXTRA_COURSE_ID = "courseId"
        const val EXTRA_IS_FREE = "isFreeContent"
        const val EXTRA_SORT_ORDER = "sortOrder"
        const val EXTRA_ORDER_ID = "orderId"
        const val EXTRA_AMOUNT = "amount"
        const val EXTRA_STATE = "state"
        const val EXTRA_STATE_KEY = "stateKey"
        const val EXTRA_SET_DEFAULT = "setDefault"
        const val EXTRA_ATTACHMENT_URL = "attachmentUrl"
    }

    private lateinit var presenter: ContentPresenterImpl<ContentView>
    /**
     * Pages are appended and never cleared, so the adapter's positions index this list directly.
     */
    private val items = ArrayList<ContentBaseModel>()
    private val adapter = ContentAdapter()
    /**
     * The row id as text, null until a row is played; the delete menu does nothing while it is
     * null.
     */
    private var lastPlayedId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content)
        val app = ClassplusApplication.getInstance()
        presenter = ContentPresenterImpl(app.dataManager, app.schedulerProvider, CompositeDisposable())
        presenter.onAttach(this)
        // A missing folder id becomes -1; a missing course id or free flag stays null and is
        // passed on as null.
        val folderId = intent.getStringExtra(EXTRA_FOLDER_ID)?.toInt() ?: -1
        val courseId = intent.getStringExtra(EXTRA_COURSE_ID)?.toInt()
        val isFree = intent.getStringExtra(EXTRA_IS_FREE)?.toInt()
        presenter.setSortOrder(intent.getStringExtra(EXTRA_SORT_ORDER))
        val list = findViewById<RecyclerView>(R.id.rv_content)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Loads the next page only at the bottom of the list, and only while the presenter
                // reports more pages and no request in flight, so repeated scroll events send no
                // duplicates.
                if (!recyclerView.canScrollVertically(1) && presenter.hasMore() && !presenter.isLoading()) {
                    presenter.loadContent(folderId, courseId, isFree)
                }
            }
        })
        // The course event is sent only when the intent had a course id. The row is rebound so
        // that its download status is read again.
        adapter.onPlay = { model, position ->
            presenter.playContent(model, position)
            courseId?.let { presenter.sendCourseEvent(it, model.id, AppConstants.ContentType.VIDEO.value, folderId) }
            lastPlayedId = "${model.id}"
            adapter.notifyItemChanged(position)
            status().text = getString(R.string.content_played, model.name)
        }
        findViewById<Button>(R.id.btn_buy).setOnClickListener { buy() }
        findViewById<Button>(R.id.btn_attachment).setOnClickListener {
            // A fresh Attachment holding only the url from the intent.
            val attachment = Attachment().apply { url = intent.getStringExtra(EXTRA_ATTACHMENT_URL) }
            download(attachment.url, AttachmentDownloadCallback(this, attachment))
        }
        presenter.loadContent(folderId, courseId, isFree)
    }

    override fun onDestroy() {
        presenter.onDetach()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_content, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.menu_delete_played) return super.onOptionsItemSelected(item)
        lastPlayedId?.let {
            presenter.deleteContent(it)
            status().text = getString(R.string.played_deleted)
            // Every row is rebound, because each row reads its download progress from the
            // presenter when bound.
            adapter.notifyDataSetChanged()
        }
        return true
    }

    /** The payment step, then the purchase with its transaction; unpaid, nothing is sent. */
    private fun buy() {
        // A missing order id becomes empty and a missing amount becomes 0; setDefault is true only
        // for the exact text 'true'.
        val orderId = intent.getStringExtra(EXTRA_ORDER_ID) ?: ""
        val amount = intent.getStringExtra(EXTRA_AMOUNT)?.toLong() ?: 0L
        BillingStandIn.pay(orderId, amount, object : BillingStandIn.Result {
            override fun onPaid(transactionId: String) {
                presenter.purchaseCourse(orderId, transactionId, amount, intent.getStringExtra(EXTRA_SET_DEFAULT) == "true",
                        intent.getStringExtra(EXTRA_STATE) ?: "", intent.getStringExtra(EXTRA_STATE_KEY))
            }

            override fun onUnpaid() {
                status().text = getString(R.string.payment_not_done)
            }
        })
    }

    /** Downloads url into the cache folder and reports to callback on the main thread. */
    private fun download(url: String?, callback: DownloadCallback) {
        // execute blocks, so the request runs on a new thread, and runOnUiThread hands each
        // outcome to the main thread. A non-2xx answer goes to onFailure with its status message.
        // A thrown exception goes to onError; this includes a null url, which becomes an empty one
        // that Request.Builder rejects.
        Thread {
            try {
                OkHttpClient().newCall(Request.Builder().url(url ?: "").build()).execute().use { response ->
                    if (!response.isSuccessful) {
                        val message = response.message()
                        runOnUiThread { callback.onFailure(message) }
                    } else {
                        // Named after the url's last path segment, so .../docs/notes.pdf?v=2 gives
                        // notes.pdf, or 'attachment' when there is none; a file of that name in
                        // cacheDir is overwritten.
                        val file = File(cacheDir, Uri.parse(url).lastPathSegment ?: "attachment")
                        file.outputStream().use { response.body()!!.byteStream().copyTo(it) }
                        runOnUiThread { callback.onDownloadComplete(file.path) }
                    }
                }
            } catch (e: Exception) {
                runOnUiThread { callback.onError(e.message ?: "") }
            }
        }.start()
    }

    private fun status() = findViewById<TextView>(R.id.tv_status)

    override fun showContentList(batchContent: GetBatchContentModel.BatchContentModel?) {
        // A null page adds nothing but still rebinds the list.
        items.addAll(batchContent?.contentList ?: emptyList())
        adapter.notifyDataSetChanged()
    }

    override fun showError(message: String?) {
        status().text = message
    }

    override fun showPurchaseSuccess() {
        status().text = getString(R.string.purchase_success)
    }

    private inner class ContentAdapter : RecyclerView.Adapter<ContentAdapter.Holder>() {
        var onPlay: (ContentBaseModel, Int) -> Unit = { _, _ -> }

        inner class Holder(view: View) : RecyclerView.ViewHolder(view)

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_content, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val model = items[position]
            holder.itemView.findViewById<TextView>(R.id.tv_name).text = model.name
            // A negative progress means the item is not on the device.
            val progress = presenter.getDownloadProgress("${model.id}")
            holder.itemView.findViewById<TextView>(R.id.tv_download).text =
                    if (progress < 0) getString(R.string.not_downloaded) else getString(R.string.download_status, progress)
            // adapterPosition is read at click time, so the position passed on matches the row's
            // current place.
            holder.itemView.setOnClickListener { onPlay(model, holder.adapterPosition) }
        }
    }
}
