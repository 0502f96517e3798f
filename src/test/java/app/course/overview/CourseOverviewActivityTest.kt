/*
 * Drives CourseOverviewActivity for course 7, opened as a tutor or a student, against answers
 * loaded from course-overview.json before each test. It checks the requests the screen sends and
 * what it shows. Helpers open the screen after storing the user type, wait on view text or request
 * counts, and read request bodies by index, where index 0 is the overview request after a fresh
 * open. Tests override single routes with api.answer, covering error dialogs, GraphQL coupon
 * paging and redemption, live sessions, library and like calls, and content rows stored in
 * preferences.
 */
package app.course.overview

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.data.AppDataManager
import app.data.content.ContentItemStore
import co.shield.zitdx.R
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File
import support.StandInTest

@RunWith(RobolectricTestRunner::class)
class CourseOverviewActivityTest : StandInTest() {
    /**
     * This is the same preference file the screen reads, so values written here before open take
     * effect.
     */
    private val prefs = app.getSharedPreferences(AppDataManager.PREF_NAME, Context.MODE_PRIVATE)
    private lateinit var activity: CourseOverviewActivity

    @Before
    fun answers() = api.load(File("src/test/resources/start/course-overview.json"))

    /** Opens the screen for course 7 as a tutor (0) or a student (1) and waits for the overview. */
    private fun open(userType: Int, waitForOverview: Boolean = true) {
        // Uses commit rather than apply, so the user type is written before the activity is
        // created.
        prefs.edit().putString(AppDataManager.PREF_KEY_USER_TYPE, userType.toString()).commit()
        val intent = Intent(app, CourseOverviewActivity::class.java)
            .putExtra("PARAM_COURSE_ID", "7").putExtra("PARAM_COURSE_LIST_URL", "courses?category=3")
        activity = Robolectric.buildActivity(CourseOverviewActivity::class.java, intent).setup().get()
        // The course name comes from the loaded answers, so waiting on it means the overview
        // request finished and rendered.
        if (waitForOverview) waitFor { text(R.id.tv_name) == "Algebra basics" }
    }

    private fun waitFor(condition: () -> Boolean) {
        waitFor(10_000, condition)
        assertTrue(condition())
    }

