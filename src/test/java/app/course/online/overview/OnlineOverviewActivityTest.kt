/*
 * Drives OnlineOverviewActivity, opened for course 7, batch B7 and amount 4999, by typing into its
 * fields and clicking its controls. It then checks the requests recorded by api, the dialogs and
 * the result texts. Each click waits on a view, a dialog or the request count before asserting,
 * since answers arrive asynchronously. Error handling is checked through the positive button of
 * the error dialog, which replays the failed request. Purchases run through BillingStandIn, whose
 * payments and paid state are shared across tests and reset around each one, like the static
 * canShowSurvey flag.
 */
package app.course.online.overview

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.data.AppDataManager
import co.classplus.app.ClassplusApplication
import co.shield.zitdx.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.billing.BillingStandIn
import support.StandInTest

@RunWith(RobolectricTestRunner::class)
class OnlineOverviewActivityTest : StandInTest() {
    private lateinit var activity: OnlineOverviewActivity

    @Before
    fun start() {
        // The flag is static and a shown or skipped deeplink survey clears it, so each test sets
        // it back before the screen opens.
        ClassplusApplication.canShowSurvey = true
        BillingStandIn.reset()
        val intent = Intent(app, OnlineOverviewActivity::class.java)
            .putExtra("courseId", "7").putExtra("batchCode", "B7").putExtra("amount", "4999")
        activity = Robolectric.buildActivity(OnlineOverviewActivity::class.java, intent).setup().get()
    }

    @After
    fun stop() = BillingStandIn.reset()

    /**
     * Puts every pair into one editor and commits synchronously, so the screen reads the values on
     * its next request.
     */
    private fun prefs(vararg values: Pair<String, String>) = values.fold(
        app.getSharedPreferences(AppDataManager.PREF_NAME, Context.MODE_PRIVATE).edit()) { e, (k, v) -> e.putString(k, v) }.commit()

    private fun type(id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun waitFor(done: () -> Boolean) {
        waitFor(10_000, done)
        // Turns a wait that ended with the condition still false into a test failure.
        assertTrue(done())
    }

    /** Clicks the control and waits for the screen to show the result. */
    private fun click(id: Int, until: () -> Boolean) {
        activity.findViewById<View>(id).performClick()
        waitFor(until)
    }

    /**
     * Returns null when no dialog exists or the latest one was dismissed, so a dismissed error
     * dialog is not mistaken for a new one.
     */
    private fun dialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } as AlertDialog?

    private fun message() = dialog()!!.findViewById<TextView>(android.R.id.message)!!.text.toString()

    /**
     * The condition never holds, so this just lets queued work run for 200 ms; it is used where
     * the expected outcome is that nothing changes.
     */
    private fun settle() = waitFor(200) { false }

    /**
     * Returns the body of the latest request whose method and path match, e.g. "POST
     * /courses/featured", and throws if none was sent.
     */
    private fun sent(request: String) = api.requests.last { "${it.method} ${it.path}" == request }.body

