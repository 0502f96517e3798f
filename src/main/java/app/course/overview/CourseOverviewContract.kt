package app.course.overview

import app.base.MvpPresenter2
import co.classplus.app.data.model.videostore.content.ContentBaseModel

/**
 * What the course overview screen asks of its presenter.
 */
interface CourseOverviewContract<V : CourseOverviewView> : MvpPresenter2<V> {
    fun isLoading(): Boolean

    fun getHasMore(): Boolean

    fun setLoading(loading: Boolean)

    fun loadOverview(courseId: Int, toStoreEvent: Boolean, filter: Int? = null)

    /** Tutors get the course's coupons page by page, students the student query. */
    fun loadCoupons(reset: Boolean, courseId: Int)

    /** The student's claimed coupon for the course. */
    fun loadStudentCoupons(courseId: Int)

    fun applyCoupon(code: String, courseId: Int, redeemId: String?)

    fun reverseCoupon(code: String, redeemId: String)

    fun loadUpcomingLives(reset: Boolean, courseId: Int, isLive: Boolean?)

    fun addCourseToLibrary(courseId: Int)

    fun updateCourseStatus(courseId: Int, status: Int)

    fun loadCourseList(courseId: Int, url: String)

    /** Stores a played content item locally. */
    fun addContent(contentBaseModel: ContentBaseModel, position: Int)

    fun openContent(id: String)

    /** The stored position of a content item. */
    fun getPosition(id: String): Int
}
