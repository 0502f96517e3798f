package app.course.online.overview

import android.content.Context
import android.os.Bundle
import app.base.MvpPresenter2
import co.classplus.app.data.model.videostore.overview.ResellPermissionModel
import java.util.ArrayList

/**
 * Manages an online course: featured and publish status, deletion, active installment, batch tabs,
 * shared permissions, the screen's survey, and ordering and purchasing the course.
 */
interface OnlineOverviewPresenter<V : OnlineOverviewView> : MvpPresenter2<V> {
    fun markFeatured(courseId: Int, status: Int)

    fun deleteCourse(courseId: Int)

    fun createOrder(courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?,
                    isCouponApplied: Int, orderId: String?, deliveryAddressId: Int?, installmentId: Int?)

    fun updateCourseStatus(courseId: Int, status: Int)

    fun updateActiveInstallment(courseId: Int, activeInstallmentId: Int)

    fun fetchBatchTab(courseId: Int)

    fun updateSharedPermissions(courseId: Int, sharedPermissions: ArrayList<ResellPermissionModel>)

    fun checkSurvey(context: Context, screenParam: String)

    /** Completes the purchase after the payment step; the installment fields are sent together. */
    fun purchaseCourse(orderId: String, razorpayTransactionId: String, amount: Long, isDefault: Boolean,
                       selectedState: String, selectedStateKey: String?, isCouponApplied: Int,
                       redemptionId: String?, couponCode: String?, installmentId: Int? = null,
                       installmentNumbers: ArrayList<Int>? = null)

    fun retryFailedApi(bundle: Bundle?, apiIdentifier: String?)
}
