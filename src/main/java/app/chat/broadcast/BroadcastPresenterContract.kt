/*
 * Declares what a broadcast screen can ask of its presenter: sending a broadcast, reading
 * selection and attachment counts, and deriving a file name, extension and blurred thumbnail URL
 * from attachment strings.
 */
package app.chat.broadcast

import co.classplus.app.data.model.chat.Message
import co.classplus.app.data.model.chatV2.ChatUser

import app.base.MvpPresenter2 as MvpPresenter
import app.base.MvpView

import java.util.ArrayList

interface BroadcastPresenterContract<V : MvpView> : MvpPresenter<V> {
    /**
     * Recipients are given both as filter id lists and as explicitly selected and unselected
     * users, plus a select-all flag.
     */
    fun sendBroadcast(
        courseIds: ArrayList<Int>,
        batchIds: ArrayList<Int>,
        userTypes: ArrayList<Int>,
        appDownloadsIds: ArrayList<Int>,
        selectedList: ArrayList<ChatUser>,
        unselectedList: ArrayList<ChatUser>,
        selectAll: Boolean,
        message: Message,
        attachmentType: String
    )

    fun getSelectedCount(): Int

    fun getFileName(attachment: String): String

    fun getFileExtension(attachment: String): String

    fun incrementAttachmentCount(attachmentName: String)

    fun getEmptyMessage(): String?

    fun getAttachmentCount(attachmentName: String): Int

    fun getBlurredThumbnail(fileUrl: String): String
}
