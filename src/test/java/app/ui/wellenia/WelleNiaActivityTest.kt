/*
 * Tests the card home of WelleNiaActivity. The home query posted to /graphql returns a list of
 * cards, and each card with both a query and a cacheKey is fetched again at /graphql?cacheKey=…
 * and drawn into the ll_cards child slot at its index. The prefs helper writes string preferences,
 * home sets the card list answer and launch starts the activity with the query extra. The slot and
 * texts helpers read back what each card drew. The tests cover rendering by type, error states,
 * retry through the error dialog, the student id variable and the safety-net menu.
 */
package app.ui.wellenia

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.data.AppDataManager
import app.wellenia.ui.ListingWithoutFilterAdapter
import app.wellenia.ui.PurchaseCourseCardPagerAdapter
import app.wellenia.ui.StaggeredTextAdapter
import co.classplus.app.data.model.wellenia.safetynet.SafetyNetBaseResponseModel
import co.shield.zitdx.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.safetynet.AttestationService
import support.StandInTest

@RunWith(RobolectricTestRunner::class)
class WelleNiaActivityTest : StandInTest() {
    private fun prefs(vararg values: Pair<String, String>) {
        val edit = app.getSharedPreferences(AppDataManager.PREF_NAME, Context.MODE_PRIVATE).edit()
        values.forEach { edit.putString(it.first, it.second) }
        edit.commit()
    }

    /**
     * The given card JSON strings are joined into the cards array of the data.withAuth answer.
     */
    private fun home(vararg cards: String) =
        api.answer("POST /graphql", 200, """{"data":{"withAuth":{"cards":[${cards.joinToString(",")}]}}}""")

    private fun launch(extras: Map<String, String> = mapOf("query" to "query { home }")): WelleNiaActivity {
        val intent = Intent(app, WelleNiaActivity::class.java)
        extras.forEach { intent.putExtra(it.key, it.value) }
        return Robolectric.buildActivity(WelleNiaActivity::class.java, intent).setup().get()
    }

    /**
     * A slot's position equals its card's index in the home answer.
     */
    private fun WelleNiaActivity.slot(position: Int) = findViewById<android.view.ViewGroup>(R.id.ll_cards).getChildAt(position) as android.view.ViewGroup

    /**
     * Forces a layout so every adapter position has a view holder, then reads the TextView with
     * the given id from each one.
     */
    private fun RecyclerView.texts(id: Int): List<String> {
        measure(0, 0)
        layout(0, 0, 1080, 4000)
        return (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(id).text.toString() }
    }

    @Test
    fun homeListFillsEachAdapterCardInItsSlot() {
        prefs("count" to "7")
        home("""{"type":"STAGGERED_TEXT","query":"q1","cacheKey":"k1"}""",
            """{"type":"LISTING_WITHOUT_FILTER_SORT","query":"q2","cacheKey":"k2"}""",
            """{"type":"PURCHASE_COURSE_DESIGN_CARD","query":"q3","cacheKey":"k3"}""")
        api.answer("POST /graphql?cacheKey=k1", 200, """{"data":[{"heading":"Maths"},{"heading":"Physics"}]}""")
        api.answer("POST /graphql?cacheKey=k2", 200, """{"data":[{"heading":"Algebra","footer":{"emblem1":{"text":"New"}}},{"heading":"Geometry"}]}""")
        api.answer("POST /graphql?cacheKey=k3", 200, """{"data":[{"heading":"JEE"},{"heading":"NEET"}]}""")
        val activity = launch()
        // Four requests are expected: the home query plus one per card.
        waitFor { api.requests.size == 4 && activity.findViewById<ViewPager>(R.id.vp_purchase_course) != null }
        waitFor { activity.findViewById<RecyclerView>(R.id.rv_staggered_text) != null && activity.findViewById<RecyclerView>(R.id.rv_listing_without_filter) != null }

        assertEquals("Count: 7", activity.findViewById<TextView>(R.id.tv_count).text.toString())
        // The home request carries the query extra together with the stored token inside a
        // variables object.
        assertEquals("{\"query\":\"query { home }\",\"variables\":{\"token\":\"token-1\"}}", api.requests[0].body)
        val staggered = activity.slot(0).getChildAt(0) as RecyclerView
        assertTrue(staggered.adapter is StaggeredTextAdapter)
        assertEquals(listOf("Maths", "Physics"), staggered.texts(R.id.heading))
        val listing = activity.slot(1).getChildAt(0) as RecyclerView
        assertTrue(listing.adapter is ListingWithoutFilterAdapter)
        assertEquals(listOf("Algebra", "Geometry"), listing.texts(R.id.heading))
        // Holder 0 showed Algebra's emblem. Rebinding it with Geometry, which has no footer, must
        // hide emblem1 so a reused view keeps no stale emblem.
        val recycled = listing.findViewHolderForAdapterPosition(0) as ListingWithoutFilterAdapter.PaymentCardViewHolder
        assertEquals(android.view.View.VISIBLE, recycled.emblem1.visibility)
        (listing.adapter as ListingWithoutFilterAdapter).onBindViewHolder(recycled, 1)
        assertEquals(android.view.View.GONE, recycled.emblem1.visibility)
        val pager = activity.slot(2).getChildAt(0) as ViewPager
        assertTrue(pager.adapter is PurchaseCourseCardPagerAdapter)
        assertEquals("JEE", pager.getChildAt(0).findViewById<TextView>(R.id.tv_course_title).text.toString())
        assertEquals(2, pager.adapter!!.count)
    }

