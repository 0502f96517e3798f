/*
 * Presents the course overview screen: it fetches bundle courses, coupon and price data, places a
 * course purchase and verifies the payment. Each request is one RxJava chain that calls the data
 * manager on the io scheduler and hands the result to a callback on the ui scheduler. Every chain
 * is added to the shared CompositeDisposable. Request bodies are built as Gson JsonObjects by the
 * build methods. When payment verification or the bundle fetch fails, its inputs are saved in a
 * Bundle and passed to handleApiError with an API key, and retryPendingRequest reads them back by
 * that key to repeat the call.
 */
package course.overview.presenter

import android.os.Bundle
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.bundlerecommendation.BaseBundleModel
import co.classplus.app.data.model.bundlerecommendation.CartResponseModel
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import app.data.DataManager
import io.reactivex.disposables.CompositeDisposable
import app.utils.rx.SchedulerProvider
import javax.inject.Inject

/**
 * Generic over the view type so it can drive any OnlineOverviewView. The three injected
 * constructor arguments go straight to BasePresenter, and dataManager, schedulerProvider,
 * compositeDisposable, mvpView and isViewAttached used below are inherited.
 */
class OnlineOverviewPresenterImpl<V : OnlineOverviewView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),OnlineOverviewPresenter<V> {

        /**
         * The two API_ values tag which request failed, for retryPendingRequest. The PARAM_ values
         * are the Bundle keys under which onTransactionError saves the verification inputs.
         */
        companion object {
            const val API_FETCH_BUNDLE_COURSE = "FETCH_BUNDLE_COURSE"
            const val API_PURCHASE_COURSE = "API_PURCHASE_COURSE"
            const val PARAM_ORDER_ID = "PARAM_ORDER_ID"
            const val PARAM_TRANSACTION_ID = "PARAM_TRANSACTION_ID"
            const val PARAM_AMOUNT = "PARAM_AMOUNT"
            const val PARAM_SELECTED_STATE_NAME = "PARAM_SELECTED_STATE_NAME"
            const val PARAM_IS_COUPON_APPLIED = "PARAM_IS_COUPON_APPLIED"
            const val PARAM_REDEMPTION_ID = "PARAM_REDEMPTION_ID"
            const val PARAM_COUPON_CODE = "PARAM_COUPON_CODE"
        }

        // GraphQL query for course prices and claimed coupons, followed by a JS mapper applied to the response
        private var overviewQuery = "query (\$token: String!, \$courseIds:[String], \$primaryCourseId: String, \$isBundlingCourse: Boolean) {\n" +
                " withAuth(token:\$token) {\n" +
                "user {\n" +
                "  coursePrice(courseIds: \$courseIds , primaryCourseId:\$primaryCourseId, isBundlingCourse: \$isBundlingCourse){\n" +
                "   id\n" +
                "   handlingFactor\n" +
                "   ifFeeHandledByTutor\n" +
                "   redeemableAmount\n" +
                "   discount\n" +
                "   price\n" +
                "   name\n" +
                "  }\n" +
                "  student{\n" +
                "     hashCoupons : coupons(limit:1,offset: 0){\n" +
                "       id\n" +
                "      }\n" +
                "   }\n" +
                "  redeems(courseIds: \$courseIds, state: CLAIMED){ \n" +
                "    id\n" +
                "   coupon{\n" +
                "     id\n" +
                "     code\n" +
                "     name\n" +
                "     amount\n" +
                "     discountType\n" +
                "     couponType\n" +
                "     maxAmount\n" +
                "     totalLimit\n" +
                "     userLimit\n" +
                "     startDateTime\n" +
                "     endDateTime\n" +
                "     courseIds\n" +
                "     totalRedeem: redeemCount(notInState: REVERSED,isTotalCount: true)\n" +
                "     redeemCount(notInState: REVERSED,isTotalCount: false)\n" +
                "     isApplicableToAllCourses\n" +
                "    }\n" +
                "   }\n" +
                " }" +
                "}}\n" +
                "mapper<safejs-  \n" +
                "const hashCoupon = data.withAuth.user.student.hashCoupons.length > 0;\n" +
                "const coupon = data.withAuth.user.redeems && data.withAuth.user.redeems.length ? [data.withAuth.user.redeems[0].coupon] : null;\n" +
                "const redeemId = data.withAuth.user.redeems && data.withAuth.user.redeems.length ? data.withAuth.user.redeems[0].id : null;\n" +
                "data = courseOverview(coupon, data.withAuth.user.coursePrice, 0, true, hashCoupon);\n" +
                "if (redeemId) {\n" +
                "data.label.redeemId = redeemId ;\n" +
                "data.coupons[0].coupon.redeemId = redeemId }\n" +
                "-js>\n"

