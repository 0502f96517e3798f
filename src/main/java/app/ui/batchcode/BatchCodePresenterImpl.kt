/*
 * Sends a batch code to the data layer on the IO scheduler and reports the result to a
 * BatchCodeView on the UI scheduler. The subscription is kept in the shared CompositeDisposable.
 * Both callbacks skip all view work once the view has detached.
 */
package app.ui.batchcode

import app.data.DataManager
import app.utils.rx.SchedulerProvider
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class BatchCodePresenterImpl<V : BatchCodeView> @Inject constructor(dataManager: DataManager,
                                                                    schedulerProvider: SchedulerProvider,
                                                                    compositeDisposable: CompositeDisposable)
    : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
        BatchCodePresenter<V> {

    override fun loadBatch(batchCode :String) {
        // Loading is shown before the request starts, and each callback hides it again, but only
        // while the view is attached.
        getView().showLoading()
        getCompositeDisposable().add(getDataManager().addBatchByCode(getDataManager().getAccessToken(),batchCode)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ response -> onBatchSuccess(response) },
                        { throwable -> onBatchError(throwable) }))
    }

    private fun onBatchSuccess(model: BaseResponseModel){
        if(!isViewAttached()){return}
        getView().hideLoading()
        // Success carries no text, so the view receives a null message.
        getView().showMessage(null)
    }

    private fun onBatchError(throwable: Throwable){
        if(!isViewAttached()){return}
        getView().hideLoading()
        // A fixed message is used when the throwable is not a RetrofitException or its message is
        // null.
        getView().showMessage((throwable as? RetrofitException)?.getErrorMessage() ?: "Some error occurred")
    }
}
