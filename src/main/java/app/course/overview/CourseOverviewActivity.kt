/*
 * Runs the course overview screen as the view half of a presenter pair. onCreate builds and
 * attaches the presenter, reads the course id, binds four lists to TextRowAdapters, wires each
 * button to one presenter call and then requests the overview. The CourseOverviewView callbacks
 * update text views and lists and keep the state later clicks need: the like status, the applied
 * coupon's code and redeem id, and the ids behind live rows. Coupon and live paging both use the
 * same presenter getHasMore and isLoading checks, and the tutor-coupon and live callbacks clear
 * loading again.
 */
package app.course.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.liveClasses.CreateLiveSessionResponseModel
import co.classplus.app.data.model.videostore.course.CourseListModel
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel
import co.classplus.app.data.model.videostore.overview.GetOverviewModel
import co.classplus.app.data.model.videostore.overview.live.UpcomingListResponseModel
import co.classplus.app.ui.base.BaseActivity
import co.classplus.app.ui.base.TextRowAdapter
import co.shield.zitdx.R
import io.reactivex.disposables.CompositeDisposable

/**
 * A course's overview: its contents (a played item is stored on the device), like and library,
 * coupons (tutor list or student claim; apply and remove), upcoming live classes (a row opens its
 * live session) and a course list. Extras: PARAM_COURSE_ID, PARAM_COURSE_LIST_URL.
 */
