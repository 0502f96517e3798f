/*
 * Shows plain text rows. show replaces or appends rows, can swap the click callback, and then
 * redraws the whole list.
 */
package co.classplus.app.ui.base

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.shield.zitdx.R

/** Rows of text; a click on a row gives its position to onClick. */
class TextRowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val rows = ArrayList<String>()
    var onClick: (Int) -> Unit = {}

    /**
     * With reset false, the items go after the existing rows. A null onClick keeps the previous
     * callback.
     */
    fun show(reset: Boolean, items: List<String>, onClick: ((Int) -> Unit)? = null) {
        if (reset) rows.clear()
        rows.addAll(items)
        onClick?.let { this.onClick = it }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_text_row, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = rows[position]
        // adapterPosition is read when the click happens, so it follows the row if the rows have
        // shifted since binding.
        holder.itemView.setOnClickListener { onClick(holder.adapterPosition) }
    }

    override fun getItemCount() = rows.size
}
