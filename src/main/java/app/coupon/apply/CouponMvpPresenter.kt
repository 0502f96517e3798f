/*
 * Presenter contract with one call that checks a coupon code.
 */
package app.coupon.apply

import app.base.MvpPresenter2

interface CouponMvpPresenter<V : CouponMvpView> : MvpPresenter2<V> {

    fun applyCoupon(couponCode: String)

}
