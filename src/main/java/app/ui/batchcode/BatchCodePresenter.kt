/*
 * Declares the presenter contract for adding a batch from an entered code.
 */
package app.ui.batchcode

import app.base.MvpPresenter2
import app.base.MvpView

interface BatchCodePresenter<V : MvpView> : MvpPresenter2<V> {
    fun loadBatch(batchCode :String)
}
