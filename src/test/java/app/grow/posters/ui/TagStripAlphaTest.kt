/*
 * Checks that the horizontal category strips on the posters screen and the videos screen both dim
 * an item. After a 40 pixel scroll, the last fully visible item keeps alpha 1 and the item after
 * it has alpha 0.8. Each strip gets its own GrowScreen, which is stopped even when the check
 * fails.
 */
package app.grow.posters.ui

import androidx.recyclerview.widget.LinearLayoutManager
import co.shield.zitdx.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TagStripAlphaTest {
    /**
     * Sixteen tags with long names make the strip wider than the 320 pixel test width, so some
     * items stay partly hidden.
     */
    private val tags = (1..16).joinToString(",") { """{"id":$it,"category":"Category number $it"}""" }

    @Test
    fun bothStripsDimTheItemAfterTheLastFullyVisibleOne() {
        // Each entry pairs a strip id with a function that starts its screen; the videos strip
        // needs the "screen" extra set to "videos".
        val strips = listOf(
            R.id.tags_view to { GrowScreen(mapOf("GET /grow/posters/filters" to (200 to """{"marketingFilterTags":[$tags]}"""))) },
            R.id.rv_categories to { GrowScreen(mapOf("GET /grow/videos/filters" to (200 to
                """{"videoFilters":{"userVideoCount":0,"templateCategories":[$tags]}}""")), "screen" to "videos") }
        )
        for ((id, startScreen) in strips) {
            val screen = startScreen()
            try {
                screen.waitFor { screen.view<androidx.recyclerview.widget.RecyclerView>(id).adapter?.itemCount == 16 }
                val strip = screen.list(id)
                // Moves the strip so that it is no longer at its start position before the visible
                // range is read.
                strip.scrollBy(40, 0)
                val lm = strip.layoutManager as LinearLayoutManager
                val last = lm.findLastCompletelyVisibleItemPosition()
                assertEquals(1f, lm.findViewByPosition(last)!!.alpha)
                assertEquals(0.8f, lm.findViewByPosition(last + 1)!!.alpha)
            } finally {
                screen.stop()
            }
        }
    }
}
