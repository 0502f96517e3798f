/*
 * Checks the posters screen of GrowMarketingActivity against canned API answers. The tags call
 * comes first, then pages of ten posters for the chosen tag, shown in a two-column grid. The tests
 * cover tag taps, pull to refresh, the category_id extra, paging that stops, and the placeholder
 * on error. Each test starts a GrowScreen through start and checks the request paths it recorded.
 */
package app.grow.posters.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.shield.zitdx.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PostersFragmentTest {
    private val screens = ArrayList<GrowScreen>()

    @After
    fun stop() = screens.forEach { it.stop() }

    /**
     * Three tags with ids 1, 2 and 3, so the first tag's id is 1.
     */
    private val tags = "GET /grow/posters/filters" to (200 to
        """{"marketingFilterTags":[{"id":1,"category":"Festivals"},{"id":2,"category":"Admissions"},{"id":3,"category":"Results"}]}""")

    /**
     * Builds the answer for one page, using count posters with ids offset to offset+count-1; for
     * example, page(1, 10, 2) answers the offset 10 request with "Poster 1-10" and "Poster 1-11".
     */
    private fun page(tagId: Int, offset: Int, count: Int) = "GET /grow/posters?tagId=$tagId&offset=$offset&limit=10" to (200 to
        (0 until count).joinToString(",", """{"data":[""", "]}") { """{"id":${offset + it},"title":"Poster $tagId-${offset + it}"}""" })

    private fun start(vararg answers: Pair<String, Pair<Int, String>>, categoryId: String? = null): GrowScreen {
        // The category_id extra is added only when a category is given.
        val extras = listOfNotNull(categoryId?.let { "category_id" to it }).toTypedArray()
        stop()
        screens.clear()
        return GrowScreen(mapOf(*answers), *extras).also { screens.add(it) }
    }

    /**
     * Reads only the children that are laid out, so callers pass the list through screen.list
     * first.
     */
    private fun titles(rv: RecyclerView) =
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tv_poster_title).text.toString() }

    @Test
    fun loadsTagsThenFirstTagsPostersInTwoColumnsAndATagTapOrAPullLoadsThatTag() {
        val screen = start(tags, page(1, 0, 2), page(2, 0, 2))
        val posters = screen.view<RecyclerView>(R.id.posters_view)
        screen.waitFor { posters.adapter!!.itemCount == 2 }
        // Two spans mean the posters form a two-column grid.
        assertEquals(2, (posters.layoutManager as GridLayoutManager).spanCount)
        assertEquals(listOf("Poster 1-0", "Poster 1-1"), titles(screen.list(R.id.posters_view)))
        // requests[0] is the tags call, the first request the screen makes.
        assertEquals("token-1", screen.api.requests[0].headers["x-access-token"])

        // Position 1 holds the tag with id 2, so its posters page is the third request.
        screen.list(R.id.tags_view).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        screen.waitFor { screen.paths().size == 3 }
        // The extra pause lets the new page's results replace the old grid before the titles are
        // read.
        screen.waitFor(300)
        assertEquals(listOf("Poster 2-0", "Poster 2-1"), titles(screen.list(R.id.posters_view)))
        // The pull reloads the selected tag 2 and not the first tag, which gives a fourth request
        // identical to the third.
        screen.pullToRefresh()
        screen.waitFor { screen.paths().size == 4 }
        assertEquals(listOf("/grow/posters/filters", "/grow/posters?tagId=1&offset=0&limit=10",
            "/grow/posters?tagId=2&offset=0&limit=10", "/grow/posters?tagId=2&offset=0&limit=10"), screen.paths())
    }

    @Test
    fun initialTagIsTheArgumentsCategoryWhenFoundElseTheFirst() {
        // The cases are: category 3 is among the tags and is chosen; no extra falls back to tag 1;
        // and 9 matches no tag, so it also falls back to tag 1.
        for ((categoryId, tagId) in listOf("3" to 3, null to 1, "9" to 1)) {
            val screen = start(tags, page(tagId, 0, 2), categoryId = categoryId)
            screen.waitFor { screen.paths().size == 2 }
            assertEquals("/grow/posters?tagId=$tagId&offset=0&limit=10", screen.paths()[1])
        }
    }

    @Test
    fun pagingStopsAtAShortPageAndWhileAPageLoads() {
        // The first page is full at 10 items, which allows a next page, and the second page has
        // only 2.
        val screen = start(tags, page(1, 0, 10), page(1, 10, 2))
        val posters = screen.view<RecyclerView>(R.id.posters_view)
        screen.waitFor { posters.adapter!!.itemCount == 10 }
        posters.scrollToPosition(9)
        screen.list(R.id.posters_view)
        // Two scroll events arrive before the next page answers, but only one offset 10 request
        // may result.
        screen.scrolled(posters)
        screen.scrolled(posters)
        screen.waitFor { posters.adapter!!.itemCount == 12 }
        posters.scrollToPosition(11)
        screen.list(R.id.posters_view)
        // Once a page of 2 has come back, scrolling to the end must not ask for offset 20, so the
        // final list holds three paths.
        screen.scrolled(posters)
        screen.waitFor(300)
        assertEquals(listOf("/grow/posters/filters", "/grow/posters?tagId=1&offset=0&limit=10",
            "/grow/posters?tagId=1&offset=10&limit=10"), screen.paths())
    }

    @Test
    fun errorShowsThePlaceholderInsteadOfTheGrid() {
        // Only the tags call is answered, with a 500 whose message the screen shows as a toast.
        val screen = start("GET /grow/posters/filters" to (500 to """{"message":"Tags are down"}"""))
        screen.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Tags are down", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, screen.view<View>(R.id.include_place_holder).visibility)
        assertEquals(View.GONE, screen.view<View>(R.id.posters_view).visibility)
        assertEquals(View.GONE, screen.view<View>(R.id.tags_view).visibility)
        screen.pullToRefresh()
        // Waits for both the repeated tags request and the spinner turning off, so the refresh has
        // fully finished.
        screen.waitFor { screen.paths().size == 2 && !screen.view<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing }
        assertEquals(listOf("/grow/posters/filters", "/grow/posters/filters"), screen.paths())
    }

    @Test
    fun aFailedNextPageKeepsTheLoadedGrid() {
        // The offset 10 page has no answer, so that request fails once the user scrolls to the
        // end.
        val screen = start(tags, page(1, 0, 10))
        val posters = screen.view<RecyclerView>(R.id.posters_view)
        screen.waitFor { posters.adapter!!.itemCount == 10 }
        posters.scrollToPosition(9)
        screen.list(R.id.posters_view)
        screen.scrolled(posters)
        screen.waitFor { ShadowToast.getTextOfLatestToast() != null }
        // The failure keeps the ten loaded posters on screen and leaves the placeholder hidden.
        assertEquals(View.VISIBLE, posters.visibility)
        assertEquals(View.GONE, screen.view<View>(R.id.include_place_holder).visibility)
    }
}
