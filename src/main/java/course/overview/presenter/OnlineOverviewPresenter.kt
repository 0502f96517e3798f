package course.overview.presenter

import app.base.MvpPresenter2

/**
 * The bundle overview of a course: its bundle data, coupon prices, the purchase order, the payment
 * verification and the stored overview states.
 */
interface OnlineOverviewPresenter<V : OnlineOverviewView> : MvpPresenter2<V> {
    fun loadOverview()

    fun purchaseCourse(courseId: HashSet<Int>, orderId: String?, redemptionId: String?, currentAmount: Long?,
                       couponCode: String?, isCouponApplied: Int)

    fun fetchBundleCourse(courseId: String?)

    fun fetchCourseCoupons(courseId: String, courseIds: HashSet<Int>?)

    fun verifyRazorpayPayment(orderId: String?, razorpayTransactionId: String, amount: Long, stateName: String?,
                              isCouponApplied: Int, redemptionId: String?, couponCode: String?)
}
