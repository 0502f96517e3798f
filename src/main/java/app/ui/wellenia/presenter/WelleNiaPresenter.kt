/*
 * Loads the cards of a card-based screen for an MVP view. Each fetch method wraps a query string
 * in a JSON body that carries the query and the auth variables, asks DataManager for one card type
 * on the IO scheduler, and delivers the result on the UI scheduler. Success handlers pass the card
 * data to the matching view method along with the slot position and the response's newPosition, or
 * show an error at that slot when data is null. Error handlers pack the query, cache key and
 * position into a Bundle and hand it to handleError under a card-type string. retryFailedRequest
 * reads those same keys back to repeat the right fetch, and each callback hides the loader only
 * after confirming the view is still attached.
 */
package app.ui.wellenia.presenter

import android.os.Bundle

import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.wellenia.ActionCarousel.ActionCarouselBaseResponseModel
import co.classplus.app.data.model.wellenia.CarouselCardsWithText.CarouselCardsWithTextBaseResponseModel
import co.classplus.app.data.model.wellenia.CarouselEvents.CarouselEventsBaseResponseModel
import co.classplus.app.data.model.wellenia.CarouselFeaturedCard.CarouselFeaturedCardBaseResponseModel
import co.classplus.app.data.model.wellenia.ContentCarousel.ContentCarouselBaseResponseModel
import co.classplus.app.data.model.wellenia.Continue.ContinueBaseResponseModel
import co.classplus.app.data.model.wellenia.CourseListingCard.CourseListingCardBaseResponseModel
import co.classplus.app.data.model.wellenia.EmptyResource.EmptyResourceBaseResponseModel
import co.classplus.app.data.model.wellenia.Feedback.FeedbackBaseResponseModel
import co.classplus.app.data.model.wellenia.Fixed.FixedBaseResponseModel
import co.classplus.app.data.model.wellenia.FocusContent.FocusContentBaseResponseModel
import co.classplus.app.data.model.wellenia.Info.InfoBaseResponseModel
import co.classplus.app.data.model.wellenia.ListingWithoutFilter.ListingWithoutFilterBaseResponseModel
import co.classplus.app.data.model.wellenia.PaymentCarousel.PaymentCarouselBaseResponseModel
import co.classplus.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel
import co.classplus.app.data.model.wellenia.StaggeredText.StaggeredTextBaseResponseModel
import co.classplus.app.data.model.wellenia.StatsCard.StatsCardBaseResponseModel
import co.classplus.app.data.model.wellenia.TextList.TextListBaseResponseModel
import co.classplus.app.data.model.wellenia.cards.FetchCardsResponseModel
import co.classplus.app.data.model.wellenia.carouselFeaturedNew.CarouselCardNewResponse
import co.classplus.app.data.model.wellenia.coursefeedback.CourseFeedbackBaseResponseModel
import co.classplus.app.data.model.wellenia.ezcred.EzCredCardResposeModel
import co.classplus.app.data.model.wellenia.gamesListing.GamesCardResposeModel
import co.classplus.app.data.model.wellenia.inlineVideo.InlineVideoResponseModel
import co.classplus.app.data.model.wellenia.kycVideos.KycVideoCardResposeModel
import co.classplus.app.data.model.wellenia.liveClasses.LiveClassesMainResponseModel
import co.classplus.app.data.model.wellenia.liveClasses.LiveClassesNewResponseModel
import co.classplus.app.data.model.wellenia.onboarding.OnboardingProcessModel
import co.classplus.app.data.model.wellenia.purchaseCourse.PurchaseCourseResponseModel
import co.classplus.app.data.model.wellenia.safetynet.SafetyNetBaseResponseModel
import co.classplus.app.data.model.wellenia.statsTilesCards.StatsTilesResponseModel
import co.classplus.app.data.model.wellenia.webview.WebViewBaseResponseModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter

import app.data.DataManager
import app.utils.AppConstants
import app.utils.SafetyNetHelper
import app.utils.rx.SchedulerProvider

import com.google.gson.JsonObject

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

/**
 * Takes its three dependencies by injection and passes them straight to BasePresenter. Everything
 * here works through the inherited dataManager, schedulerProvider, compositeDisposable, mvpView,
 * isViewAttached, isStudent and handleError, and the class keeps no state of its own.
 */
class WelleNiaPresenter<V: WelleNiaMvpView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), WelleNiaMvpPresenter<V> {

    companion object {}

