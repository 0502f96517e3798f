/*
 * Binds the posters screen: it inflates fragment_posters and looks up its two lists and the
 * placeholder once, in the constructor.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.shield.zitdx.R

/** Binding of layout/fragment_posters (written by hand: no data-binding compiler here). */
class FragmentPostersBinding private constructor(val root: View) {
    /**
     * Looked up during construction, so the layout must contain these ids.
     */
    val tagsView: RecyclerView = root.findViewById(R.id.tags_view)
    val postersView: RecyclerView = root.findViewById(R.id.posters_view)
    /**
     * Wraps the included view in its own binding.
     */
    val includePlaceHolder = LayoutNoDataBinding(root.findViewById(R.id.include_place_holder))

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentPostersBinding(inflater.inflate(R.layout.fragment_posters, parent, attachToParent))
    }
}

/** Binding of layout/layout_no_data. */
class LayoutNoDataBinding(val root: View)
