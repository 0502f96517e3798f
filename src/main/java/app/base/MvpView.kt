package app.base

import androidx.annotation.StringRes

/**
 * What every screen shows for its presenter: a loading indicator, a toast, an error with a retry
 * action, and closing itself.
 */
interface MvpView {
    fun showLoading()

    fun hideLoading()

    fun showToast(message: String?)

    /** Shows the error message (a generic one when null) with an action that runs retry. */
    fun showErrorWithRetry(message: String?, retry: Runnable)

    fun closeScreen()

    fun showMessage(message: String?)

    fun showMessage(@StringRes resId: Int)
}
