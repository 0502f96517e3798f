/*
 * Inflates the templates layout and looks up its swipe-refresh layout, two lists and two included
 * layouts once, in the constructor. Callers must go through inflate because the constructor is
 * private. Each lookup expects its id in that layout, so a missing id fails while the binding is
 * being built. The included layouts are wrapped in bindings that hold only their root view.
 */
package app.client.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.shield.zitdx.R

/** Binding of layout/templates (written by hand: no data-binding compiler here). */
class TemplatesBinding private constructor(val root: View) {
    val swipeRefreshLayout: SwipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout)
    val rvTemplates: RecyclerView = root.findViewById(R.id.rv_templates)
    val rvCategories: RecyclerView = root.findViewById(R.id.rv_categories)
    val layoutNoData = LayoutNoDataBinding(root.findViewById(R.id.layout_no_data))
    val layoutMyVideos = LayoutMyVideosBinding(root.findViewById(R.id.layout_my_videos))

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            TemplatesBinding(inflater.inflate(R.layout.templates, parent, attachToParent))
    }
}

/** Binding of layout/layout_no_data. */
class LayoutNoDataBinding(val root: View)

/** Binding of layout/layout_my_videos. */
class LayoutMyVideosBinding(val root: View)
