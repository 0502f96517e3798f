package app.ui.wellenia.presenter

import app.base.MvpPresenter2

/**
 * What the home screen asks of its presenter: the card list, each card's data by its type (the
 * card's query, its slot and cache key), the safety attestation and the stored count.
 */
interface WelleNiaMvpPresenter<V : WelleNiaMvpView> : MvpPresenter2<V> {
    fun fetchSafetyNet(query: String?, cacheKey: String?)

    fun getCount(): Int

    fun fetchHomeCards(query: String)

    fun fetchTextList(query: String?, position: Int, cacheKey: String?)

    fun fetchWebView(query: String?, position: Int, cacheKey: String?)

    fun fetchFeedbackContentRating(query: String?, position: Int, cacheKey: String?)

    fun fetchFeedbackStar(query: String?, position: Int, cacheKey: String?)

    fun fetchInfo(query: String?, position: Int, cacheKey: String?)

    fun fetchShareAppNew(query: String?, position: Int, cacheKey: String?)

    fun fetchShare(query: String?, position: Int, cacheKey: String?)

    fun fetchStaggeredText(query: String?, position: Int, cacheKey: String?)

    fun fetchFixed(query: String?, position: Int, cacheKey: String?)

    fun fetchCourseImageCarouselDescription(query: String?, position: Int, cacheKey: String?)

    fun fetchCarouselEvents(query: String?, position: Int, cacheKey: String?)

    fun fetchEmptyResource(query: String?, position: Int, cacheKey: String?)

    fun fetchCarouselCardsWithText1(query: String?, position: Int, cacheKey: String?)

    fun fetchCarouselCardsWithText3(query: String?, position: Int, cacheKey: String?)

    fun fetchStats(query: String?, position: Int, cacheKey: String?)

    fun fetchStatsTiles(query: String?, position: Int, cacheKey: String?)

    fun fetchCarouselCardNew(query: String?, position: Int, cacheKey: String?)

    fun fetchGamesListing(query: String?, position: Int, cacheKey: String?)

    fun fetchEzCredit(query: String?, position: Int, cacheKey: String?)

    fun fetchOnboardingProcess(query: String?, position: Int, cacheKey: String?)

    fun fetchActionCarousel(query: String?, position: Int, cacheKey: String?)

    fun fetchSimpleCtaHeading(query: String?, position: Int, cacheKey: String?)

    fun fetchBannerCarousel(query: String?, position: Int, cacheKey: String?)

    fun fetchListingWithoutFilter(query: String?, position: Int, cacheKey: String?)

    fun fetchPaymentCarousel(query: String?, position: Int, cacheKey: String?)

    fun fetchInlineVideo(query: String?, position: Int, cacheKey: String?)

    fun fetchCourseListingFilterSort(query: String?, position: Int, cacheKey: String?)

    fun fetchPurchaseCourse(query: String?, position: Int, cacheKey: String?)

    fun fetchListingVideos(query: String?, position: Int, cacheKey: String?)

    fun fetchLiveClasses(query: String?, position: Int, cacheKey: String?)

    fun fetchUpcomingLiveClasses(query: String?, position: Int, cacheKey: String?)

    fun fetchFocusContent(query: String?, position: Int, cacheKey: String?)

    fun fetchContinue(query: String?, position: Int, cacheKey: String?)

}
