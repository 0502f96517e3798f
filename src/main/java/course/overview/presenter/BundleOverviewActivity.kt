/*
 * Screen for buying a course bundle. On create it builds a presenter, loads the stored default
 * state and the bundle, and sends each presenter result to a text view. The purchase is made of
 * the bundle ids collected here plus the course id. The presenter answers with showOrderStatus,
 * which runs the payment step and, once paid, asks for verification with the current state name
 * and coupon. A coupon counts as applied whenever the trimmed field is not empty.
 */
package course.overview.presenter

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.bundlerecommendation.BaseBundleModel
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel
import co.classplus.app.data.model.videostore.overview.GetOverviewModel
import co.classplus.app.ui.base.BaseActivity
import co.shield.zitdx.R
import io.reactivex.disposables.CompositeDisposable
import stub.billing.BillingStandIn

/**
 * The bundle overview of a course (extras: courseId, amount): the stored default state, the
 * bundled courses, their coupon prices, and buying the bundle through the payment step.
 */
class BundleOverviewActivity : BaseActivity(), OnlineOverviewView {
    private lateinit var presenter: OnlineOverviewPresenter<OnlineOverviewView>
    /**
     * A missing extra gives an empty id. fetchBundleCourse still receives it, but toIntOrNull
     * turns it into nothing, so it never enters the purchase set.
     */
    private val courseId by lazy { intent.getStringExtra("courseId") ?: "" }
    /**
     * The amount arrives as a string extra, so a missing or non-numeric value, such as "12.5",
     * becomes 0.
     */
    private val amount by lazy { intent.getStringExtra("amount")?.toLongOrNull() ?: 0L }
    /**
     * Filled by showBundleData from the numeric keys of the bundle map. Because it is a set, a key
     * repeated across loads is kept once.
     */
    private val bundleIds = HashSet<Int>()
    private var stateName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bundle_overview)
        val app = ClassplusApplication.getInstance()
        presenter = OnlineOverviewPresenterImpl(app.dataManager, app.schedulerProvider, CompositeDisposable())
        presenter.onAttach(this)
        presenter.loadOverview()
        presenter.fetchBundleCourse(courseId)
        findViewById<TextView>(R.id.btn_coupons).setOnClickListener { presenter.fetchCourseCoupons(courseId, bundleIds) }
        findViewById<TextView>(R.id.btn_buy).setOnClickListener {
            val coupon = coupon()
            // Example: bundle keys "3" and "8" with courseId "5" send the set {3, 8, 5}. The flag
            // is 1 only when a coupon was typed.
            presenter.purchaseCourse(HashSet(bundleIds + listOfNotNull(courseId.toIntOrNull())), null, null, amount,
                coupon, if (coupon != null) 1 else 0)
        }
    }

    override fun onDestroy() {
        presenter.onDetach()
        super.onDestroy()
    }

    /**
     * Empty or blank input becomes null, which both the purchase and the verification read as no
     * coupon, flag 0.
     */
    private fun coupon() = findViewById<EditText>(R.id.et_coupon_code).text.toString().trim().ifEmpty { null }

    private fun show(id: Int, value: String?) {
        findViewById<TextView>(id).text = value
    }

    override fun showOverview(overview: GetOverviewModel.States) {
        stateName = overview.selectedState
        show(R.id.tv_states, getString(R.string.default_state, overview.selectedState ?: "-"))
    }

    /** The payment step takes the order's payment; only a paid order is verified. */
    override fun showOrderStatus(orderId: String?, status: String) {
        show(R.id.tv_order, getString(R.string.order_status, orderId, status))
        BillingStandIn.pay(orderId, amount, object : BillingStandIn.Result {
            override fun onPaid(transactionId: String) {
                val coupon = coupon()
                presenter.verifyRazorpayPayment(orderId, transactionId, amount, stateName, if (coupon != null) 1 else 0, null, coupon)
            }

            override fun onUnpaid() = show(R.id.tv_payment, getString(R.string.payment_not_completed))
        })
    }

    override fun onTransactionVerified() = show(R.id.tv_payment, getString(R.string.payment_verified))

    override fun showCourseCoupons(baseCouponModel: CourseCouponsModel?) = show(R.id.tv_coupons,
        getString(R.string.coupons_shown, baseCouponModel?.data?.couponsList?.joinToString(", ") { it.coupon?.code ?: "" }))

    override fun showBundleData(model: BaseBundleModel) {
        bundleIds.addAll(model.data.keys.mapNotNull { it.toIntOrNull() })
        show(R.id.tv_bundle, model.data.entries.joinToString("\n") { "${it.key}: ${it.value}" })
    }

    override fun showNoBundleData() = show(R.id.tv_bundle, getString(R.string.no_bundle_data))

    override fun showError(message: String?) = show(R.id.tv_message, message ?: getString(R.string.error_generic))
}
