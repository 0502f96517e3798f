package app.base

import android.os.Bundle
import app.data.DataManager
import app.utils.rx.SchedulerProvider
import co.classplus.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable

/**
 * BasePresenter's error-and-retry chain for a view model: the view model attaches itself, a screen
 * attached with onAttach shows the errors with their retry.
 */
open class LiveSessionBase(dataManager: DataManager, schedulerProvider: SchedulerProvider,
                           compositeDisposable: CompositeDisposable) :
    BasePresenter<MvpView>(dataManager, schedulerProvider, compositeDisposable) {
    var sessionView: SessionViewContract? = null
        private set

    fun attachView(view: SessionViewContract) {
        sessionView = view
    }

    open fun retryApiCall(bundle: Bundle?, apiTag: String?) {
    }
}
