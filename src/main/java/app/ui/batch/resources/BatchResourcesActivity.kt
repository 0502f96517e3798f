package app.ui.batch.resources

import android.os.Bundle
import app.utils.AppConstants
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.BatchBaseModel
import co.classplus.app.data.model.batch.list.BatchCoownerSettings
import co.classplus.app.ui.base.BaseActivity
import co.shield.zitdx.R
import com.google.gson.Gson

/**
 * Hosts the resources of a batch (or of free study material). String extras: PARAM_BATCH_DETAILS
 * and PARAM_CO_OWNER_SETTINGS (JSON), PARAM_FREE_RESOURCE ("true") and PARAM_ID (the folder id).
 * A tutor may manage; the list loads once the screen is set up.
 */
class BatchResourcesActivity : BaseActivity(), BatchResourcesFragment.ResourcesHost {
    private lateinit var fragment: BatchResourcesFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_batch_resources)
        val gson = Gson()
        fragment = BatchResourcesFragment.newInstance(
            intent.getStringExtra("PARAM_BATCH_DETAILS")?.let { gson.fromJson(it, BatchBaseModel::class.java) },
            intent.getStringExtra("PARAM_CO_OWNER_SETTINGS")?.let { gson.fromJson(it, BatchCoownerSettings::class.java) },
            intent.getStringExtra("PARAM_FREE_RESOURCE").toBoolean(),
            intent.getStringExtra("PARAM_ID")?.toInt() ?: 0
        )
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
    }

    override fun canManageBatch(): Boolean =
        ClassplusApplication.getInstance().dataManager.loggedInUserType == AppConstants.UserType.TUTOR.value

    override fun onResourcesChanged() = fragment.refreshList()
}