        /**
         * Success callback for fetchBundleCourse, with checks in a fixed order. A non-null errors
         * list wins and only its first message is shown. Next, missing or empty data shows the
         * no-bundle state. Only a model with data reaches showBundleData. Example: errors = null
         * and data = {} give showNoBundleData.
         */
        fun onBundleCourseFetched(model: BaseBundleModel?) {
            if (!isViewAttached)
                return

            mvpView.hideLoading()

            model?.errors?.let {
                mvpView?.apply {
                    showError(it[0].message)
                    // This return exits onBundleCourseFetched itself, not just apply, so the data
                    // checks below are skipped.
                    return
                }
            }

            // isNullOrEmpty covers a null model, null data and an empty key set alike.
            if (model?.data?.keys.isNullOrEmpty()) {
                mvpView.hideLoading()
                mvpView.showNoBundleData()
            }
            else if (model != null) {
                mvpView.showBundleData(model)
            }
        }

        /**
         * Saves the course id under the same key that names the API, so retryPendingRequest can
         * read it back with getSerializable and call fetchBundleCourse again. A throwable that is
         * not a RetrofitException reaches handleApiError as null.
         */
        fun onBundleCourseFetchError(courseId: String?, throwable: Throwable) {
            mvpView.hideLoading()

            Bundle().apply {
                putSerializable(API_FETCH_BUNDLE_COURSE, courseId)
                handleApiError(throwable as? RetrofitException, this, API_FETCH_BUNDLE_COURSE)
            }
        }

        /**
         * Shows the first error message if the response has errors. Otherwise, including when
         * model itself is null, showCourseCoupons receives the model as it is.
         */
        fun onCourseCouponsFetched(model: CourseCouponsModel?) {
            if (!isViewAttached)
                return

            mvpView.hideLoading()

            model?.errors?.let {
                mvpView.showError(it[0].message)
            } ?: kotlin.run {
                mvpView.showCourseCoupons(model)
            }
        }

        fun onCourseCouponsFetchError(throwable: Throwable) {
            if (!isViewAttached)
                return

            mvpView.hideLoading()
        }

        /**
         * Synchronous: the states come straight from dataManager, with no request and no loading
         * indicator.
         */
        override fun loadOverview() {
            mvpView.showOverview(dataManager.getOverviewStates())
        }

        /**
         * Passes the order id from the cart response data, together with the response status, to
         * the view.
         */
        fun onPurchaseSuccess(model: CartResponseModel) {
            if (!isViewAttached)
                return

            mvpView.hideLoading()
            mvpView.showOrderStatus(model.data.orderId,model.status)
        }

        /**
         * A non-Retrofit error gives showError a null message.
         */
        fun onPurchaseError(e: Throwable) {
            if (!isViewAttached)
                return

            mvpView.hideLoading()
            mvpView.showError((e as? RetrofitException)?.errorMessage)
        }

        fun onTransactionSuccess(model: BaseResponseModel) {
            if (!isViewAttached)
                return

            mvpView.hideLoading()
            mvpView.onTransactionVerified()
        }

