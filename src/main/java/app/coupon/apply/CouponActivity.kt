/*
 * Creates and attaches its presenter in onCreate, detaches it in onDestroy, and sends the typed
 * code on each Apply tap. The presenter answers with showCoupon or showError, and both write their
 * text into tv_result.
 */
package app.coupon.apply

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import co.classplus.app.ClassplusApplication
import co.classplus.app.ui.base.BaseActivity
import co.classplus.app.ui.tutor.couponManagement.couponModels.CouponBaseModel
import co.shield.zitdx.R
import io.reactivex.disposables.CompositeDisposable

/**
 * The user types a coupon code and applies it; the outcome shows below the button.
 */
class CouponActivity : BaseActivity(), CouponMvpView {
    private lateinit var presenter: CouponMvpPresenter<CouponMvpView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon)
        val app = ClassplusApplication.getInstance()
        presenter = CouponPresenter(app.dataManager, app.schedulerProvider, CompositeDisposable())
        presenter.onAttach(this)
        findViewById<Button>(R.id.btn_apply).setOnClickListener {
            presenter.applyCoupon(findViewById<EditText>(R.id.et_coupon_code).text.toString())
        }
    }

    override fun onDestroy() {
        presenter.onDetach()
        super.onDestroy()
    }

    override fun showCoupon(couponBaseModel: CouponBaseModel?) {
        // Reads the JSON element under "coupon" in the response data. A missing model, data or
        // key, or a value that is not an object, shows the no-match text with the typed code.
        val coupon = couponBaseModel?.data?.get("coupon")
        findViewById<TextView>(R.id.tv_result).text = if (coupon != null && coupon.isJsonObject)
            getString(R.string.coupon_applied_plain, coupon.asJsonObject.get("id").asString)
        else getString(R.string.coupon_no_match, findViewById<EditText>(R.id.et_coupon_code).text)
    }

    override fun showError(message: String) {
        findViewById<TextView>(R.id.tv_result).text = getString(R.string.coupon_not_applied, message)
    }
}
