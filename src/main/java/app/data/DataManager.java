package app.data;

import co.classplus.app.data.model.base.BaseResponseModel;
import co.classplus.app.data.model.base.NameIdModel;
import com.google.gson.JsonObject;
import io.reactivex.Observable;

/**
 * The app's data: values stored on the device and the calls to the API.
 */
public interface DataManager {
    /** The stored access token of the signed-in user, or null. */
    String getAccessToken();

    /** The stored type of the signed-in user (AppConstants.UserType), or -1. */
    int getLoggedInUserType();

    /** Adds the user with this access token to the batch whose code is batchCode. */
    Observable<BaseResponseModel> addBatchByCode(String token, String batchCode);

    // Add class (batch classes)
    Observable<NameIdModel> getBatchSubjects(String token, int offset, int batchId);

    Observable<NameIdModel> getBatchFaculties(String token, String batchId, int offset);

    Observable<BaseResponseModel> addBatchClass(String token, JsonObject body);

    Observable<BaseResponseModel> updateBatchClass(String token, JsonObject body);

    // Home cards (the card list, each card's data, the safety attestation)
    /** The stored access token (the same as getAccessToken). */
    default String getToken() { return getAccessToken(); }
    /** The stored student id of the signed-in user, or -1. */
    int getStudentId();
    /** The stored count, or 0. */
    int getCount();
    Observable<co.classplus.app.data.model.wellenia.ActionCarousel.ActionCarouselBaseResponseModel> getActionCarouselCard(com.google.gson.JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.carouselFeaturedNew.CarouselCardNewResponse> getCarouselCardNew(com.google.gson.JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.CarouselCardsWithText.CarouselCardsWithTextBaseResponseModel> getCarouselCardsWithTextCard(com.google.gson.JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.CarouselEvents.CarouselEventsBaseResponseModel> getCarouselEventsCard(com.google.gson.JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.CarouselFeaturedCard.CarouselFeaturedCardBaseResponseModel> getCarouselFeaturedCard(com.google.gson.JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.ContentCarousel.ContentCarouselBaseResponseModel> getContentCarouselCard(com.google.gson.JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.Continue.ContinueBaseResponseModel> getContinueCard(com.google.gson.JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.coursefeedback.CourseFeedbackBaseResponseModel> getCourseFeedbackCard(com.google.gson.JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.CourseListingCard.CourseListingCardBaseResponseModel> getCourseListingCard(com.google.gson.JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.EmptyResource.EmptyResourceBaseResponseModel> getEmptyResourceCard(com.google.gson.JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.ezcred.EzCredCardResposeModel> getEzCredCard(com.google.gson.JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.Feedback.FeedbackBaseResponseModel> getFeedbackCard(com.google.gson.JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.Fixed.FixedBaseResponseModel> getFixedCard(com.google.gson.JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.FocusContent.FocusContentBaseResponseModel> getFocusContentCard(com.google.gson.JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.gamesListing.GamesCardResposeModel> getGamesListingCard(com.google.gson.JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.cards.FetchCardsResponseModel> getHomeCards(com.google.gson.JsonObject body);
    Observable<co.classplus.app.data.model.wellenia.Info.InfoBaseResponseModel> getInfoCard(com.google.gson.JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.inlineVideo.InlineVideoResponseModel> getInlineVideoCard(com.google.gson.JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.kycVideos.KycVideoCardResposeModel> getKycVideoCard(com.google.gson.JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.ListingWithoutFilter.ListingWithoutFilterBaseResponseModel> getListingWithoutFilterCard(com.google.gson.JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.liveClasses.LiveClassesMainResponseModel> getLiveClassesCard(com.google.gson.JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.onboarding.OnboardingProcessModel> getOnboardingProcessCard(com.google.gson.JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.PaymentCarousel.PaymentCarouselBaseResponseModel> getPaymentCarouselCard(com.google.gson.JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.purchaseCourse.PurchaseCourseResponseModel> getPurchaseCourseCard(com.google.gson.JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.safetynet.SafetyNetBaseResponseModel> getSafetyNetCard(com.google.gson.JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel> getShareAppNewCard(com.google.gson.JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel> getShareCard(com.google.gson.JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel> getSimpleCtaHeadingCard(com.google.gson.JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.StaggeredText.StaggeredTextBaseResponseModel> getStaggeredTextCard(com.google.gson.JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.StatsCard.StatsCardBaseResponseModel> getStatsCard(com.google.gson.JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.statsTilesCards.StatsTilesResponseModel> getStatsTilesCard(com.google.gson.JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.TextList.TextListBaseResponseModel> getTextListCard(com.google.gson.JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.liveClasses.LiveClassesNewResponseModel> getUpcomingLiveClassesCard(com.google.gson.JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.webview.WebViewBaseResponseModel> getWebViewCard(com.google.gson.JsonObject body, String cacheKey);
}
