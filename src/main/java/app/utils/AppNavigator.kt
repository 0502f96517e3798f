package app.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import co.classplus.app.data.model.common.deeplink.DeeplinkModel

/**
 * Opens the app's screens by deeplink: the host routes an app:// view intent to the screen it names.
 */
object AppNavigator {
    @JvmOverloads
    fun openDeeplink(context: Context, deeplink: DeeplinkModel?, orgId: Int? = null) {
        val uri = Uri.Builder().scheme("app").authority(deeplink?.screen.orEmpty())
        deeplink?.paramOne?.let { uri.appendQueryParameter("paramOne", it) }
        orgId?.let { uri.appendQueryParameter("orgId", it.toString()) }
        context.startActivity(Intent(Intent.ACTION_VIEW, uri.build()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Opens a help video's link. */
    fun openHelpVideo(context: Context, helpVideo: co.classplus.app.data.model.common.HelpVideoData) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(helpVideo.link)))
    }
}
