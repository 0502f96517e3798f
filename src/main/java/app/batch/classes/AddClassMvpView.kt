/*
 * Callbacks the class form presenter fires when a save, update, option load or failed load
 * finishes.
 */
package app.batch.classes

import app.base.MvpView

interface AddClassMvpView : MvpView {

    fun showSaved()

    fun showUpdated()

    fun showFacultiesLoaded()

    fun showSubjectsLoaded()

    fun showLoadError()

}
