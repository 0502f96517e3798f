/*
 * Drives the course overview screen: it loads the overview, course lists, upcoming live sessions
 * and coupon data, applies and reverses coupons, updates a course's like status, adds the course
 * to the library and opens live sessions. Each network action builds a JsonObject body (plain
 * parameters, or a GraphQL document plus variables) and runs it through dataManager on the io
 * scheduler. Results are observed on the ui scheduler and go to a private success or error
 * handler, which returns early when no view is attached and otherwise calls mvpView. Coupon paging
 * and upcoming-live paging share one pageOffset, pageSize and hasMore set, so a reset from either
 * list restarts the offset for both. Failures passed to handleError carry a Bundle and a tag that
 * retryFailedCall maps back to the matching call.
 */
package app.course.overview

import android.os.Bundle
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.liveClasses.CreateLiveSessionResponseModel
import co.classplus.app.data.model.videostore.content.ContentBaseModel
import co.classplus.app.data.model.videostore.course.CourseListModel
import co.classplus.app.data.model.videostore.overview.CourseCouponApplyModel
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel
import co.classplus.app.data.model.videostore.overview.GetOverviewModel
import co.classplus.app.data.model.videostore.overview.LikeResponseModel
import co.classplus.app.data.model.videostore.overview.live.UpcomingListResponseModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import co.shield.zitdx.R
import app.data.DataManager
import app.data.content.ContentItem
import app.ui.common.extensions.toBooleanValue
import app.utils.AppConstants
import app.utils.DrawableUtils
import app.utils.rx.SchedulerProvider
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Injected presenter bound to a CourseOverviewView; dataManager, schedulerProvider,
 * compositeDisposable, mvpView, isViewAttached, isTutor, isStudent and handleError are inherited
 * members, not declared in this class.
 */
