/*
 * Exposes two LiveData streams of Resource values, and each fetch posts loading first, then
 * success or error on the ui scheduler. Templates are paged by offset: fetchVideoTemplates
 * advances offset by the count received and records whether another page may follow. The loading
 * flag lets callers skip a fetch while one is running. Every request goes into the injected
 * CompositeDisposable, which is disposed when the view model is cleared.
 */
package app.client.core.ui.tutor.grow.videos.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.base.ApiError
import app.base.Resource
import app.data.DataManager
import app.utils.rx.SchedulerProvider
import co.classplus.app.data.model.grow.common.MarketingFilterTag
import co.classplus.app.data.model.grow.videos.VideoCollateralFiltersResponse
import co.classplus.app.data.model.grow.videos.VideoTemplates
import co.classplus.app.data.network.retrofit.RetrofitException
import io.reactivex.disposables.CompositeDisposable

/**
 * Loads the video templates' categories (with the "my videos" emblem) and the templates of a
 * category page by page, and keeps the selected category.
 */
class VideoTemplatesViewModel(
    private val dataManager: DataManager,
    private val schedulerProvider: SchedulerProvider,
    private val compositeDisposable: CompositeDisposable
) : ViewModel() {
    private val filters = MutableLiveData<Resource<VideoCollateralFiltersResponse?>>()
    private val templates = MutableLiveData<Resource<VideoTemplates?>>()
    private var selectedTag: MarketingFilterTag? = null
    private var loading = false
    private var nextPageAvailable = true
    private var offset = 0

    fun getFiltersLiveData(): LiveData<Resource<VideoCollateralFiltersResponse?>> = filters

    fun getTemplatesLiveData(): LiveData<Resource<VideoTemplates?>> = templates

    fun getSelectedTag(): MarketingFilterTag? = selectedTag

    fun setSelectedTag(tag: MarketingFilterTag) {
        selectedTag = tag
    }

    /** A templates page request is running. */
    fun isLoading(): Boolean = loading

    /** The last page was full, so another may follow. */
    fun isNextPageAvailable(): Boolean = nextPageAvailable

    fun fetchVideoFilters() {
        filters.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getVideoFilters(dataManager.accessToken)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ filters.value = Resource.success(it) },
                    { filters.value = Resource.error(ApiError(it as? RetrofitException)) })
        )
    }

    /** Loads the first page of the category's templates when toClear, else the page after those loaded. */
    fun fetchVideoTemplates(category: String?, toClear: Boolean) {
        // Only toClear resets offset to 0; otherwise the request continues from the count already
        // loaded, whatever the category.
        if (toClear) offset = 0
        loading = true
        templates.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getVideoTemplates(dataManager.accessToken, category, offset, PAGE_SIZE)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    loading = false
                    val size = it.videoTemplates?.size ?: 0
                    // A full page means another may follow: 10 templates give true and move offset
                    // from 0 to 10, while 7 give false and move it from 10 to 17. A null list
                    // counts as 0.
                    nextPageAvailable = size >= PAGE_SIZE
                    offset += size
                    // The response carries toClear on to the observer, so it can tell whether this
                    // page replaces the templates loaded or follows them.
                    it.toClear = toClear
                    templates.value = Resource.success(it)
                }, {
                    // offset and nextPageAvailable stay as they were, so the same page can be
                    // fetched again.
                    loading = false
                    templates.value = Resource.error(ApiError(it as? RetrofitException))
                })
        )
    }

    override fun onCleared() {
        compositeDisposable.dispose()
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
