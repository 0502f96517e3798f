/*
 * Drives the online course overview screen: publishing, featuring, deleting, ordering and paying
 * for a course, batch tab settings, resell permissions, and a survey check. Each action builds a
 * Gson request body, calls DataManager with the stored token, runs the call on the io scheduler,
 * delivers the result on the ui scheduler, and adds the subscription to the shared
 * CompositeDisposable. Every callback first returns if the view is detached; success callbacks
 * hide loading and update the view. Error callbacks pack the call's arguments into a Bundle under
 * an API identifier and pass it to handleApiError, and retryFailedApi reads the same keys back to
 * repeat the call.
 */
package app.course.online.overview

import android.content.Context
import android.os.Bundle
import app.data.DataManager
import app.common.utils.ValidationUtils
import app.utils.AppNavigator
import app.utils.rx.SchedulerProvider
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.batch.settings.BatchTabsOrderSettings
import co.classplus.app.data.model.bundlerecommendation.CartResponseModel
import co.classplus.app.data.model.videostore.overview.PublishUnpublishResponseModel
import co.classplus.app.data.model.videostore.overview.ResellPermissionModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import co.shield.zitdx.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.ArrayList
import javax.inject.Inject

/**
 * dataManager, schedulerProvider, compositeDisposable, mvpView, isViewAttached,
 * organizationDetails and handleApiError are not declared here, so they come from BasePresenter or
 * its supertypes.
 */
