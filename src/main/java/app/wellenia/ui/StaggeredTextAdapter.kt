/*
 * Shows a list of short text items in a RecyclerView, each a single heading colored from its
 * model. A tap records two analytics events and then opens the item's deeplink. The holder caches
 * the heading view and registers its click listener once, and onBindViewHolder only sets the text
 * and color.
 */
package app.wellenia.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.data.model.wellenia.StaggeredText.StaggeredTextItemModel
import co.shield.zitdx.R
import app.analytics.AnalyticsTracker
import app.analytics.events.EventTracker
import app.utils.AppConstants
import app.utils.AppNavigator
import app.utils.ImageUtils
import java.util.ArrayList

class StaggeredTextAdapter(private val mContext: Context, private val items: ArrayList<StaggeredTextItemModel>?) :
    RecyclerView.Adapter<StaggeredTextAdapter.StaggeredTextViewHolder>() {
    /**
     * The inflater is created once from the constructor context and reused by every
     * onCreateViewHolder call.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(mContext);

    private var selectedText: String? = null

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: StaggeredTextViewHolder, position: Int) {
        val itemModel = items?.get(position)

        itemModel?.apply {
            holder.heading.text = this.heading

            // Inside run, this is the TextView, so this@apply is needed to reach the item model's
            // color. The fixed string is the fallback.
            holder.heading.run { ImageUtils.setTextColor(this, this@apply.color, "#000000") }
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StaggeredTextViewHolder {
        val view = inflater.inflate(R.layout.staggered_item, parent, false)
        return StaggeredTextViewHolder(view)
    }

    inner class StaggeredTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // The item is read through adapterPosition at tap time, so the listener follows the
            // row the holder currently shows.
            itemView.setOnClickListener {
                AnalyticsTracker.track(
                mContext, -1, AppConstants.CardType.STAGGERED_TEXT.name, null, items?.get(adapterPosition)?.deeplink)

                // The event name is built by concatenation, so a heading "Yoga" gives "Yoga -
                // STAGGERED_TEXT click". A null item or heading puts the text "null" in front
                // instead.
                EventTracker.track(
                    mContext, -1, items?.get(adapterPosition)?.heading + " - " + AppConstants.CardType.STAGGERED_TEXT.name + " click", null, items?.get(adapterPosition)?.deeplink )

                items?.apply {
                    this[adapterPosition]?.apply {
                        // Navigation happens only for a non-null deeplink, after both tracking
                        // calls have run.
                        deeplink?.let { AppNavigator.openDeeplink(mContext, it) }
                    }
                }
            }
        }

        val heading: TextView = itemView.findViewById(R.id.heading)
    }

    fun setSelectedText(text: String?) {
        selectedText = text
    }
}
