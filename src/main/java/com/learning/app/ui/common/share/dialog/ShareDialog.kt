/*
 * Builds an alert that previews the text to be shared. Its positive button logs the share event,
 * if there is one, and opens the system chooser with that text. The title is the provider's
 * organization name, or the share string when there is no name. The text is shareMessage when set,
 * otherwise shareUrl.
 */
package com.learning.app.ui.common.share.dialog

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import co.classplus.app.ui.common.appSharability.data.AppSharingData
import co.shield.zitdx.R
import com.learning.app.data.analytics.CleverTapAnalytics
import com.learning.app.ui.common.share.ShareDataProvider

/** Shows a share message; sharing records its event and hands the message to the system's share sheet. */
object ShareDialog {
    fun create(context: Context, data: AppSharingData, provider: ShareDataProvider): AlertDialog =
        AlertDialog.Builder(context)
            .setTitle(provider.getOrganizationDetails()?.orgName ?: context.getString(R.string.share))
            .setMessage(data.shareMessage ?: data.shareUrl)
            .setPositiveButton(R.string.share) { _, _ ->
                data.eventData?.let { event ->
                    CleverTapAnalytics.track(HashMap<String, Any?>(event.properties.orEmpty()).apply { put("event", event.eventName) }, context)
                }
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, data.shareMessage ?: data.shareUrl)
                // Wrapping the intent in a chooser shows the app picker each time instead of going
                // straight to a saved default app.
                context.startActivity(Intent.createChooser(send, context.getString(R.string.share)))
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
}