    /** Waits until the stand-in got n requests and their answers reached the screen. */
    private fun settle(n: Int) {
        // Used for steps that change no view; the 200 ms pause lets the last answer reach the
        // screen.
        waitFor { api.requests.size == n }
        waitFor(200) { false }
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun click(id: Int) = activity.findViewById<TextView>(id).performClick()

    private fun rows(id: Int) = activity.findViewById<RecyclerView>(id).adapter!!.itemCount

    private fun clickRow(id: Int, row: Int) = activity.findViewById<RecyclerView>(id).run {
        // Without a measure and layout pass the RecyclerView creates no view holders and the
        // lookup returns null; 1080 by 4000 gives room for the rows clicked.
        measure(0, 0); layout(0, 0, 1080, 4000)
        findViewHolderForAdapterPosition(row)!!.itemView.performClick()
    }

    /**
     * Index i counts requests in order since the open, where 0 is the overview GET.
     */
    private fun sent(i: Int): JsonObject = JsonParser.parseString(api.requests[i].body).asJsonObject

    private fun variables(i: Int): JsonObject = sent(i)["variables"].asJsonObject

    private fun coupons(n: Int) =
        "{\"data\":{\"coupons\":[" + (1..n).joinToString(",") { "{\"coupon\":{\"code\":\"C$it\"}}" } + "]}}"

    @Test
    fun overviewShowsCourseWithStoredDefaultState() {
        prefs.edit().putString(AppDataManager.PREF_KEY_DEFAULT_STATE_NAME, "Karnataka").commit()
        open(1)
        assertEquals("Twelve lessons on equations", text(R.id.tv_description))
        assertEquals("Default state: Karnataka", text(R.id.tv_state))
        assertEquals("GET /courses/7/overview?toStoreEvent=false", api.requests[0].method + " " + api.requests[0].path)
        assertEquals("token-1", api.requests[0].headers["x-access-token"])
    }

    @Test
    fun overview406AlertsAndOtherFailuresRetryByTag() {
        api.answer("GET /courses/7/overview", 406, "{\"message\":\"Course not available\"}")
        open(1, waitForOverview = false)
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Course not available", alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // A 406 alert offers no negative button.
        assertFalse(alert.getButton(AlertDialog.BUTTON_NEGATIVE).isShown)

        api.answer("GET /courses/7/overview", 500, "{\"message\":\"Server busy\"}")
        open(1, waitForOverview = false)
        // Reopening gives a new dialog, and the identity comparison tells it apart from the 406
        // alert.
        waitFor { ShadowDialog.getLatestDialog() !== alert }
        val error = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Server busy", error.findViewById<TextView>(android.R.id.message)!!.text.toString())
        api.load(File("src/test/resources/start/course-overview.json"))
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { text(R.id.tv_name) == "Algebra basics" }
        // There are three overview requests: the 406, the 500 and the retry from the positive
        // button.
        assertEquals(3, api.requests.size)
    }

    @Test
    fun tutorCouponsArePagedTwentyAtATime() {
        open(0)
        api.answer("POST /graphql", 200, coupons(20))
        click(R.id.btn_coupons)
        waitFor { rows(R.id.rv_coupons) == 20 }
        // The query text holds a fixed limit:1, offset:0 alias, while paging uses the variables
        // below.
        assertTrue(sent(1)["query"].asString.contains("hashCoupons : coupons(limit:1, offset:0)"))
        assertEquals("{\"token\":\"token-1\",\"limit\":20,\"offset\":0,\"courseId\":\"7\"}", variables(1).toString())
        api.answer("POST /graphql", 200, coupons(3))
        click(R.id.btn_more_coupons)
        waitFor { rows(R.id.rv_coupons) == 23 }
        // The second page starts after the 20 rows already shown.
        assertEquals(20, variables(2)["offset"].asInt)
        click(R.id.btn_more_coupons)
        settle(3)
        // After a page of 3, fewer than 20, a further click sends no request.
        assertEquals(3, api.requests.size)
    }

    @Test
    fun studentGetsStudentQueryAndClaimedCoupon() {
        open(1)
        click(R.id.btn_coupons)
        // The two rows come from the loaded answers.
        waitFor { rows(R.id.rv_coupons) == 2 }
        assertTrue(sent(1)["query"].asString.contains("couponApplyAndRemove("))
        click(R.id.btn_student_coupon)
        waitFor { text(R.id.tv_applied) == "Applied SAVE10 (redemption r-1)" }
        assertTrue(sent(2)["query"].asString.contains("data = courseOverview(coupon,"))
        // courseId and primaryCourseId are both 7, and isBundlingCourse is false.
        assertEquals("{\"token\":\"token-1\",\"courseId\":\"7\",\"primaryCourseId\":\"7\",\"isBundlingCourse\":false}",
            variables(2).toString())
    }

    @Test
    fun errorsBlockShowsFirstMessageUnlessMissingOrNull() {
        open(0)
        api.answer("POST /graphql", 200, "{\"errors\":[{\"message\":\"null\"}],\"data\":{\"coupons\":[{\"coupon\":{\"code\":\"X\"}}]}}")
        click(R.id.btn_coupons)
        settle(2)
        api.answer("POST /graphql", 200, "{\"errors\":[{}]}")
        click(R.id.btn_coupons)
        settle(3)
        // An errors block whose first message is missing or the string "null" shows nothing, and
        // the coupon data beside it is not listed.
        assertEquals("", text(R.id.tv_message))
        assertEquals(0, rows(R.id.rv_coupons))
        api.answer("POST /graphql", 200, "{\"errors\":[{\"message\":\"Course not found\"},{\"message\":\"second\"}]}")
        click(R.id.btn_student_coupon)
        // Only the first of several messages is shown.
        waitFor { text(R.id.tv_message) == "Course not found" }
        assertEquals("", text(R.id.tv_applied))
    }

    @Test
    fun applySendsRedeemIdOnlyWhenOneIsHeldAndReverseSendsIt() {
        open(1)
        activity.findViewById<TextView>(R.id.et_coupon_code).text = "WELCOME"
        click(R.id.btn_apply)
        waitFor { text(R.id.tv_applied) == "Applied WELCOME (redemption r-2)" }
        assertTrue(sent(1)["query"].asString.contains("redeem(courseIds:[\$courseId],redemptionId: \$redeemId"))
        // No redeemId is sent while none is held.
        assertEquals("{\"token\":\"token-1\",\"courseId\":\"7\",\"code\":\"WELCOME\"}", variables(1).toString())
        click(R.id.btn_apply)
        settle(3)
        // The second apply sends the redemption id r-2 returned by the first.
        assertEquals("r-2", variables(2)["redeemId"].asString)
        click(R.id.btn_reverse)
        waitFor { text(R.id.tv_applied) == "Removed WELCOME" }
        // Reverse sends the held redemption id with the code.
        assertEquals("{\"token\":\"token-1\",\"redemptionId\":\"r-2\",\"code\":\"WELCOME\"}", variables(3).toString())
        api.answer("POST /graphql", 400, "{\"message\":\"Invalid code\"}")
        click(R.id.btn_apply)
        // An HTTP 400 shows the server message.
        waitFor { text(R.id.tv_message) == "Invalid code" }
    }

    @Test
    fun upcomingLivesRowFetchesSessionForStudentAndCreatesItForTutor() {
        for ((userType, path) in listOf(1 to "/live-sessions/fetch", 0 to "/live-sessions")) {
            // Cleared so request indexes restart for each user type: index 1 is the lives list and
            // index 2 is the row click.
            api.requests.clear()
            open(userType)
            // Checking live-now adds isLive=true to the lives query.
            click(R.id.cb_live_now)
            click(R.id.btn_lives)
            waitFor { rows(R.id.rv_lives) == 2 }
            assertEquals("/courses/7/lives?isLive=true&limit=20&offset=0", api.requests[1].path)
            clickRow(R.id.rv_lives, 0)
            waitFor { text(R.id.tv_live_session) == "Live session 31: http://localhost:8089/live/31" }
            // Students use the fetch path and tutors the base path, and both send liveSessionId 31
            // as the body.
            assertEquals(path, api.requests[2].path)
            assertEquals("{\"liveSessionId\":31}", api.requests[2].body)
        }
    }

    @Test
    fun libraryLikeAndCourseListFromUrl() {
        open(1)
        click(R.id.btn_add_library)
        waitFor { text(R.id.tv_message) == "Course added to your library" }
        assertEquals("{\"courseId\":7}", api.requests[1].body)
        click(R.id.btn_like)
        waitFor { text(R.id.tv_like) == "Liked" }
        assertEquals("You liked this course", text(R.id.tv_message))
        assertEquals("{\"courseId\":7,\"status\":1}", api.requests[2].body)
        click(R.id.btn_courses)
        waitFor { rows(R.id.rv_courses) == 2 }
        // The list path is PARAM_COURSE_LIST_URL from the intent with a leading slash.
        assertEquals("/courses?category=3", api.requests[3].path)
    }

    @Test
    fun playedContentIsStoredOpenedAndItsPositionRead() {
        open(1)
        clickRow(R.id.rv_contents, 1)
        // Clicking row 1, the second content row, stores its item under id 102 and shows the
        // stored position read back.
        assertEquals("Stored position of Lesson 2: Equations: 1", text(R.id.tv_position))
        val item = ContentItemStore(prefs).get("102")
        assertEquals(3_723_000L, item.duration)
        assertEquals("2", item.type)
        // The opened-flag key is PREF_KEY_CONTENT_OPENED followed by the content id.
        assertTrue(prefs.getBoolean(AppDataManager.PREF_KEY_CONTENT_OPENED + "102", false))
    }
}
