/*
 * Callbacks that carry results to the screen. CourseOverviewActivity implements them, and its
 * tutor-coupon and upcoming-live callbacks also clear the presenter's loading flag.
 */
package app.course.overview

import app.base.MvpView
import co.classplus.app.data.model.liveClasses.CreateLiveSessionResponseModel
import co.classplus.app.data.model.videostore.course.CourseListModel
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel
import co.classplus.app.data.model.videostore.overview.GetOverviewModel
import co.classplus.app.data.model.videostore.overview.live.UpcomingListResponseModel

/**
 * What the course overview presenter shows on its screen.
 */
interface CourseOverviewView : MvpView {
    fun showProgress()

    fun hideProgress()

    fun showError(message: String)

    /** A message shown as an alert, with no retry. */
    fun showAlert(message: String?)

    fun showOverview(overview: GetOverviewModel.OverviewModel?, states: GetOverviewModel.States)

    fun showTutorCoupons(reset: Boolean, model: CourseCouponsModel?)

    fun showStudentCoupons(model: CourseCouponsModel?)

    fun onCouponApplied(code: String?, redeemId: String?)

    fun onCouponReversed(code: String?, redeemId: String?)

    /**
     * On reset, the activity also drops the live ids it keeps for row clicks.
     */
    fun showUpcomingLives(reset: Boolean, lives: ArrayList<UpcomingListResponseModel.UpcomingLiveModel>)

    /**
     * When openSession is false, the activity shows nothing.
     */
    fun openLiveSession(session: CreateLiveSessionResponseModel.LiveSession, openSession: Boolean)

    fun onCourseAdded()

    /**
     * 1 is shown as liked and any other value as not liked.
     */
    fun updateLikeStatus(status: Int)

    fun showCourseList(courseId: Int, courses: ArrayList<CourseListModel.Course>?)
}
