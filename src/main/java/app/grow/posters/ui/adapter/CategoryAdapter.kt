/*
 * Shows the filter tags, coloring the selected one with selectedColor and every other tag gray. A
 * tap marks only the tapped tag as selected, redraws the strip and then hands the tag and its
 * position to the listener. The list passed in is changed in place.
 */
package app.grow.posters.ui.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.data.model.grow.common.MarketingFilterTag
import co.shield.zitdx.R

/**
 * The strip of filter tags: the selected one in selectedColor; a tap selects that tag alone and
 * tells the listener.
 */
class CategoryAdapter(
    private val tags: ArrayList<MarketingFilterTag>?,
    private val selectedColor: Int,
    private val listener: CategoryClickListener
) : RecyclerView.Adapter<CategoryAdapter.ViewHolder>() {

    interface CategoryClickListener {
        fun onCategoryClick(tag: MarketingFilterTag, pos: Int)
    }

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        /**
         * Safe to force: getItemCount returns 0 for a null list, so no row is bound in that case.
         */
        val tag = tags!![position]
        holder.text.text = tag.category
        holder.text.setTextColor(if (tag.isSelected) selectedColor else Color.GRAY)
        holder.itemView.setOnClickListener {
            // Read when the tap happens rather than when the row is bound, so the position stays
            // right after rows are rebound.
            val pos = holder.adapterPosition
            // With four tags and a tap on index 2, index 2 becomes the only selected tag and
            // indexes 0, 1 and 3 are cleared.
            tags.forEachIndexed { index, other -> other.isSelected = index == pos }
            notifyDataSetChanged()
            // Runs after the redraw, so the listener sees the new selection already applied.
            listener.onCategoryClick(tags[pos], pos)
        }
    }

    override fun getItemCount() = tags?.size ?: 0
}
