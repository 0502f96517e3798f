package app.base

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import co.classplus.app.ClassplusApplication

/**
 * A screen part: gets the app's view-model factory injected, sets up its views once they exist,
 * and shows loading, messages and errors through its Activity.
 */
abstract class BaseFragment : Fragment() {
    lateinit var vmFactory: ViewModelProvider.Factory

    /** Injects what the fragment takes from the app (its view-model factory). */
    class Component {
        fun inject(fragment: BaseFragment) {
            fragment.vmFactory = ClassplusApplication.getInstance().viewModelFactory
        }
    }

    fun appComponent() = Component()

    fun fragmentComponent() = Component()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
    }

    open fun setupViews(view: View) = initViews(view)

    open fun initViews(view: View?) {}

    open fun showLoading() {
        (activity as? MvpView)?.showLoading()
    }

    open fun hideLoading() {
        (activity as? MvpView)?.hideLoading()
    }

    open fun showProgress() = showLoading()

    open fun hideProgress() = hideLoading()

    open fun isRefreshing(): Boolean = false

    open fun isNotRefreshing(): Boolean = !isRefreshing()

    fun showToast(message: String?) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    fun showToastMessage(resId: Int) = showToast(getString(resId))

    fun showMessage(message: String?) = showToast(message)

    fun showError(message: String?) = showToast(message ?: getString(co.shield.zitdx.R.string.error_generic))

    val injector: Component
        get() = Component()
}
