package co.classplus.app.ui.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.base.LiveSessionBase
import co.classplus.app.ClassplusApplication
import io.reactivex.disposables.CompositeDisposable

/**
 * The app's view-model factory: builds a view model through its constructor, handing each
 * parameter the app object of its type (the Application, DataManager, SchedulerProvider, a new
 * CompositeDisposable).
 */
class ViewModelFactory(private val app: ClassplusApplication) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val shared = listOf(app, app.dataManager, app.schedulerProvider, CompositeDisposable(),
            LiveSessionBase(app.dataManager, app.schedulerProvider, CompositeDisposable()))
        val constructor = modelClass.constructors.single()
        val args = constructor.parameterTypes.map { type -> shared.first { type.isInstance(it) } }
        @Suppress("UNCHECKED_CAST")
        return constructor.newInstance(*args.toTypedArray()) as T
    }
}