class CourseOverviewPresenter<V : CourseOverviewView> @Inject internal constructor(
    dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable
) : BasePresenter<V>(
    dataManager,
    schedulerProvider,
    compositeDisposable
), CourseOverviewContract<V> {

    /**
     * Offset sent as "offset" or passed to getUpcomingLives on the next page request; it grows by
     * pageSize only after a full page arrives and returns to 0 in resetPagination.
     */
    private var pageOffset: Int = 0
    /**
     * Page size sent as the limit, and also the threshold for hasMore: a page shorter than this
     * means the list has ended.
     */
    private var pageSize: Int = 20
    /**
     * True while another page may exist; set false once a short page arrives and set true again by
     * resetPagination or a full page.
     */
    private var hasMore: Boolean = true
    /**
     * Set true when loadCoupons or loadUpcomingLives starts; within this class it is changed only
     * through setLoading.
     */
    private var loading = false

    /**
     * Tutor coupon query taking token, limit, offset and a required courseId. It fetches the
     * course price, a one-coupon probe aliased hashCoupons, and one page of the tutor's coupons
     * with total and per-user redeem counts. The mapper section after the query text sets
     * hashCoupon from whether the probe returned anything, reads a total count keyed by the tutor
     * id, reshapes data through courseOverview and attaches totalCount. couponQueryParams sends it
     * when isTutor is true.
     */
    private val tutorCouponsQuery =
        "query (\$token: String!, \$limit: Int, \$offset: Int ,\$courseId:String!) {\n" +
                " withAuth(token:\$token) {\n" +
                "user {\n" +
                "  coursePrice(courseIds : [\$courseId], primaryCourseId:\"\", isBundlingCourse: false){\n" +
                "   name\n" +
                "   id\n" +
                "   ifFeeHandledByTutor\n" +
                "   handlingFactor\n" +
                "   redeemableAmount\n" +
                "   discount\n" +
                "   price\n" +
                "  }\n" +
                "  tutor {\n" +
                "   id\n" +
                "   hashCoupons : coupons(limit:1, offset:0){\n" +
                "    id \n" +
                "   }\n" +
                "   coupons(limit:\$limit, offset:\$offset, courseIds:[\$courseId]) {\n" +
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
                "     isApplicableToAllCourses\n " +
                "     totalRedeem: redeemCount(notInState: REVERSED,isTotalCount: true)\n " +
                "     redeemCount(notInState: REVERSED,isTotalCount: false)\n" +
                "}}}}}\n" +
                "mapper<safejs-  \n" +
                "if (data) {\n" +
                "const hashCoupon = data.withAuth.user.tutor.hashCoupons.length > 0;\n" +
                "const totalCount = data[\"tutor_\"+data.withAuth.user.tutor.id+\"_coupons_total\"]\n" +
                "data = courseOverview(data.withAuth.user.tutor.coupons, data.withAuth.user.coursePrice, totalCount, false, hashCoupon,\"primaryCourseId\");\n" +
                "if (data) {\n" +
                "data.totalCount = totalCount; }}\n" +
                "-js>\n"

    /**
     * Student coupon query, sent by couponQueryParams when the user is a student and not a tutor.
     * Here courseId is optional. It fetches one page of the student's coupons, the count of
     * coupons the student cannot see, and claimed redemptions for the course. The mapper takes the
     * first redemption, or an object whose coupon and id are null when there is none, and passes
     * the coupons, that coupon and its id to couponApplyAndRemove before attaching totalCount and
     * inVisibleCouponCount.
     */
    private val studentCouponsQuery =
        "query (\$token: String!, \$limit: Int, \$offset: Int ,\$courseId:String) {\n" +
                " withAuth(token:\$token) {\n" +
                "user {\n" +
                "  id\n" +
                "  student {\n" +
                "   id\n" +
                "   inVisibleCouponCount(courseId: \$courseId)\n" +
                "   coupons(limit:\$limit, offset:\$offset, courseIds:[\$courseId]) {\n" +
                "     id\n" +
                "     code\n" +
                "     name\n" +
                "     amount\n" +
                "     discountType\n" +
                "     couponType\n" +
                "     maxAmount\n" +
                "     totalLimit\n" +
                "     startDateTime\n" +
                "     endDateTime\n" +
                "     courseIds\n" +
                "     isApplicableToAllCourses\n" +
                "}}\n" +
                "  redeems(courseIds:[\$courseId], state: CLAIMED){ \n" +
                "   id\n" +
                "   coupon{\n" +
                "     id\n" +
                "     code\n" +
                "     name\n" +
                "     amount\n" +
                "     discountType\n" +
                "     couponType\n" +
                "     maxAmount\n" +
                "     totalLimit\n" +
                "     startDateTime\n" +
                "     endDateTime\n" +
                "     courseIds\n" +
                "     isApplicableToAllCourses\n" +
                "    }\n" +
                "}}}}\n" +
                "mapper<safejs-  \n" +
                "const inVisibleCouponCount = data.withAuth.user.student.inVisibleCouponCount;\n" +
                "const redeems = data.withAuth.user.redeems &&  data.withAuth.user.redeems.length ? data.withAuth.user.redeems[0] : {coupon: null, id: null};\n" +
                "const totalCount = data[\"student_\"+data.withAuth.user.student.id+\"_coupons_total\"];\n" +
                "data = couponApplyAndRemove(data.withAuth.user.student.coupons, redeems.coupon, redeems.id, totalCount);\n" +
                "if (data) {\n" +
                "data.totalCount = totalCount;data.inVisibleCouponCount = inVisibleCouponCount; }\n" +
                "-js>\n"

    /**
     * Overview coupon query used by loadStudentCoupons. It returns the course price, a one-coupon
     * probe, the invisible-coupon count and claimed redemptions. The mapper wraps the first
     * redeemed coupon in a one-item list, or uses null when nothing is redeemed, and calls
     * courseOverview with a total of 0. When a redemption id exists it copies that id onto
     * data.label and onto the first coupon, so the view can later reverse that redemption.
     */
    private val courseOverviewQuery =
        "query (\$token: String!, \$courseId:String!, \$primaryCourseId: String, \$isBundlingCourse: Boolean) {\n" +
                " withAuth(token:\$token) {\n" +
                "user {\n" +
                "  coursePrice(courseIds: [\$courseId], primaryCourseId: \$primaryCourseId, isBundlingCourse: \$isBundlingCourse){\n" +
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
                "      inVisibleCouponCount(courseId: \$courseId)\n" +
                "   }\n" +
                "  redeems(courseIds: [\$courseId], state: CLAIMED){ \n" +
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
                "      totalRedeem: redeemCount(notInState: REVERSED,isTotalCount: true)\n" +
                "      redeemCount(notInState: REVERSED,isTotalCount: false)\n" +
                "     isApplicableToAllCourses\n" +
                "    }\n" +
                "   }\n" +
                " }}}\n" +
                "mapper<safejs-  \n" +
                "const hashCoupon = data.withAuth.user.student.hashCoupons.length > 0;\n" +
                "const inVisibleCouponCount = data.withAuth.user.student.inVisibleCouponCount;\n" +
                "const coupon = data.withAuth.user.redeems && data.withAuth.user.redeems.length ? [data.withAuth.user.redeems[0].coupon] : null;\n" +
                "const redeemId = data.withAuth.user.redeems && data.withAuth.user.redeems.length ? data.withAuth.user.redeems[0].id : null;\n" +
                "data = courseOverview(coupon, data.withAuth.user.coursePrice, 0, true, hashCoupon, null, inVisibleCouponCount);\n" +
                "if (redeemId) {\n" +
                "data.label.redeemId = redeemId ;\n" +
                "data.coupons[0].coupon.redeemId = redeemId }\n" +
                "-js>\n"

    /**
     * Redeem mutation taking a coupon code, an optional courseId and an optional redemption id.
     * The mapper sets data to the redeem result, whose id onApplyCouponSuccess passes on, or to
     * null when the coupon lookup returns nothing.
     */
    private val redeemCouponMutation =
        "mutation(\$token: String!,\$code: String!, \$courseId: String, \$redeemId: String){\n" +
                "  mutationWithAuth(token:\$token){\n" +
                "    update{\n" +
                "      coupon(code:\$code){\n" +
                "        redeem(courseIds:[\$courseId],redemptionId: \$redeemId, isBundlingCourse: false){\n" +
                "        id\n" +
                "      }\n" +
                "    }\n" +
                "  }\n" +
                "}}\n" +
                "mapper<safejs-\n" +
                "data = data.mutationWithAuth.update.coupon ? data.mutationWithAuth.update.coupon.redeem : null  ;\n" +
                "-js>"

    /**
     * Reverse mutation for a redemption id with a fixed reason text; the mapper returns the
     * reverse result (id and state), or null when the coupon lookup returns nothing.
     */
    private val reverseCouponMutation =
        "mutation(\$token: String!,\$code: String!,\$redemptionId: String){\n" +
                "  mutationWithAuth(token:\$token){\n" +
                "    update {\n" +
                "      coupon(code:\$code){\n" +
                "        reverse(reason: \"Reverse by Android user\", redemptionId :\$redemptionId) {\n" +
                "        id\n" +
                "        state\n" +
                "      }\n" +
                "    }\n" +
                "  }\n" +
                "}}\n" +
                "mapper<safejs-\n" +
                "data = data.mutationWithAuth.update.coupon ? data.mutationWithAuth.update.coupon.reverse : null  ;\n" +
                "-js>"

    /**
     * Lets callers check whether a paged load has been started before they ask for another page.
     */
    override fun isLoading(): Boolean {
        return loading
    }

    override fun getHasMore(): Boolean {
        return hasMore
    }

    override fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    /**
     * Does not check for a view before sending; the handlers check instead. The course id is
     * captured so the error path can build a retry bundle.
     */
    override fun addCourseToLibrary(courseId: Int) {
        compositeDisposable.add(dataManager.addCourseToLibrary(dataManager.getAccessToken(), courseIdParams(courseId))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ res -> onCourseAddedToLibrary(res) }, { err -> onAddCourseToLibraryError(courseId, err) }))
    }

    private fun onCourseAddedToLibrary(baseResponseModel: BaseResponseModel) {
        // A response can arrive after the view has detached; every handler in this class returns
        // early in that case, so mvpView is touched only while attached.
        if (!isViewAttached) return
        mvpView.onCourseAdded()
    }

    private fun onAddCourseToLibraryError(courseId: Int, throwable: Throwable) {
        if (!isViewAttached) return
        mvpView.hideProgress()
        // The course id is stored under PARAM_COURSE_ID because the "API_ADD_COURSE_TO_LIBRARY"
        // branch of retryFailedCall reads it from there to repeat the call.
        val bundle = Bundle()
        bundle.putInt("PARAM_COURSE_ID", courseId)
        handleError(throwable as? RetrofitException, bundle, "API_ADD_COURSE_TO_LIBRARY")
    }

    /**
     * Sends courseId and status as numbers. On success the server message is shown and the like
     * status is updated; on failure onStatusUpdateError makes no view call.
     */
    override fun updateCourseStatus(courseId: Int, status: Int) {
        if (!isViewAttached) return
        compositeDisposable.add(
            dataManager.updateCourseStatus(dataManager.getAccessToken(), statusUpdateVariables(courseId, status))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { likeResponseModel ->
                        onStatusUpdated(likeResponseModel)
                    },
                    { throwable -> onStatusUpdateError(throwable) }
                )
        )
    }

    /**
     * Saves synchronously through dataManager, with no view check; the model is first converted by
     * toContentItem at the given list position.
     */
    override fun addContent(contentBaseModel: ContentBaseModel, position: Int) {
        dataManager.saveContent(toContentItem(contentBaseModel, position))
    }

    override fun openContent(id: String) {
        dataManager.openContent(id)
    }

    /**
     * Returns the position dataManager holds for this content id.
     */
    override fun getPosition(id: String): Int {
        return dataManager.getContentPosition(id)
    }

    /**
     * Shows progress before the request, and both handlers hide it. A usable redeemId is sent as
     * the mutation's redemptionId; success passes the code and the returned redemption id to
     * onCouponApplied.
     */
    override fun applyCoupon(code: String, courseId: Int, redeemId: String?) {
        if (!isViewAttached) return
        mvpView.showProgress()
        compositeDisposable.add(
            dataManager.graphqlMutation(applyCouponRequest(courseId, code, redeemId))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { couponsModel -> onApplyCouponSuccess(code, couponsModel) },
                    { throwable -> onApplyCouponError(throwable) }
                )
        )
    }

    /**
     * Body shape shared by all GraphQL calls here: the document under "query" and its inputs under
     * "variables".
     */
    private fun applyCouponRequest(courseId: Int, code: String, redeemId: String?): JsonObject {
        return JsonObject().apply {
            addProperty("query", redeemCouponMutation)
            add("variables", applyCouponVariables(courseId, code, redeemId))
        }
    }

    /**
     * courseId is sent as a string because the mutation declares it as String.
     */
    private fun applyCouponVariables(courseId: Int, code: String, redeemId: String?): JsonObject {
        return JsonObject().apply {
            addProperty("token", dataManager.getAccessToken())
            addProperty("courseId", courseId.toString())
            addProperty("code", code)
            // redeemId is added only when it has a non-space character; for example null, "" or "
            // " are omitted, so the mutation gets no redemptionId, while "r1" is sent.
            if (!redeemId.isNullOrEmpty() && !redeemId.trim().isNullOrBlank()) {
                addProperty("redeemId", redeemId)
            }
        }
    }

    /**
     * Needs both the coupon code and the redemption id; success passes the code and the returned
     * id to onCouponReversed.
     */
    override fun reverseCoupon(code: String, redeemId: String) {
        if (!isViewAttached) return
        mvpView.showProgress()
        compositeDisposable.add(
            dataManager.graphqlMutation(reverseCouponRequest(redeemId, code))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { couponsModel -> onReverseCouponSuccess(code, couponsModel) },
                    { throwable -> onReverseCouponError(throwable) }
                )
        )
    }

    private fun reverseCouponRequest(redemptionId: String, code: String): JsonObject {
        return JsonObject().apply {
            addProperty("query", reverseCouponMutation)
            add("variables", reverseCouponVariables(redemptionId, code))
        }
    }

    /**
     * Unlike applying, reversing sends no course id; the redemption id and code identify what to
     * reverse.
     */
    private fun reverseCouponVariables(redemptionId: String, code: String): JsonObject {
        return JsonObject().apply {
            addProperty("token", dataManager.getAccessToken())
            addProperty("redemptionId", redemptionId)
            addProperty("code", code)
        }
    }


    /**
     * Uses courseOverviewQuery, not studentCouponsQuery, and shows no progress indicator; the
     * mapped result goes to showStudentCoupons.
     */
    override fun loadStudentCoupons(courseId: Int) {
        if (!isViewAttached) return
        compositeDisposable.add(
            dataManager.graphqlQuery(courseOverviewRequest(courseId))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { couponsModel -> onStudentCouponsLoaded(couponsModel) },
                    { throwable -> onStudentCouponsError(throwable) }
                )
        )
    }

    private fun courseOverviewRequest(courseId: Int): JsonObject {
        return JsonObject().apply {
            addProperty("query", courseOverviewQuery)
            add("variables", courseOverviewVariables(courseId))
        }
    }

    private fun courseOverviewVariables(courseId: Int): JsonObject {
        return JsonObject().apply {
            addProperty("token", dataManager.getAccessToken())
            addProperty("courseId", courseId.toString())
            // primaryCourseId is set to the same course id and isBundlingCourse to false, so
            // pricing is asked for this single course on its own.
            addProperty("primaryCourseId", courseId.toString())
            addProperty("isBundlingCourse", false)
        }
    }

    /**
     * Marks loading first. When reset is true, paging is reset before couponQueryParams runs,
     * because couponVariables reads pageOffset at that moment; a reset call therefore always asks
     * for offset 0.
     */
    override fun loadCoupons(reset: Boolean, courseId: Int) {
        if (!isViewAttached) return
        setLoading(true)
        if (reset) {
            resetPagination()
        }
        compositeDisposable.add(
            dataManager.graphqlQuery(couponQueryParams(courseId))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { couponsModel -> onTutorCouponsLoaded(reset, couponsModel) },
                    { throwable -> onTutorCouponsError(throwable) }
                )
        )
    }

    private fun couponQueryParams(courseId: Int): JsonObject {
        return JsonObject().apply {
            // Tutor is checked first, so a user flagged as both gets the tutor query; when neither
            // flag is set only the variables are added.
            if (isTutor) addProperty("query", tutorCouponsQuery) else if (isStudent) addProperty("query", studentCouponsQuery)
            add("variables", couponVariables(courseId))
        }
    }

    /**
     * With the shared paging fields, a first call sends limit 20 and offset 0; after one full page
     * it sends offset 20.
     */
    private fun couponVariables(courseId: Int): JsonObject {
        return JsonObject().apply {
            addProperty("token", dataManager.getAccessToken())
            addProperty("limit", pageSize)
            addProperty("offset", pageOffset)
            addProperty("courseId", courseId.toString())
        }
    }

    /**
     * Fetches a course list from the given url with no view check up front; only a success reaches
     * the view, together with the course id it was asked for.
     */
    override fun loadCourseList(courseId: Int, url: String) {
        compositeDisposable.add(dataManager.getCourseList(dataManager.getAccessToken(), url)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ courseListModel -> onCourseListLoaded(courseId, courseListModel) },
                { throwable -> onCourseListError(throwable) }))
    }

    /**
     * Shows progress, then fetches the overview. On success progress is hidden and the view gets
     * the overview model together with dataManager.getOverviewStates().
     */
    override fun loadOverview(courseId: Int, toStoreEvent: Boolean, filter: Int?) {
        if (!isViewAttached) return
        mvpView.showProgress()
        compositeDisposable.add(
            dataManager.getOverview(dataManager.getAccessToken(), courseId, toStoreEvent, filter)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { getOverviewModel -> onOverviewLoaded(getOverviewModel) },
                    { throwable -> onOverviewError(courseId, throwable) }
                )
        )
    }

    /**
     * Handles a tutor coupon page. Errors reported inside the response stop processing before
     * paging changes, and the coupons are not shown.
     */
    private fun onTutorCouponsLoaded(reset: Boolean, model: CourseCouponsModel?) {
        if (!isViewAttached) return
        if (model?.errors != null) {
            // Only the first error is read. A missing message becomes "null", and a message equal
            // to "null" in any letter case is not shown, so in both cases the method returns
            // silently.
            val message = model.errors!![0].message ?: "null"
            if (!message.equals("null", ignoreCase = true)) {
                mvpView.showMessage(message)
            }
            return
        }
        // Paging moves only when couponsList is present. For example, 20 items with pageSize 20
        // sets hasMore true and moves the offset from 0 to 20; 7 items sets hasMore false and
        // leaves the offset as it was.
        model?.data?.couponsList?.let {
            if (it.size < pageSize) setHasMore(false)
            else {
                setHasMore(true)
                pageOffset += pageSize
            }
        }
        // The view gets the model even when couponsList is absent, with reset telling it whether
        // to replace or append.
        mvpView.showTutorCoupons(reset, model)
    }

    /**
     * Same error rule as the tutor handler, but with no paging because this result is a single
     * response.
     */
    private fun onStudentCouponsLoaded(model: CourseCouponsModel?) {
        if (!isViewAttached) return
        if (model?.errors != null) {
            val message = model.errors!![0].message ?: "null"
            if (!message.equals("null", ignoreCase = true)) {
                mvpView.showMessage(message)
            }
            return
        }
        mvpView.showStudentCoupons(model)
    }

    private fun onCourseListLoaded(courseId: Int, response: CourseListModel) {
        if (!isViewAttached) return
        mvpView.showCourseList(courseId, response.courseList)
    }

    private fun onOverviewLoaded(getOverviewModel: GetOverviewModel) {
        if (!isViewAttached) return
        mvpView.hideProgress()
        mvpView.showOverview(getOverviewModel.overviewModel, dataManager.getOverviewStates())
    }

    /**
     * Every transport failure shows the same generic string resource, fetched from the application
     * instance, whatever the cause.
     */
    private fun onTutorCouponsError(throwable: Throwable) {
        if (!isViewAttached) return
        mvpView.showError(ClassplusApplication.instance.getString(R.string.something_went_wrong))
    }

    private fun onCourseListError(throwable: Throwable) {
        if (!isViewAttached) return
    }

    private fun onOverviewError(courseId: Int, throwable: Throwable) {
        if (!isViewAttached) return
        mvpView.hideProgress()
        // A RetrofitException with status 406 shows the server's message as an alert and sets up
        // no retry; any other failure goes to handleError with a bundle tagged "API_GET_OVERVIEW".
        if (throwable is RetrofitException && throwable.statusCode == 406) {
            mvpView.showAlert(throwable.errorMessage)
        } else {
            val bundle = Bundle()
            bundle.putInt("PARAM_COURSE_ID", courseId)
            handleError(throwable as? RetrofitException, bundle, "API_GET_OVERVIEW")
        }
    }

    /**
     * Shows the RetrofitException message; any other exception passes null to showMessage.
     */
    private fun onStudentCouponsError(throwable: Throwable) {
        if (!isViewAttached) return
        mvpView.showMessage((throwable as? RetrofitException)?.errorMessage)
    }

    /**
     * Pages upcoming live sessions with the same counters as coupons. After an optional reset,
     * pageSize and pageOffset are read when the request is built, and isLive is passed through
     * toBooleanValue.
     */
    override fun loadUpcomingLives(reset: Boolean, courseId: Int, isLive: Boolean?) {
        if (!isViewAttached) return
        setLoading(true)
        if (reset) {
            resetPagination()
        }
        compositeDisposable.add(
            dataManager.getUpcomingLives(
                dataManager.getAccessToken(),
                courseId, isLive.toBooleanValue(), pageSize, pageOffset
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { getUpcomingListResponseModel ->
                        onUpcomingLivesLoaded(
                            reset,
                            getUpcomingListResponseModel
                        )
                    },
                    { throwable -> onUpcomingLivesError(throwable) }
                )
        )
    }

    /**
     * If the response, its upcomingDataModel or the list is null, nothing reaches the view and
     * paging stays as it was. Otherwise the same short-page rule as coupons applies before the
     * list is shown.
     */
    private fun onUpcomingLivesLoaded(reset: Boolean, responseModel: UpcomingListResponseModel?) {
        if (!isViewAttached) return
        responseModel?.let {
            it.upcomingDataModel?.let {
                it.upcomingLiveModelList?.let {
                    if (it.size < pageSize) setHasMore(false)
                    else {
                        setHasMore(true)
                        pageOffset += pageSize
                    }
                    mvpView.showUpcomingLives(reset, it)
                }
            }
        }
    }

    /**
     * Repeats a call for a tag created by this class's error handlers. A null tag, an unknown tag
     * or a null bundle does nothing.
     */
    override fun retryFailedCall(bundle: Bundle?, tag: String?) {
        tag?.let {
            when (tag) {
                "GET_AGORA_SESSION" -> {
                    bundle?.let {
                        // The session id and open flag come from the bundle built in the
                        // live-session error handlers; the role check runs again inside the call.
                        fetchAgoraSession(it.getInt("PARAM_SESSION_ID"), it.getBoolean("PARAM_SESSION_SCD"))
                    }
                }
                "API_GET_OVERVIEW" -> {
                    bundle?.let {
                        // toStoreEvent is read with false as its default, and only the course id
                        // and that flag are passed.
                        loadOverview(it.getInt("PARAM_COURSE_ID"), it.getBoolean("PARAM_TO_STORE_EVENT", false))
                    }
                }
                "API_ADD_COURSE_TO_LIBRARY" -> {
                    bundle?.let {
                        addCourseToLibrary(it.getInt("PARAM_COURSE_ID"))
                    }
                }
            }
        }
    }

    private fun onUpcomingLivesError(throwable: Throwable?) {
        if (!isViewAttached) return
        // A non-Retrofit failure, or one with no message, shows an empty string.
        mvpView.showError((throwable as? RetrofitException)?.errorMessage ?: "")

    }

    /**
     * Restarts paging at offset 0 with hasMore true; because the counters are shared, this affects
     * both the coupon list and the live list.
     */
    private fun resetPagination() {
        pageOffset = 0
        setHasMore(true)
    }

    /**
     * Students fetch an existing live session; every other role creates one. Both send the same
     * body, and each success opens the session with openSession passed through unchanged.
     */
    fun fetchAgoraSession(liveSessionId: Int, openSession: Boolean) {
        if (isStudent) {
            compositeDisposable.add(
                dataManager.getLiveSession(dataManager.getAccessToken(), liveSessionIdParams(liveSessionId))
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(
                        { response ->
                            onLiveSessionFetched(openSession, response)
                        },
                        { throwable -> onLiveSessionFetchError(liveSessionId, openSession, throwable) }
                    )
            )
        } else {
            compositeDisposable.add(
                dataManager.createLiveSession(dataManager.getAccessToken(), liveSessionIdParams(liveSessionId))
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(
                        { response ->
                            onLiveSessionCreated(openSession, response)
                        },
                        { throwable -> onLiveSessionCreateError(liveSessionId, openSession, throwable) }
                    )
            )
        }
    }

    /**
     * The id is added as a number under "liveSessionId".
     */
    private fun liveSessionIdParams(liveSessionId: Int): JsonObject {
        val params = JsonObject()
        params.addProperty("liveSessionId", liveSessionId)
        return params
    }

    /**
     * Nothing happens when the response or its data is null.
     */
    private fun onLiveSessionCreated(openSession: Boolean, response: CreateLiveSessionResponseModel?) {
        if (!isViewAttached) return
        response?.data?.let { session ->
            mvpView.openLiveSession(session, openSession)
        }
    }

    /**
     * A 406 shows an alert with no retry. Other failures store the session id and flag so that
     * "GET_AGORA_SESSION" in retryFailedCall can repeat fetchAgoraSession.
     */
    private fun onLiveSessionCreateError(liveSessionId: Int, openSession: Boolean, throwable: Throwable?) {
        if (!isViewAttached) return
        if (throwable is RetrofitException && throwable.statusCode == 406) {
            mvpView.showAlert(throwable.errorMessage)
        } else {
            val bundle = Bundle()
            bundle.putInt("PARAM_SESSION_ID", liveSessionId)
            bundle.putBoolean("PARAM_SESSION_SCD", openSession)
            handleError(
                throwable as? RetrofitException,
                bundle,
                "GET_AGORA_SESSION"
            )
        }
    }

    /**
     * Same as onLiveSessionCreated: nothing happens when the response or its data is null.
     */
    private fun onLiveSessionFetched(openSession: Boolean, response: CreateLiveSessionResponseModel?) {
        if (!isViewAttached) return
        response?.data?.let { session ->
            mvpView.openLiveSession(session, openSession)
        }
    }

    /**
     * Same 406 and retry rule as the create path, with the same tag and bundle keys.
     */
    private fun onLiveSessionFetchError(liveSessionId: Int, openSession: Boolean, throwable: Throwable?) {
        if (!isViewAttached) return
        if (throwable is RetrofitException && throwable.statusCode == 406) {
            mvpView.showAlert(throwable.errorMessage)
        } else {
            val bundle = Bundle()
            bundle.putInt("PARAM_SESSION_ID", liveSessionId)
            bundle.putBoolean("PARAM_SESSION_SCD", openSession)
            handleError(
                throwable as? RetrofitException,
                bundle,
                "GET_AGORA_SESSION"
            )
        }

    }

    /**
     * A response can succeed and still carry GraphQL errors. In that case the first error's
     * message is shown and the coupon is not marked applied. Otherwise onCouponApplied gets the
     * code and the redemption id, which is null if data is missing.
     */
    private fun onApplyCouponSuccess(code: String?, model: CourseCouponApplyModel?) {
        if (!isViewAttached) return
        mvpView.hideProgress()
        if (model?.errors != null) {
            mvpView.showMessage(model.errors?.get(0)?.message)
            return
        }
        mvpView.onCouponApplied(code, model?.data?.id)
    }

    /**
     * Progress is hidden before the message so the screen is not left busy; non-Retrofit errors
     * pass null.
     */
    private fun onApplyCouponError(throwable: Throwable?) {
        if (!isViewAttached) return
        mvpView.hideProgress()
        mvpView.showMessage((throwable as? RetrofitException)?.errorMessage)
    }

    /**
     * Follows the same order as onApplyCouponSuccess but calls onCouponReversed with the reversed
     * redemption's id.
     */
    private fun onReverseCouponSuccess(code: String?, model: CourseCouponApplyModel?) {
        if (!isViewAttached) return
        mvpView.hideProgress()
        if (model?.errors != null) {
            mvpView.showMessage(model.errors?.get(0)?.message)
            return
        }
        mvpView.onCouponReversed(code, model?.data?.id)
    }

    private fun onReverseCouponError(throwable: Throwable?) {
        if (!isViewAttached) return
        mvpView.hideProgress()
        mvpView.showMessage((throwable as? RetrofitException)?.errorMessage)
    }

    /**
     * Here the course id is a number, unlike the GraphQL variables, which send it as a string.
     */
    private fun courseIdParams(courseId: Int): JsonObject {
        return JsonObject().apply {
            addProperty("courseId", courseId)
        }
    }

    private fun statusUpdateVariables(courseId: Int, status: Int): JsonObject {
        return JsonObject().apply {
            addProperty("courseId", courseId)
            addProperty("status", status)
        }
    }

    /**
     * The server message is always shown first; the like status is updated only when data.status
     * is present.
     */
    private fun onStatusUpdated(likeResponseModel: LikeResponseModel) {
        if (!isViewAttached) return
        mvpView.showMessage(likeResponseModel.message)
        val status = likeResponseModel.data?.status
        status?.let {
            mvpView.updateLikeStatus(status)
        }
    }

    private fun onStatusUpdateError(throwable: Throwable?) {
        if (!isViewAttached) return
    }

    /**
     * Public setter; the paging handlers and resetPagination also set hasMore through it.
     */
    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    /**
     * Builds the ContentItem saved by addContent, with the content type always set to VIDEO.
     */
    private fun toContentItem(contentBaseModel: ContentBaseModel, position: Int): ContentItem {
        // Any exception from parsing the duration text falls back to durationInMiliSecond, so a
        // value the parser rejects still saves an item.
        val duration = try {
            DrawableUtils.parseDuration(contentBaseModel.duration)
        } catch (ex: Exception) {
            contentBaseModel.durationInMiliSecond
        }

        // The id is stored as a string, a missing status becomes -1, and the type is the VIDEO
        // value converted to a string.
        return ContentItem(
            contentBaseModel.id.toString(),
            contentBaseModel.name,
            contentBaseModel.description,
            contentBaseModel.status ?: -1,
            AppConstants.ContentType.VIDEO.value.toString(),
            contentBaseModel.url,
            position,
            contentBaseModel.vidKey,
            duration
        ).apply {
            host = contentBaseModel.host
            lastSeek = contentBaseModel.lastSeek
            // A missing available-video count is stored as -1.
            videoCountAvailable = contentBaseModel.videoCountAvailable ?: -1
            videoDurationAvailable = contentBaseModel.videoDurationAvailable
            videoMaxDuration = contentBaseModel.videoMaxDuration
            videoMaxCount = contentBaseModel.videoMaxCount
            // The status is 0 only when the limit is exactly -1; for example a limit of -1 gives
            // 0, while 5 or null gives 1.
            videoMaxCountStatus = if (contentBaseModel.videoMaxCount != null && contentBaseModel.videoMaxCount == -1) 0 else 1
            // Same rule for the duration limit, compared as the Long -1.
            videoMaxDurationStatus =
                if (contentBaseModel.videoMaxDuration != null && contentBaseModel.videoMaxDuration == -1L) 0 else 1
            isSecuredDownloads = contentBaseModel.securedDownloads
            // A newly saved item starts with no seek offset or local duration, and its thumbnail,
            // preview, quality and caption are set to "-1".
            seekOffset = -1
            localDuration = -1L
            thumbnail = "-1"
            preview = "-1"
            quality = "-1"
            caption = "-1"
        }
    }
}
