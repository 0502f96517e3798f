/*
 * Holds the resources screen's list query and the results of its requests in one object. Screen
 * code sets the batch, the free-material flag, the folder, sort, tags and search, then calls
 * loadResources (or loadBatchDetails when no batch is known) once per page. Each call builds its
 * query from that state and advances offset by what came back. Every network call goes through
 * request, which runs it on the io scheduler, returns to the ui scheduler and puts loading,
 * success or error into the LiveData for that action. Search text only asks the screen to refresh,
 * and reload resets paging before the next load; all subscriptions share one CompositeDisposable,
 * disposed in onCleared.
 */
package app.ui.batch.resources

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.base.ApiError
import app.base.Resource
import app.data.DataManager
import app.utils.AppConstants
import app.utils.rx.SchedulerProvider
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.base.BatchBaseModel
import co.classplus.app.data.model.base.NameId
import co.classplus.app.data.model.batch.list.BatchCoownerSettings
import co.classplus.app.data.model.common.HelpVideoData
import co.classplus.app.data.model.login_signup_otp.OrganizationDetails
import co.classplus.app.data.model.resources.FreeResourceV2ApiModel
import co.classplus.app.data.model.resources.ResourceRenameModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.common.appSharability.data.AppSharingData
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import q.a.c_2
import java.util.concurrent.TimeUnit

/**
 * The state of the resources screen: the batch (or free study material) and folder it shows, the
 * paging, search, sort and tag filter of its list, and the results of its rename, delete and
 * visibility requests.
 */
