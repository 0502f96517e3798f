/*
 * Gives the resource screens one way to open the YouTube player with the extras it needs.
 */
package co.classplus.app.ui.tutor.batchdetails.resources.ytcustom

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import co.classplus.app.ui.common.appSharability.data.AppSharingData

/** Plays a YouTube video (an intent target of the resources screen; its screen is not part of this code). */
class YTPlayerActivity : AppCompatActivity() {
    companion object {
        /**
         * Each argument goes into its own extra. shareData travels as a Parcelable, so its
         * analytics event is not carried along. A null videoKey, sourceId or sourceType is stored
         * as a null extra.
         */
        fun createIntent(
            context: Context, isHtmlPlayer: Boolean, speedControl: Boolean, videoKey: String?, sourceId: String?,
            sourceType: String?, resourceId: Int, shareData: AppSharingData?
        ): Intent = Intent(context, YTPlayerActivity::class.java)
            .putExtra("PARAM_IS_HTML_PLAYER", isHtmlPlayer)
            .putExtra("PARAM_SPEED_CONTROL", speedControl)
            .putExtra("PARAM_VIDEO_ID", videoKey)
            .putExtra("PARAM_SOURCE_ID", sourceId)
            .putExtra("PARAM_SOURCE", sourceType)
            .putExtra("PARAM_VIDEO_RESOURCE_ID", resourceId)
            .putExtra("PARAM_SHAREABILITY_DATA", shareData)
    }
}
