/*
 * View callbacks for a content page, its load errors and a completed purchase.
 */
package app.ui.content

import app.base.MvpView
import co.classplus.app.data.model.videostore.content.GetBatchContentModel

interface ContentView : MvpView {
    fun showContentList(batchContent: GetBatchContentModel.BatchContentModel?)
    fun showError(message: String?)
    fun showPurchaseSuccess()
}
