package app.grow.posters.ui

import android.os.Bundle
import co.classplus.app.ui.base.BaseActivity
import co.shield.zitdx.R

/**
 * Shows the marketing posters, or with the extra screen=videos the video templates. Extras:
 * category_id (the posters' initial tag id), category (the templates' initial category).
 */
class GrowMarketingActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grow_marketing)
        if (savedInstanceState != null) return
        val fragment = if (intent.getStringExtra(EXTRA_SCREEN) == SCREEN_VIDEOS)
            VideoTemplatesFragment.newInstance(intent.getStringExtra(EXTRA_CATEGORY))
        else
            PostersFragment.newInstance(intent.getStringExtra(EXTRA_CATEGORY_ID)?.toIntOrNull() ?: -1)
        supportFragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commit()
    }

    companion object {
        const val EXTRA_SCREEN = "screen"
        const val SCREEN_VIDEOS = "videos"
        const val EXTRA_CATEGORY_ID = "category_id"
        const val EXTRA_CATEGORY = "category"
    }
}