        /**
         * Keeps every verification input in a Bundle under the PARAM_ keys, so retryPendingRequest
         * can rebuild the same verifyRazorpayPayment call. amount is stored as a Long and isCoupon
         * as an Int, matching the getLong and getInt used on retry.
         */
        fun onTransactionError(orderId: String?, razorpayTransactionId: String, amount: Long, stateName: String?, isCoupon: Int, redemptionId: String?, couponCode: String?, throwable: Throwable) {
            if (!isViewAttached)
                return

            mvpView.hideLoading()
            Bundle().apply {
                putString(PARAM_ORDER_ID, orderId)
                putString(PARAM_TRANSACTION_ID, razorpayTransactionId)
                putLong(PARAM_AMOUNT, amount)
                putString(PARAM_SELECTED_STATE_NAME, stateName)
                putInt(PARAM_IS_COUPON_APPLIED, isCoupon)
                putString(PARAM_REDEMPTION_ID, redemptionId)
                putString(PARAM_COUPON_CODE, couponCode)
                handleApiError(throwable as? RetrofitException, this, API_PURCHASE_COURSE)
            }
        }

        /**
         * The GraphQL request is the query text with its mapper, plus the variables from
         * buildCoursePriceVariables. fetchCourseCoupons sends it.
         */
        fun buildCouponsQuery(primaryCourseId: String?, courseIds: HashSet<Int>?): JsonObject {
            return JsonObject().apply {
                addProperty("query", overviewQuery)
                add("variables", buildCoursePriceVariables(primaryCourseId, courseIds))
            }
        }

        /**
         * courseIds in the variables always begins with primaryCourseId, written as JSON null when
         * it is null, followed by each Int id as a string. Example: primary "12" with {5, 7} gives
         * ["12","5","7"], where 5 and 7 follow the set's order. A set that already holds 12 makes
         * "12" appear twice.
         */
        fun buildCoursePriceVariables(primaryCourseId: String?, courseIds: HashSet<Int>?):JsonObject {
            return JsonObject().apply {
                addProperty("token", dataManager.getAccessToken())
                addProperty("primaryCourseId", primaryCourseId)
                addProperty("isBundlingCourse", true)
                add("courseIds", JsonArray().apply {
                    add(primaryCourseId)
                    // map is used only for its side effect of adding to the array; the list it
                    // returns is discarded.
                    courseIds?.map {
                        it?.let { courseId ->
                            add(courseId.toString())
                        }
                    }
                })
            }
        }

        /**
         * courseList holds the ids as JSON numbers, unlike the string ids in
         * buildCoursePriceVariables. A null string or a null currentAmount is written as JSON null
         * by addProperty.
         */
        fun buildPurchaseBody(courseIds: HashSet<Int>, orderId:String?, redemptionId : String?,currentAmount:Long?,couponCode:String?,isCouponApplied:Int):JsonObject {
            return JsonObject().apply {
                add("courseList", courseIds.toCourseIdArray())
                addProperty("redemptionId", redemptionId)
                addProperty("currentAmount", currentAmount)
                addProperty("couponCode", couponCode)
                addProperty("isCouponApplied", isCouponApplied)
                addProperty("orderId", orderId)
            }
        }

        /**
         * Member extension, callable only inside this presenter. It turns each id into a numeric
         * JSON element, in the set's iteration order.
         */
        fun HashSet<Int>.toCourseIdArray(): JsonArray {
            return JsonArray().apply {
                this@toCourseIdArray.map {
                    it?.let {
                        add(it)
                    }
                }
            }
        }

        /**
         * Maps parameter names to the server's field names. stateName becomes state, the payment
         * transaction id becomes paymentTransactionId and amount becomes totalAmount.
         */
        fun buildTransactionBody(orderId:String?,razorpayTransactionId:String?,amount:Long,state: String?,isCoupon:Int,redemptionId: String?,couponCode:String?):JsonObject {
            return JsonObject().apply {
                addProperty("orderId", orderId)
                addProperty("state", state)
                addProperty("paymentTransactionId", razorpayTransactionId)
                addProperty("totalAmount", amount)
                addProperty("isCouponApplied", isCoupon)
                addProperty("redemptionId", redemptionId)
                addProperty("couponCode", couponCode)
            }
        }

