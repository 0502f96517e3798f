/*
 * Drives a group chat screen: creating a group, renaming it, listing its participants page by
 * page, removing a participant and switching whether a participant can reply. Each action builds a
 * JSON body or query and runs the DataManager call on the io scheduler. It then handles the result
 * on the ui scheduler in a matching success or error method, which first checks that the view is
 * attached. Error methods store the call's inputs in a Bundle under an API tag, and handleRetry
 * reads those same keys back to repeat the call. Paging state is shared between loadParticipants
 * and onParticipantsLoaded.
 */
package app.chat.group

import android.os.Bundle

import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.chat.CreateConversationResponse
import co.classplus.app.data.model.chatV2.ParticipantsResponseModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import co.shield.zitdx.R

import app.data.DataManager
import app.utils.rx.SchedulerProvider

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

import javax.inject.Inject

import io.reactivex.disposables.CompositeDisposable

class GroupChatPresenter<V : GroupChatView>
@Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable)
    : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), GroupChatPresenterContract<V> {

    /**
     * offset is the server offset of the next page, loading is true while a participant request is
     * in flight, and canLoadMore turns false once a page shorter than PAGE_SIZE arrives.
     */
    private var offset = 0
    private var loading: Boolean = false
    private var canLoadMore: Boolean = true
    private val PAGE_SIZE: Int = 20

    override fun createGroup(conversationType: Int, conversationName: String, participantIds: ArrayList<Int>) {
        // Loading is shown before the request; both the success and the error handler hide it.
        mvpView.showLoading()
        compositeDisposable.add(dataManager.postConversation(dataManager.accessToken, buildCreateGroupJson(conversationType, conversationName, participantIds))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onCreateGroupSuccess(it)
                }, {
                    onCreateGroupError(conversationType, conversationName, participantIds, it)
                }))
    }

    override fun updateGroupName(conversationId: String, name: String) {
        // Passing -1 for participant, reply flag and action means only the conversation id and the
        // new name go into the body.
        compositeDisposable.add(dataManager.updateConversation(dataManager.accessToken, buildConversationJson(conversationId, -1, name,-1,-1))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onGroupNameSuccess(name, it)
                }, {
                    onGroupNameError(conversationId, name, it)
                }))
    }

    /**
     * participantList becomes a JSON int array.
     */
    fun buildCreateGroupJson(
        conversationType: Int,
        conversationName: String,
        participantList: ArrayList<Int>
    ): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("conversationType", conversationType)
        jsonObject.addProperty("conversationName", conversationName)
        if (isSourceRequired())
            jsonObject.addProperty("conversationSource", 8)

        val gson = Gson()
        // The TypeToken tells Gson the list's element type, so the tree is a JSON array of
        // numbers, e.g. [3, 7].
        val arrayType = object : TypeToken<ArrayList<Int>>() {}.type
        val jsonArray = gson.toJsonTree(participantList, arrayType).asJsonArray
        jsonObject.add("participantList", jsonArray)

        return jsonObject
    }

    fun buildConversationJson(
        conversationId: String,
        participantId: Int,
        conversationName: String,
        canReply: Int,
        action: Int
    ): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("_conversationId", conversationId)
        // -1 means no participant; otherwise the single id is wrapped in a one-element array under
        // participantIdList, so 42 gives [42].
        if (participantId != -1) {
            val gson = Gson()
            val arrayType = object : TypeToken<ArrayList<Int>>() {}.type
            val jsonArray = gson.toJsonTree(arrayListOf(participantId), arrayType).asJsonArray
            jsonObject.add("participantIdList", jsonArray)
        }
        // Only one of name, action or reply flag is sent, in that order of priority
        if (conversationName.isNotEmpty())
            jsonObject.addProperty("conversationName", conversationName)
        else if (action != -1)
            jsonObject.addProperty("action", action)
        else if (canReply != -1)
            jsonObject.addProperty("canReply", canReply)
        return jsonObject
    }

    override fun loadParticipants(shouldClear: Boolean, conversationId: String, search: String) {
        mvpView.showLoading()
        setLoading(true)
        // Clearing resets offset to 0 and canLoadMore to true before the request, so a new search
        // starts from the first page.
        if (shouldClear)
            resetPagination()
        // The current offset is read here but advanced only in onParticipantsLoaded, so a failed
        // request leaves it unchanged and a retry asks for the same page.
        compositeDisposable.add(dataManager.getParticipants(dataManager.accessToken, conversationId, search, PAGE_SIZE, offset)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onParticipantsLoaded(shouldClear, it)
                }, {
                    onParticipantsError(shouldClear, conversationId, search, it)
                }))
    }


    override fun removeParticipant(conversationId: String, participantId: Int) {
        // The empty name, reply flag -1 and action 0 mean the body carries the conversation id,
        // participantIdList with this id, and action 0.
        compositeDisposable.add(dataManager.removeParticipant(dataManager.accessToken, buildConversationJson(conversationId, participantId,"",-1,0))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onRemoveParticipantSuccess(it)
                }, {
                    onRemoveParticipantError(conversationId, participantId, it)
                }))
    }

    override fun switchReplyStatus(conversationId: String, participantId: Int, replyStatus: Int) {
        // Unlike removeParticipant this uses buildParticipantJson, which sends participantId as a
        // plain number. With action -1 and an empty name, replyStatus is sent as canReply, and a
        // replyStatus of -1 adds no reply field at all.
        compositeDisposable.add(dataManager.updateReplyStatus(dataManager.accessToken, buildParticipantJson(conversationId, participantId,"",replyStatus,-1))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onReplyStatusSuccess(replyStatus, it)
                }, {
                    onReplyStatusError(conversationId, participantId, replyStatus, it)
                }))
    }

    /**
     * Same priority rules as buildConversationJson, but the participant goes in as a single
     * participantId number rather than an array.
     */
    fun buildParticipantJson(
        conversationId: String,
        participantId: Int,
        conversationName: String,
        canReply: Int,
        action: Int
    ): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("_conversationId", conversationId)
        if (participantId != -1)
            jsonObject.addProperty("participantId", participantId)
        if (conversationName.isNotEmpty())
            jsonObject.addProperty("conversationName", conversationName)
        else if (action != -1)
            jsonObject.addProperty("action", action)
        else if (canReply != -1)
            jsonObject.addProperty("canReply", canReply)
        return jsonObject
    }

    fun onParticipantsLoaded(shouldClear: Boolean, model: ParticipantsResponseModel) {
        if (!isViewAttached) return
        // With PAGE_SIZE 20, a page of 20 moves offset from 0 to 20 and keeps canLoadMore true. A
        // page of 7 sets canLoadMore false and leaves offset alone, and a missing list changes
        // neither.
        val list = model.participantsResponse?.participantList
        if (list != null) {
            if (list.size < PAGE_SIZE)
                setCanLoadMore(false)
            else {
                setCanLoadMore(true)
                offset += PAGE_SIZE
            }
        }
        mvpView.hideLoading()
        setLoading(false)
        // The view gets a new ArrayList copy of the participants, or an empty list when the
        // response or its list is null; shouldClear is passed through as the refresh flag.
        mvpView.showParticipants(model, shouldClear, ArrayList(model.participantsResponse?.participantList?.toList()?: arrayListOf()))
    }

    fun onParticipantsError(shouldClear: Boolean, conversationId: String, query: String, throwable: Throwable?) {
        if (!isViewAttached) return
        mvpView.hideLoading()
        // loading is cleared on failure too; the bundle keys and tag below are the ones
        // handleRetry reads to reissue loadParticipants.
        setLoading(false)
        val bundle = Bundle()
        bundle.putBoolean("PARAM_TO_CLEAR", shouldClear)
        bundle.putString("PARAM_CONVERSATION_ID", conversationId)
        bundle.putString("PARAM_QUERY", query)
        handleApiError(
            if (throwable is RetrofitException) throwable else null,
            bundle,
            "API_GET_PARTICIPANTS_LIST"
        )
    }

    fun onRemoveParticipantSuccess(model: BaseResponseModel) {
        if (!isViewAttached) return
        // The confirmation text comes from a string resource through the application instance;
        // refreshData then asks the view to reload.
        mvpView.showMessage(ClassplusApplication.instance.getString(R.string.participant_removed))
        mvpView.refreshData()
        mvpView.hideLoading()
    }

    fun onRemoveParticipantError(conversationId: String, participantId: Int, throwable: Throwable?) {
        if (!isViewAttached) return
        mvpView.hideLoading()
        val bundle = Bundle()
        bundle.putString("PARAM_CONVERSATION_ID", conversationId)
        bundle.putInt("PARAM_PARTICIPANT_ID", participantId)
        handleApiError(
            if (throwable is RetrofitException) throwable else null,
            bundle,
            "API_REMOVE_PARTICIPANT"
        )
    }

    fun onReplyStatusSuccess(replyStatus: Int, model: BaseResponseModel) {
        if (!isViewAttached) return
        // A replyStatus of 0 reports replies turned off; any other value reports them on.
        if (replyStatus == 0)
            mvpView.showMessage(R.string.replies_are_turned_off)
        else
            mvpView.showMessage(ClassplusApplication.instance.getString(R.string.replies_are_turned_on))
        mvpView.refreshData()
        mvpView.hideLoading()
    }

    fun onReplyStatusError(
        conversationId: String,
        participantId: Int,
        replyStatus: Int,
        throwable: Throwable?
    ) {
        if (!isViewAttached) return
        mvpView.hideLoading()
        val bundle = Bundle()
        bundle.putString("PARAM_CONVERSATION_ID", conversationId)
        bundle.putInt("PARAM_PARTICIPANT_ID", participantId)
        bundle.putInt("PARAM_REPLY_STATUS", replyStatus)
        handleApiError(
            if (throwable is RetrofitException) throwable else null,
            bundle,
            "API_SWITCH_REPLY_STATUS"
        )
    }

    /**
     * The view shows the name that was sent, since the response body is not read.
     */
    fun onGroupNameSuccess(name: String, model: BaseResponseModel) {
        if (!isViewAttached) return
        mvpView.showGroupName(name)
        mvpView.hideLoading()
    }

    fun onGroupNameError(conversationId: String, name: String, throwable: Throwable?) {
        if (!isViewAttached) return
        mvpView.hideLoading()
        val bundle = Bundle()
        bundle.putString("PARAM_CONVERSATION_ID", conversationId)
        bundle.putString("PARAM_GROUP_NAME", name)
        handleApiError(
            if (throwable is RetrofitException) throwable else null,
            bundle,
            "API_UPDATE_GROUP_NAME"
        )
    }

    /**
     * Called when a list is cleared; offset goes back to 0 and canLoadMore to true, and the
     * loading flag is left untouched.
     */
    fun resetPagination() {
        offset = 0
        setCanLoadMore(true)
    }

    fun onCreateGroupSuccess(response: CreateConversationResponse) {
        if (!isViewAttached) return
        mvpView.hideLoading()
        // Only the new conversation's id is handed to the view.
        mvpView.onConversationCreated(response.getConversationDetail().conversationId)
    }

    fun onCreateGroupError(
        conversationType: Int,
        conversationName: String,
        participantIds: ArrayList<Int>,
        throwable: Throwable?
    ) {
        if (!isViewAttached) return
        mvpView.hideLoading()
        val bundle = Bundle()
        bundle.putInt("PARAM_CONVERSATION_TYPE", conversationType)
        bundle.putString("PARAM_CONVERSATION_NAME", conversationName)
        // The participant ids are stored as an integer list so handleRetry can rebuild the same
        // create request.
        bundle.putIntegerArrayList("PARAM_CONVERSATION_LIST", participantIds)
        handleApiError(
            if (throwable is RetrofitException) throwable else null,
            bundle,
            "API_CREATE_GROUP"
        )
    }

    override fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun setCanLoadMore(canLoadMore: Boolean) {
        this.canLoadMore = canLoadMore
    }

    override fun isLoading(): Boolean {
        return loading
    }

    override fun canLoadMore(): Boolean {
        return canLoadMore
    }

    override fun handleRetry(bundle: Bundle?, apiTag: String?) {
        // Each tag matches the one an error handler passed to handleApiError, and the keys read
        // back are the ones that handler stored; a null bundle or an unknown tag does nothing.
        // Missing strings fall back to "N/A" or "", and a missing int to 0, or to -1 for the reply
        // status.
        when (apiTag) {
            "API_CREATE_GROUP" -> {
                if (bundle != null) {
                    val conversationType = bundle.getInt("PARAM_CONVERSATION_TYPE")
                    val conversationName =
                        bundle.getString("PARAM_CONVERSATION_NAME", "")
                    val participantIds =
                        bundle.getIntegerArrayList("PARAM_CONVERSATION_LIST")
                    createGroup(conversationType, conversationName, participantIds)
                }
            }
            "API_GET_PARTICIPANTS_LIST" -> {
                if (bundle != null) {
                    val shouldClear = bundle.getBoolean("PARAM_TO_CLEAR", false)
                    val conversationId =
                        bundle.getString("PARAM_CONVERSATION_ID", "N/A")
                    val query = bundle.getString("PARAM_QUERY", "")
                    // shouldClear is restored from the bundle, so a retried first page resets
                    // pagination again while a retried later page reuses the unchanged offset.
                    loadParticipants(shouldClear, conversationId, query)
                }
            }
            "API_REMOVE_PARTICIPANT" -> {
                if (bundle != null) {
                    val conversationId =
                        bundle.getString("PARAM_CONVERSATION_ID", "N/A")
                    val participantId = bundle.getInt("PARAM_PARTICIPANT_ID")
                    removeParticipant(conversationId, participantId)
                }
            }
            "API_SWITCH_REPLY_STATUS" -> {
                if (bundle != null) {
                    val conversationId =
                        bundle.getString("PARAM_CONVERSATION_ID", "N/A")
                    val participantId = bundle.getInt("PARAM_PARTICIPANT_ID")
                    val replyStatus = bundle.getInt("PARAM_REPLY_STATUS", -1)
                    switchReplyStatus(conversationId, participantId, replyStatus)
                }
            }
            "API_UPDATE_GROUP_NAME" -> {
                if (bundle != null) {
                    val conversationId =
                        bundle.getString("PARAM_CONVERSATION_ID", "N/A")
                    val name = bundle.getString("PARAM_GROUP_NAME", "N/A")
                    updateGroupName(conversationId, name)
                }
            }
        }
    }

}