    @Test
    fun markFeaturedShowsMessageDialogAndRefreshesDetails() {
        api.answer("POST /courses/featured", 200, """{"message":"Course marked as featured"}""")
        type(R.id.et_status, "1")
        // Waiting on tv_details confirms the details were reloaded after the call.
        click(R.id.btn_mark_featured) { text(R.id.tv_details).isNotEmpty() }
        assertEquals("""{"courseId":7,"status":1}""", sent("POST /courses/featured"))
        assertEquals("token-1", api.requests.last().headers["x-access-token"])
        assertEquals("Course marked as featured", message())
        assertEquals("Okay", dialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).text)
    }

    @Test
    fun deleteCourseShowsMessageAndCloses() {
        api.answer("DELETE /courses/7", 200, """{"message":"Course deleted"}""")
        click(R.id.btn_delete) { activity.isFinishing }
        assertEquals("Course deleted", text(R.id.tv_message))
    }

    @Test
    fun publishStatusOpensModalOrRefreshesWithoutPublishData() {
        // With isOpenModal true, the screen shows the course_published dialog instead of the
        // server message and skips the details refresh.
        api.answer("POST /courses/status", 200, """{"message":"Published","publishUnpublishModel":{"isOpenModal":true}}""")
        type(R.id.et_status, "0")
        click(R.id.btn_publish) { dialog() != null }
        assertEquals("""{"courseId":7,"status":0}""", sent("POST /courses/status"))
        assertEquals(app.getString(R.string.course_published), message())
        assertEquals("", text(R.id.tv_details))
        dialog()!!.dismiss()
        // Without publishUnpublishModel, the server message goes to tv_message, the details reload
        // and no dialog opens.
        api.answer("POST /courses/status", 200, """{"message":"Unpublished"}""")
        click(R.id.btn_publish) { text(R.id.tv_details).isNotEmpty() }
        assertEquals("Unpublished", text(R.id.tv_message))
        assertNull(dialog())
    }

    @Test
    fun activeInstallmentSentAndReportedToView() {
        api.answer("POST /courses/installments/active", 200, """{"message":"Updated"}""")
        type(R.id.et_installment_id, "3")
        click(R.id.btn_active_installment) { text(R.id.tv_featured).isNotEmpty() }
        assertEquals("""{"courseId":7,"activeInstallmentId":3}""", sent("POST /courses/installments/active"))
        assertEquals(app.getString(R.string.course_featured), text(R.id.tv_featured))
    }

    @Test
    fun batchTabsOfCourseAndTabOrderOfBatch() {
        api.answer("GET /courses/7/tabs", 200, """{"tabs":["Content","Students"]}""")
        api.answer("GET /batches/B7/tabs", 200, """{"tabs":["Students","Tests"]}""")
        click(R.id.btn_batch_tabs) { text(R.id.tv_tabs).isNotEmpty() }
        click(R.id.btn_tabs_order) { text(R.id.tv_tabs_order).isNotEmpty() }
        // Each list is joined with ", " behind its own prefix, and each button reads its own
        // endpoint: the course's tabs and the batch's tab order.
        assertEquals("Tabs: Content, Students", text(R.id.tv_tabs))
        assertEquals("Tabs order: Students, Tests", text(R.id.tv_tabs_order))
    }

    @Test
    fun sharedPermissionsSentAsKeyToStatus() {
        api.answer("PUT /courses/7/permissions", 200, """{"message":"Permissions updated"}""")
        type(R.id.et_permissions, "download=1,resell=0,download=0")
        click(R.id.btn_shared_permissions) { text(R.id.tv_details).isNotEmpty() }
        // Pairs are split on commas and equals signs, and a repeated key keeps its first position
        // but its last value. So download=1 followed later by download=0 sends download 0 ahead of
        // resell.
        assertEquals("""{"download":0,"resell":0}""", sent("PUT /courses/7/permissions"))
        assertEquals("Permissions updated", text(R.id.tv_message))
    }

    @Test
    fun surveyOfTypeZeroIsShownForOrganization() {
        prefs("org_details" to """{"orgCode":"ORG1"}""")
        api.answer("GET /surveys", 200, """{"data":{"type":0,"surveyHash":"S-7"}}""")
        click(R.id.btn_survey) { text(R.id.tv_survey).isNotEmpty() }
        // orgCode comes from the org_details JSON in preferences, and screen is the course id.
        assertEquals("GET /surveys?orgCode=ORG1&type=COURSE_DETAILS&screen=7", api.requests.last().let { "${it.method} ${it.path}" })
        assertEquals("Survey: S-7", text(R.id.tv_survey))
    }

    /**
     * Waits for a new request rather than a view change, because a skipped survey changes nothing
     * on screen. It then settles so a started activity is recorded, and returns that intent or
     * null.
     */
    private fun checkSurvey(answer: String): Intent? {
        api.answer("GET /surveys", 200, answer)
        val before = api.requests.size
        click(R.id.btn_survey) { api.requests.size > before }
        settle()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun deeplinkSurveyOpensOncePerRunAndStoredTypeOneHashIsSkipped() {
        val deeplink = """"deeplink":{"screen":"SURVEY","paramOne":"p1"}"""
        // Type 2 with a deeplink starts an activity whose URI authority is the deeplink screen. A
        // second identical answer starts nothing until the flag is set again.
        assertEquals("SURVEY", checkSurvey("""{"data":{"type":2,$deeplink}}""")?.data?.authority)
        assertNull(checkSurvey("""{"data":{"type":2,$deeplink}}"""))

        ClassplusApplication.canShowSurvey = true
        prefs("survey_hash_3" to "H1")
        // For type 1, a deeplinkHash equal to the one stored under survey_hash_3 is skipped, and
        // the skip still clears the flag.
        assertNull(checkSurvey("""{"data":{"type":1,"deeplinkHash":"H1",$deeplink}}"""))
        assertFalse(ClassplusApplication.canShowSurvey)

        ClassplusApplication.canShowSurvey = true
        assertTrue(checkSurvey("""{"data":{"type":1,"deeplinkHash":"H2",$deeplink}}""") != null)
        // A new hash opens the deeplink and replaces the stored one.
        assertEquals("H2", app.dataManager.getSurveyHash(3))
    }

    @Test
    fun failuresOtherThan406AreRetriedByTag() {
        // The fields are filled first so every control's request has its inputs.
        type(R.id.et_status, "1")
        type(R.id.et_installment_id, "3")
        type(R.id.et_permissions, "download=1")
        // control -> (failing request, request its retry replays)
        val calls = mapOf(
            R.id.btn_mark_featured to ("POST /courses/featured" to "POST /courses/featured"),
            R.id.btn_delete to ("DELETE /courses/7" to "DELETE /courses/7"),
            R.id.btn_publish to ("POST /courses/status" to "POST /courses/status"),
            R.id.btn_shared_permissions to ("PUT /courses/7/permissions" to "PUT /courses/7/permissions"),
            R.id.btn_batch_tabs to ("GET /courses/7/tabs" to "GET /courses/7/tabs"),
            R.id.btn_tabs_order to ("GET /batches/B7/tabs" to "GET /batches/B7/tabs"),
            R.id.btn_active_installment to ("POST /courses/installments/active" to "POST /courses/installments/active"))
        for ((control, requests) in calls) {
            val (failing, replayed) = requests
            api.answer(failing, 500, """{"message":"Server down"}""")
            click(control) { dialog() != null }
            assertEquals("Server down", message())
            val before = api.requests.size
            dialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // The answer still fails with 500, so the replay brings the error dialog back, which
            // is what is waited on.
            waitFor { api.requests.size > before && dialog() != null }
            val replay = api.requests[before]
            assertEquals(replayed, "${replay.method} ${replay.path}")
            // Every pair in this map is the same, so the replay must carry the failing request's
            // body unchanged.
            assertEquals(api.requests[before - 1].body.takeIf { failing == replayed } ?: "", replay.body)
            // Dismissed so the next control's wait does not see this dialog.
            dialog()!!.dismiss()
        }
    }

    @Test
    fun status406OnlyHidesLoader() {
        api.answer("POST /courses/status", 406, """{"message":"Not acceptable"}""")
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        click(R.id.btn_publish) { api.requests.isNotEmpty() }
        settle()
        // Exactly one ProgressBar sits among the content view's direct children, and it ends GONE.
        assertEquals(listOf(View.GONE), (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<ProgressBar>().map { it.visibility })
        settle()
        // A 406 shows neither an error dialog nor a message.
        assertNull(dialog())
        assertEquals("", text(R.id.tv_message))
    }

    @Test
    fun orderIdGoesToUnpaidPaymentStepAndNoPurchaseIsSent() {
        api.answer("POST /orders", 200, """{"status":"CREATED","data":{"orderId":"order-71"}}""")
        type(R.id.et_coupon_code, "SAVE10")
        click(R.id.btn_buy) { text(R.id.tv_order).isNotEmpty() }
        // A typed coupon code sets isCouponApplied to 1, and orderId is sent as null when creating
        // the order.
        assertEquals("""{"courseList":[7],"redemptionId":null,"currentAmount":4999,"couponCode":"SAVE10","isCouponApplied":1,"orderId":null}""", sent("POST /orders"))
        // The created order id and the amount are handed to billing.
        assertEquals(listOf(BillingStandIn.Payment("order-71", 4999)), BillingStandIn.payments)
        assertEquals(app.getString(R.string.payment_not_completed), text(R.id.tv_order))
        // Billing reports no payment here, so only the order request is sent and no purchase
        // follows.
        assertEquals(1, api.requests.size)
    }

    @Test
    fun createOrderFailureShowsServerMessageWithoutRetry() {
        api.answer("POST /orders", 400, """{"message":"Course unavailable"}""")
        click(R.id.btn_buy) { text(R.id.tv_message).isNotEmpty() }
        assertEquals("Course unavailable", text(R.id.tv_message))
        // A failure at order creation shows the server message in place, with no retry dialog.
        assertNull(dialog())
    }

    @Test
    fun paidPurchaseWithInstallmentsSavesStateAsDefault() {
        // Makes billing report a completed payment with transaction id txn-1, which the purchase
        // body sends as paymentTransactionId.
        BillingStandIn.setPaid("txn-1")
        api.answer("POST /orders", 200, """{"status":"CREATED","data":{"orderId":"order-71"}}""")
        api.answer("POST /courses/purchase", 200, """{"message":"Purchased"}""")
        type(R.id.et_installment_id, "3")
        type(R.id.et_installment_numbers, "1,2")
        type(R.id.et_state, "Karnataka")
        // Checking this box is what makes the chosen state the stored default.
        activity.findViewById<View>(R.id.cb_set_default).performClick()
        click(R.id.btn_buy) { text(R.id.tv_order).isNotEmpty() }
        assertEquals("""{"courseList":[7],"redemptionId":null,"currentAmount":4999,"couponCode":null,"isCouponApplied":0,"orderId":null,""" +
            """"installmentId":3}""", sent("POST /orders"))
        assertEquals("""{"orderId":"order-71","paymentTransactionId":"txn-1","totalAmount":4999,"state":"Karnataka",""" +
            """"isCouponApplied":0,"redemptionId":null,"couponCode":null,"installmentId":3,"installmentNumbers":[1,2]}""", sent("POST /courses/purchase"))
        assertEquals(app.getString(R.string.course_purchased), text(R.id.tv_order))
        assertEquals("Karnataka", app.dataManager.overviewStates.selectedState)
    }

    @Test
    fun failedInstallmentPurchaseIsRetriedWithItsInstallments() {
        BillingStandIn.setPaid("txn-3")
        api.answer("POST /orders", 200, """{"status":"CREATED","data":{"orderId":"order-73"}}""")
        api.answer("POST /courses/purchase", 500, """{"message":"Server down"}""")
        type(R.id.et_installment_id, "3")
        type(R.id.et_installment_numbers, "1,2")
        click(R.id.btn_buy) { dialog() != null }
        val body = sent("POST /courses/purchase")
        assertTrue(body.endsWith(""""installmentId":3,"installmentNumbers":[1,2]}"""))
        dialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { api.requests.count { it.path == "/courses/purchase" } == 2 }
        // The second purchase request repeats the first body exactly, installments included.
        assertEquals(body, sent("POST /courses/purchase"))
    }

    @Test
    fun purchaseWithoutInstallmentsKeepsStateAndEven406IsRetried() {
        BillingStandIn.setPaid("txn-2")
        api.answer("POST /orders", 200, """{"status":"CREATED","data":{"orderId":"order-72"}}""")
        // A 406 on the purchase call still opens the retry dialog, unlike the 406 on the publish
        // call.
        api.answer("POST /courses/purchase", 406, """{"message":"Payment mismatch"}""")
        type(R.id.et_installment_id, "3")
        type(R.id.et_state, "Goa")
        click(R.id.btn_buy) { dialog() != null }
        // An installment id without installment numbers sends neither installment field in the
        // purchase body.
        val body = """{"orderId":"order-72","paymentTransactionId":"txn-2","totalAmount":4999,"state":"Goa","isCouponApplied":0,""" +
            """"redemptionId":null,"couponCode":null}"""
        assertEquals(body, sent("POST /courses/purchase"))
        // Re-answered before the retry so the replay succeeds.
        api.answer("POST /courses/purchase", 200, """{"message":"Purchased"}""")
        dialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { text(R.id.tv_order) == app.getString(R.string.course_purchased) }
        assertEquals(body, sent("POST /courses/purchase"))
        // The default box was never checked, so no state is stored.
        assertNull(app.dataManager.overviewStates.selectedState)
    }
}
