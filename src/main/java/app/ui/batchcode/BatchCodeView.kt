/*
 * Batch code view, whose showMessage must accept the null sent on success.
 */
package app.ui.batchcode

import app.base.MvpView

interface BatchCodeView : MvpView {
    override fun showMessage(message: String?)
}
