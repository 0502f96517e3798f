package co.classplus.app.ui.common.pdfview

import androidx.appcompat.app.AppCompatActivity

/**
 * Shows a document from the URL in its PARAM_DOC_URL extra.
 */
class PdfViewerActivity : AppCompatActivity()
