package app.data;

import co.classplus.app.data.model.base.BaseResponseModel;
import com.google.gson.JsonObject;
import co.classplus.app.data.model.base.NameIdModel;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The API's endpoints, relative to the base URL setting (R.string.api_base_url).
 */
public interface ApiService {
    @POST("batches/join")
    Observable<BaseResponseModel> addBatchByCode(@Header("x-access-token") String token, @Body JsonObject body);

    // Add class (batch classes)
    @GET("batches/{batchId}/subjects")
    Observable<NameIdModel> getBatchSubjects(@Header("x-access-token") String token, @Path("batchId") int batchId,
            @Query("offset") int offset);

    @GET("batches/{batchId}/faculties")
    Observable<NameIdModel> getBatchFaculties(@Header("x-access-token") String token, @Path("batchId") String batchId,
            @Query("offset") int offset);

    @POST("batches/classes")
    Observable<BaseResponseModel> addBatchClass(@Header("x-access-token") String token, @Body JsonObject body);

    @PUT("batches/classes")
    Observable<BaseResponseModel> updateBatchClass(@Header("x-access-token") String token, @Body JsonObject body);

    // Home cards (the card list, each card's data, the safety attestation)
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.ActionCarousel.ActionCarouselBaseResponseModel> getActionCarouselCard(@Body com.google.gson.JsonObject body, @retrofit2.http.Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.carouselFeaturedNew.CarouselCardNewResponse> getCarouselCardNew(@Body com.google.gson.JsonObject body, @retrofit2.http.Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.CarouselCardsWithText.CarouselCardsWithTextBaseResponseModel> getCarouselCardsWithTextCard(@Body com.google.gson.JsonObject body, @retrofit2.http.Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.CarouselEvents.CarouselEventsBaseResponseModel> getCarouselEventsCard(@Body com.google.gson.JsonObject body, @retrofit2.http.Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.CarouselFeaturedCard.CarouselFeaturedCardBaseResponseModel> getCarouselFeaturedCard(@Body com.google.gson.JsonObject body, @retrofit2.http.Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.ContentCarousel.ContentCarouselBaseResponseModel> getContentCarouselCard(@Body com.google.gson.JsonObject body, @retrofit2.http.Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.Continue.ContinueBaseResponseModel> getContinueCard(@Body com.google.gson.JsonObject body, @retrofit2.http.Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.coursefeedback.CourseFeedbackBaseResponseModel> getCourseFeedbackCard(@Body com.google.gson.JsonObject body, @retrofit2.http.Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.CourseListingCard.CourseListingCardBaseResponseModel> getCourseListingCard(@Body com.google.gson.JsonObject body, @retrofit2.http.Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.EmptyResource.EmptyResourceBaseResponseModel> getEmptyResourceCard(@Body com.google.gson.JsonObject body, @retrofit2.http.Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.ezcred.EzCredCardResposeModel> getEzCredCard(@Body com.google.gson.JsonObject body, @retrofit2.http.Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.Feedback.FeedbackBaseResponseModel> getFeedbackCard(@Body com.google.gson.JsonObject body, @retrofit2.http.Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.Fixed.FixedBaseResponseModel> getFixedCard(@Body com.google.gson.JsonObject body, @retrofit2.http.Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.FocusContent.FocusContentBaseResponseModel> getFocusContentCard(@Body com.google.gson.JsonObject body, @retrofit2.http.Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.gamesListing.GamesCardResposeModel> getGamesListingCard(@Body com.google.gson.JsonObject body, @retrofit2.http.Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.cards.FetchCardsResponseModel> getHomeCards(@Body com.google.gson.JsonObject body);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.Info.InfoBaseResponseModel> getInfoCard(@Body com.google.gson.JsonObject body, @retrofit2.http.Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.inlineVideo.InlineVideoResponseModel> getInlineVideoCard(@Body com.google.gson.JsonObject body, @retrofit2.http.Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.kycVideos.KycVideoCardResposeModel> getKycVideoCard(@Body com.google.gson.JsonObject body, @retrofit2.http.Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.ListingWithoutFilter.ListingWithoutFilterBaseResponseModel> getListingWithoutFilterCard(@Body com.google.gson.JsonObject body, @retrofit2.http.Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.liveClasses.LiveClassesMainResponseModel> getLiveClassesCard(@Body com.google.gson.JsonObject body, @retrofit2.http.Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.onboarding.OnboardingProcessModel> getOnboardingProcessCard(@Body com.google.gson.JsonObject body, @retrofit2.http.Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.PaymentCarousel.PaymentCarouselBaseResponseModel> getPaymentCarouselCard(@Body com.google.gson.JsonObject body, @retrofit2.http.Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.purchaseCourse.PurchaseCourseResponseModel> getPurchaseCourseCard(@Body com.google.gson.JsonObject body, @retrofit2.http.Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.safetynet.SafetyNetBaseResponseModel> getSafetyNetCard(@Body com.google.gson.JsonObject body, @retrofit2.http.Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel> getShareAppNewCard(@Body com.google.gson.JsonObject body, @retrofit2.http.Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel> getShareCard(@Body com.google.gson.JsonObject body, @retrofit2.http.Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel> getSimpleCtaHeadingCard(@Body com.google.gson.JsonObject body, @retrofit2.http.Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.StaggeredText.StaggeredTextBaseResponseModel> getStaggeredTextCard(@Body com.google.gson.JsonObject body, @retrofit2.http.Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.StatsCard.StatsCardBaseResponseModel> getStatsCard(@Body com.google.gson.JsonObject body, @retrofit2.http.Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.statsTilesCards.StatsTilesResponseModel> getStatsTilesCard(@Body com.google.gson.JsonObject body, @retrofit2.http.Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.TextList.TextListBaseResponseModel> getTextListCard(@Body com.google.gson.JsonObject body, @retrofit2.http.Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.liveClasses.LiveClassesNewResponseModel> getUpcomingLiveClassesCard(@Body com.google.gson.JsonObject body, @retrofit2.http.Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.webview.WebViewBaseResponseModel> getWebViewCard(@Body com.google.gson.JsonObject body, @retrofit2.http.Query("cacheKey") String cacheKey);
}
