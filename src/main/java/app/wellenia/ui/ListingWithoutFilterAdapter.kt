/*
 * Binds listing items into payment-card rows of a RecyclerView. Each row shows a heading, a
 * subheading, two footer heading pairs and up to two styled emblems, and tapping a row opens the
 * item's deeplink. onCreateViewHolder inflates the row, and the holder caches its views and
 * registers the click listener once. onBindViewHolder then fills those views from the item at the
 * bound position. The list is held by reference and may be null, which the adapter treats as an
 * empty list.
 */
package app.wellenia.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.data.model.wellenia.ListingWithoutFilter.ListingWithoutFilterItemModel
import co.shield.zitdx.R
import app.utils.AppNavigator
import app.utils.DrawableUtils
import app.utils.ImageUtils

/**
 * Holds the caller's list object itself, so later changes to it appear only after the caller
 * notifies the adapter.
 */
class ListingWithoutFilterAdapter(private val mContext: Context, private val items: ArrayList<ListingWithoutFilterItemModel>?) :
    RecyclerView.Adapter<ListingWithoutFilterAdapter.PaymentCardViewHolder>() {

    private var filterText: String? = null

    override fun getItemCount(): Int {
        // A null list reports zero rows, so onBindViewHolder is never asked for a position in it.
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: PaymentCardViewHolder, position: Int) {
        val itemModel = items?.get(position)
        // Both backgrounds are fetched on every bind, one for each emblem, and each is handed to
        // ImageUtils.setBackground with that emblem's bgColor and a fixed fallback color string.
        val tagBg = DrawableUtils.getDrawable(R.drawable.shape_rectangle_filled_white_outline_gray_r17, mContext)
        val pillBg = DrawableUtils.getDrawable(R.drawable.shape_rectangle_filled_white_outline_gray_r17, mContext)

        // When the item at this position is null, no view is touched and the holder keeps whatever
        // it showed before.
        itemModel?.apply {
            holder.heading.text = this.heading
            holder.subHeading.text = this.subHeading

            // A missing footer sets all four footer texts to null, which TextView shows as empty,
            // so a recycled row does not keep the previous row's footer text.
            holder.heading1.text = this.footer?.heading1
            holder.subHeading1.text = this.footer?.subHeading1
            holder.heading2.text = this.footer?.heading2
            holder.subHeading2.text = this.footer?.subHeading2

            // orEmpty turns a missing emblem or text into "", so an emblem is shown only when it
            // has text. Otherwise it is hidden, so a recycled holder drops the last row's emblem.
            this.footer?.emblem1?.text.orEmpty().apply {
                if (isNotEmpty()) {
                    holder.emblem1.visibility = View.VISIBLE
                    holder.emblem1.text = this
                    holder.emblem1.run { ImageUtils.setTextColor(this, itemModel?.footer?.emblem1?.color, "#F5A623") }
                    holder.emblem1.run { ImageUtils.setBackground(tagBg, this, itemModel?.footer?.emblem1?.bgColor, "#F5A623") }
                } else holder.emblem1.visibility = View.GONE
            }


            this.footer?.emblem2?.text.orEmpty().apply {
                if (isNotEmpty()) {
                    holder.emblem2.visibility = View.VISIBLE
                    holder.emblem2.text = this
                    holder.emblem2.run { ImageUtils.setTextColor(this, itemModel?.footer?.emblem2?.color, "#F5A623") }
                    holder.emblem2.run { ImageUtils.setBackground(pillBg, this, itemModel?.footer?.emblem2?.bgColor, "#F5A623") }
                } else holder.emblem2.visibility = View.GONE
            }

        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentCardViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_payment_card, parent, false)
        return PaymentCardViewHolder(view)
    }

    inner class PaymentCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // The listener is registered once per holder, and the item is looked up by
            // adapterPosition at tap time, so it follows whichever row the holder is bound to at
            // that moment.
            itemView.setOnClickListener {
                items?.apply {
                    this[adapterPosition]?.apply {
                        // Rows without a deeplink ignore the tap.
                        deeplink?.let { AppNavigator.openDeeplink(mContext, it) }
                    }
                }
            }
        }

        val heading: TextView = itemView.findViewById(R.id.heading)
        val subHeading: TextView = itemView.findViewById(R.id.subHeading)
        val heading1: TextView = itemView.findViewById(R.id.heading1)
        val subHeading1: TextView = itemView.findViewById(R.id.subHeading1)
        val heading2: TextView = itemView.findViewById(R.id.heading2)
        val subHeading2: TextView = itemView.findViewById(R.id.subHeading2)
        val emblem1: TextView = itemView.findViewById(R.id.emblem1)
        val emblem2: TextView = itemView.findViewById(R.id.emblem2)
        val threeDots: LinearLayout = itemView.findViewById(R.id.ll_threedots)
    }

    fun setFilterText(text: String?) {
        filterText = text
    }

}
