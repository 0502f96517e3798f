/*
 * Drives a form that creates or edits a class in a batch. loadSubjects and loadFaculties fetch
 * option lists on the io scheduler and store them in fields. When nothing is picked yet, they
 * auto-pick the only entry. The view reads and writes picks through the getters and setters.
 * addClass and updateClass build a JSON body from the current picks and send it. Each error
 * handler packs the call's arguments into a Bundle under an API tag, so handleRetry can replay the
 * same call.
 */
package app.batch.classes

import android.os.Bundle
import app.common.utils.ValidationUtils
import app.data.DataManager
import app.utils.AppConstants
import app.utils.rx.SchedulerProvider
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.base.NameId
import co.classplus.app.data.model.base.NameIdModel
import co.classplus.app.data.model.days.DayV2
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Selection state lives only in these fields. If subject or faculty is never set before addClass
 * or updateClass, Gson's addProperty writes their ids into the body as JSON null.
 */
class AddClassPresenter<V : AddClassMvpView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), AddClassMvpPresenter<V> {

    /**
     * Null until the view sets it or a load with exactly one entry picks it.
     */
    private var subject: NameId? = null
    private var faculty: NameId? = null
    private var faculties = ArrayList<NameId>()
    private var subjects = ArrayList<NameId>()
    /**
     * Empty until set. Only buildUpdateClassRequest sends these; addClass takes its times from the
     * days list instead.
     */
    private var startTime: String = ""
    private var endTime: String = ""

    override fun getSubject(): NameId? {
        return subject
    }

    override fun getFaculties(): ArrayList<NameId> {
        return faculties
    }

    /**
     * An id that ValidationUtils rejects returns before the loading indicator is shown, so no
     * request starts. Otherwise loading is shown here and hidden in both callbacks.
     */
    override fun loadSubjects(batchId: Int) {
        if (ValidationUtils.isInvalid(batchId)) {
            return
        }
        getView().showLoading()
        // The subscription goes into the composite disposable that the presenter was built with.
        // Work runs on the io scheduler and results arrive on the ui scheduler.
        getCompositeDisposable().add(getDataManager().getBatchSubjects(getDataManager().getAccessToken(), 0, batchId).subscribeOn(getSchedulerProvider().io()).

            observeOn(getSchedulerProvider().ui())
            .subscribe({ onSubjectsLoaded(it) },
                { error -> this.onSubjectsError(error, batchId) }))
    }

    /**
     * Stores the batch id as an Int under KEY_PARAM_BATCH and uses the tag Get_Subjects_API, which
     * handleRetry matches to call loadSubjects again. The subject list is reset to empty so old
     * options are not kept.
     */
    private fun onSubjectsError(error: Throwable, batchId: Int) {
        if (!isViewAttached()) {
            return
        }
        val errorInfo = Bundle()
        errorInfo.putInt(KEY_PARAM_BATCH, batchId)
        handleError(error as? RetrofitException, errorInfo, "Get_Subjects_API")
        subjects = ArrayList()
        getView().showLoadError()
        getView().hideLoading()
    }

    /**
     * Replaces the list with the response's. If exactly one subject arrives and none is picked, it
     * is chosen automatically. For example, a list of [X] with subject null sets subject to X,
     * while an earlier pick is kept even if it is not in the new list.
     */
    private fun onSubjectsLoaded(response: NameIdModel) {
        if (!isViewAttached()) {
            return
        }
        getView().hideLoading()
        subjects = response.getData().getList()
        if (subjects.size == 1 && subject == null) {
            setSubject(subjects[0])
        }
        getView().showSubjectsLoaded()

    }

