/*
 * Supplies ViewPager pages, each a purchase-course card built from one CardResponseModel. A card
 * has a title, a subheading, an image, a price strip, up to four emblems and a tap handler.
 * instantiateItem inflates a fresh page, fills it, adds it to the container and returns the view
 * itself as the page key, and isViewFromObject and destroyItem rely on that key being the view. A
 * tap records an analytics event under the key from getCourseKey and then opens the first emblem's
 * deeplink. The course key is read at tap time, so setCourseKey only has to run before the user
 * taps.
 */
package app.wellenia.ui

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import co.classplus.app.data.model.wellenia.CardResponseModel
import co.shield.zitdx.R
import com.github.siyamed.shapeimageview.RoundedImageView
import app.analytics.AnalyticsTracker
import app.common.toVisibility
import app.utils.AppConstants
import app.utils.AppNavigator
import app.utils.DrawableUtils
import app.utils.ImageUtils
import java.util.ArrayList
import java.util.HashMap

class PurchaseCourseCardPagerAdapter(private val mContext: Context, private val cards: ArrayList<CardResponseModel>?) : PagerAdapter() {

    private var courseKey: String? = null

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun getCount(): Int {
        return cards?.size ?: 0
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(mContext)
        // The page is inflated with attachToRoot false, so it is attached only by the explicit
        // addView further down.
        val layout = inflater.inflate(R.layout.dynamic_card_purchase_course, collection, false) as ViewGroup
        val ivCourseImage = layout.findViewById<RoundedImageView>(R.id.iv_course_image)
        val tvCourseTitle = layout.findViewById<TextView>(R.id.tv_course_title)
        val tvCourseSubHeading = layout.findViewById<TextView>(R.id.tv_course_subheading)
        val tvPurchaseCourse = layout.findViewById<TextView>(R.id.tv_purchase_course)
        val tvDiscPrice = layout.findViewById<TextView>(R.id.tv_disc_price)
        val tvPrice = layout.findViewById<TextView>(R.id.tv_price)
        val tvDiscount = layout.findViewById<TextView>(R.id.tv_discount)
        val llPriceInfo = layout.findViewById<LinearLayout>(R.id.ll_price_info)

        val card = cards?.get(position)
        tvCourseTitle.text = card?.heading
        tvCourseSubHeading.text = card?.subHeading
        // The placeholder drawable is passed along with the card's imageUrl, which may be null
        // when the card is missing.
        ImageUtils.loadImage(ivCourseImage, card?.imageUrl, R.drawable.course_placeholder)

        // The price strip takes the card's emblemBgColor, with the color_FAFAFA resource as the
        // fallback.
        ImageUtils.setBackgroundColor(llPriceInfo, card?.emblemBgColor, ImageUtils.getColor(mContext, R.color.color_FAFAFA))
        // Each emblem view's visibility follows whether that emblem exists, and its text and
        // colors are set only when it does. Every page is freshly inflated, so nothing from
        // another card needs clearing.
        tvPurchaseCourse.visibility = (card?.emblem != null).toVisibility()
        card?.emblem?.apply {
            tvPurchaseCourse.text = text
            ImageUtils.applyTextColor(tvPurchaseCourse, color, ImageUtils.getColor(mContext, R.color.white))
            ImageUtils.applyBackground(
                DrawableUtils.getDrawable(R.drawable.shape_rectangle_filled_green_r2, mContext),
                tvPurchaseCourse, bgColor, ImageUtils.getColor(mContext, R.color.green_approved))
        }

        tvDiscPrice.visibility = (card?.emblem1 != null).toVisibility()
        card?.emblem1?.apply {
            tvDiscPrice.text = text
            ImageUtils.applyTextColor(tvDiscPrice, color, ImageUtils.getColor(mContext, R.color.colorPrimaryText))
        }

        tvPrice.visibility = (card?.emblem2 != null).toVisibility()
        card?.emblem2?.apply {
            tvPrice.text = text
            ImageUtils.applyTextColor(tvPrice, color, ImageUtils.getColor(mContext, R.color.colorSecondaryText))
            // The or keeps the view's existing paint flags and adds strike-through on top of them.
            tvPrice.paintFlags = tvPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        tvDiscount.visibility = (card?.emblem3 != null).toVisibility()
        card?.emblem3?.apply {
            tvDiscount.text = text
            ImageUtils.applyTextColor(tvDiscount, color, ImageUtils.getColor(mContext, R.color.colorSecondaryText))
            ImageUtils.applyBackground(
                DrawableUtils.getDrawable(R.drawable.shape_rectangle_filled_mild_green_r2, mContext),
                tvDiscount, bgColor, ImageUtils.getColor(mContext, R.color.color_6FBA00))
        }

        // The listener captures this page's position and card, so a tap reports the position the
        // page was built for.
        layout.setOnClickListener {
            onCardClick(position, card, it)
        }

        // The same view is added and returned, which lets isViewFromObject match it by equality
        // and lets destroyItem remove it by casting the key back to View.
        collection.addView(layout)
        return layout
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    private fun onCardClick(position: Int, card: CardResponseModel?, view: View) {
        val attributes = HashMap<String, Any>().apply {
            put("ACTION", AppConstants.CardType.PURCHASE_COURSE_DESIGN_CARD)
        }
        // Tracking runs first and happens even when the emblem or its deeplink is null, in which
        // case null is passed as the deeplink. Navigation below runs only when a deeplink exists.
        AnalyticsTracker.track(mContext, position, getCourseKey(), attributes, card?.emblem?.deeplink)
        card?.emblem?.deeplink?.apply {
            AppNavigator.openDeeplink(mContext, this, null)
        }
    }

    // Falls back to the card type name when no key has been set
    fun getCourseKey(): String? {
        return if (courseKey.isNullOrEmpty()) {
            AppConstants.CardType.PURCHASE_COURSE_DESIGN_CARD.name
        } else {
            courseKey
        }
    }

    /**
     * Null and an empty string both make getCourseKey fall back. For example, setCourseKey("")
     * followed by getCourseKey() returns the name of PURCHASE_COURSE_DESIGN_CARD.
     */
    fun setCourseKey(courseKey: String?) {
        this.courseKey = courseKey
    }

}
