package app.base

import android.os.Bundle
import app.data.DataManager
import app.utils.rx.SchedulerProvider
import co.classplus.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable

/**
 * BasePresenter's error-and-retry chain for a view model: the view model attaches itself; errors
 * are shown, with their retry, on the screen attached with onAttach, if any.
 */
open class LiveSessionBase(dataManager: DataManager, schedulerProvider: SchedulerProvider,
                           compositeDisposable: CompositeDisposable) :
    BasePresenter<MvpView>(dataManager, schedulerProvider, compositeDisposable) {
    var sessionView: SessionViewContract? = null
        private set

    fun attachView(view: SessionViewContract) {
        sessionView = view
    }

    /** The end of BasePresenter's retry chain for a view model. */
    override fun handleRetry(bundle: Bundle?, tag: String?) {
        retryApiCall(bundle, tag)
    }

    open fun retryApiCall(bundle: Bundle?, apiTag: String?) {
    }
}
