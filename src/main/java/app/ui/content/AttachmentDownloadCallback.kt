/*
 * Handles the outcome of downloading a notice attachment. Either failure path shows a toast and
 * then opens the attachment's remote URL in PdfViewerActivity. A finished download shows a toast
 * and passes the saved file to FileOpener.
 */
package app.ui.content

import android.content.Context
import android.content.Intent
import android.widget.Toast
import app.ui.download.DownloadCallback
import app.utils.FileOpener
import co.classplus.app.data.model.notices.history.Attachment
import co.classplus.app.ui.common.pdfview.PdfViewerActivity
import co.shield.zitdx.R
import java.io.File

class AttachmentDownloadCallback(
        private val context: Context,
        private val attachment: Attachment
) : DownloadCallback {
    override fun onFailure(errorMessage: String) {
        // Treated exactly like onError.
        onError(errorMessage)
    }

    override fun onError(errorMessage: String) {
        Toast.makeText(context, context.getString(R.string.downloading_failed_try_again), Toast.LENGTH_SHORT).show()
        val intent = Intent(context, PdfViewerActivity::class.java)
        intent.putExtra("PARAM_DOC_URL", attachment.url)
        context.startActivity(intent)
    }


    override fun onDownloadComplete(downloadFilePath: String) {
        Toast.makeText(context, context.getString(R.string.file_successfully_downloaded_msg), Toast.LENGTH_SHORT).show()
        // The path is used as given, and nothing checks that the file exists before opening it.
        FileOpener.openFile(context, File(downloadFilePath))
    }
}
