package app.base

/**
 * A presenter that a screen attaches itself to while it is shown.
 */
interface MvpPresenter2<V : MvpView> {
    fun onAttach(mvpView: V)

    /** Drops the view and disposes of the requests still running. */
    fun onDetach()
}
