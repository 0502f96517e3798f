/*
 * Checks the video templates screen, which GrowMarketingActivity opens when the "screen" extra is
 * "videos". The filters call supplies the emblem, the user's video count and the template
 * categories. Templates for the selected category are then loaded ten at a time. The tests cover
 * the emblem, opening the player and My Videos, refresh, the "category" extra, failures, an empty
 * category list, and a view that is rebuilt.
 */
package app.grow.posters.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.data.model.grow.videos.VideoTemplate
import co.classplus.app.ui.tutor.grow.videos.GrowVideoPlayActivity
import co.classplus.app.ui.tutor.grow.videos.MyVideosActivity
import co.shield.zitdx.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoTemplatesFragmentTest {
    private var screen: GrowScreen? = null

    @After
    fun stop() {
        screen?.stop()
    }

    /**
     * The emblem colours are the ones the test compares with Color.YELLOW and Color.GREEN, and
     * count becomes userVideoCount; the two categories are "Intro" and "Offers".
     */
    private fun filters(count: Int) = "GET /grow/videos/filters" to (200 to """{"videoFilters":{"emblem":{"header":"My Videos",
        "subHeader":"2 made","color":"#FFFF00","bgColor":"#00FF00"},"userVideoCount":$count,
        "templateCategories":[{"id":1,"category":"Intro"},{"id":2,"category":"Offers"}]}}""")

    /**
     * Each category answers with two templates named "<category> one" and "<category> two".
     */
    private fun templates(category: String) = "GET /grow/videos/templates?category=$category&offset=0&limit=10" to (200 to
        """{"videoTemplates":[{"id":1,"name":"$category one"},{"id":2,"name":"$category two"}]}""")

    /**
     * "screen" set to "videos" is always passed, and "category" only when it is given.
     */
    private fun start(vararg answers: Pair<String, Pair<Int, String>>, category: String? = null) =
        GrowScreen(mapOf(*answers), *listOfNotNull("screen" to "videos", category?.let { "category" to it }).toTypedArray())
            .also { screen = it }

    @Test
    fun showsEmblemAndFirstCategorysTemplatesOpensPlayerAndMyVideosAndRefreshes() {
        val screen = start(filters(2), templates("Intro"))
        val list = screen.view<RecyclerView>(R.id.rv_templates)
        screen.waitFor { list.adapter?.itemCount == 2 }
        val heading = screen.view<TextView>(R.id.tv_main_heading)
        // With userVideoCount 2, the My Videos emblem is shown with the header, sub-header and
        // colours from the filters answer.
        assertEquals(View.VISIBLE, screen.view<View>(R.id.layout_my_videos).visibility)
        assertEquals("My Videos", heading.text.toString())
        assertEquals("2 made", screen.view<TextView>(R.id.tv_sub_heading).text.toString())
        assertEquals(Color.YELLOW, heading.currentTextColor)
        assertEquals(Color.GREEN, (screen.view<View>(R.id.cl_my_videos).background as ColorDrawable).color)

        // Position 1 is "Intro two", which the player intent must carry as its video.
        screen.list(R.id.rv_templates).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // nextStartedActivity removes the intent from the queue, so the next call returns the My
        // Videos intent.
        val player = shadowOf(screen.activity).nextStartedActivity
        assertEquals(GrowVideoPlayActivity::class.java.name, player.component!!.className)
        assertEquals("Intro", player.getStringExtra(GrowVideoPlayActivity.PARAM_CATEGORY))
        assertEquals("SOURCE_SCREEN_TEMPLATE", player.getStringExtra(GrowVideoPlayActivity.PARAM_SOURCE))
        assertEquals("Intro two", player.getParcelableExtra<VideoTemplate>(GrowVideoPlayActivity.PARAM_VIDEO)!!.name)

        screen.view<View>(R.id.layout_my_videos).performClick()
        assertEquals(MyVideosActivity::class.java.name, shadowOf(screen.activity).nextStartedActivity.component!!.className)
        // The refresh asks for the selected category's first page again, and it is the third
        // request after filters and templates.
        screen.pullToRefresh()
        screen.waitFor { screen.paths().size == 3 }
        assertEquals("/grow/videos/templates?category=Intro&offset=0&limit=10", screen.paths()[2])
    }

    @Test
    fun argumentsCategoryIsSelectedAndATapOpensThePlayerWithTheSelectedCategory() {
        // The "category" extra picks "Offers" over the first category, "Intro", both for the
        // request and for the player.
        val screen = start(filters(2), templates("Offers"), category = "Offers")
        val list = screen.view<RecyclerView>(R.id.rv_templates)
        screen.waitFor { list.adapter?.itemCount == 2 }
        assertEquals("/grow/videos/templates?category=Offers&offset=0&limit=10", screen.paths()[1])
        screen.list(R.id.rv_templates).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("Offers", shadowOf(screen.activity).nextStartedActivity.getStringExtra(GrowVideoPlayActivity.PARAM_CATEGORY))
    }

    @Test
    fun emblemStaysHiddenWithNoVideosAndFailedTemplatesShowNoData() {
        // A userVideoCount of 0 should hide the emblem, and the templates request gets no usable
        // answer.
        val screen = start(filters(0), "GET /grow/videos/templates" to (500 to "{}"))
        screen.waitFor { screen.view<View>(R.id.layout_no_data).visibility == View.VISIBLE }
        assertEquals(View.GONE, screen.view<View>(R.id.layout_my_videos).visibility)
        assertEquals(View.VISIBLE, screen.view<View>(R.id.layout_no_data).visibility)
        assertEquals(View.GONE, screen.view<View>(R.id.rv_templates).visibility)
    }

    @Test
    fun noCategoriesLoadNoTemplates() {
        // The answer has no categories and no emblem, so no templates request may follow.
        val screen = start("GET /grow/videos/filters" to (200 to """{"videoFilters":{"templateCategories":[]}}"""))
        screen.waitFor { screen.view<RecyclerView>(R.id.rv_categories).adapter != null }
        assertEquals(0, screen.view<RecyclerView>(R.id.rv_categories).adapter?.itemCount)
        assertEquals(listOf("/grow/videos/filters"), screen.paths())
    }

    @Test
    fun aRecreatedViewAppendsTheNextPageOnce() {
        // A full page of 10 makes a next page possible, and that next page holds only one
        // template.
        val full = (1..10).joinToString(",", """{"videoTemplates":[""", "]}") { """{"id":$it,"name":"Intro $it"}""" }
        val screen = start(filters(0), "GET /grow/videos/templates?category=Intro&offset=0&limit=10" to (200 to full),
            "GET /grow/videos/templates?category=Intro&offset=10&limit=10" to (200 to """{"videoTemplates":[{"id":11}]}"""))
        screen.waitFor { screen.paths().size == 2 }
        val fm = screen.activity.supportFragmentManager
        val fragment = fm.fragments.single()
        // Detaching and reattaching the fragment destroys and rebuilds its view in the same
        // fragment.
        fm.beginTransaction().detach(fragment).commitNow()
        fm.beginTransaction().attach(fragment).commitNow()
        // The rebuilt view requests the filters and the first page again, which brings the total
        // to four requests.
        screen.waitFor { screen.paths().size == 4 }
        screen.waitFor(300)
        val list = screen.list(R.id.rv_templates).apply { scrollToPosition(9) }
        screen.list(R.id.rv_templates)
        screen.scrolled(list)
        // Scrolling to position 9 asks for offset 10 once, as the fifth request.
        screen.waitFor { screen.paths().size == 5 }
        screen.waitFor(300)
        // 10 + 1 = 11, so the page was appended once and not once per view the fragment has had.
        assertEquals(11, list.adapter!!.itemCount)
    }
}
