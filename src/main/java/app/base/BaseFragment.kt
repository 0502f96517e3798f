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
    private var loading = false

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

    /** Ends the fragment's load as well (isLoading turns false). */
    open fun hideLoading() {
        loading = false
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

    /** The hosting Activity when it is one of the app's screens. */
    val baseActivity: co.classplus.app.ui.base.BaseActivity?
        get() = activity as? co.classplus.app.ui.base.BaseActivity

    /** Whether a load the fragment started is still running. */
    open fun isLoading(): Boolean = loading

    open fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    /** Each permission with whether it is granted. */
    open fun hasPermissions(vararg permissions: String): Array<q.a.c_2> = permissions.map {
        q.a.c_2(it, androidx.core.content.ContextCompat.checkSelfPermission(requireContext(), it) ==
                android.content.pm.PackageManager.PERMISSION_GRANTED)
    }.toTypedArray()

    /** The answer to a permission request of this fragment: granted when every permission was. */
    open fun onPermissionResult(requestCode: Int, granted: Boolean) {}

    @Deprecated("Fragment API")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onPermissionResult(requestCode, grantResults.isNotEmpty() && grantResults.all { it == android.content.pm.PackageManager.PERMISSION_GRANTED })
    }

    val injector: Component
        get() = Component()
}
