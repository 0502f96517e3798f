/*
 * Callbacks the broadcast presenter calls once the send request succeeds.
 */
package app.chat.broadcast

import app.base.MvpView

interface BroadcastView : MvpView {
    fun onBroadcastComplete()
    fun hideProgress()
}
