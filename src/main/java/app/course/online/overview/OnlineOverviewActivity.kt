/*
 * Connects the online-course screen to OnlineOverviewPresenterImpl. onCreate creates and attaches
 * the presenter, each button makes one presenter call with values from the form or the intent, and
 * onDestroy detaches it. The OnlineOverviewView callbacks write results into text views or open
 * dialogs. Buying has two legs: the buy button asks for an order, onOrderCreated passes its id to
 * BillingStandIn.pay, and only onPaid goes on to purchaseCourse, rereading the form at that point.
 */
package app.course.online.overview

import android.content.Context
import android.os.Bundle
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.batch.settings.BatchTabsOrderSettings
import co.classplus.app.data.model.videostore.overview.ResellPermissionModel
import co.classplus.app.ui.base.BaseActivity
import co.shield.zitdx.R
import io.reactivex.disposables.CompositeDisposable
import stub.billing.BillingStandIn

/**
 * Manages one online course (extras: courseId, batchCode, amount): featured and publish status,
 * deletion, active installment, batch tabs, shared permissions ("key=status,..."), the screen's
 * survey, and buying the course through the payment step.
 */
class OnlineOverviewActivity : BaseActivity(), OnlineOverviewView {
    private lateinit var presenter: OnlineOverviewPresenterImpl<OnlineOverviewView>
    /**
     * Read from a String extra. A missing extra, one stored as another type (getStringExtra then
     * yields null) or text that is not a whole number gives -1, which is still passed to the
     * presenter calls; "42" gives 42.
     */
    private val courseId by lazy { intent.getStringExtra("courseId")?.toIntOrNull() ?: -1 }
    /**
     * Parsed once in the same way, defaulting to 0. The one value is used for the order, the
     * payment and the purchase, so "49900" gives 49900L in all three.
     */
    private val amount by lazy { intent.getStringExtra("amount")?.toLongOrNull() ?: 0L }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_online_overview)
        val app = ClassplusApplication.getInstance()
        presenter = OnlineOverviewPresenterImpl(app.dataManager, app.schedulerProvider, CompositeDisposable())
        presenter.onAttach(this)
        // A blank or non-numeric status field falls back to 1, and the publish button reads the
        // same field.
        click(R.id.btn_mark_featured) { presenter.markFeatured(courseId, number(R.id.et_status) ?: 1) }
        click(R.id.btn_publish) { presenter.updateCourseStatus(courseId, number(R.id.et_status) ?: 1) }
        click(R.id.btn_delete) { presenter.deleteCourse(courseId) }
        // With no usable installment id, -1 is sent here, whereas the buy and purchase paths pass
        // null.
        click(R.id.btn_active_installment) { presenter.updateActiveInstallment(courseId, number(R.id.et_installment_id) ?: -1) }
        click(R.id.btn_batch_tabs) { presenter.fetchBatchTab(courseId) }
        click(R.id.btn_tabs_order) { presenter.fetchBatchTabOrder(intent.getStringExtra("batchCode") ?: "") }
        click(R.id.btn_shared_permissions) {
            // "view=1, edit = 0, junk" gives view→1 and edit→0. Pieces without "=" are dropped,
            // the key is the text before the first "=", and the rest must be a whole number or
            // toInt throws. A blank field sends an empty list.
            val permissions = text(R.id.et_permissions).split(",").filter { "=" in it }
                .map { ResellPermissionModel(it.substringBefore("=").trim(), it.substringAfter("=").trim().toInt()) }
            presenter.updateSharedPermissions(courseId, ArrayList(permissions))
        }
        click(R.id.btn_survey) { presenter.checkSurvey(this, courseId.toString()) }
        click(R.id.btn_buy) {
            // A blank coupon field becomes null, and the applied flag is 1 exactly when a coupon
            // is present.
            val coupon = text(R.id.et_coupon_code).ifEmpty { null }
            presenter.createOrder(courseId, null, amount, coupon, if (coupon != null) 1 else 0, null, null,
                number(R.id.et_installment_id))
        }
    }

    override fun onDestroy() {
        presenter.onDetach()
        super.onDestroy()
    }

    private fun click(id: Int, action: () -> Unit) = findViewById<TextView>(id).setOnClickListener { action() }

    private fun text(id: Int) = findViewById<EditText>(id).text.toString().trim()

    /**
     * Returns the trimmed text as an Int, or null when it is blank, non-numeric or beyond Int
     * range; "3.5" gives null.
     */
    private fun number(id: Int) = text(id).toIntOrNull()

    private fun show(id: Int, value: String?) {
        findViewById<TextView>(id).text = value
    }

    override fun getViewContext(): Context = this

    override fun showMessage(message: String?) = show(R.id.tv_message, message ?: getString(R.string.error_generic))

    override fun showMessageDialog(message: String?, buttonText: String) {
        AlertDialog.Builder(this).setMessage(message).setPositiveButton(buttonText, null).show()
    }

    override fun refreshCourseDetails() = show(R.id.tv_details, getString(R.string.course_details_refreshed))

    override fun updateFeaturedStatus(isFeatured: Boolean) =
        show(R.id.tv_featured, getString(if (isFeatured) R.string.course_featured else R.string.course_not_featured))

    override fun showPublishModal(isOpenModal: Boolean) {
        if (isOpenModal) AlertDialog.Builder(this).setMessage(R.string.course_published).setPositiveButton(R.string.okay, null).show()
    }

    override fun setBatchTabs(settings: BatchTabsOrderSettings) =
        show(R.id.tv_tabs, getString(R.string.batch_tabs_shown, settings.tabs?.joinToString(", ")))

    override fun setBatchTabsOrder(settings: BatchTabsOrderSettings) =
        show(R.id.tv_tabs_order, getString(R.string.tabs_order_shown, settings.tabs?.joinToString(", ")))

    override fun showSurvey(surveyHash: String?) = show(R.id.tv_survey, getString(R.string.survey_shown, surveyHash))

    /** The payment step takes the order's payment; only a paid order is purchased. */
    override fun onOrderCreated(orderId: String?) {
        BillingStandIn.pay(orderId, amount, object : BillingStandIn.Result {
            // A null order id is passed on as an empty string.
            override fun onPaid(transactionId: String) = purchase(orderId ?: "", transactionId)

            override fun onUnpaid() = show(R.id.tv_order, getString(R.string.payment_not_completed))
        })
    }

    /**
     * Rereads the form after payment, so edits made since the order was created go into the
     * purchase. The state text is sent as given and again as its key, which is null when blank.
     * "1, 2,x" gives installment numbers [1, 2], and a blank field gives null.
     */
    private fun purchase(orderId: String, transactionId: String) {
        val coupon = text(R.id.et_coupon_code).ifEmpty { null }
        val state = text(R.id.et_state)
        val installmentNumbers = text(R.id.et_installment_numbers).split(",").mapNotNull { it.trim().toIntOrNull() }
        presenter.purchaseCourse(orderId, transactionId, amount, findViewById<CheckBox>(R.id.cb_set_default).isChecked,
            state, state.ifEmpty { null }, if (coupon != null) 1 else 0, null, coupon, number(R.id.et_installment_id),
            if (installmentNumbers.isEmpty()) null else ArrayList(installmentNumbers))
    }

    override fun onOrderSuccess() = show(R.id.tv_order, getString(R.string.course_purchased))
}
