package co.classplus.app.data.model.videostore.content

/**
 * One content item of a list (a video, a document, a folder) as the API sends it, with the
 * viewing limits of a video.
 */
class ContentBaseModel {
    var id: Int = 0
    var name: String? = null
    var description: String? = null
    var status: Int? = null
    var url: String? = null
    var vidKey: String? = null
    /** The duration as text, such as "01:02:03" or "12:30". */
    var duration: String? = null
    var durationInMiliSecond: Long? = null
    var host: String? = null
    var lastSeek: Long? = null
    var videoCountAvailable: Int? = null
    var videoDurationAvailable: Long? = null
    /** -1 means no limit. */
    var videoMaxDuration: Long? = null
    /** -1 means no limit. */
    var videoMaxCount: Int? = null
    var securedDownloads: Boolean? = null
}
