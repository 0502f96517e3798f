/*
 * Builds and attaches its presenter, then asks it for the home cards with the intent's query.
 * showFetchedCards clears the slot container, adds one empty FrameLayout per card and calls the
 * fetch mapped to the card's type, passing the card's query, slot position and cache key. The
 * presenter answers through a show method carrying that position, and show swaps the slot's
 * content for the card view, or for error text in showError. Three card designs get their own list
 * or pager; the rest are shown as raw JSON. The safety attestation runs from a menu item added in
 * code.
 */
package app.ui.wellenia

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager
import app.ui.wellenia.presenter.WelleNiaMvpView
import app.ui.wellenia.presenter.WelleNiaPresenter
import app.utils.AppConstants.CardType
import app.wellenia.ui.ListingWithoutFilterAdapter
import app.wellenia.ui.PurchaseCourseCardPagerAdapter
import app.wellenia.ui.StaggeredTextAdapter
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.wellenia.CardResponseModel
import co.classplus.app.data.model.wellenia.ListingWithoutFilter.ListingWithoutFilterItemModel
import co.classplus.app.data.model.wellenia.StaggeredText.StaggeredTextItemModel
import co.classplus.app.data.model.wellenia.cards.FetchCardsResponseModel
import co.classplus.app.ui.base.BaseActivity
import co.shield.zitdx.R
import com.google.gson.JsonElement
import io.reactivex.disposables.CompositeDisposable

/**
 * The home screen: fetches its card list with the query it was started with, gives each card a
 * slot and asks the presenter for the card's data by its type; each slot then shows its card or
 * its error state. The options menu starts the safety attestation.
 */
class WelleNiaActivity : BaseActivity(), WelleNiaMvpView {
    /**
     * Keys of string extras. A missing query becomes empty, while the two attestation extras are
     * passed on as they are, possibly null.
     */
    companion object {
        const val EXTRA_QUERY = "query"
        const val EXTRA_SAFETY_NET_QUERY = "safety_net_query"
        const val EXTRA_SAFETY_NET_CACHE_KEY = "safety_net_cache_key"
    }

    /**
     * Set in onCreate; fetches must not be read before that.
     */
    lateinit var presenter: WelleNiaPresenter<WelleNiaMvpView>
    private lateinit var slots: LinearLayout

    /**
     * lazy delays building the map until its first use in showFetchedCards, after onCreate has set
     * presenter. Built at construction, the bound references would read the lateinit presenter too
     * early and throw UninitializedPropertyAccessException. Every entry takes the card's query,
     * its slot position and its cache key.
     */
    private val fetches by lazy {
        mapOf<String, (String?, Int, String?) -> Unit>(
            CardType.TEXT_LIST.type to presenter::fetchTextList,
            CardType.WEB_VIEW.type to presenter::fetchWebView,
            CardType.FEEDBACK_CONTENT_RATING.type to presenter::fetchFeedbackContentRating,
            CardType.FEEDBACK_STAR.type to presenter::fetchFeedbackStar,
            CardType.INFO_1.type to presenter::fetchInfo,
            CardType.SHARE_APP_NEW.type to presenter::fetchShareAppNew,
            CardType.SHARE.type to presenter::fetchShare,
            CardType.STAGGERED_TEXT.type to presenter::fetchStaggeredText,
            CardType.FIXED.type to presenter::fetchFixed,
            CardType.COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG.type to presenter::fetchCourseImageCarouselDescription,
            CardType.CAROUSEL_EVENTS.type to presenter::fetchCarouselEvents,
            CardType.EMPTY_RESOURCE.type to presenter::fetchEmptyResource,
            CardType.CAROUSEL_CARDS_WITH_TEXT_1.type to presenter::fetchCarouselCardsWithText1,
            CardType.CAROUSEL_CARDS_WITH_TEXT_3.type to presenter::fetchCarouselCardsWithText3,
            CardType.STATS.type to presenter::fetchStats,
            CardType.STATS_TILES_CARD.type to presenter::fetchStatsTiles,
            CardType.COURSE_IMAGE_CAROUSEL_NEW.type to presenter::fetchCarouselCardNew,
            CardType.GAMES_LISTING.type to presenter::fetchGamesListing,
            CardType.EZ_CREDIT.type to presenter::fetchEzCredit,
            CardType.ONBOARDING_PROGESS.type to presenter::fetchOnboardingProcess,
            CardType.ACTION_CAROUSEL.type to presenter::fetchActionCarousel,
            CardType.SIMPLE_CTA_HEADING.type to presenter::fetchSimpleCtaHeading,
            CardType.BANNER_CAROUSEL.type to presenter::fetchBannerCarousel,
            CardType.LISTING_WITHOUT_FILTER_SORT.type to presenter::fetchListingWithoutFilter,
            CardType.PAYMENT_CAROUSEL_CARDS.type to presenter::fetchPaymentCarousel,
            CardType.JW_INLINE_LIST.type to presenter::fetchInlineVideo,
            CardType.COURSE_LISTING_FILTER_SORT_1.type to presenter::fetchCourseListingFilterSort,
            CardType.PURCHASE_COURSE_DESIGN_CARD.type to presenter::fetchPurchaseCourse,
            CardType.LISTING_VIDEOS.type to presenter::fetchListingVideos,
            CardType.LIVE.type to presenter::fetchLiveClasses,
            CardType.UPCOMING_LIVE_CLASSES.type to presenter::fetchUpcomingLiveClasses,
            CardType.FOCUS_CONTENT.type to presenter::fetchFocusContent,
            CardType.CONTINUE.type to presenter::fetchContinue
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wellenia)
        val app = ClassplusApplication.getInstance()
        presenter = WelleNiaPresenter(app.dataManager, app.schedulerProvider, CompositeDisposable())
        presenter.onAttach(this)
        // Child i of this layout is the slot of card i, for as long as the current card list is
        // shown.
        slots = findViewById(R.id.ll_cards)
        // The count is read once, when the screen is created.
        findViewById<TextView>(R.id.tv_count).text = getString(R.string.home_count, presenter.getCount())
        presenter.fetchHomeCards(intent.getStringExtra(EXTRA_QUERY) ?: "")
    }

