/*
 * Builds its presenter by hand from the application's data manager and scheduler provider,
 * attaches itself in onCreate and detaches in onDestroy, so the presenter calls back into the show
 * methods only while the screen lives. Subjects and faculties are loaded at start, and each load
 * ends in showSubjectsLoaded or showFacultiesLoaded. Those redraw the picked value and a tappable
 * list, and a tap sets the presenter's pick and redraws again. The chosen days go to a DayAdapter,
 * and save either adds a class with those days or updates the class named by the class id.
 */
package app.batch.classes

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.utils.AppConstants
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.days.DayV2
import co.classplus.app.ui.base.BaseActivity
import co.classplus.app.ui.base.TextRowAdapter
import co.shield.zitdx.R
import io.reactivex.disposables.CompositeDisposable

/**
 * Adds a class to a batch (extra PARAM_BATCH_ID), or edits one (PARAM_CLASS_ID too): pick the
 * subject and faculty, add days of the week and their timings, save.
 */
class AddClassActivity : BaseActivity(), AddClassMvpView, DayAdapter.DayAdapterListener {
    private lateinit var presenter: AddClassPresenter<AddClassMvpView>
    private val days = ArrayList<DayV2>()
    private lateinit var dayAdapter: DayAdapter
    private var classId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_class)
        val app = ClassplusApplication.getInstance()
        presenter = AddClassPresenter(app.dataManager, app.schedulerProvider, CompositeDisposable())
        presenter.onAttach(this)
        val batch = intent.getStringExtra(PARAM_BATCH_ID)
        // A missing or non-numeric batch extra becomes AppConstants.Validity.INVALID; the faculty
        // load below still gets the raw string, which may be null.
        val batchId = batch?.toIntOrNull() ?: AppConstants.Validity.INVALID.value
        // classId stays null unless the extra parses as an Int, and that null is what makes save
        // add rather than update.
        classId = intent.getStringExtra(PARAM_CLASS_ID)?.toIntOrNull()

        dayAdapter = DayAdapter(days, this)
        list(R.id.rv_days).adapter = dayAdapter
        val week = resources.getStringArray(R.array.week_days)
        list(R.id.rv_week).adapter = TextRowAdapter().apply {
            // Row indexes are 0-based and day numbers 1-based: tapping the first week-day row (row
            // 0) adds DayV2(1, week[0]). A day already in days is not added a second time.
            show(true, week.toList()) { row ->
                if (days.none { it.dayNumber == row + 1 }) dayAdapter.updateDays(ArrayList(days + DayV2(row + 1, week[row])))
            }
        }
        findViewById<View>(R.id.btn_save).setOnClickListener {
            val id = classId
            if (id == null) {
                presenter.addClass(days, batchId)
            } else {
                // On update, only the first timing of the first day goes to the presenter as start
                // and end time; with no day or no timing, neither is set before updateClass.
                days.firstOrNull()?.timingList?.firstOrNull()?.let {
                    presenter.setStartTime(it.dayStartTime)
                    presenter.setEndTime(it.dayEndTime)
                }
                presenter.updateClass(id, batchId)
            }
        }
        presenter.loadSubjects(batchId)
        presenter.loadFaculties(batch, -1, "")
    }

    override fun onDestroy() {
        presenter.onDetach()
        super.onDestroy()
    }

    /**
     * Each call sets a fresh LinearLayoutManager on the RecyclerView, so the repeated redraws in
     * showSubjectsLoaded and showFacultiesLoaded replace the layout manager as well as the
     * adapter.
     */
    private fun list(id: Int) = findViewById<RecyclerView>(id).apply { layoutManager = LinearLayoutManager(context) }

    override fun showSubjectsLoaded() {
        findViewById<TextView>(R.id.tv_subject).text = getString(R.string.subject_picked, presenter.getSubject()?.name ?: "-")
        list(R.id.rv_subjects).adapter = TextRowAdapter().apply {
            show(true, presenter.getSubjects().map { it.name }) {
                // The row index maps straight into getSubjects() in the order the rows were drawn;
                // showSubjectsLoaded then runs again so the heading shows the new pick.
                presenter.setSubject(presenter.getSubjects()[it])
                showSubjectsLoaded()
            }
        }
    }

    override fun showFacultiesLoaded() {
        findViewById<TextView>(R.id.tv_faculty).text = getString(R.string.faculty_picked, presenter.getFaculty()?.name ?: "-")
        list(R.id.rv_faculties).adapter = TextRowAdapter().apply {
            show(true, presenter.getFaculties().map { it.name }) {
                presenter.setFaculty(presenter.getFaculties()[it])
                showFacultiesLoaded()
            }
        }
    }

    override fun showLoadError() {
        showToast(getString(R.string.load_error))
    }

    override fun showSaved() {
        showToast(getString(R.string.class_saved))
    }

    override fun showUpdated() {
        showToast(getString(R.string.class_updated))
    }

    override fun onDayTimingChanged(dayData: DayV2, timingPosition: Int, dayPosition: Int, firstTimingMoreThanNine: Boolean) {}

    /**
     * Removes every day with that number by handing the adapter a filtered copy of days.
     */
    override fun onDayClicked(dayNumber: Int, dayName: String) {
        dayAdapter.updateDays(days.filter { it.dayNumber != dayNumber })
    }

    companion object {
        const val PARAM_BATCH_ID = "PARAM_BATCH_ID"
        const val PARAM_CLASS_ID = "PARAM_CLASS_ID"
    }
}
