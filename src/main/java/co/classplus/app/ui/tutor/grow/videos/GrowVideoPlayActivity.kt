/*
 * Builds the intent that opens the player for a single video template.
 */
package co.classplus.app.ui.tutor.grow.videos

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import co.classplus.app.data.model.grow.videos.VideoTemplate

/** Plays a video template (only its start intent is part of this code). */
class GrowVideoPlayActivity : AppCompatActivity() {
    companion object {
        /**
         * These are the extras createIntent writes: the template, where playback was started from,
         * and a category that may be null.
         */
        const val PARAM_VIDEO = "PARAM_VIDEO"
        const val PARAM_SOURCE = "PARAM_SOURCE"
        const val PARAM_CATEGORY = "PARAM_CATEGORY"

        /**
         * video has to match one of putExtra's accepted types, such as Parcelable or Serializable,
         * for this call to compile.
         */
        fun createIntent(context: Context, video: VideoTemplate, source: String, category: String?): Intent =
            Intent(context, GrowVideoPlayActivity::class.java)
                .putExtra(PARAM_VIDEO, video)
                .putExtra(PARAM_SOURCE, source)
                .putExtra(PARAM_CATEGORY, category)
    }
}