    override fun onDestroy() {
        presenter.onDetach()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The item is added in code with a fixed id, which onOptionsItemSelected checks.
        menu.add(Menu.NONE, R.id.menu_safety_net, Menu.NONE, R.string.safety_net)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.menu_safety_net) return super.onOptionsItemSelected(item)
        presenter.fetchSafetyNet(intent.getStringExtra(EXTRA_SAFETY_NET_QUERY), intent.getStringExtra(EXTRA_SAFETY_NET_CACHE_KEY))
        return true
    }

    /**
     * Old slots are removed first, so slot indices equal card positions each time cards arrive.
     */
    override fun showFetchedCards(cards: ArrayList<FetchCardsResponseModel.CardModel>?) {
        slots.removeAllViews()
        cards?.forEachIndexed { position, card ->
            slots.addView(FrameLayout(this))
            // The slot is added before its fetch, so even an answer delivered at once finds it. A
            // card type missing from fetches sends no request and leaves its slot empty, and a
            // null card list leaves the screen empty.
            fetches[card.type]?.invoke(card.query, position, card.cacheKey)
        }
    }

    /**
     * getChildAt gives null for a position outside the current slots, so such an answer is
     * dropped. Otherwise the new view replaces whatever the slot held, and a second answer does
     * not stack on the first.
     */
    private fun show(position: Int, content: View) {
        (slots.getChildAt(position) as? ViewGroup)?.apply {
            removeAllViews()
            addView(content)
        }
    }

    override fun showError(position: Int) {
        // The error view carries a fixed id, the same one in every slot that failed.
        show(position, TextView(this).apply { id = R.id.tv_card_error; setText(R.string.card_error) })
    }

    /**
     * Card designs without their own view show the whole JSON payload as text.
     */
    private fun showPlain(data: JsonElement, position: Int) {
        show(position, TextView(this).apply { id = R.id.tv_card_data; text = data.toString() })
    }

    /**
     * Two vertical columns of staggered text. newPosition is not used here or in the other show
     * methods; the slot comes from position alone.
     */
    override fun showStaggeredText(data: ArrayList<StaggeredTextItemModel>, position: Int, newPosition: Int?) {
        show(position, RecyclerView(this).apply {
            id = R.id.rv_staggered_text
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            adapter = StaggeredTextAdapter(this@WelleNiaActivity, data)
        })
    }

    override fun showListingWithoutFilter(data: ArrayList<ListingWithoutFilterItemModel>, position: Int, newPosition: Int?) {
        show(position, RecyclerView(this).apply {
            id = R.id.rv_listing_without_filter
            layoutManager = LinearLayoutManager(this@WelleNiaActivity)
            adapter = ListingWithoutFilterAdapter(this@WelleNiaActivity, data)
        })
    }

    override fun showPurchaseCourse(data: ArrayList<CardResponseModel>, position: Int, newPosition: Int?) {
        show(position, ViewPager(this).apply {
            id = R.id.vp_purchase_course
            // The pager gets a fixed height of 200dp converted to pixels by screen density; at
            // density 2.0 that is 400 px.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (200 * resources.displayMetrics.density).toInt())
            adapter = PurchaseCourseCardPagerAdapter(this@WelleNiaActivity, data)
        })
    }

    /**
     * From here on, each card type shows its data through showPlain.
     */
    override fun showActionCarousel(data: JsonElement, position: Int, newPosition: Int?) = showPlain(data, position)

    override fun showCarouselCardNew(data: JsonElement, position: Int, newPosition: Int?) = showPlain(data, position)

    override fun showCarouselCardsWithText(data: JsonElement, position: Int, newPosition: Int?) = showPlain(data, position)

    override fun showCarouselEvents(data: JsonElement, position: Int, newPosition: Int?) = showPlain(data, position)

    override fun showCarouselFeaturedCard(data: JsonElement, position: Int, newPosition: Int?) = showPlain(data, position)

    override fun showContentCarousel(data: JsonElement, position: Int, newPosition: Int?) = showPlain(data, position)

    override fun showContinue(data: JsonElement, position: Int, newPosition: Int?) = showPlain(data, position)

    override fun showCourseListing(data: JsonElement, position: Int, newPosition: Int?) = showPlain(data, position)

    override fun showEmptyResource(data: JsonElement, position: Int, newPosition: Int?) = showPlain(data, position)

    override fun showEzCred(data: JsonElement, position: Int, newPosition: Int?) = showPlain(data, position)

    override fun showFeedback(data: JsonElement, position: Int, newPosition: Int?) = showPlain(data, position)

    override fun showFeedbackContentRating(data: JsonElement, position: Int, newPosition: Int?) = showPlain(data, position)

    override fun showFixed(data: JsonElement, position: Int, newPosition: Int?) = showPlain(data, position)

    override fun showFocusContent(data: JsonElement, position: Int, newPosition: Int?) = showPlain(data, position)

    override fun showGamesListing(data: JsonElement, position: Int, newPosition: Int?) = showPlain(data, position)

    override fun showInfo(data: JsonElement, position: Int, newPosition: Int?) = showPlain(data, position)

    override fun showInlineVideo(data: JsonElement, position: Int, newPosition: Int?) = showPlain(data, position)

    override fun showKycVideo(data: JsonElement, position: Int, newPosition: Int?) = showPlain(data, position)

    override fun showLiveClasses(data: JsonElement, position: Int, newPosition: Int?) = showPlain(data, position)

    override fun showOnboardingProcess(data: JsonElement, position: Int, newPosition: Int?) = showPlain(data, position)

    override fun showPaymentCarousel(data: JsonElement, position: Int, newPosition: Int?) = showPlain(data, position)

    override fun showShareAppNew(data: JsonElement, position: Int, newPosition: Int?) = showPlain(data, position)

    override fun showShareCard(data: JsonElement, position: Int, newPosition: Int?) = showPlain(data, position)

    override fun showSimpleCtaHeading(data: JsonElement, position: Int, newPosition: Int?) = showPlain(data, position)

    override fun showStatsCard(data: JsonElement, position: Int, newPosition: Int?) = showPlain(data, position)

    override fun showStatsTiles(data: JsonElement, position: Int, newPosition: Int?) = showPlain(data, position)

    override fun showTextList(data: JsonElement, position: Int, newPosition: Int?) = showPlain(data, position)

    override fun showUpcomingLiveClasses(data: JsonElement, position: Int, newPosition: Int?) = showPlain(data, position)

    override fun showWebView(data: JsonElement, position: Int, newPosition: Int?) = showPlain(data, position)
}
