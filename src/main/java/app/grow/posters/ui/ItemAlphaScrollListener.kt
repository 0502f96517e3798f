/*
 * On each scroll, restores full opacity on the last fully visible row of a linear list and sets
 * the row after it to 0.8 alpha, so rows brighten once wholly on screen.
 */
package app.grow.posters.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

// Dims the item right after the last fully visible one
class ItemAlphaScrollListener(val listView: RecyclerView) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        recyclerView.layoutManager?: return
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        var lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
        val completeView = layoutManager.findViewByPosition(lastCompletelyVisibleItemPosition)
        completeView?.alpha = 1.0f
        lastCompletelyVisibleItemPosition += 1
        // Example: with 5 items and row 3 last fully visible, row 4 dims; if row 4 is last, 5
        // fails this check.
        if (lastCompletelyVisibleItemPosition < (listView.adapter?.itemCount ?: 0)) {
            val view = layoutManager.findViewByPosition(lastCompletelyVisibleItemPosition)
            view?.alpha = 0.8f
        }
    }
}
