package app.ui.download

/**
 * What a file download reports: a failure (the server refused), an error (it broke off), or the
 * path of the downloaded file.
 */
interface DownloadCallback {
    fun onFailure(errorMessage: String)

    fun onError(errorMessage: String)

    fun onDownloadComplete(downloadFilePath: String)
}
