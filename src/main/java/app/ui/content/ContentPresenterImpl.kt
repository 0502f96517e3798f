/*
 * Drives a paged content screen. loadContent fetches one page of twenty items at the current
 * offset and sort order, and the success callback moves the offset forward while full pages keep
 * arriving. The same presenter also stores content for local playback, posts course events in the
 * background and completes course purchases. Every request runs on the IO scheduler, returns on
 * the UI scheduler and is held in the shared CompositeDisposable. A failed request packs its
 * arguments into a Bundle under a tag, and retryFailedRequest reads the same keys to rebuild and
 * repeat the call.
 */
package app.ui.content

import android.os.Bundle
import app.data.DataManager
import app.data.content.ContentItem
import app.utils.AppConstants
import app.utils.DrawableUtils
import app.utils.rx.SchedulerProvider
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.videostore.content.ContentBaseModel
import co.classplus.app.data.model.videostore.content.GetBatchContentModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class ContentPresenterImpl<V : ContentView> @Inject constructor(
        dataManager: DataManager,
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), ContentPresenter<V> {

    /**
     * Bundle keys and request tags. Each tag is matched in retryFailedRequest, and each key is
     * written by an error handler and read back there.
     */
    companion object {
        private const val PARAM_FOLDER_ID = "PARAM_FOLDER_ID"
        private const val PARAM_IS_FREE_CONTENT = "PARAM_IS_FREE_CONTENT"
        private const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        private const val API_PURCHASE_COURSE = "API_PURCHASE_COURSE"
        private const val PARAM_ORDER_ID = "PARAM_ORDER_ID"
        private const val PARAM_TRANSACTION_ID = "PARAM_TRANSACTION_ID"
        private const val PARAM_AMOUNT = "PARAM_AMOUNT"
        private const val API_GET_CONTENT = "API_GET_CONTENT"
        private const val PARAM_SET_DEF = "PARAM_SET_DEF"
        private const val PARAM_SELECTED_STATE_KEY = "PARAM_SELECTED_STATE_KEY"
        private const val PARAM_SELECTED_STATE_NAME = "PARAM_SELECTED_STATE_NAME"
        private const val API_POST_COURSE_EVENT ="API_POST_COURSE_EVENT"
        private const val PARAM_CONTENT_ID= "PARAM_CONTENT_ID"
        private const val PARAM_CONTENT_TYPE= "PARAM_CONTENT_TYPE"
    }

    /**
     * Stays true until a page arrives with fewer than pageSize items.
     */
    private var hasMore = true
    /**
     * Set when a load starts and cleared by that load's success or error callback.
     */
    private var loading = false
    /**
     * Start index of the next page, which grows by pageSize after each full page.
     */
    private var offset = 0
    private val pageSize = 20
    /**
     * Sent with every content request, and changing it does not reset offset.
     */
    private var sortOrder: String? = null


    /**
     * Only offset returns to zero, while hasMore and sortOrder keep their values.
     */
    override fun resetOffset() {
        offset = 0
    }

    /**
     * Both of these delegate straight to the data manager's local content records.
     */
    override fun deleteContent(id: String) {
        getDataManager().deleteContentItem(id)
    }

    override fun getDownloadProgress(id: String): Int {
        return getDataManager().getDownloadProgress(id)
    }

    override fun setSortOrder(sortOrder: String?) {
        this.sortOrder = sortOrder
    }

    /**
     * folderId -1 is sent as null, and any isFreeContent other than 1 is sent as null. For
     * example, (-1, 5, 0) asks for course 5 with no folder or free filter. The original arguments
     * go to the error handler, so a retry applies the same mapping again.
     */
    override fun loadContent(folderId: Int, courseId: Int?, isFreeContent: Int?) {
        loading = true
        getView().showLoading()
        val folderIdTemp = if (folderId == -1) null else folderId
        val isFreeTemp = if (isFreeContent == 1) 1 else null
        getCompositeDisposable().add(getDataManager().getBatchContents(getDataManager().getAccessToken(), folderIdTemp, pageSize, offset, sortOrder, courseId, isFreeTemp)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ response -> onContentLoaded(response) },
                        { throwable -> onContentError(folderId, courseId, isFreeContent, throwable) }))
    }

    /**
     * Nothing is shown while this request runs, and success has no effect beyond the attach check.
     * Failures go to handleBackgroundError instead of handleError.
     */
    override fun sendCourseEvent(courseId: Int, contentId: Int, contentType: Int, folderId: Int) {
        getCompositeDisposable().add(getDataManager().postCourseEvent(getDataManager().getAccessToken(),courseId,buildCourseEventParams(folderId,contentId,contentType))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ response -> onCourseEventSuccess(response) },
                        { throwable -> onCourseEventError(contentId,contentType,folderId,courseId,throwable) }))    }

    private fun onContentLoaded(getBatchContentModel: GetBatchContentModel) {
        if(!isViewAttached()){return}
        loading = false
        getView().hideLoading()
        // A full page means more may follow. With 20 items, hasMore becomes true and offset moves
        // from 0 to 20. With 7 items, hasMore becomes false and offset stays put. The code expects
        // batchContentModel and its contentList to be non-null.
        hasMore = getBatchContentModel.batchContentModel!!.contentList!!.size >= pageSize
        if(canLoadMore()){offset += pageSize}
        getView().showContentList(getBatchContentModel.batchContentModel)
    }

    private fun onContentError(folderId: Int, courseId: Int?, isFreeContent: Int?, throwable: Throwable) {
        if(!isViewAttached()){return}
        loading = false
        getView().hideLoading()
        val retrofitException = throwable as? RetrofitException
        // A 406 response shows its message directly and builds no retry bundle.
        if(retrofitException != null && retrofitException.getErrorCode() == 406){
            getView().showError(retrofitException.getErrorMessage())
        }else{
            val bundle = Bundle()
            bundle.putInt(PARAM_FOLDER_ID, folderId)
            // Nullable arguments are stored only when present, so the retry can use containsKey to
            // tell absence apart from a value.
            if (courseId != null) {
                bundle.putInt(PARAM_COURSE_ID, courseId)
            }
            if (isFreeContent != null) {
                bundle.putInt(PARAM_IS_FREE_CONTENT, isFreeContent)
            }
            handleError(retrofitException, bundle, API_GET_CONTENT)
        }
    }

    override fun playContent(contentBaseModel: ContentBaseModel, position: Int) {
        // Stores the content as a local video item, and nothing is fetched here.
        getDataManager().insertContentItem(buildVideoItem(contentBaseModel, position))
    }

    /**
     * Posts the purchase with the order and transaction ids. setDef and selectedStateKey are not
     * sent; they are kept for the success callback and the retry bundle.
     */
    fun purchaseCourse(orderId: String,razorpayTransactionId:String,amount:Long,setDef: Boolean, selectedState: String,selectedStateKey: String?) {
        getView().showLoading()
        getCompositeDisposable().add(getDataManager().purchaseCourse(getDataManager().getAccessToken(),buildPurchaseParams(orderId,razorpayTransactionId,amount,selectedState))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ response -> onPurchaseSuccess(setDef, selectedStateKey, selectedState,response) },
                        { throwable -> onPurchaseError(orderId,razorpayTransactionId,amount,setDef, selectedState,selectedStateKey,throwable) }))
    }

    private fun onPurchaseSuccess(setDef: Boolean, selectedStateKey: String?, selectedState: String, model: BaseResponseModel?) {
        if(!isViewAttached()){return}
        getView().hideLoading()
        // The chosen state is saved as the default only after the server accepts the purchase.
        if(setDef) {
            getDataManager().setDefaultState(selectedStateKey, selectedState)
        }
        getView().showPurchaseSuccess()
    }

    private fun onPurchaseError(orderId: String, razorpayTransactionId: String, amount: Long,setDef:Boolean,selectedState: String,selectedStateKey: String?,throwable: Throwable) {
        if(!isViewAttached()){
            return
        }
        getView().hideLoading()
        val bundle = Bundle()
        bundle.apply {
            putString(PARAM_ORDER_ID,orderId)
            putString(PARAM_TRANSACTION_ID,razorpayTransactionId)
            putLong(PARAM_AMOUNT,amount)
            putBoolean(PARAM_SET_DEF,setDef)
            putString(PARAM_SELECTED_STATE_NAME,selectedState)
            putString(PARAM_SELECTED_STATE_KEY,selectedStateKey)
        }
        // A throwable that is not a RetrofitException reaches handleError as null, with the bundle
        // still attached.
        handleError(throwable as? RetrofitException,bundle, API_PURCHASE_COURSE)
    }

    private fun onCourseEventSuccess(model: BaseResponseModel?) {
        if (!isViewAttached()) {
            return
        }

    }

    private fun onCourseEventError(contentId: Int, contentType: Int, folderId: Int,courseId: Int, throwable: Throwable) {
        if (!isViewAttached()) {
            return
        }

        val bundle = Bundle()
        bundle.apply {
            putInt(PARAM_COURSE_ID, courseId)
            putInt(PARAM_FOLDER_ID, folderId)
            putInt(PARAM_CONTENT_ID, contentId)
            putInt(PARAM_CONTENT_TYPE, contentType)
        }
        // The same four ids are bundled so the API_POST_COURSE_EVENT retry can resend the event.
        handleBackgroundError(throwable as? RetrofitException, bundle, API_POST_COURSE_EVENT)
    }

    override fun retryFailedRequest(bundle: Bundle?, tag: String?) {
        // A null tag ends the retry, and an unknown tag matches no branch and does nothing.
        tag ?: return
        when (tag) {
            API_GET_CONTENT -> {
                // Expects a non-null bundle. Course or free keys that are missing become null
                // again, which matches how onContentError wrote them.
                loadContent(bundle!!.getInt(PARAM_FOLDER_ID),
                        if (bundle.containsKey(PARAM_COURSE_ID)) bundle.getInt(PARAM_COURSE_ID) else null,
                        if (bundle.containsKey(PARAM_IS_FREE_CONTENT)) bundle.getInt(PARAM_IS_FREE_CONTENT) else null
                )
            }
            API_PURCHASE_COURSE -> {
                bundle?.let {
                            // Missing strings fall back to empty text, and a missing state key
                            // stays null, as it was when stored.
                            val orderId = it.getString(ContentPresenterImpl.Companion.PARAM_ORDER_ID,"")
                            val razorpayTransactionId = it.getString(ContentPresenterImpl.Companion.PARAM_TRANSACTION_ID,"")
                            val amount = it.getLong(ContentPresenterImpl.Companion.PARAM_AMOUNT)
                            val setDefault = it.getBoolean(ContentPresenterImpl.Companion.PARAM_SET_DEF)
                            val selectedState = it.getString(ContentPresenterImpl.Companion.PARAM_SELECTED_STATE_NAME,"")
                            purchaseCourse(orderId,razorpayTransactionId,amount,setDefault, selectedState,it.getString(ContentPresenterImpl.Companion.PARAM_SELECTED_STATE_KEY))
                        }

            }
            API_POST_COURSE_EVENT -> {
                bundle?.let {
                    sendCourseEvent(it.getInt(PARAM_COURSE_ID),it.getInt(PARAM_CONTENT_ID),
                            it.getInt(PARAM_CONTENT_TYPE),it.getInt(PARAM_FOLDER_ID))
                }
            }
        }
    }

    private fun buildPurchaseParams(orderId: String, razorpayTransactionId: String, amount: Long, selectedState: String): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.apply {
            addProperty("orderId",orderId)
            addProperty("paymentTransactionId",razorpayTransactionId)
            addProperty("totalAmount",amount)
            addProperty("state",selectedState)
            // The coupon flag is always sent as 0.
            addProperty("isCouponApplied",0)
        }
        return jsonObject
    }

    private fun buildCourseEventParams(folderId: Int, contentId: Int, contentType: Int): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.apply {
            addProperty("folderId",folderId)
            addProperty("contentId",contentId)
            addProperty("contentType",contentType)
        }

        return jsonObject
    }

    private fun buildVideoItem(model: ContentBaseModel, position: Int): ContentItem {
        // Parses the display duration into milliseconds, and if parsing throws, the model's stored
        // millisecond value is used instead.
        val duration = try {
            DrawableUtils.durationToMillis(model.duration)
        } catch (e: Exception) {
            model.durationInMiliSecond
        }

        // The id becomes a string, status defaults to -1, and the type is always the VIDEO
        // constant's value, whatever the model holds.
        val item = ContentItem(
                "${model.id}",
                model.name,
                model.description,
                model.status ?: -1,
                "${AppConstants.ContentType.VIDEO.value}",
                model.url,
                position,
                model.vidKey,
                duration
                )
        item.apply {
            setHost(model.host)
            setLastSeek(model.lastSeek)
            setVideoCountAvailable(model.videoCountAvailable ?: -1)
            setVideoDurationAvailable(model.videoDurationAvailable)
            setVideoMaxDuration(model.videoMaxDuration)
            setVideoMaxCount(model.videoMaxCount)
            // A videoMaxCount of -1 gives 0, and any other value, null included, gives 1. The
            // duration flag on the next line follows the same rule with -1L.
            setVideoCountLimited(if (model.videoMaxCount == null || model.videoMaxCount != -1) 1 else 0)
            setVideoDurationLimited(if (model.videoMaxDuration == null || model.videoMaxDuration != -1L) 1 else 0)
            setSecuredDownloads(model.securedDownloads)
            // Every new item starts with its download, course and batch fields set to -1 values.
            setDownloadStatus(-1)
            setDownloadedSize(-1L)
            setLocalFilePath("-1")
            setEncryptionKey("-1")
            setCourseId("-1")
            setBatchId("-1")
        }
        return item
    }

    override fun hasMore(): Boolean {
        return hasMore
    }

    override fun isLoading(): Boolean {
        return loading
    }

    override fun getSortOrder(): String? {
        return sortOrder
    }

    /**
     * Returns the same flag as hasMore(), and onContentLoaded uses it to decide whether offset
     * moves forward.
     */
    fun canLoadMore(): Boolean {
        return hasMore
    }

    fun getOffset(): Int {
        return offset
    }

    fun getPageSize(): Int {
        return pageSize
    }


}
