package app.ui.batchcode

import app.ui.mvp.MvpPresenter2
import app.ui.mvp.MvpView

interface BatchCodePresenter<V : MvpView> : MvpPresenter2<V> {
    /**
     * Registers the current user for the batch matching batchCode, using the stored access token.
     */
    fun loadBatch(batchCode :String)
}