        /**
         * Posts the purchase body with the access token. The reply goes to onPurchaseSuccess or
         * onPurchaseError on the ui scheduler.
         */
        override fun purchaseCourse(courseId: HashSet<Int>, orderId:String?, redemptionId : String?,currentAmount:Long?,couponCode:String?,isCouponApplied:Int) {
            if (!isViewAttached) return

            mvpView.showLoading()
            compositeDisposable.add(dataManager
                    .purchaseCourse(dataManager.getAccessToken(), buildPurchaseBody(courseId,orderId,redemptionId,currentAmount,couponCode,isCouponApplied))
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ response -> onPurchaseSuccess(response) }, { throwable -> onPurchaseError(throwable) }))
        }

        /**
         * Unlike the other requests, this one starts without checking isViewAttached. courseId is
         * captured so that a failure can be saved for retry.
         */
        override fun fetchBundleCourse(courseId: String?) {
            mvpView.showLoading()
            compositeDisposable.add(dataManager
                    .fetchBundleCourse(dataManager.getAccessToken(),courseId)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ response -> onBundleCourseFetched(response) }, { throwable -> onBundleCourseFetchError(courseId,throwable) }))
        }

        /**
         * courseId becomes the primary course id in the query variables, and courseIds supplies
         * the other ids.
         */
        override fun fetchCourseCoupons(courseId: String, courseIds: HashSet<Int>?) {
            if (!isViewAttached) return

            mvpView.showLoading()
            compositeDisposable.add(dataManager
                    .fetchCourseCoupons(buildCouponsQuery(courseId, courseIds))
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ response -> onCourseCouponsFetched(response) }, { throwable -> onCourseCouponsFetchError(throwable) }))
        }

        /**
         * Called directly and from retryPendingRequest. Every argument is captured by the error
         * lambda, so a failure is saved again for another retry.
         */
        override fun verifyRazorpayPayment(orderId:String?,razorpayTransactionId: String,amount:Long,stateName: String?,isCouponApplied:Int,redemptionId: String?,couponCode:String?) {
            mvpView.showLoading()
            compositeDisposable.add(dataManager
                    .verifyRazorpayPayment(dataManager.getAccessToken(), buildTransactionBody(orderId,razorpayTransactionId,amount,stateName,isCouponApplied,redemptionId,couponCode))
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ response -> onTransactionSuccess(response) }, { throwable -> onTransactionError(orderId,razorpayTransactionId,amount,stateName,isCouponApplied,redemptionId,couponCode,throwable) }))
        }

        /**
         * Runs the base retry first, then repeats the call named by failedApi using the inputs
         * saved by onBundleCourseFetchError or onTransactionError. API_PURCHASE_COURSE repeats
         * payment verification, not purchaseCourse. A null bundle skips the verification retry,
         * but for the bundle fetch it retries with a null courseId.
         */
        override fun retryPendingRequest(bundle: Bundle?, failedApi: String?) {
            super.retryPendingRequest(bundle, failedApi)
            if(failedApi == API_FETCH_BUNDLE_COURSE)
            fetchBundleCourse(bundle?.getSerializable(API_FETCH_BUNDLE_COURSE) as String?)
            else if(failedApi == API_PURCHASE_COURSE)
                bundle?.run {
                    // A stored null comes back as null; only the transaction id, which must not be
                    // null, falls back to "". getLong and getInt fall back to 0.
                    val orderId = getString(PARAM_ORDER_ID)
                    val razorpayPaymentId = getString(PARAM_TRANSACTION_ID, "")
                    val amount = getLong(PARAM_AMOUNT)
                    val selectedStateName = getString(PARAM_SELECTED_STATE_NAME)
                    val isCouponApplied = getInt(PARAM_IS_COUPON_APPLIED)
                    val redemptionId = getString(PARAM_REDEMPTION_ID)
                    val couponCode = getString(PARAM_COUPON_CODE)
                    verifyRazorpayPayment(orderId,razorpayPaymentId,amount,selectedStateName,isCouponApplied,redemptionId,couponCode)
                }
        }


    }
