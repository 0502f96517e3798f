package co.classplus.app.data.model.notices.history

/**
 * A file attached to a notice, reachable at its URL.
 */
class Attachment {
    var url: String? = null
}