class ResourcesViewModel(
    private val app: ClassplusApplication,
    private val dataManager: DataManager,
    private val schedulerProvider: SchedulerProvider,
    private val compositeDisposable: CompositeDisposable
) : ViewModel() {
    /**
     * Supplies the batch code sent with every batch call and backs the active, paid and
     * resource-count checks. It stays null until setBatchDetails or loadBatchDetails fills it;
     * while null, those checks answer false, false and true.
     */
    private var batchDetails: BatchBaseModel? = null
    private var coownerSettings: BatchCoownerSettings? = null
    /**
     * Chooses the free-material endpoints over the batch ones in loadResources, deleteVideo and
     * toggleVisibility.
     */
    private var freeResource = false
    /**
     * Sent as folderId on each page request; 0 unless set.
     */
    private var parentFolderId = 0
    /** No help video is offered for this screen yet. */
    private val helpVideo: HelpVideoData? = null
    /**
     * The latest shareability data from a loaded page; a page without any leaves the previous
     * value in place.
     */
    private var shareData: AppSharingData? = null

    private var sortOrder = AppConstants.SortOption.CREATED_AT.value
    private var searchQuery = ""
    /**
     * Every known tag with its isSelected flag; only the selected ones go into a request, and
     * showInfo replaces the whole list with the server's tags.
     */
    private var selectedTags = ArrayList<NameId>()
    private var filtersApplied = false

    /**
     * Count of items already loaded; sent as offset and advanced by each page's folder plus video
     * count.
     */
    private var offset = 0
    /**
     * True from the start of a page request until its success or until any request fails.
     */
    private var loadingPage = false
    private var morePages = true

    /** Set when an add option of the add sheet was chosen, so closing the sheet is not a back click. */
    private var addDialogOptionChosen = false
    /**
     * -1 until setShareVideoId is called.
     */
    private var currentVideoId = -1

    private val searchSubject = PublishSubject.create<String>()
    /**
     * Only the search path posts here, always with true, to tell the screen to reload its list.
     */
    private val refreshLiveData = MutableLiveData<Boolean>()
    /**
     * Shared by loadBatchDetails and loadResources, so the loading state and errors of either step
     * reach the same observer.
     */
    private val freeResourcesLiveData = MutableLiveData<Resource<FreeResourceV2ApiModel>>()
    private val renameLiveData = MutableLiveData<Resource<ResourceRenameModel>>()
    private val tagListLiveData = MutableLiveData<Resource<ArrayList<NameId>>>()
    private val deleteLiveData = MutableLiveData<Resource<BaseResponseModel>>()
    private val liveDataActive = MutableLiveData<Resource<Boolean>>()
    private val liveDataVisibility = MutableLiveData<Resource<Boolean>>()

    /**
     * distinctUntilChanged drops a settled query equal to the last one sent: 'ab' edited to 'abc'
     * and back to 'ab' before the pause sends nothing new.
     */
    init {
        // A search is sent once typing pauses; the screen then reloads from the first page.
        compositeDisposable.add(searchSubject.debounce(SEARCH_DELAY_MS, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .subscribe { query ->
                searchQuery = query
                // postValue rather than setValue, because debounce delivers on RxJava's
                // computation scheduler, off the main thread.
                refreshLiveData.postValue(true)
            })
    }

    fun setBatchDetails(batchDetails: BatchBaseModel?) {
        this.batchDetails = batchDetails
    }

    fun getBatchDetails(): BatchBaseModel? = batchDetails

    fun setCoownerSettings(coownerSettings: BatchCoownerSettings?) {
        this.coownerSettings = coownerSettings
    }

    fun getCoownerSettings(): BatchCoownerSettings? = coownerSettings

    fun setFreeResource(freeResource: Boolean) {
        this.freeResource = freeResource
    }

    fun isFreeResource(): Boolean = freeResource

    fun setParentFolderId(parentFolderId: Int) {
        this.parentFolderId = parentFolderId
    }

    fun getParentFolderId(): Int = parentFolderId

    fun isBatchActive(): Boolean = batchDetails?.isActive == AppConstants.YesNo.YES.value

    fun isBatchPaid(): Boolean = batchDetails?.isPaid == AppConstants.YesNo.YES.value

    fun hasNoResources(): Boolean = (batchDetails?.resourcesCount ?: 0) == 0

    fun getHelpVideo(): HelpVideoData? = helpVideo

    /**
     * Compares with the logged-in user's id held by DataManager.
     */
    fun isOwner(ownerId: Int): Boolean = ownerId == dataManager.getLoggedInUserId()

    fun isGuest(): Boolean = dataManager.getLoggedInUserType() == AppConstants.UserType.GUEST.value

    /**
     * Returns one entry per requested permission, in the given order. Each entry is built from the
     * permission and from whether ContextCompat.checkSelfPermission reports it granted for the
     * application context.
     */
    fun hasPermissions(vararg permissions: String): Array<c_2> = permissions.map {
        c_2(it, ContextCompat.checkSelfPermission(app, it) == PackageManager.PERMISSION_GRANTED)
    }.toTypedArray()

    /** A duration in seconds as "m:ss", or "h:mm:ss" from an hour on; other text is returned as it is. */
    fun formatDurationForRecording(duration: String): String {
        // Example: '3725' gives h=1, m=2, s=5, so '1:02:05'; '75' gives '1:15'; ' 9 ' is trimmed
        // to '0:09'; 'abc' fails toLongOrNull and is returned unchanged.
        val seconds = duration.trim().toLongOrNull() ?: return duration
        val (h, m, s) = Triple(seconds / 3600, seconds % 3600 / 60, seconds % 60)
        return if (h > 0) String.format("%d:%02d:%02d", h, m, s) else String.format("%d:%02d", m, s)
    }

    fun setAddOptionChosen(chosen: Boolean) {
        addDialogOptionChosen = chosen
    }

    fun wasAddOptionChosen(): Boolean = addDialogOptionChosen

    fun getShareData(): AppSharingData? = shareData

    fun getOrganizationDetails(): OrganizationDetails? = dataManager.getOrganizationDetails()

    /** The share link with the video's title and key as query parameters. */
    fun buildShareUrl(shareUrl: String?, title: String?, key: String?): String =
        android.net.Uri.parse(shareUrl.orEmpty()).buildUpon()
            .appendQueryParameter("title", title.orEmpty())
            .appendQueryParameter("key", key.orEmpty())
            .build().toString()

    fun setShareVideoId(id: Int) {
        currentVideoId = id
    }

    fun getCurrentVideoId(): Int = currentVideoId

    fun searchSubject(): PublishSubject<String> = searchSubject

    fun getSearchQuery(): String = searchQuery

    fun setSortOrder(sortOrder: String) {
        this.sortOrder = sortOrder
    }

    fun setTags(tags: ArrayList<NameId>) {
        selectedTags = tags
    }

    fun getSelectedTags(): ArrayList<NameId> = selectedTags

    fun setFiltersApplied(applied: Boolean) {
        filtersApplied = applied
    }

    fun hasFilters(): Boolean = filtersApplied

    fun getRefreshLiveData(): LiveData<Boolean> = refreshLiveData

    fun getFreeResourcesLiveData(): LiveData<Resource<FreeResourceV2ApiModel>> = freeResourcesLiveData

    fun getRenameLiveData(): LiveData<Resource<ResourceRenameModel>> = renameLiveData

    fun getTagListLiveData(): LiveData<Resource<ArrayList<NameId>>> = tagListLiveData

    fun getDeleteLiveData(): LiveData<Resource<BaseResponseModel>> = deleteLiveData

    fun getLiveDataActive(): LiveData<Resource<Boolean>> = liveDataActive

    fun getLiveDataVisibility(): LiveData<Resource<Boolean>> = liveDataVisibility

    fun isLoadingPage(): Boolean = loadingPage

    fun hasMorePages(): Boolean = morePages

    /** Starts the list again from its first page. */
    fun reload() {
        // Only resets paging state; the caller still has to call loadResources, which then asks
        // for offset 0.
        offset = 0
        morePages = true
        loadingPage = false
    }

    /** Without batch details (free study material): loads the batch it belongs to, then the resources. */
    fun loadBatchDetails() {
        // The free-material batch call reports through the resources LiveData, so a failure here
        // shows up as a list error.
        freeResourcesLiveData.value = Resource.loading()
        request(dataManager.getFreeResourcesBatch(dataManager.getAccessToken()), freeResourcesLiveData) {
            // The loaded batch supplies the batch code for later requests before the first page is
            // asked for.
            batchDetails = it
            loadResources()
        }
    }

    fun loadBatchResources() = loadResources()

    /** Loads the next page of the batch's (or the free) resources. */
    fun loadResources() {
        // Example: folder 0, offset 40, created-at sort, search 'alg' and tags 3 and 7 selected
        // give folderId=0, offset=40, limit=20, sortBy, search=alg and tags=3,7.
        val params = hashMapOf(
            "folderId" to parentFolderId.toString(), "offset" to offset.toString(), "limit" to PAGE_SIZE.toString(),
            "sortBy" to sortOrder
        )
        // An empty search, or no selected tag, leaves that key out instead of sending an empty
        // value.
        if (searchQuery.isNotEmpty()) params["search"] = searchQuery
        selectedTags.filter { it.isSelected }.takeIf { it.isNotEmpty() }?.let { tags ->
            params["tags"] = tags.joinToString(",") { it.id.toString() }
        }
        val token = dataManager.getAccessToken()
        val call = if (freeResource) dataManager.getFreeResources(token, params)
        else dataManager.getBatchResources(token, batchDetails?.batchCode, params)
        // Set before the call starts, so isLoadingPage reports true until this request ends.
        loadingPage = true
        freeResourcesLiveData.value = Resource.loading()
        request(call, freeResourcesLiveData) { page ->
            loadingPage = false
            // Folders and videos both count toward the page. Example: 12 folders and 8 videos make
            // 20, so offset moves by 20 and morePages stays true; a later page of 5 moves offset
            // to 25 and ends paging.
            val count = (page.data?.folders?.size ?: 0) + (page.data?.videos?.size ?: 0)
            offset += count
            morePages = count >= PAGE_SIZE
            page.data?.shareabilityData?.let { shareData = it }
            freeResourcesLiveData.value = Resource.success(page)
        }
    }

    /** Loads the batch's tags for the filter, keeping which ones are selected. */
    fun showInfo() {
        tagListLiveData.value = Resource.loading()
        // Example: if tag 7 was selected and the server returns tags 3 and 7, only 7 comes back
        // selected. A selected tag the server no longer returns drops out of selectedTags.
        request(dataManager.getBatchResourceTags(dataManager.getAccessToken(), batchDetails?.batchCode), tagListLiveData) { tags ->
            tags.forEach { tag -> tag.isSelected = selectedTags.any { it.id == tag.id && it.isSelected } }
            selectedTags = tags
            tagListLiveData.value = Resource.success(tags)
        }
    }

    fun renameFreeVideo(id: Int, name: String, position: Int) =
        rename(dataManager.renameFreeResource(dataManager.getAccessToken(), id, name), name, position)

    fun renameBatchVideo(id: Int, title: String, position: Int) =
        rename(dataManager.renameBatchResource(dataManager.getAccessToken(), batchDetails?.batchCode, id, title), title, position)

    private fun rename(call: Observable<ResourceRenameModel>, name: String, position: Int) {
        renameLiveData.value = Resource.loading()
        request(call, renameLiveData) {
            // The server reply is stamped with the new name and the row position, so the observer
            // knows which row to change without a reload.
            it.updatedName = name
            it.renamedItemPosition = position
            renameLiveData.value = Resource.success(it)
        }
    }

    fun deleteFreeFolder(id: Int, isFolder: Boolean) =
        delete(dataManager.deleteFreeResource(dataManager.getAccessToken(), id, isFolder))

    fun deleteBatchFolder(id: Int) =
        delete(dataManager.deleteBatchFolder(dataManager.getAccessToken(), batchDetails?.batchCode, id))

    /**
     * With free material, the video goes to the free delete call with isFolder false; otherwise to
     * the batch resource call.
     */
    fun deleteVideo(id: Int) = delete(
        if (freeResource) dataManager.deleteFreeResource(dataManager.getAccessToken(), id, false)
        else dataManager.deleteBatchResource(dataManager.getAccessToken(), batchDetails?.batchCode, id)
    )

    private fun delete(call: Observable<BaseResponseModel>) {
        deleteLiveData.value = Resource.loading()
        request(call, deleteLiveData) { deleteLiveData.value = Resource.success(it) }
    }

    /** Shows the video to students (isVisible) or hides it; the result carries the new state. */
    fun toggleVisibility(id: Int, isVisible: Boolean) {
        // The server takes a hidden flag, the inverse of isVisible: visible sends NO, hidden sends
        // YES.
        val isHidden = if (isVisible) AppConstants.YesNo.NO.value else AppConstants.YesNo.YES.value
        val token = dataManager.getAccessToken()
        val call = if (freeResource) dataManager.updateFreeResourceVisibility(token, id, isHidden)
        else dataManager.updateBatchResourceVisibility(token, batchDetails?.batchCode, id, isHidden)
        liveDataActive.value = Resource.loading()
        // Success carries the requested state, not a value read from the response.
        request(call, liveDataActive) { liveDataActive.value = Resource.success(isVisible) }
    }

    /** Runs a request off the main thread; a failure reaches the screen as an ApiError on target. */
    private fun <T : Any, R> request(call: Observable<T>, target: MutableLiveData<Resource<R>>, onSuccess: (T) -> Unit) {
        // onSuccess runs on the ui scheduler, which is why callers set LiveData values directly.
        compositeDisposable.add(call.subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(onSuccess) {
                // Any failed request clears loadingPage, not only a page load. An error that is
                // not a RetrofitException is passed to ApiError as null.
                loadingPage = false
                target.value = Resource.error(ApiError(it as? RetrofitException))
            })
    }

    override fun onCleared() {
        // Also ends the search subscription from init; CompositeDisposable disposes at once
        // anything added after this.
        compositeDisposable.dispose()
    }

    companion object {
        /**
         * The limit asked for per page; a page shorter than this marks the end of the list.
         */
        const val PAGE_SIZE = 20
        private const val SEARCH_DELAY_MS = 500L
    }
}
