package app.ui.wellenia.presenter

import app.base.MvpView
import co.classplus.app.data.model.wellenia.CardResponseModel
import co.classplus.app.data.model.wellenia.ListingWithoutFilter.ListingWithoutFilterItemModel
import co.classplus.app.data.model.wellenia.StaggeredText.StaggeredTextItemModel
import co.classplus.app.data.model.wellenia.cards.FetchCardsResponseModel
import com.google.gson.JsonElement

/**
 * The home screen of cards: the card list, then each card's data in its slot (`position`, with the
 * slot the server names in `newPosition`), or the card's error state.
 */
interface WelleNiaMvpView : MvpView {
    fun showFetchedCards(cards: ArrayList<FetchCardsResponseModel.CardModel>?)

    fun showError(position: Int)

    fun showStaggeredText(data: ArrayList<StaggeredTextItemModel>, position: Int, newPosition: Int?)

    fun showListingWithoutFilter(data: ArrayList<ListingWithoutFilterItemModel>, position: Int, newPosition: Int?)

    fun showPurchaseCourse(data: ArrayList<CardResponseModel>, position: Int, newPosition: Int?)

    fun showActionCarousel(data: JsonElement, position: Int, newPosition: Int?)

    fun showCarouselCardNew(data: JsonElement, position: Int, newPosition: Int?)

    fun showCarouselCardsWithText(data: JsonElement, position: Int, newPosition: Int?)

    fun showCarouselEvents(data: JsonElement, position: Int, newPosition: Int?)

    fun showCarouselFeaturedCard(data: JsonElement, position: Int, newPosition: Int?)

    fun showContentCarousel(data: JsonElement, position: Int, newPosition: Int?)

    fun showContinue(data: JsonElement, position: Int, newPosition: Int?)

    fun showCourseListing(data: JsonElement, position: Int, newPosition: Int?)

    fun showEmptyResource(data: JsonElement, position: Int, newPosition: Int?)

    fun showEzCred(data: JsonElement, position: Int, newPosition: Int?)

    fun showFeedback(data: JsonElement, position: Int, newPosition: Int?)

    fun showFeedbackContentRating(data: JsonElement, position: Int, newPosition: Int?)

    fun showFixed(data: JsonElement, position: Int, newPosition: Int?)

    fun showFocusContent(data: JsonElement, position: Int, newPosition: Int?)

    fun showGamesListing(data: JsonElement, position: Int, newPosition: Int?)

    fun showInfo(data: JsonElement, position: Int, newPosition: Int?)

    fun showInlineVideo(data: JsonElement, position: Int, newPosition: Int?)

    fun showKycVideo(data: JsonElement, position: Int, newPosition: Int?)

    fun showLiveClasses(data: JsonElement, position: Int, newPosition: Int?)

    fun showOnboardingProcess(data: JsonElement, position: Int, newPosition: Int?)

    fun showPaymentCarousel(data: JsonElement, position: Int, newPosition: Int?)

    fun showShareAppNew(data: JsonElement, position: Int, newPosition: Int?)

    fun showShareCard(data: JsonElement, position: Int, newPosition: Int?)

    fun showSimpleCtaHeading(data: JsonElement, position: Int, newPosition: Int?)

    fun showStatsCard(data: JsonElement, position: Int, newPosition: Int?)

    fun showStatsTiles(data: JsonElement, position: Int, newPosition: Int?)

    fun showTextList(data: JsonElement, position: Int, newPosition: Int?)

    fun showUpcomingLiveClasses(data: JsonElement, position: Int, newPosition: Int?)

    fun showWebView(data: JsonElement, position: Int, newPosition: Int?)

}
