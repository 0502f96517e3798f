/*
 * Tests the join flow of BatchCodeActivity and the retry path of BasePresenter under Robolectric.
 * The join helper types a code, clicks join and returns the result text once it is filled. Each
 * test therefore sets the answer for POST /batches/join first, then checks the shown text and the
 * single recorded request. The last test attaches an anonymous presenter whose handleRetry records
 * its arguments. It checks that the error dialog's positive button hands back the same bundle and
 * tag.
 */
package app.ui.batchcode

import android.os.Bundle
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import co.classplus.app.ui.base.BasePresenter
import co.shield.zitdx.R
import io.reactivex.disposables.CompositeDisposable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import support.StandInTest

@RunWith(RobolectricTestRunner::class)
class BatchCodeActivityTest : StandInTest() {

    private fun join(code: String): String {
        val activity = Robolectric.buildActivity(BatchCodeActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_batch_code).setText(code)
        activity.findViewById<TextView>(R.id.btn_join).performClick()
        val result = activity.findViewById<TextView>(R.id.tv_result)
        // The result view starts empty and is filled when the join call finishes, so non-empty
        // text marks the end of the call.
        waitFor { result.text.isNotEmpty() }
        return result.text.toString()
    }

    @Test
    fun joinsWithCodeAndStoredToken() {
        api.answer("POST /batches/join", 200, "{}")
        assertEquals(app.getString(R.string.batch_joined), join("AB12"))
        val sent = api.requests.single()
        // The stored access token must be sent as the x-access-token header, and the typed code as
        // batchCode in the JSON body.
        assertEquals("token-1", sent.headers["x-access-token"])
        assertEquals("{\"batchCode\":\"AB12\"}", sent.body)
    }

    @Test
    fun httpErrorShowsServerMessage() {
        // For an HTTP error, the message field of the error body is shown as it stands.
        api.answer("POST /batches/join", 400, "{\"message\":\"No batch with this code\"}")
        assertEquals("No batch with this code", join("XX"))
    }

    @Test
    fun otherFailureShowsGenericMessage() {
        // A 200 answer whose body is not JSON fails while parsing, and that failure is shown as
        // the generic message, not a server message.
        api.answer("POST /batches/join", 200, "not json")
        assertEquals("Some error occurred", join("AB12"))
    }

    @Test
    fun errorRetryReplaysPresentersOverrideWithBundleAndTag() {
        val activity = Robolectric.buildActivity(BatchCodeActivity::class.java).setup().get()
        var replayed: Pair<Bundle?, String?>? = null
        val presenter = object : BasePresenter<BatchCodeView>(app.dataManager, app.schedulerProvider, CompositeDisposable()) {
            override fun handleRetry(bundle: Bundle?, tag: String?) {
                replayed = bundle to tag
            }
        }
        presenter.onAttach(activity)
        val bundle = Bundle()
        // A null error with a bundle and tag opens the retry dialog; its positive button must call
        // handleRetry with that same bundle instance and tag.
        presenter.handleError(null, bundle, "API_TAG")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs the work queued by the click before the assertion reads the
        // recorded pair.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(bundle to "API_TAG", replayed)
    }
}