class OnlineOverviewPresenterImpl<V : OnlineOverviewView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable)
    : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), OnlineOverviewPresenter<V> {

    companion object {
        /**
         * For example, course 12 with installment 5 gives {"courseId":12,"activeInstallmentId":5}.
         */
        fun buildActiveInstallmentBody(courseId: Int, activeInstallmentId: Int): JsonObject =
            JsonObject().apply {
                addProperty("courseId", courseId)
                addProperty("activeInstallmentId", activeInstallmentId)
            }

        /**
         * Shared by markFeatured and updateCourseStatus; course 12 with status 1 gives
         * {"courseId":12,"status":1}.
         */
        fun buildStatusBody(courseId: Int, status: Int): JsonObject =
            JsonObject().apply {
                addProperty("courseId", courseId)
                addProperty("status", status)
            }
    }

    /**
     * A 406 response is not passed on. A throwable that is not a RetrofitException becomes a null
     * ex, and null != 406 holds, so handleApiError is still called with null.
     */
    private fun onUpdateStatusError(courseId: Int, status: Int, t: Throwable) {
        if (!isViewAttached) return
        mvpView.hideLoading()
        val ex = t as? RetrofitException
        if (ex?.statusCode != 406) {
            val bundle = Bundle().apply {
                putInt("PARAM_COURSE_ID", courseId)
                putInt("PARAM_STATUS", status)
            }
            // The bundle keys and identifier match the "API_UPDATE_COURSE_STATUS" branch of
            // retryFailedApi, which calls updateCourseStatus with the same course and status.
            handleApiError(ex, bundle, "API_UPDATE_COURSE_STATUS")
        }
    }

    /**
     * Unlike most actions here, it neither checks the view nor shows loading before the call; both
     * callbacks still return early when the view is detached.
     */
    override fun markFeatured(courseId: Int, status: Int) {
        compositeDisposable.add(
            dataManager.markFeatured(dataManager.getToken(), buildStatusBody(courseId, status))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onMarkFeaturedSuccess(it) }, { onMarkFeaturedError(courseId, status, it) }))
    }

    /**
     * After the server's message is shown in a dialog, the course details are reloaded so the
     * screen reflects the new featured state.
     */
    private fun onMarkFeaturedSuccess(model: BaseResponseModel) {
        if (!isViewAttached) return
        mvpView.hideLoading()
        mvpView.showMessageDialog(model.message, mvpView.getViewContext().getString(R.string.okay))
        mvpView.refreshCourseDetails()
    }

    /**
     * The response body is not read; any successful response is reported to the view as
     * updateFeaturedStatus(true).
     */
    private fun onActiveInstallmentSaved(model: BaseResponseModel?) {
        if (!isViewAttached) return
        mvpView.hideLoading()
        mvpView.updateFeaturedStatus(true)
    }

    private fun onMarkFeaturedError(courseId: Int, status: Int, t: Throwable) {
        if (!isViewAttached) return
        mvpView.hideLoading()
        val ex = t as? RetrofitException
        // The same 406 rule as onUpdateStatusError applies; a retry calls markFeatured again with
        // the stored course id and status.
        if (ex?.statusCode != 406) {
            val bundle = Bundle().apply {
                putInt("PARAM_COURSE_ID", courseId)
                putInt("PARAM_STATUS", status)
            }
            handleApiError(ex, bundle, "API_MARK_FEATURED")
        }
    }

    /**
     * The screen is closed after the message because the course it shows has been deleted.
     */
    private fun onDeleteCourseSuccess(model: BaseResponseModel) {
        if (!isViewAttached) return
        mvpView.hideLoading()
        mvpView.showMessage(model.message)
        mvpView.closeScreen()
    }

    private fun onCourseDeleteError(courseId: Int, t: Throwable) {
        if (!isViewAttached) return
        mvpView.hideLoading()
        val ex = t as? RetrofitException
        // Only the course id is stored, since that is all deleteCourse needs to be repeated.
        if (ex?.statusCode != 406) {
            val bundle = Bundle().apply {
                putInt("PARAM_COURSE_ID", courseId)
            }
            handleApiError(ex, bundle, "API_DEL_COURSE")
        }
    }

    override fun deleteCourse(courseId: Int) {
        if (!isViewAttached) return
        mvpView.showLoading()
        compositeDisposable.add(dataManager.deleteCourse(dataManager.getToken(), courseId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onDeleteCourseSuccess(it) }, { onCourseDeleteError(courseId, it) })
        )
    }

    /**
     * The single id is wrapped in an array, so course 7 becomes [7] under "courseList".
     */
    fun buildCourseList(courseId: Int): JsonArray =
        JsonArray().apply { add(courseId) }

    /**
     * Builds the body for createOrder. The nullable id, amount, coupon and order fields are always
     * added as keys, whatever their value.
     */
    fun buildPurchaseBody(courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?,
                          isCouponApplied: Int, orderId: String?, deliveryAddressId: Int?,
                          installmentId: Int?): JsonObject =
        JsonObject().apply {
            add("courseList", buildCourseList(courseId))
            addProperty("redemptionId", redemptionId)
            addProperty("currentAmount", currentAmount)
            addProperty("couponCode", couponCode)
            addProperty("isCouponApplied", isCouponApplied)
            addProperty("orderId", orderId)
            // The delivery address and installment ids are added only when ValidationUtils.isValid
            // accepts them; otherwise the key is left out of the body.
            if (ValidationUtils.isValid(deliveryAddressId)) {
                addProperty("deliveryAddressId", deliveryAddressId)
            }
            if (ValidationUtils.isValid(installmentId)) {
                addProperty("installmentId", installmentId)
            }
        }

    /**
     * The order id from the response is handed to the view, which decides what happens next.
     */
    private fun onPurchaseSuccess(model: CartResponseModel) {
        if (!isViewAttached) return
        mvpView.hideLoading()
        mvpView.onOrderCreated(model.data.orderId)
    }

    /**
     * No retry bundle is built here; the RetrofitException's message is shown directly, and any
     * other throwable leads to showMessage(null).
     */
    private fun onPurchaseError(t: Throwable?) {
        if (!isViewAttached) return
        mvpView.hideLoading()
        val ex = t as? RetrofitException
        mvpView.showMessage(ex?.errorMessage)
    }

    /**
     * Loading is shown before the request and hidden by either callback.
     */
    override fun createOrder(courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?,
                             isCouponApplied: Int, orderId: String?, deliveryAddressId: Int?, installmentId: Int?) {
        if (!isViewAttached) return
        mvpView.showLoading()
        compositeDisposable.add(
            dataManager.createOrder(dataManager.getToken(),
                buildPurchaseBody(courseId, redemptionId, currentAmount, couponCode, isCouponApplied,
                    orderId, deliveryAddressId, installmentId))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onPurchaseSuccess(it) }, { onPurchaseError(it) }))
    }

    /**
     * Shows the server message, then refreshes details when no publish data came back, or passes
     * isOpenModal to showPublishModal when it did.
     */
    private fun onPublishSuccess(model: PublishUnpublishResponseModel) {
        if (!isViewAttached) return
        mvpView.hideLoading()
        mvpView.showMessage(model.message)
        val data = model.publishUnpublishModel
        if (data == null)
            mvpView.refreshCourseDetails()
        else
            mvpView.showPublishModal(data.isOpenModal)
    }

    /**
     * Publishing and unpublishing share this call; status in the body selects which one.
     */
    override fun updateCourseStatus(courseId: Int, status: Int) {
        if (!isViewAttached) return
        mvpView.showLoading()
        compositeDisposable.add(dataManager.updateCourseStatus(dataManager.getToken(), buildStatusBody(courseId, status))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onPublishSuccess(it) }, { onUpdateStatusError(courseId, status, it) }))
    }

    private fun onActiveInstallmentError(courseId: Int, activeInstallmentId: Int, t: Throwable) {
        if (!isViewAttached) return
        mvpView.hideLoading()
        val ex = t as? RetrofitException
        // The stored course and installment ids let the "API_UPDATE_ACTIVE_INSTALLMENT" retry
        // resend the same pair.
        if (ex?.statusCode != 406) {
            val bundle = Bundle().apply {
                putInt("PARAM_COURSE_ID", courseId)
                putInt("PARAM_ACTIVE_INSTALLMENT_ID", activeInstallmentId)
            }
            handleApiError(ex, bundle, "API_UPDATE_ACTIVE_INSTALLMENT")
        }
    }

    /**
     * The error handler keeps the course and installment, so a retry of this failure sends the
     * same update again.
     */
    override fun updateActiveInstallment(courseId: Int, activeInstallmentId: Int) {
        if (!isViewAttached) return
        mvpView.showLoading()
        compositeDisposable.add(
            dataManager.updateActiveInstallment(dataManager.getToken(),
                buildActiveInstallmentBody(courseId, activeInstallmentId))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onActiveInstallmentSaved(it) }, { onActiveInstallmentError(courseId, activeInstallmentId, it) }))
    }

    /**
     * The loaded settings go to setBatchTabs, as distinct from setBatchTabsOrder used by
     * fetchBatchTabOrder.
     */
    private fun onBatchTabLoaded(model: BatchTabsOrderSettings) {
        if (!isViewAttached) return
        mvpView.hideLoading()
        mvpView.setBatchTabs(model)
    }

    private fun onBatchTabError(courseId: Int, t: Throwable) {
        if (!isViewAttached) return
        mvpView.hideLoading()
        val ex = t as? RetrofitException
        // Only the course id is stored, which is all fetchBatchTab needs on retry.
        if (ex?.statusCode != 406) {
            val bundle = Bundle().apply {
                putInt("PARAM_COURSE_ID", courseId)
            }
            handleApiError(ex, bundle, "API_GET_BATCH_TAB")
        }
    }

    /**
     * Loading is not shown before this request, but both callbacks call hideLoading.
     */
    override fun fetchBatchTab(courseId: Int) {
        if (!isViewAttached) return
        compositeDisposable.add(
            dataManager.getBatchTab(dataManager.getToken(), courseId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onBatchTabLoaded(it) }, { onBatchTabError(courseId, it) }))
    }

    /**
     * Each model becomes one property named by its key with its status as value; an empty list
     * gives {}.
     */
    fun buildPermissionsBody(list: ArrayList<ResellPermissionModel>): JsonObject {
        val obj = JsonObject()
        // JsonObject keeps one value per name, so a repeated key leaves only the last model's
        // status.
        list.forEach { obj.addProperty(it.key, it.status) }
        return obj
    }

    /**
     * Details are reloaded after the message so the screen shows the saved permissions.
     */
    private fun onSharedPermissionsSaved(model: BaseResponseModel) {
        if (!isViewAttached) return
        mvpView.hideLoading()
        mvpView.showMessage(model.message)
        mvpView.refreshCourseDetails()
    }

    private fun onSharedPermissionsError(courseId: Int, sharedPermissions: ArrayList<ResellPermissionModel>, t: Throwable) {
        if (!isViewAttached) return
        mvpView.hideLoading()
        val ex = t as? RetrofitException
        if (ex?.statusCode != 406) {
            val bundle = Bundle().apply {
                putInt("PARAM_COURSE_ID", courseId)
                // The whole permission list is stored as a parcelable list so a retry sends the
                // same set unchanged.
                putParcelableArrayList("PARAM_SHARED_PERM", sharedPermissions)
            }
            handleApiError(ex, bundle, "API_UPDATE_SHARED_PERM")
        }
    }

    /**
     * The course id goes to DataManager separately from the body, which holds only the key/status
     * pairs.
     */
    override fun updateSharedPermissions(courseId: Int, sharedPermissions: ArrayList<ResellPermissionModel>) {
        if (!isViewAttached) return
        mvpView.showLoading()
        compositeDisposable.add(dataManager.updateSharedPermissions(dataManager.getToken(), courseId, buildPermissionsBody(sharedPermissions))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onSharedPermissionsSaved(it) }, { onSharedPermissionsError(courseId, sharedPermissions, it) }))
    }

    private fun onBatchTabsOrderLoaded(model: BatchTabsOrderSettings) {
        if (!isViewAttached) return
        mvpView.hideLoading()
        mvpView.setBatchTabsOrder(model)
    }

    /**
     * The batch code is stored as a string under PARAM_BATCH_CODE for the
     * "API_GET_BATCH_TAB_ORDER" retry.
     */
    private fun onBatchTabsOrderError(batchCode: String, t: Throwable) {
        if (!isViewAttached) return
        mvpView.hideLoading()
        val ex = t as? RetrofitException
        if (ex?.statusCode != 406) {
            val bundle = Bundle().apply {
                putString("PARAM_BATCH_CODE", batchCode)
            }
            handleApiError(ex, bundle, "API_GET_BATCH_TAB_ORDER")
        }
    }

    /**
     * The view is not checked before showLoading here; the callbacks still return early when it is
     * detached.
     */
    fun fetchBatchTabOrder(batchCode: String) {
        mvpView.showLoading()
        compositeDisposable.add(dataManager.getBatchTabsOrder(dataManager.getToken(), batchCode)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onBatchTabsOrderLoaded(it) }, { onBatchTabsOrderError(batchCode, it) }))
    }

    /**
     * Asks for a survey for this organization and screen; the response type picks a deeplink path
     * (above 0) or an in-screen survey (0), and other types do nothing.
     */
    override fun checkSurvey(context: Context, screenParam: String) {
        compositeDisposable.add(dataManager.getSurveyMonkeyHash(dataManager.token, organizationDetails?.orgCode, "COURSE_DETAILS", screenParam)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(Consumer {
                    if (!isViewAttached)
                        return@Consumer
                    if (it.data != null) {
                        try {
                            // The deeplink path needs a context and a type above 0.
                            if (context != null && it.data.type > 0) {
                                // app-wide flag: a deeplink survey is handled only once until it is set again
                                if (!ClassplusApplication.canShowSurvey)
                                    return@Consumer
                                // The flag is cleared before the repeat check, so a skipped type-1
                                // survey still uses up the flag.
                                ClassplusApplication.canShowSurvey = false
                                // For type 1, a deeplink hash equal to the one saved under 3 is
                                // not opened again; other positive types open even when the hash
                                // matches.
                                if (it.data.type == 1 && it.data.deeplinkHash == dataManager.getSurveyHash(3))
                                    return@Consumer
                                // The hash is saved before navigating, so the next type-1 response
                                // with the same hash is skipped.
                                dataManager.saveSurveyHash(it.data.deeplinkHash, 3)
                                AppNavigator.openDeeplink(context, it.data.deeplink, dataManager.orgId)
                            } else if (it.data.type == 0)
                                mvpView.showSurvey(it.data.surveyHash)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }, Consumer {
                    // The error consumer only checks the view; a failed survey request shows
                    // nothing.
                    if (!isViewAttached)
                        return@Consumer
                }))
    }

    /**
     * The selected state is saved under its key only when isDefault is true, then the view is told
     * the order succeeded.
     */
    private fun onOrderSuccess(isDefault: Boolean, selectedStateKey: String?, selectedState: String, model: BaseResponseModel) {
        if (!isViewAttached) return
        mvpView.hideLoading()
        if (isDefault)
            dataManager.saveSelectedState(selectedStateKey, selectedState)
        mvpView.onOrderSuccess()
    }

    private fun onOrderError(orderId: String, razorpayTransactionId: String, amount: Long, isDefault: Boolean,
                             selectedState: String, selectedStateKey: String?, isCouponApplied: Int,
                             redemptionId: String?, couponCode: String?, installmentId: Int?,
                             installmentNumbers: ArrayList<Int>?, t: Throwable) {
        // Unlike most error handlers here, this one has no 406 check; every failure goes to
        // handleApiError with all purchase arguments.
        if (!isViewAttached) return
        mvpView.hideLoading()
        val bundle = Bundle().apply {
            putString("PARAM_ORDER_ID", orderId)
            putString("PARAM_TRANSACTION_ID", razorpayTransactionId)
            putLong("PARAM_AMOUNT", amount)
            putBoolean("PARAM_SET_DEF", isDefault)
            putString("PARAM_SELECTED_STATE_NAME", selectedState)
            putString("PARAM_SELECTED_STATE_KEY", selectedStateKey)
            putInt("PARAM_IS_COUPON_APPLIED", isCouponApplied)
            putString("PARAM_REDEMPTION_ID", redemptionId)
            putString("PARAM_COUPON_CODE", couponCode)
            // The nullable installment id is stored with putSerializable because putInt cannot
            // hold null; retryFailedApi reads it back as Int?.
            putSerializable("PARAM_INSTALLMENT_ID", installmentId)
            putIntegerArrayList("PARAM_INSTALLMENT_NUMBERS", installmentNumbers)
        }
        val ex = t as? RetrofitException
        handleApiError(ex, bundle, "API_PURCHASE_COURSE")
    }

    /**
     * isDefault and selectedStateKey are not sent to the server; they are only kept for
     * onOrderSuccess and the retry bundle.
     */
    override fun purchaseCourse(orderId: String, razorpayTransactionId: String, amount: Long, isDefault: Boolean,
                                selectedState: String, selectedStateKey: String?, isCouponApplied: Int,
                                redemptionId: String?, couponCode: String?, installmentId: Int?,
                                installmentNumbers: ArrayList<Int>?) {
        mvpView.showLoading()
        compositeDisposable.add(dataManager.purchaseCourseApi(dataManager.token,
                buildOrderBody(orderId, razorpayTransactionId, amount, selectedState, isCouponApplied,
                    redemptionId, couponCode, installmentId, installmentNumbers))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onOrderSuccess(isDefault, selectedStateKey, selectedState, it) },
                    { onOrderError(orderId, razorpayTransactionId, amount, isDefault, selectedState,
                        selectedStateKey, isCouponApplied, redemptionId, couponCode, installmentId, installmentNumbers, it) }))
    }

    /**
     * Installment fields are sent only as a pair: id 4 with numbers [1, 2] adds "installmentId":4
     * and "installmentNumbers":[1,2].
     */
    fun buildOrderBody(orderId: String?, paymentTransactionId: String?, totalAmount: Long, state: String?,
                       isCouponApplied: Int, redemptionId: String?, couponCode: String?, installmentId: Int?,
                       installmentNumbers: ArrayList<Int>?): JsonObject =
        JsonObject().apply {
            addProperty("orderId", orderId)
            addProperty("paymentTransactionId", paymentTransactionId)
            addProperty("totalAmount", totalAmount)
            addProperty("state", state)
            addProperty("isCouponApplied", isCouponApplied)
            addProperty("redemptionId", redemptionId)
            addProperty("couponCode", couponCode)
            // If either the id or the numbers list is null, neither key is written.
            if (installmentId != null && installmentNumbers!= null) {
                addProperty("installmentId", installmentId)
                add("installmentNumbers", JsonArray().apply {
                    installmentNumbers.forEach { add(it) }
                })
            }
        }

    /**
     * Re-issues a failed call from the identifier and bundle that one of the error handlers gave
     * to handleApiError; each branch reads the keys that handler wrote.
     */
    override fun retryFailedApi(bundle: Bundle?, apiIdentifier: String?) {
        // A missing bundle or identifier leaves nothing to retry, and an unknown identifier
        // matches no branch and does nothing.
        if (bundle == null || apiIdentifier == null) return
        // A missing Int key reads as 0, so a course id absent from the bundle would be sent as 0.
        when (apiIdentifier) {
            "API_MARK_FEATURED" ->
                markFeatured(bundle.getInt("PARAM_COURSE_ID"), bundle.getInt("PARAM_STATUS"))
            "API_DEL_COURSE" ->
                deleteCourse(bundle.getInt("PARAM_COURSE_ID"))
            "API_PURCHASE_COURSE" -> {
                // The "" defaults keep these values non-null, as the non-null String parameters of
                // purchaseCourse require.
                val orderId = bundle.getString("PARAM_ORDER_ID", "")
                val paymentTransactionId = bundle.getString("PARAM_TRANSACTION_ID", "")
                val amount = bundle.getLong("PARAM_AMOUNT")
                val isDefault = bundle.getBoolean("PARAM_SET_DEF")
                val selectedState = bundle.getString("PARAM_SELECTED_STATE_NAME", "")
                val selectedStateKey = bundle.getString("PARAM_SELECTED_STATE_KEY")
                val isCouponApplied = bundle.getInt("PARAM_IS_COUPON_APPLIED")
                val redemptionId = bundle.getString("PARAM_REDEMPTION_ID")
                val couponCode = bundle.getString("PARAM_COUPON_CODE")
                // An absent installment id reads as null and an absent numbers list as null, so
                // buildOrderBody then leaves out both installment fields.
                purchaseCourse(orderId, paymentTransactionId, amount, isDefault, selectedState, selectedStateKey,
                    isCouponApplied, redemptionId, couponCode, bundle.getSerializable("PARAM_INSTALLMENT_ID") as Int?,
                    bundle.getIntegerArrayList("PARAM_INSTALLMENT_NUMBERS"))
            }
            "API_GET_BATCH_TAB_ORDER" -> {
                // A missing batch code becomes "", which fetchBatchTabOrder sends as the code.
                val batchCode = bundle.getString("PARAM_BATCH_CODE", "")
                fetchBatchTabOrder(batchCode)
            }
            "API_UPDATE_COURSE_STATUS" ->
                updateCourseStatus(bundle.getInt("PARAM_COURSE_ID"), bundle.getInt("PARAM_STATUS"))
            "API_UPDATE_SHARED_PERM" ->
                updateSharedPermissions(bundle.getInt("PARAM_COURSE_ID"),
                    bundle.getParcelableArrayList<ResellPermissionModel>("PARAM_SHARED_PERM") as ArrayList<ResellPermissionModel>)
            "API_GET_BATCH_TAB" ->
                fetchBatchTab(bundle.getInt("PARAM_COURSE_ID"))
            "API_UPDATE_ACTIVE_INSTALLMENT" ->
                updateActiveInstallment(bundle.getInt("PARAM_COURSE_ID"), bundle.getInt("PARAM_ACTIVE_INSTALLMENT_ID"))
        }
    }

}
