/*
 * Tests ContentActivity under Robolectric: paging of GET /batches/contents, error handling,
 * storing played videos, the purchase flow and attachment download. The launch helper starts the
 * activity with string extras, and page builds a content list answer of count videos numbered from
 * from. The tests drive the list and buttons, then check recorded requests, stored items,
 * preferences, toasts and started intents. Billing state is reset before each test, so a paid
 * state set in one test does not carry over to another.
 */
package app.ui.content

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.data.AppDataManager
import app.data.content.ContentItemStore
import app.utils.AppConstants
import co.classplus.app.ui.common.pdfview.PdfViewerActivity
import co.shield.zitdx.R
import io.reactivex.disposables.CompositeDisposable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.billing.BillingStandIn
import support.StandInTest

@RunWith(RobolectricTestRunner::class)
class ContentActivityTest : StandInTest() {
    private val prefs = app.getSharedPreferences(AppDataManager.PREF_NAME, Context.MODE_PRIVATE)

    @Before
    fun resetBilling() = BillingStandIn.reset()

    private fun launch(vararg extras: Pair<String, String>): ContentActivity {
        val intent = Intent(app, ContentActivity::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(ContentActivity::class.java, intent).setup().get()
    }

    /**
     * For example, page(3, 21) yields ids 21, 22 and 23, named Video 21 to Video 23.
     */
    private fun page(count: Int, from: Int = 1) = "{\"batchContentModel\":{\"contentList\":[" +
            (from until from + count).joinToString(",") { "{\"id\":$it,\"name\":\"Video $it\"}" } + "]}}"

    private fun ContentActivity.list() = findViewById<RecyclerView>(R.id.rv_content)
    private fun ContentActivity.status() = findViewById<TextView>(R.id.tv_status).text.toString()

    @Test
    fun fullPageMovesOffsetAndShortPageStopsPaging() {
        api.answer("GET /batches/contents", 200, page(20))
        val list = launch("folderId" to "-1", "isFreeContent" to "0", "sortOrder" to "latest").list()
        waitFor { list.adapter!!.itemCount == 20 }
        // The first page is full at 20 items, so the offset moves to 20. The second page has only
        // 3, fewer than the limit of 20, so scrolling to its end must not send a third request.
        api.answer("GET /batches/contents", 200, page(3, 21))
        list.scrollToPosition(19)
        waitFor { list.adapter!!.itemCount == 23 }
        list.scrollToPosition(22)
        // A condition that is never true turns waitFor into a plain 300 ms wait, long enough for
        // any late third request to be recorded.
        waitFor(300) { false }
        assertEquals(listOf("/batches/contents?limit=20&offset=0&sortBy=latest", "/batches/contents?limit=20&offset=20&sortBy=latest"),
                api.requests.map { it.path })
        assertEquals("token-1", api.requests[0].headers["x-access-token"])
    }

    @Test
    fun error406ShowsItsMessageOtherErrorsAreRetried() {
        // A 406 shows its message in tv_status and opens no dialog, whereas the 500 below opens
        // the retry dialog.
        api.answer("GET /batches/contents", 406, "{\"message\":\"Batch is inactive\"}")
        val activity = launch("folderId" to "5", "isFreeContent" to "1", "courseId" to "7")
        waitFor { activity.status().isNotEmpty() }
        assertEquals("Batch is inactive", activity.status())
        assertNull(ShadowDialog.getLatestDialog())

        api.answer("GET /batches/contents", 500, "{\"message\":\"Try later\"}")
        launch("folderId" to "5", "isFreeContent" to "1", "courseId" to "7")
        waitFor { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        api.answer("GET /batches/contents", 200, page(2))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { api.requests.size == 3 }
        // The three identical paths are the 406 load, the 500 load and its retry. folderId,
        // courseId and isFreeContent 1, sent as isFree, all go into the query.
        assertEquals(List(3) { "/batches/contents?folderId=5&limit=20&offset=0&courseId=7&isFree=1" }, api.requests.map { it.path })
    }

    @Test
    fun playedVideoIsStoredWithLimitRulesAndEventFailureStaysInBackground() {
        api.answer("GET /batches/contents", 200, "{\"batchContentModel\":{\"contentList\":[" +
                "{\"id\":101,\"name\":\"A\",\"status\":1,\"duration\":\"00:12:30\",\"durationInMiliSecond\":1,\"lastSeek\":4000," +
                "\"videoCountAvailable\":3,\"videoMaxCount\":5,\"videoMaxDuration\":-1,\"securedDownloads\":true}," +
                "{\"id\":102,\"name\":\"B\",\"duration\":\"soon\",\"durationInMiliSecond\":65000,\"videoMaxCount\":-1}]}}")
        // The course event post fails with 500, and the later null dialog check shows that this
        // failure raises no dialog.
        api.answer("POST /courses/7/events", 500, "{\"message\":\"down\"}")
        val activity = launch("courseId" to "7")
        val list = activity.list()
        waitFor { list.adapter!!.itemCount == 2 }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Three requests are expected: the list load plus one event post for each of the two
        // clicks.
        waitFor { api.requests.size == 3 }

        val store = ContentItemStore(prefs)
        val first = store.get("101")
        // For 101, 00:12:30 becomes 12×60+30 = 750 s, so 750000 ms, which wins over
        // durationInMiliSecond 1. videoMaxCount 5 gives videoCountLimited 1 and videoMaxDuration
        // -1 gives videoDurationLimited 0. Download fields start at -1 and position is the list
        // index 0.
        assertEquals(listOf("${AppConstants.ContentType.VIDEO.value}", 750_000L, 0, 1, 4000L, 3, 5, 1, 0, true, -1, -1L, "-1", "-1"),
                listOf(first.type, first.duration, first.position, first.status, first.lastSeek, first.videoCountAvailable,
                        first.videoMaxCount, first.videoCountLimited, first.videoDurationLimited, first.isSecuredDownloads,
                        first.downloadStatus, first.downloadedSize, first.localFilePath, first.batchId))
        val second = store.get("102")
        // For 102, "soon" cannot be parsed, so 65000 is taken from durationInMiliSecond. Missing
        // status and videoCountAvailable read -1, videoMaxCount -1 gives videoCountLimited 0, and
        // a missing videoMaxDuration gives videoDurationLimited 1.
        assertEquals(listOf<Any?>(65_000L, 1, -1, -1, 0, 1), listOf(second.duration, second.position, second.status,
                second.videoCountAvailable, second.videoCountLimited, second.videoDurationLimited))
        assertEquals("{\"folderId\":-1,\"contentId\":101,\"contentType\":${AppConstants.ContentType.VIDEO.value}}", api.requests[1].body)
        assertNull(ShadowDialog.getLatestDialog())

        // The delete-played menu removes the stored 102 item, and the download progress of 101
        // then reads -1.
        shadowOf(activity).clickMenuItem(R.id.menu_delete_played)
        assertNull(store.get("102"))
        assertEquals(-1, app.dataManager.getDownloadProgress("101"))

        val event = Bundle().apply { putInt("PARAM_COURSE_ID", 7); putInt("PARAM_FOLDER_ID", -1); putInt("PARAM_CONTENT_ID", 101)
            putInt("PARAM_CONTENT_TYPE", AppConstants.ContentType.VIDEO.value) }
        // A fresh presenter resends the failed event from a bundle of course, folder, content id
        // and type under the API_POST_COURSE_EVENT tag; the resent body must equal the first
        // event's body.
        ContentPresenterImpl<ContentView>(app.dataManager, app.schedulerProvider, CompositeDisposable()).apply { onAttach(activity) }
            .retryFailedRequest(event, "API_POST_COURSE_EVENT")
        waitFor { api.requests.size == 4 }
        assertEquals(listOf("/courses/7/events", api.requests[1].body), api.requests.last().let { listOf(it.path, it.body) })
    }

    @Test
    fun purchaseOnlyAfterPaymentSendsOrderAndSavesDefaultState() {
        api.answer("GET /batches/contents", 200, page(2))
        api.answer("POST /orders", 200, "{}")
        // The same extras launch twice. Unpaid, buy shows payment_not_done and posts no order.
        // After setPaid, buy posts an order with transaction txn-9 and total 49900, and stores the
        // state key and name as defaults.
        val extras = arrayOf("orderId" to "order-1", "amount" to "49900", "state" to "Karnataka", "stateKey" to "KA", "setDefault" to "true")
        val unpaid = launch(*extras)
        unpaid.findViewById<TextView>(R.id.btn_buy).performClick()
        waitFor(300) { false }
        assertEquals(app.getString(R.string.payment_not_done), unpaid.status())
        assertEquals(0, api.requests.count { it.path == "/orders" })

        BillingStandIn.setPaid("txn-9")
        val paid = launch(*extras)
        paid.findViewById<TextView>(R.id.btn_buy).performClick()
        waitFor { paid.status() == app.getString(R.string.purchase_success) }
        assertEquals("{\"orderId\":\"order-1\",\"paymentTransactionId\":\"txn-9\",\"totalAmount\":49900,\"state\":\"Karnataka\",\"isCouponApplied\":0}",
                api.requests.single { it.path == "/orders" }.body)
        assertEquals(listOf("KA", "Karnataka"), listOf(prefs.getString(AppDataManager.PREF_KEY_DEFAULT_STATE_KEY, null),
                prefs.getString(AppDataManager.PREF_KEY_DEFAULT_STATE_NAME, null)))
    }

    @Test
    fun attachmentDownloadOpensFileOrFallsBackToViewer() {
        api.answer("GET /batches/contents", 200, page(2))
        // Only notes.pdf has an answer, so missing.pdf fails to download and falls back to
        // PdfViewerActivity with the full URL as PARAM_DOC_URL.
        api.answer("GET /files/notes.pdf", 200, "\"%PDF\"")
        val base = app.getString(R.string.api_base_url)
        val done = launch("attachmentUrl" to base + "files/notes.pdf")
        done.findViewById<TextView>(R.id.btn_attachment).performClick()
        waitFor { shadowOf(done).peekNextStartedActivity() != null }
        val opened = shadowOf(done).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The downloaded file is opened with ACTION_VIEW through a content URI under the app
        // provider's downloads path.
        assertEquals("content://co.shield.zitdx.provider/downloads/notes.pdf", opened.data.toString())
        assertEquals(app.getString(R.string.file_successfully_downloaded_msg), ShadowToast.getTextOfLatestToast())

        val failed = launch("attachmentUrl" to base + "files/missing.pdf")
        failed.findViewById<TextView>(R.id.btn_attachment).performClick()
        waitFor { shadowOf(failed).peekNextStartedActivity() != null }
        val viewer = shadowOf(failed).nextStartedActivity
        assertEquals(PdfViewerActivity::class.java.name, viewer.component!!.className)
        assertEquals(base + "files/missing.pdf", viewer.getStringExtra("PARAM_DOC_URL"))
        assertEquals(app.getString(R.string.downloading_failed_try_again), ShadowToast.getTextOfLatestToast())
    }
}