class CourseOverviewActivity : BaseActivity(), CourseOverviewView {
    lateinit var presenter: CourseOverviewPresenter<CourseOverviewView>
    private var courseId = -1
    /**
     * 1 means liked. It is set only by updateLikeStatus, so the like button sends 0 when it is 1
     * and 1 for any other value.
     */
    private var likeStatus = 0
    private var appliedCode: String? = null
    /**
     * Filled by onCouponApplied and cleared by onCouponReversed. The apply button sends the
     * current value, which is null when none is held.
     */
    private var redeemId: String? = null
    private val contents = TextRowAdapter()
    private val coupons = TextRowAdapter()
    private val lives = TextRowAdapter()
    private val courses = TextRowAdapter()
    /**
     * Holds the ids of the upcoming lives in row order. It is cleared on a reset and appended to
     * otherwise, so a clicked row index picks that live's id.
     */
    private val liveIds = ArrayList<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_overview)
        val app = ClassplusApplication.getInstance()
        presenter = CourseOverviewPresenter(app.dataManager, app.schedulerProvider, CompositeDisposable())
        presenter.onAttach(this)
        // Accepts the extra as a number or as text, since it goes through toString: 7 and "7" both
        // give 7. An absent or non-numeric extra gives -1.
        courseId = intent.extras?.get(PARAM_COURSE_ID)?.toString()?.toIntOrNull() ?: -1
        list(R.id.rv_contents, contents)
        list(R.id.rv_coupons, coupons)
        list(R.id.rv_lives, lives)
        list(R.id.rv_courses, courses)
        click(R.id.btn_like) { presenter.updateCourseStatus(courseId, if (likeStatus == 1) 0 else 1) }
        click(R.id.btn_add_library) { presenter.addCourseToLibrary(courseId) }
        click(R.id.btn_coupons) { presenter.loadCoupons(true, courseId) }
        // Asks for the next page only when the presenter reports more and nothing is loading. The
        // more-lives button checks the same two calls.
        click(R.id.btn_more_coupons) { if (presenter.getHasMore() && !presenter.isLoading()) presenter.loadCoupons(false, courseId) }
        click(R.id.btn_student_coupon) { presenter.loadStudentCoupons(courseId) }
        click(R.id.btn_apply) {
            presenter.applyCoupon(findViewById<EditText>(R.id.et_coupon_code).text.toString(), courseId, redeemId)
        }
        // Does nothing unless both a coupon code and a redeem id are held.
        click(R.id.btn_reverse) {
            val code = appliedCode
            val id = redeemId
            if (code != null && id != null) presenter.reverseCoupon(code, id)
        }
        click(R.id.btn_lives) { presenter.loadUpcomingLives(true, courseId, liveNow()) }
        click(R.id.btn_more_lives) {
            if (presenter.getHasMore() && !presenter.isLoading()) presenter.loadUpcomingLives(false, courseId, liveNow())
        }
        click(R.id.btn_courses) { presenter.loadCourseList(courseId, intent.getStringExtra(PARAM_COURSE_LIST_URL) ?: "") }
        // The overview is requested once, right after the listeners are set, with toStoreEvent
        // false and no filter.
        presenter.loadOverview(courseId, false)
    }

    override fun onDestroy() {
        presenter.onDetach()
        super.onDestroy()
    }

    private fun liveNow() = findViewById<CheckBox>(R.id.cb_live_now).isChecked

    private fun click(id: Int, action: () -> Unit) = findViewById<View>(id).setOnClickListener { action() }

    private fun list(id: Int, adapter: TextRowAdapter) {
        val recycler = findViewById<RecyclerView>(id)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
    }

    private fun text(id: Int, value: CharSequence?) {
        findViewById<TextView>(id).text = value
    }

    override fun showProgress() = showLoading()

    override fun hideProgress() = hideLoading()

    override fun showMessage(message: String?) = text(R.id.tv_message, message)

    override fun showError(message: String) = text(R.id.tv_message, message)

    override fun showAlert(message: String?) {
        AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }

    override fun showOverview(overview: GetOverviewModel.OverviewModel?, states: GetOverviewModel.States) {
        text(R.id.tv_name, overview?.name)
        text(R.id.tv_description, overview?.description)
        // With no selected state, the text view is cleared.
        text(R.id.tv_state, states.selectedState?.let { getString(R.string.default_state, it) })
        val items = overview?.contents.orEmpty()
        contents.show(true, items.map { it.name ?: "" }) { row ->
            // Playing a content item stores it with its list position and marks it opened.
            val item = items[row]
            // The stored position shown below is read after addContent and openContent, so it
            // reflects this click.
            presenter.addContent(item, row)
            presenter.openContent(item.id.toString())
            text(R.id.tv_position, getString(R.string.stored_position, item.name, presenter.getPosition(item.id.toString())))
        }
    }

    override fun showTutorCoupons(reset: Boolean, model: CourseCouponsModel?) {
        // Clearing loading first lets the more-coupons button ask for another page.
        presenter.setLoading(false)
        // Each row reads "code · name", for example "SAVE10 · Ten off".
        coupons.show(reset, model?.data?.couponsList.orEmpty().map { "${it.coupon?.code} · ${it.coupon?.name}" })
    }

    override fun showStudentCoupons(model: CourseCouponsModel?) {
        // Only the first returned coupon is applied. With none, the held code and redeem id stay
        // as they were.
        val coupon = model?.data?.couponsList?.firstOrNull()?.coupon ?: return
        onCouponApplied(coupon.code, coupon.redeemId)
    }

    override fun onCouponApplied(code: String?, redeemId: String?) {
        appliedCode = code
        this.redeemId = redeemId
        text(R.id.tv_applied, getString(R.string.coupon_applied, code, redeemId))
    }

    override fun onCouponReversed(code: String?, redeemId: String?) {
        appliedCode = null
        this.redeemId = null
        text(R.id.tv_applied, getString(R.string.coupon_removed, code))
    }

    override fun showUpcomingLives(reset: Boolean, lives: ArrayList<UpcomingListResponseModel.UpcomingLiveModel>) {
        presenter.setLoading(false)
        if (reset) liveIds.clear()
        // Ids are added in the same order as the titles passed to the list below.
        liveIds.addAll(lives.map { it.id })
        // A row opens that live class's session.
        this.lives.show(reset, lives.map { it.title ?: "" }) { row -> presenter.fetchAgoraSession(liveIds[row], true) }
    }

    override fun openLiveSession(session: CreateLiveSessionResponseModel.LiveSession, openSession: Boolean) {
        // Nothing is shown when openSession is false.
        if (openSession) text(R.id.tv_live_session, getString(R.string.live_session_opened, session.sessionId, session.url))
    }

    override fun onCourseAdded() = text(R.id.tv_message, getString(R.string.course_added))

    override fun updateLikeStatus(status: Int) {
        likeStatus = status
        text(R.id.tv_like, getString(if (status == 1) R.string.liked else R.string.not_liked))
    }

    override fun showCourseList(courseId: Int, courses: ArrayList<CourseListModel.Course>?) {
        // Always passed as a reset, so the list is replaced; a null list shows no rows.
        this.courses.show(true, courses.orEmpty().map { it.name ?: "" })
    }

    companion object {
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        const val PARAM_COURSE_LIST_URL = "PARAM_COURSE_LIST_URL"
    }
}
