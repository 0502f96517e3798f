/*
 * Publishes the posters' filter tags and the posters pages as loading, success or error resources.
 * Each request runs on the io scheduler and delivers on the ui scheduler, and its subscription
 * goes into the shared disposable. Offset and hasMorePages advance with each page received, and
 * toClear restarts paging from 0.
 */
package app.grow.posters.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.base.ApiError
import app.base.Resource
import app.data.DataManager
import app.utils.rx.SchedulerProvider
import co.classplus.app.data.model.grow.common.MarketingFilterTag
import co.classplus.app.data.model.grow.common.PosterFilterTagsResponseModel
import co.classplus.app.data.model.grow.posters.PostersModel
import co.classplus.app.data.network.retrofit.RetrofitException
import io.reactivex.disposables.CompositeDisposable

/**
 * Loads the posters' filter tags and the posters of a tag page by page, and keeps the selected tag.
 */
class PostersViewModelV2(
    private val dataManager: DataManager,
    private val schedulerProvider: SchedulerProvider,
    private val compositeDisposable: CompositeDisposable
) : ViewModel() {
    private val filterTagsData = MutableLiveData<Resource<PosterFilterTagsResponseModel?>>()
    val filterTags: LiveData<Resource<PosterFilterTagsResponseModel?>> get() = filterTagsData

    private val postersData = MutableLiveData<Resource<PostersModel?>>()
    val posters: LiveData<Resource<PostersModel?>> get() = postersData

    /**
     * Changed only through selectTag; loadPosters takes its tag id as a parameter rather than
     * reading it from here.
     */
    var selectedTag: MarketingFilterTag? = null
        private set

    /** A posters page request is running. */
    var isLoading = false
        private set

    /** The last page was full, so another may follow. */
    var hasMorePages = true
        private set

    /**
     * How many posters have been received for the current tag; used as the offset of the next
     * page.
     */
    private var offset = 0

    fun selectTag(tag: MarketingFilterTag) {
        selectedTag = tag
    }

    fun loadFilterTags() {
        filterTagsData.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getPosterFilterTags(dataManager.accessToken)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ filterTagsData.value = Resource.success(it) },
                    { filterTagsData.value = Resource.error(ApiError(it as? RetrofitException)) })
        )
    }

    /** Loads the first page of the tag's posters when toClear, else the page after those loaded. */
    fun loadPosters(tagId: Int, toClear: Boolean) {
        // A first page starts again from offset 0, which drops the count from the previous tag.
        if (toClear) offset = 0
        isLoading = true
        postersData.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getPosters(dataManager.accessToken, tagId, offset, PAGE_SIZE)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    isLoading = false
                    // A missing data list counts as 0, which ends paging. With PAGE_SIZE 10: a
                    // page of 10 leaves hasMorePages true and moves the offset to 10; a following
                    // page of 4 sets it false and the offset to 14.
                    val size = it.data?.size ?: 0
                    hasMorePages = size >= PAGE_SIZE
                    offset += size
                    // Copied onto the response so whoever observes posters can tell a first page,
                    // which replaces the list, from a later one, which is appended.
                    it.toClear = toClear
                    postersData.value = Resource.success(it)
                }, {
                    isLoading = false
                    // On error, offset and hasMorePages stay as they were, so asking again
                    // requests the same page.
                    postersData.value = Resource.error(ApiError(it as? RetrofitException))
                })
        )
    }

    override fun onCleared() {
        // Disposes the shared disposable passed in; in RxJava, anything added to it afterwards is
        // disposed immediately.
        compositeDisposable.dispose()
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
