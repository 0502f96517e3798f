/*
 * Contract for a paged content screen. It covers loading pages by folder, course and free flag,
 * sort order and paging state, local playback and download records, and course event reporting.
 */
package app.ui.content

import app.base.MvpPresenter2
import app.base.MvpView
import co.classplus.app.data.model.videostore.content.ContentBaseModel

interface ContentPresenter<V : MvpView> : MvpPresenter2<V> {
    fun playContent(contentBaseModel: ContentBaseModel, position: Int)
    fun getSortOrder(): String?
    fun hasMore(): Boolean
    fun isLoading(): Boolean
    fun resetOffset()
    fun deleteContent(id: String)
    fun getDownloadProgress(id: String): Int
    fun setSortOrder(sortOrder: String?)
    fun loadContent(folderId: Int, courseId: Int?, isFreeContent: Int?)
    fun sendCourseEvent(courseId: Int, contentId: Int, contentType: Int, folderId: Int)
}