    /**
     * Requests the SafetyNet card. Unlike the positioned card fetches, it has no slot and calls no
     * showLoading. When query or cacheKey is null or empty, it returns without telling the view
     * anything.
     */
    override fun fetchSafetyNet(query: String?, cacheKey: String?) {
        if (!query.isNullOrEmpty() && !cacheKey.isNullOrEmpty()) {
            // The request runs on the IO scheduler and delivers to the UI scheduler, so
            // onSafetyNetSuccess touches the view and application state from the UI scheduler's
            // thread.
            compositeDisposable.add(
                dataManager.getSafetyNetCard(createQueryBody(query), cacheKey)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ onSafetyNetSuccess(it) }, { onSafetyNetError(it) }))
        }
    }

    /**
     * Passes straight through to dataManager, with no request, threading or attach check.
     */
    override fun getCount() = dataManager.getCount()


    /**
     * Loads the card list for the screen. It is the only fetch here that calls showLoading, so
     * onFetchCardsSuccess and onFetchCardsError both hide the loader. The query is non-null and is
     * sent as is, even when empty, and it is also captured for the error handler so that a retry
     * can resend it.
     */
    override fun fetchHomeCards(query: String) {
        mvpView.showLoading()
        compositeDisposable.add(
            dataManager.getHomeCards(createQueryBody(query))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onFetchCardsSuccess(it) }, { onFetchCardsError(query, it) }))
    }


    /**
     * Sets the pattern shared by every positioned card fetch: query and cacheKey must both be
     * non-null and non-empty, otherwise the slot at position is marked failed and no request is
     * made. The cache key goes to dataManager beside the JSON body. Position, query and cacheKey
     * are closed over by both callbacks, so the result lands in the right slot and a failure can
     * be retried with the same inputs.
     */
    override fun fetchTextList(query: String?, position: Int, cacheKey: String?) {
        if (!query.isNullOrEmpty() && !cacheKey.isNullOrEmpty())
            // Adds the disposable to the shared compositeDisposable, so this request is tracked
            // together with every other request the presenter has started.
            compositeDisposable.add(
                dataManager.getTextListCard(createQueryBody(query), cacheKey)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ onTextListSuccess(it,position) }, { onTextListError(it, position, query, cacheKey) })
            )
        else
            mvpView.showError(position)
    }

    /**
     * Fetches the web view card through getWebViewCard. Failures are tagged WEB_VIEW, so
     * retryFailedRequest calls this method again with the stored inputs.
     */
    override fun fetchWebView(query: String?, position: Int, cacheKey: String?) {
        if (!query.isNullOrEmpty() && !cacheKey.isNullOrEmpty())
            compositeDisposable.add(
                dataManager.getWebViewCard(createQueryBody(query), cacheKey)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ onWebViewSuccess(it, position) }, { onWebViewError(it, position, query, cacheKey) })
            )
        else
            mvpView.showError(position)
    }

    /**
     * Fetches the content-rating feedback card through getCourseFeedbackCard, not getFeedbackCard,
     * which fetchFeedbackStar uses. The result arrives as a CourseFeedbackBaseResponseModel.
     */
    override fun fetchFeedbackContentRating(query: String?, position: Int, cacheKey: String?) {
        if (!query.isNullOrEmpty() && !cacheKey.isNullOrEmpty())
            compositeDisposable.add(
                dataManager.getCourseFeedbackCard(createQueryBody(query), cacheKey)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ onFeedbackContentRatingSuccess(it, position) }, { onFeedbackContentRatingError(it, position, query, cacheKey) })
            )
        else
            mvpView.showError(position)
    }

    /**
     * Fetches star feedback through getFeedbackCard and FeedbackBaseResponseModel. Its view call
     * is showFeedback, and retries come back under FEEDBACK_STAR.
     */
    override fun fetchFeedbackStar(query: String?, position: Int, cacheKey: String?) {
        if (!query.isNullOrEmpty() && !cacheKey.isNullOrEmpty())
            compositeDisposable.add(
                dataManager.getFeedbackCard(createQueryBody(query), cacheKey)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ onFeedbackStarSuccess(it, position) }, { onFeedbackStarError(it, position, query, cacheKey) })
            )
        else
            mvpView.showError(position)
    }

    /**
     * Fetches the info card through getInfoCard. Its retry type is INFO_1, so retryFailedRequest
     * must keep mapping INFO_1 to this method.
     */
    override fun fetchInfo(query: String?, position: Int, cacheKey: String?) {
        if (!query.isNullOrEmpty() && !cacheKey.isNullOrEmpty())
            compositeDisposable.add(
                dataManager.getInfoCard(createQueryBody(query), cacheKey)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ onInfoSuccess(it, position) }, { onInfoError(it, position, query, cacheKey) })
            )
        else
            mvpView.showError(position)
    }

    /**
     * Fetches the new share-app card through getShareAppNewCard. Its response type,
     * ShareCardBaseResponseModel, is shared with fetchShare and fetchSimpleCtaHeading, so only the
     * success handler decides which view method receives the data.
     */
    override fun fetchShareAppNew(query: String?, position: Int, cacheKey: String?) {
        if (!query.isNullOrEmpty() && !cacheKey.isNullOrEmpty())
            compositeDisposable.add(
                dataManager.getShareAppNewCard(createQueryBody(query), cacheKey)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ onShareAppNewSuccess(it, position) }, { onShareAppNewError(it, position, query, cacheKey) })
            )
        else
            mvpView.showError(position)
    }

    /**
     * Fetches the share card through getShareCard. Success goes to showShareCard, and failures are
     * retried under SHARE, which is a different type from SHARE_APP_NEW.
     */
    override fun fetchShare(query: String?, position: Int, cacheKey: String?) {
        if (!query.isNullOrEmpty() && !cacheKey.isNullOrEmpty())
            compositeDisposable.add(
                dataManager.getShareCard(createQueryBody(query), cacheKey)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ onShareCardSuccess(it, position) }, { onShareCardError(it, position, query, cacheKey) })
            )
        else
            mvpView.showError(position)
    }

    /**
     * Fetches the staggered text card through getStaggeredTextCard; a failure is retried under
     * STAGGERED_TEXT.
     */
    override fun fetchStaggeredText(query: String?, position: Int, cacheKey: String?) {
        if (!query.isNullOrEmpty() && !cacheKey.isNullOrEmpty())
            compositeDisposable.add(
                dataManager.getStaggeredTextCard(createQueryBody(query), cacheKey)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ onStaggeredTextSuccess(it, position) }, { onStaggeredTextError(it, position, query, cacheKey) })
            )
        else
            mvpView.showError(position)
    }

    /**
     * Fetches the fixed card through getFixedCard; the retry type FIXED links a failure back to
     * this method.
     */
    override fun fetchFixed(query: String?, position: Int, cacheKey: String?) {
        if (!query.isNullOrEmpty() && !cacheKey.isNullOrEmpty())
            compositeDisposable.add(
                dataManager.getFixedCard(createQueryBody(query), cacheKey)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ onFixedSuccess(it, position) }, { onFixedError(it, position, query, cacheKey) })
            )
        else
            mvpView.showError(position)
    }

    /**
     * The names change along this path: the request is getCarouselFeaturedCard and success calls
     * showCarouselFeaturedCard. The retry type is COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG, which is
     * the key retryFailedRequest uses to come back to this method.
     */
    override fun fetchCourseImageCarouselDescription(query: String?, position: Int, cacheKey: String?) {
        if (!query.isNullOrEmpty() && !cacheKey.isNullOrEmpty())
            compositeDisposable.add(
                dataManager.getCarouselFeaturedCard(createQueryBody(query), cacheKey)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ onCarouselFeaturedCardSuccess(it, position) }, { onCourseImageCarouselDescriptionError(it, position, query, cacheKey) })
            )
        else
            mvpView.showError(position)
    }

    /**
     * Fetches the carousel events card through getCarouselEventsCard; a retry re-enters under
     * CAROUSEL_EVENTS.
     */
    override fun fetchCarouselEvents(query: String?, position: Int, cacheKey: String?) {
        if (!query.isNullOrEmpty() && !cacheKey.isNullOrEmpty())
            compositeDisposable.add(
                dataManager.getCarouselEventsCard(createQueryBody(query), cacheKey)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ onCarouselEventsSuccess(it, position) }, { onCarouselEventsError(it, position, query, cacheKey) })
            )
        else
            mvpView.showError(position)
    }

    /**
     * Fetches the empty-resource card through getEmptyResourceCard. Like the other fetches, it
     * needs both inputs non-empty before any request is made.
     */
    override fun fetchEmptyResource(query: String?, position: Int, cacheKey: String?) {
        if (!query.isNullOrEmpty() && !cacheKey.isNullOrEmpty())
            compositeDisposable.add(
                dataManager.getEmptyResourceCard(createQueryBody(query), cacheKey)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ onEmptyResourceSuccess(it, position) }, { onEmptyResourceError(it, position, query, cacheKey) })
            )
        else
            mvpView.showError(position)
    }

    /**
     * Shares getCarouselCardsWithTextCard and showCarouselCardsWithText with
     * fetchCarouselCardsWithText3. The two differ only in their error handler, which tags failures
     * CAROUSEL_CARDS_WITH_TEXT_1 so that a retry returns to this variant.
     */
    override fun fetchCarouselCardsWithText1(query: String?, position: Int, cacheKey: String?) {
        if (!query.isNullOrEmpty() && !cacheKey.isNullOrEmpty())
            compositeDisposable.add(
                dataManager.getCarouselCardsWithTextCard(createQueryBody(query), cacheKey)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ onCarouselCardsWithText1Success(it, position) }, { onCarouselCardsWithText1Error(it, position, query, cacheKey) })
            )
        else
            mvpView.showError(position)
    }

    /**
     * Uses the same request and view call as fetchCarouselCardsWithText1 but tags failures
     * CAROUSEL_CARDS_WITH_TEXT_3. Merging the two methods would lose the information about which
     * variant a retry should repeat.
     */
    override fun fetchCarouselCardsWithText3(query: String?, position: Int, cacheKey: String?) {
        if (!query.isNullOrEmpty() && !cacheKey.isNullOrEmpty())
            compositeDisposable.add(
                dataManager.getCarouselCardsWithTextCard(createQueryBody(query), cacheKey)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ onCarouselCardsWithText3Success(it, position) }, { onCarouselCardsWithText3Error(it, position, query, cacheKey) })
            )
        else
            mvpView.showError(position)
    }

    /**
     * Fetches the stats card through getStatsCard. It is retried under STATS, which is distinct
     * from the STATS_TILES_CARD type used by fetchStatsTiles.
     */
    override fun fetchStats(query: String?, position: Int, cacheKey: String?) {
        if (!query.isNullOrEmpty() && !cacheKey.isNullOrEmpty())
            compositeDisposable.add(
                dataManager.getStatsCard(createQueryBody(query), cacheKey)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ onStatsCardSuccess(it, position) }, { onStatsCardError(it, position, query, cacheKey) })
            )
        else
            mvpView.showError(position)
    }

    /**
     * Fetches stats tiles through getStatsTilesCard, read as a StatsTilesResponseModel. A failure
     * goes to onStatsTilesError under STATS_TILES_CARD.
     */
    override fun fetchStatsTiles(query: String?, position: Int, cacheKey: String?) {
        if (!query.isNullOrEmpty() && !cacheKey.isNullOrEmpty())
            compositeDisposable.add(
                dataManager.getStatsTilesCard(createQueryBody(query), cacheKey)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ onStatsTilesSuccess(it, position) }, { onStatsTilesError(it, position, query, cacheKey) })
            )
        else
            mvpView.showError(position)
    }

    /**
     * getCarouselCardNew feeds showCarouselCardNew. The retry type is COURSE_IMAGE_CAROUSEL_NEW,
     * not a name derived from this method.
     */
    override fun fetchCarouselCardNew(query: String?, position: Int, cacheKey: String?) {
        if (!query.isNullOrEmpty() && !cacheKey.isNullOrEmpty())
            compositeDisposable.add(
                dataManager.getCarouselCardNew(createQueryBody(query), cacheKey)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ onCarouselCardNewSuccess(it, position) }, { onCarouselCardNewError(it, position, query, cacheKey) })
            )
        else
            mvpView.showError(position)
    }

    /**
     * Fetches the games listing through getGamesListingCard; failures are retried under
     * GAMES_LISTING.
     */
    override fun fetchGamesListing(query: String?, position: Int, cacheKey: String?) {
        if (!query.isNullOrEmpty() && !cacheKey.isNullOrEmpty())
            compositeDisposable.add(
                dataManager.getGamesListingCard(createQueryBody(query), cacheKey)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ onGamesListingSuccess(it, position) }, { onGamesListingError(it, position, query, cacheKey) })
            )
        else
            mvpView.showError(position)
    }

    /**
     * getEzCredCard supplies an EzCredCardResposeModel for showEzCred; failures are retried under
     * EZ_CREDIT.
     */
    override fun fetchEzCredit(query: String?, position: Int, cacheKey: String?) {
        if (!query.isNullOrEmpty() && !cacheKey.isNullOrEmpty())
            compositeDisposable.add(
                dataManager.getEzCredCard(createQueryBody(query), cacheKey)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ onEzCredSuccess(it, position) }, { onEzCredError(it, position, query, cacheKey) })
            )
        else
            mvpView.showError(position)
    }

    /**
     * Fetches the onboarding card through getOnboardingProcessCard. Its retry type is
     * ONBOARDING_PROGESS, and retryFailedRequest compares against that same constant.
     */
    override fun fetchOnboardingProcess(query: String?, position: Int, cacheKey: String?) {
        if (!query.isNullOrEmpty() && !cacheKey.isNullOrEmpty())
            compositeDisposable.add(
                dataManager.getOnboardingProcessCard(createQueryBody(query), cacheKey)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ onOnboardingProcessSuccess(it, position) }, { onOnboardingProcessError(it, position, query, cacheKey) })
            )
        else
            mvpView.showError(position)
    }

    /**
     * Fetches the action carousel through getActionCarouselCard; failures are retried under
     * ACTION_CAROUSEL.
     */
    override fun fetchActionCarousel(query: String?, position: Int, cacheKey: String?) {
        if (!query.isNullOrEmpty() && !cacheKey.isNullOrEmpty())
            compositeDisposable.add(
                dataManager.getActionCarouselCard(createQueryBody(query), cacheKey)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ onActionCarouselSuccess(it, position) }, { onActionCarouselError(it, position, query, cacheKey) })
            )
        else
            mvpView.showError(position)
    }

    /**
     * getSimpleCtaHeadingCard returns the same ShareCardBaseResponseModel as the share cards.
     * onSimpleCtaHeadingSuccess routes it to showSimpleCtaHeading instead.
     */
    override fun fetchSimpleCtaHeading(query: String?, position: Int, cacheKey: String?) {
        if (!query.isNullOrEmpty() && !cacheKey.isNullOrEmpty())
            compositeDisposable.add(
                dataManager.getSimpleCtaHeadingCard(createQueryBody(query), cacheKey)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ onSimpleCtaHeadingSuccess(it, position) }, { onSimpleCtaHeadingError(it, position, query, cacheKey) })
            )
        else
            mvpView.showError(position)
    }

    /**
     * Fetches the banner carousel with getContentCarouselCard and shows it with
     * showContentCarousel. Its failures are tagged BANNER_CAROUSEL, so retryFailedRequest maps
     * that type back here.
     */
    override fun fetchBannerCarousel(query: String?, position: Int, cacheKey: String?) {
        if (!query.isNullOrEmpty() && !cacheKey.isNullOrEmpty())
            compositeDisposable.add(
                dataManager.getContentCarouselCard(createQueryBody(query), cacheKey)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ onContentCarouselSuccess(it, position) }, { onBannerCarouselError(it, position, query, cacheKey) })
            )
        else
            mvpView.showError(position)
    }

    /**
     * Fetches the listing without filter through getListingWithoutFilterCard. Errors go to
     * onListingWithoutFilterSortError and are retried under LISTING_WITHOUT_FILTER_SORT.
     */
    override fun fetchListingWithoutFilter(query: String?, position: Int, cacheKey: String?) {
        if (!query.isNullOrEmpty() && !cacheKey.isNullOrEmpty())
            compositeDisposable.add(
                dataManager.getListingWithoutFilterCard(createQueryBody(query), cacheKey)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ onListingWithoutFilterSuccess(it, position) }, { onListingWithoutFilterSortError(it, position, query, cacheKey) })
            )
        else
            mvpView.showError(position)
    }

    /**
     * Fetches the payment carousel through getPaymentCarouselCard; failures are retried under
     * PAYMENT_CAROUSEL_CARDS.
     */
    override fun fetchPaymentCarousel(query: String?, position: Int, cacheKey: String?) {
        if (!query.isNullOrEmpty() && !cacheKey.isNullOrEmpty())
            compositeDisposable.add(
                dataManager.getPaymentCarouselCard(createQueryBody(query), cacheKey)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ onPaymentCarouselSuccess(it, position) }, { onPaymentCarouselError(it, position, query, cacheKey) })
            )
        else
            mvpView.showError(position)
    }


    /**
     * Fetches the inline video card through getInlineVideoCard. Its retry type is JW_INLINE_LIST,
     * so that constant is what retryFailedRequest must map here.
     */
    override fun fetchInlineVideo(query: String?, position: Int, cacheKey: String?) {
        if (!query.isNullOrEmpty() && !cacheKey.isNullOrEmpty())
            compositeDisposable.add(
                dataManager.getInlineVideoCard(createQueryBody(query), cacheKey)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ onInlineVideoSuccess(it, position) }, { onInlineVideoError(it, position, query, cacheKey) })
            )
        else
            mvpView.showError(position)
    }

    /**
     * Fetches the course listing through getCourseListingCard, shows it with showCourseListing,
     * and retries it under COURSE_LISTING_FILTER_SORT_1.
     */
    override fun fetchCourseListingFilterSort(query: String?, position: Int, cacheKey: String?) {
        if (!query.isNullOrEmpty() && !cacheKey.isNullOrEmpty())
            compositeDisposable.add(
                dataManager.getCourseListingCard(createQueryBody(query), cacheKey)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ onCourseListingSuccess(it, position) }, { onCourseListingFilterSortError(it, position, query, cacheKey) })
            )
        else
            mvpView.showError(position)
    }


    /**
     * Fetches the purchase-course card through getPurchaseCourseCard; failures are retried under
     * PURCHASE_COURSE_DESIGN_CARD.
     */
    override fun fetchPurchaseCourse(query: String?, position: Int, cacheKey: String?) {
        if (!query.isNullOrEmpty() && !cacheKey.isNullOrEmpty())
            compositeDisposable.add(
                dataManager.getPurchaseCourseCard(createQueryBody(query), cacheKey)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ onPurchaseCourseSuccess(it, position) }, { onPurchaseCourseError(it, position, query, cacheKey) })
            )
        else
            mvpView.showError(position)
    }

    /**
     * Requests the listing-videos card with getKycVideoCard and shows it with showKycVideo. The
     * retry type LISTING_VIDEOS ties a retry back to this method.
     */
    override fun fetchListingVideos(query: String?, position: Int, cacheKey: String?) {
        if (!query.isNullOrEmpty() && !cacheKey.isNullOrEmpty())
            compositeDisposable.add(
                dataManager.getKycVideoCard(createQueryBody(query), cacheKey)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ onListingVideosSuccess(it, position) }, { onListingVideosError(it, position, query, cacheKey) })
            )
        else
            mvpView.showError(position)
    }

    /**
     * Fetches live classes through getLiveClassesCard, read as a LiveClassesMainResponseModel and
     * retried under LIVE.
     */
    override fun fetchLiveClasses(query: String?, position: Int, cacheKey: String?) {
        if (!query.isNullOrEmpty() && !cacheKey.isNullOrEmpty())
            compositeDisposable.add(
                dataManager.getLiveClassesCard(createQueryBody(query), cacheKey)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ onLiveClassesSuccess(it, position) }, { onLiveClassesError(it, position, query, cacheKey) })
            )
        else
            mvpView.showError(position)
    }

    /**
     * Upcoming live classes use a separate request, getUpcomingLiveClassesCard, and a different
     * model, LiveClassesNewResponseModel, from fetchLiveClasses. Retries use
     * UPCOMING_LIVE_CLASSES.
     */
    override fun fetchUpcomingLiveClasses(query: String?, position: Int, cacheKey: String?) {
        if (!query.isNullOrEmpty() && !cacheKey.isNullOrEmpty())
            compositeDisposable.add(
                dataManager.getUpcomingLiveClassesCard(createQueryBody(query), cacheKey)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ onUpcomingLiveClassesSuccess(it, position) }, { onUpcomingLiveClassesError(it, position, query, cacheKey) })
            )
        else
            mvpView.showError(position)
    }

    /**
     * Fetches focus content through getFocusContentCard; failures are retried under FOCUS_CONTENT.
     */
    override fun fetchFocusContent(query: String?, position: Int, cacheKey: String?) {
        if (!query.isNullOrEmpty() && !cacheKey.isNullOrEmpty())
            compositeDisposable.add(
                dataManager.getFocusContentCard(createQueryBody(query), cacheKey)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ onFocusContentSuccess(it, position) }, { onFocusContentError(it, position, query, cacheKey) })
            )
        else
            mvpView.showError(position)
    }


    /**
     * Fetches the continue card through getContinueCard, with retry type CONTINUE. Its success and
     * error handlers are separated further down by onStatsTilesSuccess but still pair up as usual.
     */
    override fun fetchContinue(query: String?, position: Int, cacheKey: String?) {
        if (!query.isNullOrEmpty() && !cacheKey.isNullOrEmpty())
            compositeDisposable.add(
                dataManager.getContinueCard(createQueryBody(query), cacheKey)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ onContinueSuccess(it, position) }, { onContinueError(it, position, query, cacheKey) })
            )
        else
            mvpView.showError(position)
    }

    // Request body: the query plus the auth variables
    fun createQueryBody(query: String?): JsonObject {
        // Builds a body of the form {"query": query, "variables": {...}}. Gson stores a null query
        // as a JSON null entry rather than leaving it out, though every fetch in this class passes
        // a non-null query.
        return JsonObject().apply {
            addProperty("query", query)
            // Runs before the variables are added, so the printed object holds only the query and
            // not the token.
            println(" --  11 query getting hit ${this}")
            // createVariables is called once per body, so each request reads the token that is
            // current at that moment.
            add("variables", createVariables())
        }
    }

    /**
     * Reads the token on every call. studentId is added only when isStudent() is true and is sent
     * in its string form, so a student id of 42 goes out as "42", while non-student requests carry
     * the token alone.
     */
    fun createVariables(): JsonObject {
        return JsonObject().apply {
            addProperty("token", dataManager.getToken())
            if(isStudent()) addProperty("studentId", dataManager.getStudentId().toString())
        }
    }

        /**
         * Handles the SafetyNet card. When data is present, it is stored on the application
         * instance first and then handed to SafetyNetHelper.runAttestation along with the data
         * manager. A null apiKey or nonce is replaced by an empty string rather than skipping the
         * run, and null data does nothing beyond hiding the loader.
         */
        private fun onSafetyNetSuccess(response: SafetyNetBaseResponseModel) {
            if (!isViewAttached())
                return
            mvpView.hideLoading()
            response.data?.let {
                ClassplusApplication.getInstance().safetyNetResponse = it
                SafetyNetHelper.runAttestation(dataManager, it.apiKey ?: "", it.nonce ?: "")
            }
        }

        private fun onSafetyNetError(t: Throwable) {
            if (!isViewAttached())
                return
        }

    /**
     * Hides the loader started by fetchHomeCards and passes response.data?.withAuth?.cards, which
     * becomes null if any step in that chain is null. The view receives that null rather than an
     * error call.
     */
    private fun onFetchCardsSuccess(response: FetchCardsResponseModel) {
        if (!isViewAttached())
            return
        mvpView.hideLoading()
        mvpView.showFetchedCards(response.data?.withAuth?.cards)
    }

    /**
     * Home-card failures use their own Bundle key, FETCH_HOME_QUERY, and the literal type
     * FETCH_HOME_CARDS_API, which is the first branch retryFailedRequest checks. The safe cast
     * turns any throwable that is not a RetrofitException into null for handleError.
     */
    private fun onFetchCardsError(query: String, t: Throwable) {
        if (!isViewAttached())
            return
        mvpView.hideLoading()
        val bundle = Bundle()
        bundle.putString("FETCH_HOME_QUERY", query)
        handleError(t as? RetrofitException, bundle, "FETCH_HOME_CARDS_API")
    }

    /**
     * Repeats a failed fetch from the Bundle that an error handler built: type chooses the fetch
     * and the Bundle supplies its arguments. A null type or bundle returns at once, and a type
     * matching no branch does nothing. SafetyNet has no branch here, so it is never repeated by
     * this method.
     */
    override fun retryFailedRequest(bundle: Bundle?, type: String?) {
        if (type == null) return
        bundle ?: return
        // A missing QUERY or CACHE_KEY reads as null, and the chosen fetch then marks the slot
        // failed instead of sending a request.
        val query = bundle.getString("QUERY")
        // Bundle.getInt returns 0 when POSITION is absent, as it is in a home-cards bundle. The
        // home branch ignores position, so that 0 is never used there.
        val position = bundle.getInt("POSITION")
        val cacheKey = bundle.getString("CACHE_KEY")
        if (type == "FETCH_HOME_CARDS_API") {
            // The default keeps this value non-null, so a bundle without FETCH_HOME_QUERY resends
            // an empty query.
            fetchHomeCards(bundle.getString("FETCH_HOME_QUERY",""))
        }
        else if (type == AppConstants.CardType.TEXT_LIST.type)
            // Each type string below matches the one the corresponding error handler passes to
            // handleError. A new card type needs both a branch here and that same tag in its error
            // handler before it can be retried.
            fetchTextList(query, position, cacheKey)
        else if (type == AppConstants.CardType.STAGGERED_TEXT.type)
            fetchStaggeredText(query, position, cacheKey)
        else if (type == AppConstants.CardType.INFO_1.type)
            fetchInfo(query, position, cacheKey)
        else if (type == AppConstants.CardType.FEEDBACK_CONTENT_RATING.type)
            fetchFeedbackContentRating(query, position, cacheKey)
        else if (type == AppConstants.CardType.FEEDBACK_STAR.type)
            fetchFeedbackStar(query, position, cacheKey)
        else if (type == AppConstants.CardType.COURSE_LISTING_FILTER_SORT_1.type)
            fetchCourseListingFilterSort(query, position, cacheKey)
        else if (type == AppConstants.CardType.CONTINUE.type)
            fetchContinue(query, position, cacheKey)
        else if (type == AppConstants.CardType.FIXED.type)
            fetchFixed(query, position, cacheKey)
        else if (type == AppConstants.CardType.SHARE.type)
            fetchShare(query, position, cacheKey)
        else if (type == AppConstants.CardType.FOCUS_CONTENT.type)
            fetchFocusContent(query, position, cacheKey)
        else if (type == AppConstants.CardType.COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG.type)
            fetchCourseImageCarouselDescription(query, position, cacheKey)
        else if (type == AppConstants.CardType.LISTING_WITHOUT_FILTER_SORT.type)
            fetchListingWithoutFilter(query, position, cacheKey)
        else if (type == AppConstants.CardType.CAROUSEL_CARDS_WITH_TEXT_3.type)
            // Text-carousel variants 3 and 1 hit the same endpoint. The type alone decides which
            // variant runs, and therefore which tag a later failure will carry.
            fetchCarouselCardsWithText3(query, position, cacheKey)
        else if (type == AppConstants.CardType.CAROUSEL_CARDS_WITH_TEXT_1.type)
            fetchCarouselCardsWithText1(query, position, cacheKey)
        else if (type == AppConstants.CardType.PAYMENT_CAROUSEL_CARDS.type)
            fetchPaymentCarousel(query, position, cacheKey)
        else if (type == AppConstants.CardType.EMPTY_RESOURCE.type)
            fetchEmptyResource(query, position, cacheKey)
        else if (type == AppConstants.CardType.STATS.type)
            fetchStats(query, position, cacheKey)
        else if (type == AppConstants.CardType.ACTION_CAROUSEL.type)
            fetchActionCarousel(query, position, cacheKey)
        else if (type == AppConstants.CardType.CAROUSEL_EVENTS.type)
            fetchCarouselEvents(query, position, cacheKey)
        else if (type == AppConstants.CardType.BANNER_CAROUSEL.type)
            // BANNER_CAROUSEL retries through fetchBannerCarousel, even though its success path is
            // named for the content carousel.
            fetchBannerCarousel(query, position, cacheKey)
        else if (type == AppConstants.CardType.WEB_VIEW.type)
            fetchWebView(query, position, cacheKey)
        else if (type == AppConstants.CardType.EZ_CREDIT.type)
            fetchEzCredit(query, position, cacheKey)
        else if (type == AppConstants.CardType.ONBOARDING_PROGESS.type)
            fetchOnboardingProcess(query, position, cacheKey)
        else if (type == AppConstants.CardType.SHARE_APP_NEW.type)
            fetchShareAppNew(query, position, cacheKey)
        else if (type == AppConstants.CardType.GAMES_LISTING.type)
            fetchGamesListing(query, position, cacheKey)
        else if (type == AppConstants.CardType.SIMPLE_CTA_HEADING.type)
            fetchSimpleCtaHeading(query, position, cacheKey)
        else if (type == AppConstants.CardType.LISTING_VIDEOS.type)
            // LISTING_VIDEOS maps to fetchListingVideos, the method backed by getKycVideoCard.
            fetchListingVideos(query, position, cacheKey)
        else if (type == AppConstants.CardType.COURSE_IMAGE_CAROUSEL_NEW.type)
            // COURSE_IMAGE_CAROUSEL_NEW maps to fetchCarouselCardNew, which is separate from
            // COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG above.
            fetchCarouselCardNew(query, position, cacheKey)

        else if (type == AppConstants.CardType.STATS_TILES_CARD.type)
            fetchStatsTiles(query, position, cacheKey)
        else if (type == AppConstants.CardType.JW_INLINE_LIST.type)
            fetchInlineVideo(query, position, cacheKey)
        else if (type == AppConstants.CardType.PURCHASE_COURSE_DESIGN_CARD.type)
            fetchPurchaseCourse(query, position, cacheKey)
        else if (type == AppConstants.CardType.LIVE.type)
            // LIVE and UPCOMING_LIVE_CLASSES are separate types, each with its own request and
            // response model.
            fetchLiveClasses(query, position, cacheKey)
        else if (type == AppConstants.CardType.UPCOMING_LIVE_CLASSES.type)
            fetchUpcomingLiveClasses(query, position, cacheKey)
    }


    /**
     * Sets the pattern for every positioned success handler: results for a detached view are
     * dropped and the loader is hidden. Then null data marks the slot failed, while non-null data
     * goes to the view with the requested position and the response's newPosition. data is read
     * twice, once for the null test and once with !!.
     */
    private fun onTextListSuccess(response: TextListBaseResponseModel, position: Int) {
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()
        if (response.data == null)
            mvpView.showError(position)
        else
            mvpView.showTextList(response.data!!, position, response.newPosition)
    }

    /**
     * Sets the pattern for every positioned error handler: the slot is marked failed first. Then,
     * if the view is still attached, the loader is hidden and QUERY, CACHE_KEY and POSITION go
     * into a Bundle for handleError along with the card's type string. retryFailedRequest reads
     * exactly these keys and this type string, so renaming either side stops retries from finding
     * their fetch.
     */
    private fun onTextListError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        mvpView.showError(position)
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()

        val bundle = Bundle()
        bundle.putString("QUERY", query)
        bundle.putString("CACHE_KEY", cacheKey)
        bundle.putInt("POSITION", position)
        // The safe cast gives handleError null for a failure that is not a RetrofitException,
        // while the Bundle is still supplied.
        handleError(t as? RetrofitException, bundle, AppConstants.CardType.TEXT_LIST.type)

    }


    /**
     * Sends the web view result to showWebView, or marks the error slot when data is null.
     */
    private fun onWebViewSuccess(response: WebViewBaseResponseModel, position: Int) {
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()
        if (response.data == null)
            mvpView.showError(position)
        else
            mvpView.showWebView(response.data!!, position, response.newPosition)
    }

    /**
     * Tags the failure WEB_VIEW, so a retry calls fetchWebView with the stored query, cache key
     * and position.
     */
    private fun onWebViewError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        mvpView.showError(position)
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()

        val bundle = Bundle()
        bundle.putString("QUERY", query)
        bundle.putString("CACHE_KEY", cacheKey)
        bundle.putInt("POSITION", position)
        handleError(t as? RetrofitException, bundle, AppConstants.CardType.WEB_VIEW.type)

    }


    /**
     * Sends CourseFeedbackBaseResponseModel data to showFeedbackContentRating; null data marks the
     * slot failed.
     */
    private fun onFeedbackContentRatingSuccess(response: CourseFeedbackBaseResponseModel, position: Int) {
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()
        if (response.data == null)
            mvpView.showError(position)
        else
            mvpView.showFeedbackContentRating(response.data!!, position, response.newPosition)
    }

    /**
     * The retry tag FEEDBACK_CONTENT_RATING leads back to fetchFeedbackContentRating and
     * getCourseFeedbackCard.
     */
    private fun onFeedbackContentRatingError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        mvpView.showError(position)
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()

        val bundle = Bundle()
        bundle.putString("QUERY", query)
        bundle.putString("CACHE_KEY", cacheKey)
        bundle.putInt("POSITION", position)
        handleError(t as? RetrofitException, bundle, AppConstants.CardType.FEEDBACK_CONTENT_RATING.type)

    }


    /**
     * Sends star feedback data to showFeedback, not showFeedbackContentRating; null data marks the
     * slot failed.
     */
    private fun onFeedbackStarSuccess(response: FeedbackBaseResponseModel, position: Int) {
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()
        if (response.data == null)
            mvpView.showError(position)
        else
            mvpView.showFeedback(response.data!!, position, response.newPosition)
    }

    /**
     * Tagged FEEDBACK_STAR, so a retry re-runs fetchFeedbackStar rather than the content-rating
     * fetch.
     */
    private fun onFeedbackStarError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        mvpView.showError(position)
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()

        val bundle = Bundle()
        bundle.putString("QUERY", query)
        bundle.putString("CACHE_KEY", cacheKey)
        bundle.putInt("POSITION", position)
        handleError(t as? RetrofitException, bundle, AppConstants.CardType.FEEDBACK_STAR.type)

    }


    /**
     * Sends inline video data to showInlineVideo together with the slot position and newPosition.
     */
    private fun onInlineVideoSuccess(response: InlineVideoResponseModel, position: Int) {
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()
        if (response.data == null)
            mvpView.showError(position)
        else
            mvpView.showInlineVideo(response.data!!, position, response.newPosition)
    }

    /**
     * Tagged JW_INLINE_LIST, the type retryFailedRequest maps to fetchInlineVideo.
     */
    private fun onInlineVideoError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        mvpView.showError(position)
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()

        val bundle = Bundle()
        bundle.putString("QUERY", query)
        bundle.putString("CACHE_KEY", cacheKey)
        bundle.putInt("POSITION", position)
        handleError(t as? RetrofitException, bundle, AppConstants.CardType.JW_INLINE_LIST.type)
    }

    /**
     * Follows the same steps as the other success handlers in compact form: drop the result if
     * detached, hide the loader, then call showCarouselCardNew or mark the error slot.
     */
    private fun onCarouselCardNewSuccess(response: CarouselCardNewResponse, position: Int) {
        if (!isViewAttached()) return
        mvpView.hideLoading()
        if (response.data == null)
            mvpView.showError(position)
        else
            mvpView.showCarouselCardNew(response.data!!, position, response.newPosition)
    }

    /**
     * Tagged COURSE_IMAGE_CAROUSEL_NEW, so a retry goes through fetchCarouselCardNew.
     */
    private fun onCarouselCardNewError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        mvpView.showError(position)
        if (!isViewAttached()) return
        mvpView.hideLoading()
        val bundle = Bundle()
        bundle.putString("QUERY", query)
        bundle.putString("CACHE_KEY", cacheKey)
        bundle.putInt("POSITION", position)
        handleError(t as? RetrofitException, bundle, AppConstants.CardType.COURSE_IMAGE_CAROUSEL_NEW.type)
    }

    /**
     * Success side of fetchListingVideos: KycVideoCardResposeModel data goes to showKycVideo.
     */
    private fun onListingVideosSuccess(response: KycVideoCardResposeModel, position: Int) {
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()
        if (response.data == null)
            mvpView.showError(position)
        else
            mvpView.showKycVideo(response.data!!, position, response.newPosition)
    }

    /**
     * Tagged LISTING_VIDEOS, so the retry path reaches fetchListingVideos and calls
     * getKycVideoCard again.
     */
    private fun onListingVideosError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        mvpView.showError(position)
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()

        val bundle = Bundle()
        bundle.putString("QUERY", query)
        bundle.putString("CACHE_KEY", cacheKey)
        bundle.putInt("POSITION", position)
        handleError(t as? RetrofitException, bundle, AppConstants.CardType.LISTING_VIDEOS.type)

    }

    /**
     * Sends info data to showInfo; null data marks the slot failed.
     */
    private fun onInfoSuccess(response: InfoBaseResponseModel, position: Int) {
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()
        if (response.data == null)
            mvpView.showError(position)
        else
            mvpView.showInfo(response.data!!, position, response.newPosition)
    }

    /**
     * Tagged INFO_1, which matches the branch that calls fetchInfo.
     */
    private fun onInfoError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        mvpView.showError(position)
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()

        val bundle = Bundle()
        bundle.putString("QUERY", query)
        bundle.putString("CACHE_KEY", cacheKey)
        bundle.putInt("POSITION", position)
        handleError(t as? RetrofitException, bundle, AppConstants.CardType.INFO_1.type)

    }


    /**
     * Although the result is a ShareCardBaseResponseModel, it is shown with showShareAppNew. The
     * view method, not the model, is what separates it from the plain share card.
     */
    private fun onShareAppNewSuccess(response: ShareCardBaseResponseModel, position: Int) {
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()
        if (response.data == null)
            mvpView.showError(position)
        else
            mvpView.showShareAppNew(response.data!!, position, response.newPosition)
    }

    /**
     * Tagged SHARE_APP_NEW rather than SHARE, so a retry re-runs getShareAppNewCard.
     */
    private fun onShareAppNewError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        mvpView.showError(position)
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()

        val bundle = Bundle()
        bundle.putString("QUERY", query)
        bundle.putString("CACHE_KEY", cacheKey)
        bundle.putInt("POSITION", position)
        handleError(t as? RetrofitException, bundle, AppConstants.CardType.SHARE_APP_NEW.type)

    }


    /**
     * Sends plain share card data to showShareCard; null data marks the slot failed.
     */
    private fun onShareCardSuccess(response: ShareCardBaseResponseModel, position: Int) {
        if (!isViewAttached())
            return
        mvpView.hideLoading()
        if (response.data == null)
            mvpView.showError(position)
        else
            mvpView.showShareCard(response.data!!, position, response.newPosition)
    }

    /**
     * Tagged SHARE, so a retry re-runs fetchShare and not fetchShareAppNew, even though both read
     * the same model.
     */
    private fun onShareCardError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        mvpView.showError(position)
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()

        val bundle = Bundle()
        bundle.putString("QUERY", query)
        bundle.putString("CACHE_KEY", cacheKey)
        bundle.putInt("POSITION", position)
        handleError(t as? RetrofitException, bundle, AppConstants.CardType.SHARE.type)

    }


    /**
     * Sends staggered text data to showStaggeredText; null data marks the slot failed.
     */
    private fun onStaggeredTextSuccess(response: StaggeredTextBaseResponseModel, position: Int) {
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()
        if (response.data == null)
            mvpView.showError(position)
        else
            mvpView.showStaggeredText(response.data!!, position, response.newPosition)
    }

    /**
     * Tagged STAGGERED_TEXT, so a retry goes through fetchStaggeredText.
     */
    private fun onStaggeredTextError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        mvpView.showError(position)
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()

        val bundle = Bundle()
        bundle.putString("QUERY", query)
        bundle.putString("CACHE_KEY", cacheKey)
        bundle.putInt("POSITION", position)
        handleError(t as? RetrofitException, bundle, AppConstants.CardType.STAGGERED_TEXT.type)

    }


    /**
     * Sends fixed card data to showFixed; null data marks the slot failed.
     */
    private fun onFixedSuccess(response: FixedBaseResponseModel, position: Int) {
        if (!isViewAttached())
            return
        mvpView.hideLoading()
        if (response.data == null)
            mvpView.showError(position)
        else
            mvpView.showFixed(response.data!!, position, response.newPosition)
    }

    /**
     * Tagged FIXED, so a retry goes through fetchFixed.
     */
    private fun onFixedError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        mvpView.showError(position)
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()

        val bundle = Bundle()
        bundle.putString("QUERY", query)
        bundle.putString("CACHE_KEY", cacheKey)
        bundle.putInt("POSITION", position)
        handleError(t as? RetrofitException, bundle, AppConstants.CardType.FIXED.type)

    }


    /**
     * Success side of fetchCourseImageCarouselDescription: CarouselFeaturedCardBaseResponseModel
     * data goes to showCarouselFeaturedCard.
     */
    private fun onCarouselFeaturedCardSuccess(response: CarouselFeaturedCardBaseResponseModel, position: Int) {
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()
        if (response.data == null)
            mvpView.showError(position)
        else
            mvpView.showCarouselFeaturedCard(response.data!!, position, response.newPosition)
    }

    /**
     * Tagged COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG, the type retryFailedRequest maps to
     * fetchCourseImageCarouselDescription.
     */
    private fun onCourseImageCarouselDescriptionError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        mvpView.showError(position)
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()

        val bundle = Bundle()
        bundle.putString("QUERY", query)
        bundle.putString("CACHE_KEY", cacheKey)
        bundle.putInt("POSITION", position)
        handleError(t as? RetrofitException, bundle, AppConstants.CardType.COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG.type)

    }

    /**
     * Sends listing-without-filter data to showListingWithoutFilter; null data marks the slot
     * failed.
     */
    private fun onListingWithoutFilterSuccess(response: ListingWithoutFilterBaseResponseModel, position: Int) {
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()
        if (response.data == null)
            mvpView.showError(position)
        else
            mvpView.showListingWithoutFilter(response.data!!, position, response.newPosition)
    }

    /**
     * Tagged LISTING_WITHOUT_FILTER_SORT, so a retry goes through fetchListingWithoutFilter.
     */
    private fun onListingWithoutFilterSortError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        mvpView.showError(position)
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()

        val bundle = Bundle()
        bundle.putString("QUERY", query)
        bundle.putString("CACHE_KEY", cacheKey)
        bundle.putInt("POSITION", position)
        handleError(t as? RetrofitException, bundle, AppConstants.CardType.LISTING_WITHOUT_FILTER_SORT.type)

    }


    /**
     * Has the same effect as onCarouselCardsWithText1Success, since both call
     * showCarouselCardsWithText. The variant matters only when the request fails.
     */
    private fun onCarouselCardsWithText3Success(response: CarouselCardsWithTextBaseResponseModel, position: Int) {
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()
        if (response.data == null)
            mvpView.showError(position)
        else
            mvpView.showCarouselCardsWithText(response.data!!, position, response.newPosition)
    }

    /**
     * Tagged CAROUSEL_CARDS_WITH_TEXT_3, so a retry repeats variant 3.
     */
    private fun onCarouselCardsWithText3Error(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        mvpView.showError(position)
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()

        val bundle = Bundle()
        bundle.putString("QUERY", query)
        bundle.putString("CACHE_KEY", cacheKey)
        bundle.putInt("POSITION", position)
        handleError(t as? RetrofitException, bundle, AppConstants.CardType.CAROUSEL_CARDS_WITH_TEXT_3.type)

    }


    /**
     * Handles variant 1 success and shares its view call with variant 3.
     */
    private fun onCarouselCardsWithText1Success(response: CarouselCardsWithTextBaseResponseModel, position: Int) {
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()
        if (response.data == null)
            mvpView.showError(position)
        else
            mvpView.showCarouselCardsWithText(response.data!!, position, response.newPosition)
    }

    /**
     * Tagged CAROUSEL_CARDS_WITH_TEXT_1, so a retry repeats variant 1.
     */
    private fun onCarouselCardsWithText1Error(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        mvpView.showError(position)
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()

        val bundle = Bundle()
        bundle.putString("QUERY", query)
        bundle.putString("CACHE_KEY", cacheKey)
        bundle.putInt("POSITION", position)
        handleError(t as? RetrofitException, bundle, AppConstants.CardType.CAROUSEL_CARDS_WITH_TEXT_1.type)

    }


    /**
     * Sends payment carousel data to showPaymentCarousel; null data marks the slot failed.
     */
    private fun onPaymentCarouselSuccess(response: PaymentCarouselBaseResponseModel, position: Int) {
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()
        if (response.data == null)
            mvpView.showError(position)
        else
            mvpView.showPaymentCarousel(response.data!!, position, response.newPosition)
    }

    /**
     * Tagged PAYMENT_CAROUSEL_CARDS, so a retry goes through fetchPaymentCarousel.
     */
    private fun onPaymentCarouselError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        mvpView.showError(position)
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()

        val bundle = Bundle()
        bundle.putString("QUERY", query)
        bundle.putString("CACHE_KEY", cacheKey)
        bundle.putInt("POSITION", position)
        handleError(t as? RetrofitException, bundle, AppConstants.CardType.PAYMENT_CAROUSEL_CARDS.type)

    }


    /**
     * Sends purchase-course data to showPurchaseCourse; null data marks the slot failed.
     */
    private fun onPurchaseCourseSuccess(response: PurchaseCourseResponseModel, position: Int) {
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()
        if (response.data == null)
            mvpView.showError(position)
        else
            mvpView.showPurchaseCourse(response.data!!, position, response.newPosition)
    }

    /**
     * Tagged PURCHASE_COURSE_DESIGN_CARD, so a retry goes through fetchPurchaseCourse.
     */
    private fun onPurchaseCourseError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        mvpView.showError(position)
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()

        val bundle = Bundle()
        bundle.putString("QUERY", query)
        bundle.putString("CACHE_KEY", cacheKey)
        bundle.putInt("POSITION", position)
        handleError(t as? RetrofitException, bundle, AppConstants.CardType.PURCHASE_COURSE_DESIGN_CARD.type)

    }


    /**
     * An empty-resource card still needs non-null data to be shown; null data marks the slot
     * failed like any other card.
     */
    private fun onEmptyResourceSuccess(response: EmptyResourceBaseResponseModel, position: Int) {
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()
        if (response.data == null)
            mvpView.showError(position)
        else
            mvpView.showEmptyResource(response.data!!, position, response.newPosition)
    }

    /**
     * Tagged EMPTY_RESOURCE, so a retry goes through fetchEmptyResource.
     */
    private fun onEmptyResourceError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        mvpView.showError(position)
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()

        val bundle = Bundle()
        bundle.putString("QUERY", query)
        bundle.putString("CACHE_KEY", cacheKey)
        bundle.putInt("POSITION", position)
        handleError(t as? RetrofitException, bundle, AppConstants.CardType.EMPTY_RESOURCE.type)

    }


    /**
     * Sends stats data to showStatsCard; null data marks the slot failed.
     */
    private fun onStatsCardSuccess(response: StatsCardBaseResponseModel, position: Int) {
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()
        if (response.data == null)
            mvpView.showError(position)
        else
            mvpView.showStatsCard(response.data!!, position, response.newPosition)
    }

    /**
     * Tagged STATS rather than STATS_TILES_CARD, so a retry re-runs getStatsCard.
     */
    private fun onStatsCardError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        mvpView.showError(position)
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()

        val bundle = Bundle()
        bundle.putString("QUERY", query)
        bundle.putString("CACHE_KEY", cacheKey)
        bundle.putInt("POSITION", position)
        handleError(t as? RetrofitException, bundle, AppConstants.CardType.STATS.type)

    }


    /**
     * Sends action carousel data to showActionCarousel; null data marks the slot failed.
     */
    private fun onActionCarouselSuccess(response: ActionCarouselBaseResponseModel, position: Int) {
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()
        if (response.data == null)
            mvpView.showError(position)
        else
            mvpView.showActionCarousel(response.data!!, position, response.newPosition)
    }

    /**
     * Tagged ACTION_CAROUSEL, so a retry goes through fetchActionCarousel.
     */
    private fun onActionCarouselError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        mvpView.showError(position)
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()

        val bundle = Bundle()
        bundle.putString("QUERY", query)
        bundle.putString("CACHE_KEY", cacheKey)
        bundle.putInt("POSITION", position)
        handleError(t as? RetrofitException, bundle, AppConstants.CardType.ACTION_CAROUSEL.type)

    }


    /**
     * Sends carousel events data to showCarouselEvents; null data marks the slot failed.
     */
    private fun onCarouselEventsSuccess(response: CarouselEventsBaseResponseModel, position: Int) {
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()
        if (response.data == null)
            mvpView.showError(position)
        else
            mvpView.showCarouselEvents(response.data!!, position, response.newPosition)
    }

    /**
     * Tagged CAROUSEL_EVENTS, so a retry goes through fetchCarouselEvents.
     */
    private fun onCarouselEventsError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        mvpView.showError(position)
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()

        val bundle = Bundle()
        bundle.putString("QUERY", query)
        bundle.putString("CACHE_KEY", cacheKey)
        bundle.putInt("POSITION", position)
        handleError(t as? RetrofitException, bundle, AppConstants.CardType.CAROUSEL_EVENTS.type)

    }


    /**
     * Success side of fetchBannerCarousel: ContentCarouselBaseResponseModel data goes to
     * showContentCarousel.
     */
    private fun onContentCarouselSuccess(response: ContentCarouselBaseResponseModel, position: Int) {
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()
        if (response.data == null)
            mvpView.showError(position)
        else
            mvpView.showContentCarousel(response.data!!, position, response.newPosition)
    }

    /**
     * Tagged BANNER_CAROUSEL, so the retry goes through fetchBannerCarousel and
     * getContentCarouselCard.
     */
    private fun onBannerCarouselError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        mvpView.showError(position)
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()

        val bundle = Bundle()
        bundle.putString("QUERY", query)
        bundle.putString("CACHE_KEY", cacheKey)
        bundle.putInt("POSITION", position)
        handleError(t as? RetrofitException, bundle, AppConstants.CardType.BANNER_CAROUSEL.type)

    }


    /**
     * Sends focus content data to showFocusContent; null data marks the slot failed.
     */
    private fun onFocusContentSuccess(response: FocusContentBaseResponseModel, position: Int) {
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()
        if (response.data == null)
            mvpView.showError(position)
        else
            mvpView.showFocusContent(response.data!!, position, response.newPosition)
    }

    /**
     * Tagged FOCUS_CONTENT, so a retry goes through fetchFocusContent.
     */
    private fun onFocusContentError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        mvpView.showError(position)
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()

        val bundle = Bundle()
        bundle.putString("QUERY", query)
        bundle.putString("CACHE_KEY", cacheKey)
        bundle.putInt("POSITION", position)
        handleError(t as? RetrofitException, bundle, AppConstants.CardType.FOCUS_CONTENT.type)

    }


    /**
     * Sends continue data to showContinue. Its error handler, onContinueError, comes after
     * onStatsTilesSuccess.
     */
    private fun onContinueSuccess(response: ContinueBaseResponseModel, position: Int) {
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()
        if (response.data == null)
            mvpView.showError(position)
        else
            mvpView.showContinue(response.data!!, position, response.newPosition)
    }

    /**
     * Sends stats tiles data to showStatsTiles. Its error handler is onStatsTilesError, below
     * onContinueError.
     */
    private fun onStatsTilesSuccess(response: StatsTilesResponseModel, position: Int) {
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()
        if (response.data == null)
            mvpView.showError(position)
        else
            mvpView.showStatsTiles(response.data!!, position, response.newPosition)
    }

    /**
     * Tagged CONTINUE, so a retry goes through fetchContinue.
     */
    private fun onContinueError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        mvpView.showError(position)
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()

        val bundle = Bundle()
        bundle.putString("QUERY", query)
        bundle.putString("CACHE_KEY", cacheKey)
        bundle.putInt("POSITION", position)
        handleError(t as? RetrofitException, bundle, AppConstants.CardType.CONTINUE.type)

    }

    /**
     * Tagged STATS_TILES_CARD, so a retry goes through fetchStatsTiles.
     */
    private fun onStatsTilesError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        mvpView.showError(position)
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()

        val bundle = Bundle()
        bundle.putString("QUERY", query)
        bundle.putString("CACHE_KEY", cacheKey)
        bundle.putInt("POSITION", position)
        handleError(t as? RetrofitException, bundle, AppConstants.CardType.STATS_TILES_CARD.type)

    }


    /**
     * Sends course listing data to showCourseListing; null data marks the slot failed.
     */
    private fun onCourseListingSuccess(response: CourseListingCardBaseResponseModel, position: Int) {
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()
        if (response.data == null)
            mvpView.showError(position)
        else
            mvpView.showCourseListing(response.data!!, position, response.newPosition)
    }

    /**
     * Tagged COURSE_LISTING_FILTER_SORT_1, so a retry goes through fetchCourseListingFilterSort.
     */
    private fun onCourseListingFilterSortError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        mvpView.showError(position)
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()

        val bundle = Bundle()
        bundle.putString("QUERY", query)
        bundle.putString("CACHE_KEY", cacheKey)
        bundle.putInt("POSITION", position)
        handleError(t as? RetrofitException, bundle, AppConstants.CardType.COURSE_LISTING_FILTER_SORT_1.type)

    }


    /**
     * Sends LiveClassesMainResponseModel data to showLiveClasses; null data marks the slot failed.
     */
    private fun onLiveClassesSuccess(response: LiveClassesMainResponseModel, position: Int) {
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()
        if (response.data == null)
            mvpView.showError(position)
        else
            mvpView.showLiveClasses(response.data!!, position, response.newPosition)
    }

    /**
     * Tagged LIVE, so a retry goes through fetchLiveClasses.
     */
    private fun onLiveClassesError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        mvpView.showError(position)
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()

        val bundle = Bundle()
        bundle.putString("QUERY", query)
        bundle.putString("CACHE_KEY", cacheKey)
        bundle.putInt("POSITION", position)
        handleError(t as? RetrofitException, bundle, AppConstants.CardType.LIVE.type)

    }


    /**
     * Sends LiveClassesNewResponseModel data to showUpcomingLiveClasses, keeping it apart from the
     * live-classes path.
     */
    private fun onUpcomingLiveClassesSuccess(response: LiveClassesNewResponseModel, position: Int) {
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()
        if (response.data == null)
            mvpView.showError(position)
        else
            mvpView.showUpcomingLiveClasses(response.data!!, position, response.newPosition)
    }

    /**
     * Tagged UPCOMING_LIVE_CLASSES, so a retry goes through fetchUpcomingLiveClasses.
     */
    private fun onUpcomingLiveClassesError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        mvpView.showError(position)
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()

        val bundle = Bundle()
        bundle.putString("QUERY", query)
        bundle.putString("CACHE_KEY", cacheKey)
        bundle.putInt("POSITION", position)
        handleError(t as? RetrofitException, bundle, AppConstants.CardType.UPCOMING_LIVE_CLASSES.type)

    }


    /**
     * Sends EzCred data to showEzCred; null data marks the slot failed.
     */
    private fun onEzCredSuccess(response: EzCredCardResposeModel, position: Int) {
        if (!isViewAttached())
            return
        mvpView.hideLoading()
        if (response.data == null) {
            mvpView.showError(position)
        } else {
            mvpView.showEzCred(response.data!!, position, response.newPosition)
        }
    }


    /**
     * Tagged EZ_CREDIT, so a retry goes through fetchEzCredit.
     */
    private fun onEzCredError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        mvpView.showError(position)
        if (!isViewAttached())
            return
        mvpView.hideLoading()

        val bundle = Bundle()
        bundle.putString("QUERY", query)
        bundle.putString("CACHE_KEY", cacheKey)
        bundle.putInt("POSITION", position)
        handleError(t as? RetrofitException, bundle, AppConstants.CardType.EZ_CREDIT.type)

    }

    /**
     * Sends games listing data to showGamesListing; null data marks the slot failed.
     */
    private fun onGamesListingSuccess(response: GamesCardResposeModel, position: Int) {
        if (!isViewAttached())
            return
        mvpView.hideLoading()
        if (response.data == null) {
            mvpView.showError(position)
        } else {
            mvpView.showGamesListing(response.data!!, position, response.newPosition)
        }
    }


    /**
     * Tagged GAMES_LISTING, so a retry goes through fetchGamesListing.
     */
    private fun onGamesListingError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        mvpView.showError(position)
        if (!isViewAttached())
            return
        mvpView.hideLoading()

        val bundle = Bundle()
        bundle.putString("QUERY", query)
        bundle.putString("CACHE_KEY", cacheKey)
        bundle.putInt("POSITION", position)
        handleError(t as? RetrofitException, bundle, AppConstants.CardType.GAMES_LISTING.type)

    }


    /**
     * Sends onboarding data to showOnboardingProcess; null data marks the slot failed.
     */
    private fun onOnboardingProcessSuccess(response: OnboardingProcessModel, position: Int) {
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()
        if (response.data == null) {
            mvpView.showError(position)
        } else {
            mvpView.showOnboardingProcess(response.data!!, position, response.newPosition)
        }
    }

    /**
     * Tagged ONBOARDING_PROGESS, so a retry goes through fetchOnboardingProcess.
     */
    private fun onOnboardingProcessError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        mvpView.showError(position)
        if (!isViewAttached())
            return
        mvpView.hideLoading()

        val bundle = Bundle()
        bundle.putString("QUERY", query)
        bundle.putString("CACHE_KEY", cacheKey)
        bundle.putInt("POSITION", position)
        handleError(t as? RetrofitException, bundle, AppConstants.CardType.ONBOARDING_PROGESS.type)

    }

    /**
     * Reads the same ShareCardBaseResponseModel as the share handlers but shows it with
     * showSimpleCtaHeading.
     */
    private fun onSimpleCtaHeadingSuccess(response: ShareCardBaseResponseModel, position: Int) {
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()
        if (response.data == null)
            mvpView.showError(position)
        else
            mvpView.showSimpleCtaHeading(response.data!!, position, response.newPosition)
    }

    /**
     * Tagged SIMPLE_CTA_HEADING, so a retry goes through fetchSimpleCtaHeading and
     * getSimpleCtaHeadingCard.
     */
    private fun onSimpleCtaHeadingError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        mvpView.showError(position)
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()

        val bundle = Bundle()
        bundle.putString("QUERY", query)
        bundle.putString("CACHE_KEY", cacheKey)
        bundle.putInt("POSITION", position)
        handleError(t as? RetrofitException, bundle, AppConstants.CardType.SIMPLE_CTA_HEADING.type)

    }
}