    @Test
    fun cardWithoutQueryOrCacheKeyOrDataShowsErrorState() {
        home("""{"type":"INFO_1","cacheKey":"k1"}""", """{"type":"TEXT_LIST","query":"q2"}""",
            """{"type":"FIXED","query":"q3","cacheKey":"k3"}""")
        api.answer("POST /graphql?cacheKey=k3", 200, """{"data":null}""")
        val activity = launch()
        // Only the home request and k3 are sent, because the card with no query and the card with
        // no cacheKey are never fetched. All three slots, including k3 with null data, show
        // tv_card_error.
        waitFor { api.requests.size == 2 && activity.slot(2).childCount > 0 }

        for (position in 0..2) assertEquals(R.id.tv_card_error, activity.slot(position).getChildAt(0).id)
        assertEquals(listOf("/graphql", "/graphql?cacheKey=k3"), api.requests.map { it.path })
    }

    @Test
    fun failedCardIsReplayedWithItsQueryPositionAndCacheKey() {
        home("""{"type":"TEXT_LIST","query":"q1","cacheKey":"k1"}""", """{"type":"STAGGERED_TEXT","query":"q2","cacheKey":"k2"}""")
        // This TEXT_LIST answer is shown as its data object in raw JSON text, as the last
        // assertion checks.
        api.answer("POST /graphql?cacheKey=k1", 200, """{"data":{"items":["Notice"]}}""")
        api.answer("POST /graphql?cacheKey=k2", 500, """{"message":"Card failed"}""")
        val activity = launch()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(R.id.tv_card_error, activity.slot(1).getChildAt(0).id)

        api.answer("POST /graphql?cacheKey=k2", 200, """{"data":[{"heading":"Maths"}]}""")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { activity.slot(1).getChildAt(0).id == R.id.rv_staggered_text }

        // The retry must send a body identical to the failed request for k2, and it must fill slot
        // 1 without disturbing slot 0.
        val (first, replay) = api.requests.filter { it.path == "/graphql?cacheKey=k2" }
        assertEquals(first.body, replay.body)
        assertEquals("{\"items\":[\"Notice\"]}", (activity.slot(0).getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun failedInlineVideoPurchaseAndLiveCardsAreFetchedAgainOnRetry() {
        for (type in listOf("JW_INLINE_LIST", "PURCHASE_COURSE_DESIGN_CARD", "LIVE", "UPCOMING_LIVE_CLASSES")) {
            home("""{"type":"$type","query":"q","cacheKey":"$type"}""")
            api.answer("POST /graphql?cacheKey=$type", 500, """{"message":"Card failed"}""")
            // Resetting dialogs on each pass keeps the wait from matching the previous type's
            // dialog.
            ShadowDialog.reset()
            launch()
            waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // Each card type must be fetched twice: once for the failed load and once for the
            // retry.
            waitFor { api.requests.count { it.path == "/graphql?cacheKey=$type" } == 2 }
            assertEquals(type, 2, api.requests.count { it.path == "/graphql?cacheKey=$type" })
        }
    }

    @Test
    fun requestBodyCarriesStudentIdOnlyForStudent() {
        home()
        // With user_type 1, student_id is added to the variables as studentId; with user_type 0,
        // only the token is sent.
        prefs("user_type" to "1", "student_id" to "42")
        launch()
        waitFor { api.requests.size == 1 }
        prefs("user_type" to "0")
        launch()
        waitFor { api.requests.size == 2 }

        assertEquals("{\"token\":\"token-1\",\"studentId\":\"42\"}", variables(0))
        assertEquals("{\"token\":\"token-1\"}", variables(1))
    }

    /**
     * Parses the body of the given request and returns its variables object as compact JSON text.
     */
    private fun variables(request: Int) =
        com.google.gson.JsonParser.parseString(api.requests[request].body).asJsonObject["variables"].toString()

    @Test
    fun safetyNetMenuStoresResponseThenStartsAttestation() {
        home()
        api.answer("POST /graphql?cacheKey=safety", 200, """{"data":{"apiKey":"key-1","nonce":"nonce-1"}}""")
        AttestationService.attestations.clear()
        // The safety-net menu posts safety_net_query under the safety cache key, keeps the answer
        // as safetyNetResponse and starts an attestation with its apiKey and nonce.
        val activity = launch(mapOf("query" to "q", "safety_net_query" to "query { safetyNet }", "safety_net_cache_key" to "safety"))
        shadowOf(activity).clickMenuItem(R.id.menu_safety_net)
        waitFor { AttestationService.attestations.isNotEmpty() }

        assertEquals(listOf(AttestationService.Attestation("key-1", "nonce-1")), AttestationService.attestations)
        assertEquals("nonce-1", (app.safetyNetResponse as SafetyNetBaseResponseModel.Data).nonce)
    }
}
