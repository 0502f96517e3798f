/*
 * Robolectric tests that bind the staggered-text, listing and purchase-course card adapters to
 * sample models, then check what each row or page shows and what a tap opens and tracks. rows()
 * lays the adapter's items out in a real RecyclerView so every holder is bound, while the pager
 * adapter's pages are built straight from instantiateItem. Taps are read back in two ways:
 * opened() takes the next activity the application's shadow recorded, and the event lists of
 * AnalyticsTracker and EventTracker are checked directly.
 */
package app.wellenia.ui

import android.graphics.Paint
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.analytics.events.EventTracker
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.data.model.wellenia.CardResponseModel
import co.classplus.app.data.model.wellenia.EmblemModel
import co.classplus.app.data.model.wellenia.ListingWithoutFilter.ListingWithoutFilterItemModel
import co.classplus.app.data.model.wellenia.StaggeredText.StaggeredTextItemModel
import co.shield.zitdx.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CardAdaptersTest {
    private val app = ClassplusApplication.getInstance()
    private val course = DeeplinkModel().apply { screen = "COURSE"; paramOne = "maths" }

    @Before
    fun clear() {
        // These lists are reached through the type rather than a test instance, so events from
        // earlier tests would otherwise be counted in the list assertions below.
        AnalyticsTracker.events.clear()
        EventTracker.events.clear()
    }

    /**
     * measure(0, 0) passes unspecified specs, and layout() then gives fixed 1080x4000 bounds that
     * the LinearLayoutManager fills. A row that did not fit in 4000 pixels would have no holder,
     * and the !! would throw.
     */
    private fun rows(adapter: RecyclerView.Adapter<*>) = RecyclerView(app).run {
        layoutManager = LinearLayoutManager(app)
        this.adapter = adapter
        measure(0, 0)
        layout(0, 0, 1080, 4000)
        (0 until adapter.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * Each call takes one recorded start off the queue, so a null right after a tap means that tap
     * started nothing.
     */
    private fun opened() = shadowOf(app).nextStartedActivity?.data?.toString()

    private fun View.text(id: Int) = findViewById<TextView>(id)

    @Test
    fun staggeredTextTapTracksBothEventsThenOpensDeeplink() {
        // The second item is built with no arguments, so it has no heading, no colour and no
        // deeplink.
        val rows = rows(StaggeredTextAdapter(app, arrayListOf(StaggeredTextItemModel("Maths", "#1E88E5", course), StaggeredTextItemModel())))
        // "#1E88E5" is expected with full alpha added (0xFF1E88E5), and an item with no colour is
        // expected to fall back to opaque black.
        assertEquals(0xFF1E88E5.toInt(), rows[0].text(R.id.heading).currentTextColor)
        assertEquals(0xFF000000.toInt(), rows[1].text(R.id.heading).currentTextColor)

        rows[0].performClick()
        assertEquals("app://COURSE?paramOne=maths", opened())
        rows[1].performClick()
        assertNull(opened())
        // Both taps are tracked, even the one that opened nothing; a missing heading shows up as
        // the text "null" in the event name.
        assertEquals(listOf("STAGGERED_TEXT", "STAGGERED_TEXT"), AnalyticsTracker.events.map { it.key })
        assertEquals(listOf("Maths - STAGGERED_TEXT click", "null - STAGGERED_TEXT click"), EventTracker.events.map { it.name })
    }

    @Test
    fun listingRowShowsEmblemOnlyWithTextAndOpensItsDeeplink() {
        // The second emblem has empty text, which is the case that should hide its view.
        val footer = ListingWithoutFilterItemModel.Footer("Students", "40", "Fee", "Rs 500",
            EmblemModel("New", "#FFFFFF", "#43A047"), EmblemModel(""))
        val rows = rows(ListingWithoutFilterAdapter(app, arrayListOf(ListingWithoutFilterItemModel("Algebra", "Daily", footer, course),
            ListingWithoutFilterItemModel("Geometry"))))
        assertEquals(View.VISIBLE, rows[0].text(R.id.emblem1).visibility)
        assertEquals("New", rows[0].text(R.id.emblem1).text.toString())
        assertEquals(View.GONE, rows[0].text(R.id.emblem2).visibility)
        // subHeading2 is expected to show the footer's fourth value.
        assertEquals("Rs 500", rows[0].text(R.id.subHeading2).text.toString())

        // The row without a deeplink is tapped first, so the null is not masked by a start from
        // row 0.
        rows[1].performClick()
        assertNull(opened())
        rows[0].performClick()
        assertEquals("app://COURSE?paramOne=maths", opened())
    }

    @Test
    fun purchaseCoursePageStrikesPriceHidesMissingEmblemsAndTracksWithCourseKey() {
        // On the purchase page, the deeplink is carried by the main emblem rather than the card
        // itself.
        val buy = EmblemModel("Buy now", "#FFFFFF", "#43A047", course)
        val adapter = PurchaseCourseCardPagerAdapter(app, arrayListOf(
            CardResponseModel("JEE", emblem = buy, emblem1 = EmblemModel("Rs 999"), emblem2 = EmblemModel("Rs 1999")),
            CardResponseModel("NEET")))
        val container = FrameLayout(app)
        // The pages are built without any ViewPager; the cast expects instantiateItem to return
        // the page view itself.
        val full = adapter.instantiateItem(container, 0) as View
        val bare = adapter.instantiateItem(container, 1) as View
        // Masking with the flag isolates the strike-through bit, so other paint flags that are set
        // do not affect the comparison.
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG, full.text(R.id.tv_price).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG)
        assertEquals("Buy now", full.text(R.id.tv_purchase_course).text.toString())
        assertEquals(View.GONE, full.text(R.id.tv_discount).visibility)
        // A card with only a title hides both its purchase button and its price.
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.tv_purchase_course, R.id.tv_price).map { bare.text(it).visibility })

        full.performClick()
        assertEquals("app://COURSE?paramOne=maths", opened())
        // The course key replaces the card type as the tracked key. Here the bare page is tapped
        // with "jee-key" set, which logs "jee-key" at position 1. Once it is set back to "", the
        // full page is tracked under "PURCHASE_COURSE_DESIGN_CARD" again.
        adapter.setCourseKey("jee-key")
        bare.performClick()
        assertNull(opened())
        adapter.setCourseKey("")
        full.performClick()
        assertEquals(listOf("PURCHASE_COURSE_DESIGN_CARD", "jee-key", "PURCHASE_COURSE_DESIGN_CARD"), AnalyticsTracker.events.map { it.key })
        // The positions are the indexes of the pages that were tapped.
        assertEquals(listOf(0, 1, 0), AnalyticsTracker.events.map { it.position })
    }
}
