package course.overview.presenter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.data.AppDataManager
import co.shield.zitdx.R
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stub.billing.BillingStandIn
import support.StandInTest

@RunWith(RobolectricTestRunner::class)
class BundleOverviewActivityTest : StandInTest() {
    private lateinit var activity: BundleOverviewActivity
    /**
     * Bundle courses are keyed by id under data; the coupon and order tests expect ids 34 and 56
     * to be joined to course 12.
     */
    private val bundle = """{"data":{"34":{"name":"Algebra"},"56":{"name":"Geometry"}}}"""

    @Before
    fun start() {
        // commit() writes synchronously, so the state is stored before the activity reads it. It
        // later appears on screen and as "state" in the purchase body.
        app.getSharedPreferences(AppDataManager.PREF_NAME, Context.MODE_PRIVATE).edit()
            .putString("default_state_name", "Karnataka").commit()
        BillingStandIn.reset()
    }

    @After
    fun stop() = BillingStandIn.reset()

    private fun open(bundleAnswer: String) {
        // The answer is queued before setup() because the bundle request is sent while the
        // activity is starting.
        api.answer("GET /courses/bundle?courseId=12", 200, bundleAnswer)
        // The amount extra "2498" reaches the request bodies as the number 2498.
        val intent = Intent(app, BundleOverviewActivity::class.java).putExtra("courseId", "12").putExtra("amount", "2498")
        activity = Robolectric.buildActivity(BundleOverviewActivity::class.java, intent).setup().get()
        // Waiting on either view covers both outcomes: a loaded bundle or an error message.
        waitFor { text(R.id.tv_bundle).isNotEmpty() || text(R.id.tv_message).isNotEmpty() }
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun waitFor(done: () -> Boolean) {
        waitFor(10_000, done)
        // The base waitFor returns silently when it times out, so this assertion turns a timeout
        // into a clear failure instead of a misleading mismatch later on.
        assertTrue(done())
    }

    private fun click(id: Int, until: () -> Boolean) {
        activity.findViewById<View>(id).performClick()
        waitFor(until)
    }

    /**
     * Matches on the recorded path including its query, and returns the bodies in the order they
     * were sent.
     */
    private fun sent(request: String) = api.requests.filter { "${it.method} ${it.path}" == request }.map { it.body }

    @Test
    fun showsBundleCoursesAndStoredDefaultState() {
        open(bundle)
        // Each bundle course is expected on its own line as "id: json", in the order the data
        // gives them.
        assertEquals("34: {\"name\":\"Algebra\"}\n56: {\"name\":\"Geometry\"}", text(R.id.tv_bundle))
        assertEquals("Default state: Karnataka", text(R.id.tv_states))
        // single() also shows that opening the screen sends exactly one request.
        assertEquals("token-1", api.requests.single().headers["x-access-token"])
    }

    @Test
    fun errorsBlockShowsFirstMessageAndNoDataShowsEmptyState() {
        // When errors are present, only the first message is shown and the bundle list stays
        // empty, even though data has an entry.
        open("""{"data":{"34":{}},"errors":[{"message":"Bundle unavailable"},{"message":"second"}]}""")
        assertEquals("Bundle unavailable", text(R.id.tv_message))
        assertEquals("", text(R.id.tv_bundle))
        // An empty data object and a missing data key are each expected to show the no-data text.
        for (empty in listOf("""{"data":{}}""", "{}")) {
            open(empty)
            assertEquals(app.getString(R.string.no_bundle_data), text(R.id.tv_bundle))
        }
    }

    @Test
    fun failedBundleLoadShowsTheMessageAndRetryLoadsItAgain() {
        api.answer("GET /courses/bundle", 503, """{"message":"Bundles are being rebuilt"}""")
        activity = Robolectric.buildActivity(BundleOverviewActivity::class.java,
            Intent(app, BundleOverviewActivity::class.java).putExtra("courseId", "12")).setup().get()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Bundles are being rebuilt", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The answer is swapped before the retry button is pressed, so the second request
        // succeeds.
        api.answer("GET /courses/bundle", 200, bundle)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { text(R.id.tv_bundle).isNotEmpty() }
        // The retry sends the same course query again.
        assertEquals(listOf("/courses/bundle?courseId=12", "/courses/bundle?courseId=12"), api.requests.map { it.path })
    }

    @Test
    fun couponPricesAskedForCourseAndItsBundleIds() {
        open(bundle)
        // The coupon answer is queued only now because the query is sent on the button press.
        api.answer("POST /graphql", 200, """{"data":{"coupons":[{"coupon":{"code":"SAVE10"}},{"coupon":{"code":"BUNDLE20"}}]}}""")
        click(R.id.btn_coupons) { text(R.id.tv_coupons).isNotEmpty() }
        val variables = JsonParser.parseString(sent("POST /graphql").single()).asJsonObject["variables"].toString()
        // The primary course id comes first, followed by the bundle ids in data order.
        assertEquals("""{"token":"token-1","primaryCourseId":"12","isBundlingCourse":true,"courseIds":["12","34","56"]}""", variables)
        assertEquals("Coupons: SAVE10, BUNDLE20", text(R.id.tv_coupons))
    }

    @Test
    fun orderOfBundleThenPaidPaymentIsVerified() {
        open(bundle)
        // The payment step will report success with transaction "txn-9".
        BillingStandIn.setPaid("txn-9")
        api.answer("POST /orders", 200, """{"status":"CREATED","data":{"orderId":"order-12"}}""")
        api.answer("POST /courses/purchase", 200, """{"message":"Verified"}""")
        activity.findViewById<EditText>(R.id.et_coupon_code).setText("SAVE10")
        click(R.id.btn_buy) { text(R.id.tv_payment).isNotEmpty() }
        val order = JsonParser.parseString(sent("POST /orders").single()).asJsonObject
        // courseList is compared as a set, so its order does not matter.
        assertEquals(setOf(12, 34, 56), order["courseList"].asJsonArray.map { it.asInt }.toSet())
        // The typed code makes isCouponApplied 1. The null fields are still written into the body.
        assertEquals("""{"redemptionId":null,"currentAmount":2498,"couponCode":"SAVE10","isCouponApplied":1,"orderId":null}""", order.apply { remove("courseList") }.toString())
        assertEquals("Order order-12: CREATED", text(R.id.tv_order))
        // The verification reuses the server's orderId, the stored state, the billing transaction
        // and the amount.
        assertEquals("""{"orderId":"order-12","state":"Karnataka","paymentTransactionId":"txn-9","totalAmount":2498,""" +
            """"isCouponApplied":1,"redemptionId":null,"couponCode":"SAVE10"}""", sent("POST /courses/purchase").single())
        assertEquals(app.getString(R.string.payment_verified), text(R.id.tv_payment))
    }

    @Test
    fun orderFailureShowsServerMessage() {
        open(bundle)
        api.answer("POST /orders", 400, """{"message":"Course unavailable"}""")
        click(R.id.btn_buy) { text(R.id.tv_message).isNotEmpty() }
        assertEquals("Course unavailable", text(R.id.tv_message))
        // A failed order is expected to stop the flow before any payment is started.
        assertEquals(emptyList<BillingStandIn.Payment>(), BillingStandIn.payments)
    }

    @Test
    fun failedVerificationIsReplayedWithStoredValues() {
        open(bundle)
        BillingStandIn.setPaid("txn-9")
        api.answer("POST /orders", 200, """{"status":"CREATED","data":{"orderId":"order-12"}}""")
        api.answer("POST /courses/purchase", 500, """{"message":"Gateway timeout"}""")
        // A failing verification raises a dialog whose positive button retries.
        click(R.id.btn_buy) { ShadowDialog.getLatestDialog()?.isShowing == true }
        api.answer("POST /courses/purchase", 200, """{"message":"Verified"}""")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { text(R.id.tv_payment).isNotEmpty() }
        // Stored nulls stay null on the retry.
        assertEquals(listOf(
            """{"orderId":"order-12","state":"Karnataka","paymentTransactionId":"txn-9","totalAmount":2498,"isCouponApplied":0,""" +
                """"redemptionId":null,"couponCode":null}""",
            """{"orderId":"order-12","state":"Karnataka","paymentTransactionId":"txn-9","totalAmount":2498,"isCouponApplied":0,""" +
                """"redemptionId":null,"couponCode":null}"""), sent("POST /courses/purchase"))
        // Only the verification is repeated; the order is not created a second time.
        assertEquals(1, sent("POST /orders").size)
    }
}
