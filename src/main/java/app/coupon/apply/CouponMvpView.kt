/*
 * View callbacks for a coupon lookup: the coupon on success, or a message on failure.
 */
package app.coupon.apply

import app.base.MvpView
import co.classplus.app.ui.tutor.couponManagement.couponModels.CouponBaseModel

interface CouponMvpView : MvpView {

    fun showCoupon(couponBaseModel: CouponBaseModel?)

    fun showError(message: String)

}
