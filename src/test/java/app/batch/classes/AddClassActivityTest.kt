package app.batch.classes

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.data.model.days.DayV2
import co.shield.zitdx.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import support.StandInTest

@RunWith(RobolectricTestRunner::class)
class AddClassActivityTest : StandInTest() {

    @Before
    fun answer() {
        // Two subjects means none is chosen automatically, while the single faculty becomes
        // facultyId 7 in both the add and edit bodies.
        api.answer("GET /batches/12/subjects", 200, """{"data":{"list":[{"id":3,"name":"Physics"},{"id":4,"name":"Chemistry"}]}}""")
        api.answer("GET /batches/12/faculties", 200, """{"data":{"list":[{"id":7,"name":"A. Rao"}]}}""")
    }

    private fun open(vararg extras: Pair<String, String>): AddClassActivity {
        val intent = Intent(app, AddClassActivity::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        // The wait gives the subject and faculty loads time to arrive before any row is tapped.
        return Robolectric.buildActivity(AddClassActivity::class.java, intent).setup().get().also { waitFor(3_000) }
    }

    private fun AddClassActivity.tapRow(list: Int, row: Int) {
        findViewById<RecyclerView>(list).run {
            // Under Robolectric a newly built list has no size, so it is measured and laid out
            // first. Otherwise findViewHolderForAdapterPosition returns null and the !! throws.
            measure(0, 0); layout(0, 0, 1080, 4000)
            findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        }
        waitFor(3_000)
    }

    private fun sent(method: String) = api.requests.filter { it.method == method }

    @Test
    fun addSendsTheDaysWithPickedSubjectAndOnlyFaculty() {
        val activity = open(AddClassActivity.PARAM_BATCH_ID to "12")
        // Row 1 is Chemistry, id 4. Week rows 0 and 4 are sent as days 1 and 5, each with a 09:00
        // to 10:00 slot.
        activity.tapRow(R.id.rv_subjects, 1)
        activity.tapRow(R.id.rv_week, 0)
        activity.tapRow(R.id.rv_week, 4)
        api.answer("POST /batches/classes", 200, "{}")
        activity.findViewById<TextView>(R.id.btn_save).performClick()
        waitFor(3_000) { activity.isFinishing }
        assertEquals("""{"batchId":12,"subjectId":4,"facultyId":7,"timings":[""" +
            """{"day":1,"classTimings":[{"start":"09:00","end":"10:00"}]},""" +
            """{"day":5,"classTimings":[{"start":"09:00","end":"10:00"}]}]}""", sent("POST").single().body)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun editSendsTheOneStartEndPair() {
        val activity = open(AddClassActivity.PARAM_BATCH_ID to "12", AddClassActivity.PARAM_CLASS_ID to "5")
        activity.tapRow(R.id.rv_week, 0)
        api.answer("PUT /batches/classes", 200, "{}")
        activity.findViewById<TextView>(R.id.btn_save).performClick()
        waitFor(3_000) { activity.isFinishing }
        // In edit mode a single start and end pair replaces the per-day timings list. subjectId
        // stays null because no subject was tapped and there are two to choose from.
        assertEquals("""{"classId":5,"batchId":12,"subjectId":null,"facultyId":7,"startTime":"09:00","endTime":"10:00"}""",
            sent("PUT").single().body)
    }

    @Test
    fun onlySubjectIsAutoPickedButAChosenOneStays() {
        api.answer("GET /batches/12/subjects", 200, """{"data":{"list":[{"id":3,"name":"Physics"}]}}""")
        val activity = open(AddClassActivity.PARAM_BATCH_ID to "12")
        assertEquals("Subject: Physics", activity.findViewById<TextView>(R.id.tv_subject).text.toString())
        // A second presenter on the same activity lets the test set a subject before subjects
        // load. This shows that a reload keeps that subject instead of choosing the only one
        // offered.
        val presenter = AddClassPresenter<AddClassMvpView>(app.dataManager, app.schedulerProvider, io.reactivex.disposables.CompositeDisposable())
        presenter.onAttach(activity)
        presenter.setSubject(co.classplus.app.data.model.base.NameId(9, "Maths"))
        presenter.loadSubjects(12)
        waitFor(3_000) { presenter.getSubjects().isNotEmpty() }
        assertEquals(9, presenter.getSubject()!!.id)
    }

    @Test
    fun failedAddRetryResendsTheSameDays() {
        val activity = open(AddClassActivity.PARAM_BATCH_ID to "12")
        activity.tapRow(R.id.rv_week, 2)
        api.answer("POST /batches/classes", 500, """{"message":"Try later"}""")
        activity.findViewById<TextView>(R.id.btn_save).performClick()
        waitFor(3_000) { ShadowDialog.getLatestDialog() != null }
        api.answer("POST /batches/classes", 200, "{}")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor(3_000) { activity.isFinishing }
        val posts = sent("POST")
        assertEquals(2, posts.size)
        // Equal bodies show that the retry resent the days chosen before the failure.
        assertEquals(posts[0].body, posts[1].body)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun invalidBatchOrClassIdSendsNothing() {
        val activity = open()
        activity.findViewById<TextView>(R.id.btn_save).performClick()
        val presenter = AddClassPresenter<AddClassMvpView>(app.dataManager, app.schedulerProvider, io.reactivex.disposables.CompositeDisposable())
        presenter.onAttach(activity)
        // A class id of -1 must not send, and neither must the earlier save with no batch extra.
        presenter.updateClass(-1, 12)
        waitFor(3_000)
        assertTrue(api.requests.isEmpty())
    }

    @Test
    fun addTimingStartsAtLastEndAndRemovedDayIsReported() {
        var removed = -1
        val day = DayV2(2, "Tuesday", arrayListOf(DayV2.Timing("09:00", "10:30", false)))
        val adapter = DayAdapter(arrayListOf(day), object : DayAdapter.DayAdapterListener {
            override fun onDayTimingChanged(dayData: DayV2, timingPosition: Int, dayPosition: Int, firstTimingMoreThanNine: Boolean) {}
            override fun onDayClicked(dayNumber: Int, dayName: String) { removed = dayNumber }
        })
        val holder = adapter.onCreateViewHolder(android.widget.FrameLayout(app), 0)
        adapter.onBindViewHolder(holder, 0)
        holder.getAddButton().performClick()
        holder.getRemoveButton().performClick()
        // The added slot starts at the last end, 10:30, and ends at 11:30. The remove click
        // reports the DayV2 number, 2.
        assertEquals(listOf("09:00-10:30", "10:30-11:30"), day.timingList.map { "${it.dayStartTime}-${it.dayEndTime}" })
        assertEquals(2, removed)
    }
}
