/*
 * Drives BatchResourcesActivity under Robolectric through its resource list. First, open loads an
 * answers file into api and stores a token, a user type and user id 5 in shared preferences. It
 * then starts the activity with string extras and waits until a resources request has been
 * recorded and rows are laid out. Tests then read rows and views, click row actions, confirm
 * dialogs and check the recorded requests, toasts, analytics events and started intents. Rows list
 * folders before videos, so in the batch answers index 2 is the first video.
 */
package app.ui.batch.resources

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.data.AppDataManager
import co.shield.zitdx.R
import com.learning.app.data.analytics.BatchAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.io.File
import support.StandInTest

@RunWith(RobolectricTestRunner::class)
class BatchResourcesFragmentTest : StandInTest() {
    private lateinit var activity: BatchResourcesActivity
    /**
     * Sent as the PARAM_BATCH_DETAILS extra. Its batchCode B1 appears in the request paths, and
     * its ownerId 5 equals the user_id that open stores.
     */
    private val batch = """{"batchId":7,"batchCode":"B1","ownerId":5,"isActive":1,"isPaid":1,"resourcesCount":4}"""

    /** Starts the host the way the README's start does: string extras, stored user values, answers file. */
    private fun open(data: String, userType: Int = 0, vararg extras: Pair<String, String>) {
        api.load(File("src/test/resources/start/$data"))
        app.getSharedPreferences(AppDataManager.PREF_NAME, Context.MODE_PRIVATE).edit().putString("access_token", "t1")
            .putString("user_type", userType.toString()).putString("user_id", "5").commit()
        val intent = Intent(app, BatchResourcesActivity::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        activity = Robolectric.buildActivity(BatchResourcesActivity::class.java, intent).setup().get()
        // Waiting for both the request and non-empty rows keeps tests from reading the list before
        // the response has been bound to it.
        waitFor { api.requests.any { it.path.contains("resources?") } && rows().isNotEmpty() }
    }

    private fun openBatch(userType: Int = 0) = open("resources-batch.json", userType, "PARAM_BATCH_DETAILS" to batch)

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun shown(id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    /** The row texts of the list, in order. */
    private fun rows(): List<String> = list().let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) }
        .map { (it.findViewById<TextView>(R.id.tv_folder_name) ?: it.findViewById(R.id.tv_video_title)).text.toString() } }

    /**
     * RecyclerView creates no children until it is measured and laid out, so every call forces a
     * 1080 by 4000 layout before children are looked up.
     */
    private fun list() = activity.findViewById<RecyclerView>(R.id.rv_resources).apply { measure(0, 0); layout(0, 0, 1080, 4000) }

    private fun clickInRow(row: Int, id: Int) {
        list().findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(id).performClick()
        // Waiting until the latest dialog is showing makes sure confirm acts on the dialog opened
        // by this click.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
    }

    /**
     * Clicks the positive button of the latest dialog and returns that dialog, so a caller can
     * still inspect it, as the visibility test does with the button label.
     */
    private fun confirm(): AlertDialog = (ShadowDialog.getLatestDialog() as AlertDialog).also {
        it.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun freeResourceFolderLoadsItsBatchThenFoldersBeforeVideosWithTotal() {
        open("resources-free.json", 0, "PARAM_FREE_RESOURCE" to "true", "PARAM_ID" to "3")
        // The free path first fetches the batch, then that folder's resources, with PARAM_ID 3
        // sent as folderId and offset 0.
        assertEquals("GET /free-resources/batch", api.requests[0].let { "${it.method} ${it.path}" })
        assertEquals("/free-resources?limit=20&sortBy=CREATED_AT&offset=0&folderId=3", api.requests[1].path)
        assertEquals(listOf("Notes", "Past papers", "Welcome", "Tour"), rows())
        assertEquals("Total: 4", text(R.id.total_text))
        assertTrue(shown(R.id.ll_item_announcements_header))
    }

    @Test
    fun batchListsFoldersBeforeVideosAndShowsEmptyStateToUserWhoCannotManage() {
        openBatch()
        assertEquals(listOf("Algebra", "Geometry", "Lesson 1", "Lesson 2"), rows())
        assertEquals("Total: 4", text(R.id.total_text))

        api.answer("GET /batches/B1/resources", 200, """{"data":{"folders":[],"videos":[]}}""")
        // Switching user_id to 6, which differs from the batch ownerId 5, and reopening with an
        // empty answer must give the plain empty state: no sub message, no header and no banner.
        app.getSharedPreferences(AppDataManager.PREF_NAME, Context.MODE_PRIVATE).edit().putString("user_id", "6").commit()
        activity = Robolectric.buildActivity(BatchResourcesActivity::class.java,
            Intent(app, BatchResourcesActivity::class.java).putExtra("PARAM_BATCH_DETAILS", batch)).setup().get()
        waitFor { shown(R.id.ll_no_resources) }
        assertEquals(app.getString(R.string.not_videos), text(R.id.tv_empty_msg))
        assertTrue(!shown(R.id.tv_empty_sub_msg) && !shown(R.id.ll_item_announcements_header) && !shown(R.id.banner))
    }

    @Test
    fun filteredSearchWithNoDataShowsNoResults() {
        openBatch()
        // The empty-object answer carries no data, so both the search request and the tag-filtered
        // request come back with nothing.
        api.answer("GET /batches/B1/resources", 200, "{}")
        activity.findViewById<EditText>(R.id.search_src_text).setText("Zzz")
        waitFor { api.requests.any { "search=Zzz" in it.path } }
        val tag = co.classplus.app.data.model.base.NameId(8, "Maths").apply { isSelected = true }
        // Delivers request code 1234 with PARAM_ITEMS to the fragment as a picker result; the
        // selected tag id 8 must then appear as tags=8.
        activity.supportFragmentManager.fragments.filterIsInstance<BatchResourcesFragment>().single()
            .onActivityResult(1234, android.app.Activity.RESULT_OK, Intent().putParcelableArrayListExtra("PARAM_ITEMS", arrayListOf(tag)))
        waitFor { api.requests.any { "tags=8" in it.path } }
        // The fixed 500 ms wait lets the empty response of the tags request bind before the empty
        // message is read.
        waitFor(500)
        assertTrue(shown(R.id.layout_search_container))
        assertEquals(app.getString(R.string.no_results_found), text(R.id.tv_empty_msg))
    }

    @Test
    fun renameSendsNewTitleAndUpdatesThatRow() {
        openBatch()
        // Row 2 is Lesson 1, the first video after the two folders.
        clickInRow(2, R.id.tv_video_rename)
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_input).setText("Intro")
        confirm()
        waitFor { rows()[2] == "Intro" }
        assertEquals(listOf("Algebra", "Geometry", "Intro", "Lesson 2"), rows())
        assertEquals("""{"title":"Intro"}""", api.requests.last { it.method == "PATCH" }.body)
        assertEquals("Renamed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deleteAsksThenSendsAndReloads() {
        // Events are cleared first, so the single() check at the end sees only this delete's
        // event.
        BatchAnalytics.events.clear()
        openBatch()
        clickInRow(2, R.id.tv_video_delete)
        // The delete click only opens the confirmation; nothing is sent until confirm runs.
        assertTrue(api.requests.none { it.method == "DELETE" })
        confirm()
        // A reload shows up as a second resources request, counting the one made by open; the
        // DELETE targets resource 11, the video in row 2.
        waitFor { api.requests.count { it.path.startsWith("/batches/B1/resources?") } == 2 }
        assertEquals("/batches/B1/resources/11", api.requests.single { it.method == "DELETE" }.path)
        assertEquals(2, api.requests.count { it.path.startsWith("/batches/B1/resources?") })
        assertEquals(app.getString(R.string.deleted_successfully), ShadowToast.getTextOfLatestToast())
        assertEquals(mapOf("ACTION" to "Batch video deleted", "batchCode" to "B1"), BatchAnalytics.events.single())
    }

    @Test
    fun visibilityTogglesWithTheFlagOfTheOtherState() {
        openBatch()
        clickInRow(2, R.id.tv_video_visibility)
        // The video starts visible, so the dialog offers make_inactive and the PATCH sends
        // isHidden 1, the flag of the other state.
        assertEquals(app.getString(R.string.make_inactive), confirm().getButton(AlertDialog.BUTTON_POSITIVE).text)
        waitFor { api.requests.any { it.method == "PATCH" } }
        val sent = api.requests.single { it.method == "PATCH" }
        assertEquals("/batches/B1/resources/11/visibility {\"isHidden\":1}", "${sent.path} ${sent.body}")
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.successsfully_made_inactive), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun guestDeleteOpensLoginInsteadOfAsking() {
        openBatch(userType = 3)
        list().findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.tv_video_delete).performClick()
        // User type 3 starts the login registration intent instead of showing the confirmation
        // dialog.
        assertEquals("app://UTIL_LOGIN_REGISTRATION?paramOne=level_0&orgId=3", shadowOf(activity).nextStartedActivity.data.toString())
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing != true)
    }

    @Test
    fun sortByNameSendsNameForFreeResourcesAndTitleForBatch() {
        // Each pass clears the recorded requests and reopens. Choosing the name option must send
        // NAME for free resources and TITLE for a batch.
        for ((sortBy, start) in listOf("NAME" to { open("resources-free.json", 0, "PARAM_FREE_RESOURCE" to "true") }, "TITLE" to { openBatch() })) {
            api.requests.clear()
            start()
            activity.findViewById<View>(R.id.sort_button).performClick()
            val popup = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.sort_option_name))
            waitFor { api.requests.any { "sortBy=$sortBy" in it.path } }
            assertTrue(api.requests.last().path, "sortBy=$sortBy" in api.requests.last().path)
        }
    }
}
