/*
 * Contract for the presenter behind a class form on a batch. It loads subject and faculty choices,
 * holds the picked subject, faculty and start and end times between view events, and submits a new
 * class or an edit built from those picks.
 */
package app.batch.classes

import app.base.MvpPresenter2
import co.classplus.app.data.model.base.NameId
import co.classplus.app.data.model.days.DayV2

interface AddClassMvpPresenter<V : AddClassMvpView> : MvpPresenter2<V> {

    /**
     * In the shown implementation only batchId is used. A null batchId skips the request, and
     * index and batchOwnerName are ignored.
     */
    fun loadFaculties(batchId: String?, index: Int, batchOwnerName: String)

    fun loadSubjects(batchId: Int)

    fun addClass(days: ArrayList<DayV2>, batchId: Int)

    fun updateClass(classId: Int, batchId: Int)

    fun setSubjects(subjects: ArrayList<NameId>)

    fun setSubject(subject: NameId?)

    fun setFaculties(faculties: ArrayList<NameId>)

    fun setFaculty(faculty: NameId?)

    fun setStartTime(startTime: String)

    fun setEndTime(endTime: String)

    fun getSubject(): NameId?

    fun getSubjects(): ArrayList<NameId>

    fun getFaculty(): NameId?

    fun getFaculties(): ArrayList<NameId>

    fun getStartTime(): String

    fun getEndTime(): String

}
