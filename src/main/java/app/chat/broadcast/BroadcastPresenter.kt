/*
 * Turns a broadcast request from the screen into one JSON body, posts it as a new conversation,
 * and reports the outcome to the attached view. sendBroadcast builds the body with
 * buildBroadcastJson and runs the request on the io scheduler. It delivers the result on the ui
 * scheduler, where onBroadcastSuccess or onBroadcastError runs, and keeps the subscription in the
 * shared CompositeDisposable. The other methods are small helpers: they derive a file name,
 * extension or blurred thumbnail URL from an attachment string, or read and update counts held by
 * the DataManager.
 */
package app.chat.broadcast

import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import co.classplus.app.data.model.chat.CreateConversationResponse
import co.classplus.app.data.model.chat.Message
import co.classplus.app.data.model.chatV2.ChatUser
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter

import app.data.DataManager
import app.utils.AppConstants
import app.utils.AppUtils
import app.utils.rx.SchedulerProvider

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import java.util.ArrayList

import javax.inject.Inject

import io.reactivex.disposables.CompositeDisposable

class BroadcastPresenter<V : BroadcastView>
@Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), BroadcastPresenterContract<V> {
    override fun sendBroadcast(
        courseIds: ArrayList<Int>,
        batchIds: ArrayList<Int>,
        userTypes: ArrayList<Int>,
        appDownloadsIds: ArrayList<Int>,
        selectedList: ArrayList<ChatUser>,
        unselectedList: ArrayList<ChatUser>,
        selectAll: Boolean,
        message: Message,
        attachmentType: String
    ) {
        // The body is built on the calling thread while the arguments are evaluated, before
        // subscription; only the network call itself moves to the io scheduler.
        compositeDisposable.add(dataManager.postConversation(dataManager.accessToken, buildBroadcastJson(courseIds, batchIds, userTypes, appDownloadsIds, selectedList, unselectedList, selectAll, message, attachmentType))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onBroadcastSuccess(it)
                }, {
                    onBroadcastError(selectedList, unselectedList, selectAll, message, it)
                }))
    }

    fun onBroadcastSuccess(response: CreateConversationResponse) {
        // Results can arrive after the view has gone, so returning early keeps the handler from
        // using mvpView when no view is attached.
        if (!isViewAttached) return
        mvpView.hideProgress()
        mvpView.onBroadcastComplete()
        mvpView.closeScreen()
    }

    fun onBroadcastError(
        selectedList: ArrayList<ChatUser>,
        unselectedList: ArrayList<ChatUser>,
        isAllSelected: Boolean,
        message: Message,
        throwable: Throwable?
    ) {
        if (!isViewAttached) return
        mvpView.hideProgress()
        // The original selection and message are packed into a Bundle and passed with the tag to
        // handleApiError; any error that is not a RetrofitException is passed as null.
        val bundle = Bundle()
        bundle.putParcelableArrayList("param_selected", selectedList)
        bundle.putParcelableArrayList("param_unselected", unselectedList)
        bundle.putBoolean("param_all_selected", isAllSelected)
        bundle.putParcelable("param_message", message)
        handleApiError(
            if (throwable is RetrofitException) throwable else null,
            bundle,
            "Send_Broadcast_API"
        )
    }

    /**
     * Each id list is copied in order into a JSON array, duplicates included, and users contribute
     * only their userId. isAllSelected is sent as the number 1 or 0, not as a boolean.
     */
    fun buildBroadcastJson(
        courses: ArrayList<Int>,
        batches: ArrayList<Int>,
        usertypes: ArrayList<Int>,
        apps: ArrayList<Int>,
        selectedUsers: ArrayList<ChatUser>,
        unselectedUsers: ArrayList<ChatUser>,
        selectAll: Boolean,
        message: Message,
        attachmentType: String
    ): JsonObject {
        val jsonObject = JsonObject()
        val selectedList = JsonArray()
        for (item in selectedUsers) {
            selectedList.add(item.userId)
        }
        var unselectedList = JsonArray()
        for (item in unselectedUsers) {
            unselectedList.add(item.userId)
        }
        val batchIds = JsonArray()
        for (i in batches) {
            batchIds.add(i)
        }
        val courseIds = JsonArray()
        for (i in courses) {
            courseIds.add(i)
        }
        var userTypes = JsonArray()
        for (i in usertypes) {
            userTypes.add(i)
        }
        val appDownloadsList = JsonArray()
        for (i in apps) {
            appDownloadsList.add(i)
        }
        val messageDetails = JsonObject()

        messageDetails.addProperty("type", message.messageType)
        // attachmentType is sent only alongside a non-empty attachmentUrl, so a type with no URL
        // is dropped. An empty text leaves out the message key, so a pure attachment carries only
        // type and URL.
        if (!TextUtils.isEmpty(message.attachmentUrl)) {
            messageDetails.addProperty("attachmentUrl", message.attachmentUrl)
            if (!TextUtils.isEmpty(attachmentType))
                messageDetails.addProperty("attachmentType", attachmentType)
        }
        if (!TextUtils.isEmpty(message.message))
            messageDetails.addProperty("message",message.message)

        jsonObject.addProperty("conversationType", AppConstants.ConversationType.BROADCAST.value)
        jsonObject.add("participantList", selectedList)
        jsonObject.add("unSelectedIds", unselectedList)
        jsonObject.add("batchIds", batchIds)
        jsonObject.add("courseIds", courseIds)
        jsonObject.add("userTypes", userTypes)
        jsonObject.add("appDownloads", appDownloadsList)
        jsonObject.addProperty("isAllSelected", if (selectAll) 1 else 0)
        jsonObject.add("messageDetails", messageDetails)
        Log.d("CHECK ON", "getBroadcastJson: $jsonObject")
        return jsonObject
    }

    override fun getFileName(attachment: String): String {
        // For "a/b/c.pdf" lastIndexOf gives 3, so the substring starts at 4 and yields "c.pdf";
        // with no slash the index is -1 + 1 = 0 and the whole string comes back.
        val index = attachment.lastIndexOf("/") + 1
        return attachment.substring(index)
    }

    override fun getFileExtension(attachment: String): String {
        // The dot is kept: "c.pdf" gives ".pdf"; a name without a dot gives "".
        val index = attachment.lastIndexOf(".")
        return if (index < 0) "" else attachment.substring(index)
    }

    override fun incrementAttachmentCount(attachmentName: String) {
        // Reads the stored count for this name and writes it back plus one, so 2 becomes 3; the
        // read and the write are two separate DataManager calls.
        dataManager.setAttachmentCount(attachmentName, dataManager.getAttachmentCount(attachmentName) + 1)
    }

    override fun getSelectedCount(): Int {
        return dataManager.getSelectedCount()
    }

    override fun getEmptyMessage(): String? {
        return null
    }

    override fun getAttachmentCount(attachmentName: String): Int {
        return dataManager.getAttachmentCount(attachmentName)
    }

    override fun getBlurredThumbnail(fileUrl: String): String {
        // Inserts the blur transformation right after the "upload/" path segment; a URL without
        // that segment is returned as it is
        val index = fileUrl.indexOf("upload/")
        // For "img/upload/x.jpg" indexOf gives 4, so the offset passed is 11, the first character
        // after the seven-character segment.
        if (index < 0) return fileUrl
        return AppUtils.replaceFrom(
            fileUrl,
            "w_300,h_300,e_blur:500/",
            index + 7
        )
    }
}