    /**
     * Unlike loadSubjects, this shows no loading indicator. The batch id travels as a String, so
     * the error handler stores it with putString and the retry reads it back with getString.
     */
    override fun loadFaculties(batchId: String?, index: Int, batchOwnerName: String) {
        if (batchId == null) {
            return
        }
        getCompositeDisposable().add(getDataManager().getBatchFaculties(getDataManager().getAccessToken(), batchId, 0).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui()).subscribe(

            {
                onFacultiesLoaded(it)

            }, { error -> onFacultiesError(error, batchId) }))
    }

    private fun onFacultiesError(error: Throwable, batchId: String) {
        if (!isViewAttached()) {
            return
        }
        val errorInfo = Bundle()
        errorInfo.putString(KEY_PARAM_BATCH, batchId)
        handleError(error as? RetrofitException, errorInfo, "GET_BATCH_FACULTIES_API")
        // The loading indicator is not hidden here, matching loadFaculties, which never showed it.
        faculties = ArrayList()
        getView().showLoadError()
    }

    private fun onFacultiesLoaded(response: NameIdModel) {
        if (!isViewAttached()) {
            return
        }
        // A new list is filled rather than keeping the response's list, so later changes to
        // faculties leave the response list untouched.
        faculties = ArrayList()
        faculties.addAll(response.getData().getList())
        // Same single-entry auto-pick as subjects: one faculty with no current pick becomes the
        // pick.
        if (faculty == null && faculties.size == 1) {
            setFaculty(faculties[0])
        }
        getView().showFacultiesLoaded()
    }

    /**
     * Produces {batchId, subjectId, facultyId, timings:[{day, classTimings:[{start, end}]}]}. For
     * example, one DayV2 with dayNumber 2 and one timing from a to b gives timings [{day:2,
     * classTimings:[{start:a, end:b}]}]. A day with an empty timing list still appears, with an
     * empty classTimings array.
     */
    private fun buildAddClassRequest(batchId: Int, data: ArrayList<DayV2>): JsonObject {
        val addObject = JsonObject()
        val timing = JsonArray()
        addObject.addProperty(KEY_BATCH_ID, batchId)
        addObject.addProperty(KEY_PARAM_SUBJECT, subject?.id)
        addObject.addProperty(KEY_PARAM_FACULTY, faculty?.id)
        data.forEach {
            val dayObject = JsonObject()
            val classTimings = JsonArray()
            it.timingList.forEach {
                val timingObject = JsonObject()
                timingObject.addProperty(KEY_TIMING_START, it.dayStartTime)
                timingObject.addProperty(KEY_TIMING_END, it.dayEndTime)
                classTimings.add(timingObject)
            }
            dayObject.addProperty(KEY_DAY_NUM, it.dayNumber)
            dayObject.add("classTimings", classTimings)
            timing.add(dayObject)
        }
        addObject.add(KEY_TIMINGS, timing)
        return addObject
    }

    /**
     * Sends a single start and end time taken from the fields rather than per-day timings.
     * setStartTime and setEndTime must be called first, or empty strings are sent.
     */
    private fun buildUpdateClassRequest(classId: Int, batchId: Int): JsonObject {
        val updateObject = JsonObject()
        updateObject.addProperty(KEY_CLASS_ID, classId)
        updateObject.addProperty(KEY_BATCH_ID, batchId)
        updateObject.addProperty(KEY_PARAM_SUBJECT, subject?.id)
        updateObject.addProperty(KEY_PARAM_FACULTY, faculty?.id)
        updateObject.addProperty(KEY_PARAM_START_TIME, startTime)
        updateObject.addProperty(KEY_PARAM_END_TIME, endTime)
        return updateObject
    }

    override fun setStartTime(startTime: String) {
        this.startTime = startTime
    }

    override fun setSubject(subject: NameId?) {
        this.subject = subject
    }

    override fun getStartTime(): String {
        return startTime
    }

    override fun getEndTime(): String {
        return endTime
    }

    override fun setEndTime(endTime: String) {
        this.endTime = endTime
    }

    override fun setFaculty(faculty: NameId?) {
        this.faculty = faculty
    }

    override fun getFaculty(): NameId? {
        return faculty
    }

    override fun getSubjects(): ArrayList<NameId> {
        return subjects
    }

    /**
     * The body is built at call time from the current subject and faculty. A retry through
     * handleRetry therefore sends whatever is picked then, not what was picked on the first
     * attempt.
     */
    override fun addClass(days: ArrayList<DayV2>, batchId: Int) {
        if (ValidationUtils.isInvalid(batchId)) {
            return
        }
        getView().showLoading()
        getCompositeDisposable().add(getDataManager().addBatchClass(getDataManager().getAccessToken(), buildAddClassRequest(batchId, days))
            .subscribeOn(getSchedulerProvider().io()).

            observeOn(getSchedulerProvider().ui())
            .subscribe({ onAddClassSuccess(it) },
                { error -> onAddClassError(days, batchId, error) }))

    }

    /**
     * The days list is stored with putSerializable so a retry can rebuild the same timings.
     * Loading is hidden after handleError.
     */
    private fun onAddClassError(days: ArrayList<DayV2>, batchId: Int, error: Throwable) {
        if (!isViewAttached()) {
            return
        }
        val errorInfo = Bundle()
        errorInfo.putSerializable(KEY_PARAM_TIMINGS, days)
        errorInfo.putInt(KEY_PARAM_BATCH, batchId)
        handleError(error as? RetrofitException, errorInfo, "ADD_CLASS_API")
        getView().hideLoading()
    }

    /**
     * On success the view confirms and closes; the response body is not read.
     */
    private fun onAddClassSuccess(response: BaseResponseModel) {
        if (!isViewAttached()) {
            return
        }
        getView().hideLoading()
        getView().showSaved()
        getView().closeScreen()
    }

    /**
     * Each tag must equal the string its error handler passed, including the mixed-case
     * Get_Subjects_API. A null Bundle falls back to an empty list or
     * AppConstants.Validity.INVALID. A Bundle that lacks the key makes getInt return 0 instead.
     */
    override fun handleRetry(data: Bundle?, tag: String?) {
        when (tag) {
            "ADD_CLASS_API" -> {
                val timings = data?.getSerializable(KEY_PARAM_TIMINGS) as? ArrayList<DayV2> ?: ArrayList()
                val batchId = data?.getInt(KEY_PARAM_BATCH) ?: AppConstants.Validity.INVALID.value
                addClass(timings, batchId)
            }
            "GET_BATCH_FACULTIES_API" -> {
                val batchId = data?.getString(KEY_PARAM_BATCH)
                // index and owner name are not kept in the Bundle, so placeholders are passed;
                // loadFaculties ignores them.
                loadFaculties(batchId, -1, "")
            }
            "UPDATE_CLASS_API" -> {
                val classId = data?.getInt(KEY_PARAM_CLASS) ?: AppConstants.Validity.INVALID.value
                val batchId = data?.getInt(KEY_PARAM_BATCH) ?: AppConstants.Validity.INVALID.value
                updateClass(classId, batchId)
            }
            "Get_Subjects_API" -> {
                val batchId = data?.getInt(KEY_PARAM_BATCH) ?: AppConstants.Validity.INVALID.value
                loadSubjects(batchId)
            }
        }
    }


    /**
     * Stores the caller's list itself without copying, so later edits to that list show up here.
     */
    override fun setSubjects(subjects: ArrayList<NameId>) {
        this.subjects = subjects
    }

    override fun setFaculties(faculties: ArrayList<NameId>) {
        this.faculties = faculties
    }

    /**
     * Both ids must pass validation before loading is shown or anything is sent.
     */
    override fun updateClass(classId: Int, batchId: Int) {
        if (ValidationUtils.isInvalid(classId) || ValidationUtils.isInvalid(batchId)) {
            return
        }

        getView().showLoading()
        getCompositeDisposable().add(getDataManager().updateBatchClass(getDataManager().getAccessToken(), buildUpdateClassRequest(classId, batchId)).
            subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui()).subscribe(

            {
                onUpdateClassSuccess(it)
            },
            { error -> onUpdateClassError(classId, batchId, error) }

        ))
    }

    /**
     * classId and batchId go under separate keys so the UPDATE_CLASS_API retry can call
     * updateClass with both.
     */
    private fun onUpdateClassError(classId: Int, batchId: Int, error: Throwable) {
        if (!isViewAttached()) {
            return
        }
        val errorInfo = Bundle()
        errorInfo.putInt(KEY_PARAM_CLASS, classId)
        errorInfo.putInt(KEY_PARAM_BATCH, batchId)
        handleError(error as? RetrofitException, errorInfo, "UPDATE_CLASS_API")
        getView().hideLoading()
    }

    private fun onUpdateClassSuccess(response: BaseResponseModel) {
        if (!isViewAttached()) {
            return
        }
        getView().hideLoading()
        getView().showUpdated()
        getView().closeScreen()

    }

    /**
     * PARAM_* values name Bundle entries used for retries. The rest are JSON field names sent to
     * the server, so renaming them changes the request format.
     */
    companion object {
        private const val KEY_PARAM_BATCH = "PARAM_BATCH"
        private const val KEY_BATCH_ID = "batchId"
        private const val KEY_TIMINGS = "timings"
        private const val KEY_PARAM_TIMINGS = "PARAM_TIMINGS"
        private const val KEY_DAY_NUM = "day"
        private const val KEY_PARAM_START_TIME = "startTime"
        private const val KEY_TIMING_START = "start"
        private const val KEY_TIMING_END = "end"
        private const val KEY_PARAM_END_TIME = "endTime"
        private const val KEY_PARAM_SUBJECT = "subjectId"
        private const val KEY_PARAM_FACULTY = "facultyId"
        private const val KEY_CLASS_ID = "classId"
        private const val KEY_PARAM_CLASS = "PARAM_CLASS"

    }


}
