package app.data;

import android.content.Context;
import android.content.SharedPreferences;

import co.classplus.app.data.model.base.BaseResponseModel;
import co.classplus.app.data.network.retrofit.RxErrorHandlingCallAdapterFactory;
import co.shield.zitdx.R;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import co.classplus.app.data.model.base.NameIdModel;
import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Stored values live in the app's SharedPreferences; API calls go through Retrofit to the base URL
 * setting.
 */
public class AppDataManager implements DataManager {
    public static final String PREF_NAME = "app_prefs";
    public static final String PREF_KEY_ACCESS_TOKEN = "access_token";
    public static final String PREF_KEY_USER_TYPE = "user_type";

    private final SharedPreferences prefs;
    private final ApiService api;

    public AppDataManager(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        api = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().serializeNulls().create()))
                .addCallAdapterFactory(new RxErrorHandlingCallAdapterFactory())
                .build()
                .create(ApiService.class);
    }

    @Override
    public String getAccessToken() {
        return prefs.getString(PREF_KEY_ACCESS_TOKEN, null);
    }

    @Override
    public int getLoggedInUserType() {
        return Integer.parseInt(prefs.getString(PREF_KEY_USER_TYPE, "-1"));
    }

    @Override
    public Observable<BaseResponseModel> addBatchByCode(String token, String batchCode) {
        JsonObject body = new JsonObject();
        body.addProperty("batchCode", batchCode);
        return api.addBatchByCode(token, body);
    }

    // Add class (batch classes)
    @Override
    public Observable<NameIdModel> getBatchSubjects(String token, int offset, int batchId) {
        return api.getBatchSubjects(token, batchId, offset);
    }

    @Override
    public Observable<NameIdModel> getBatchFaculties(String token, String batchId, int offset) {
        return api.getBatchFaculties(token, batchId, offset);
    }

    @Override
    public Observable<BaseResponseModel> addBatchClass(String token, JsonObject body) {
        return api.addBatchClass(token, body);
    }

    @Override
    public Observable<BaseResponseModel> updateBatchClass(String token, JsonObject body) {
        return api.updateBatchClass(token, body);
    }

    // Home cards (the card list, each card's data, the safety attestation)
    public static final String PREF_KEY_STUDENT_ID = "student_id";
    public static final String PREF_KEY_COUNT = "count";
    @Override public int getStudentId() { return Integer.parseInt(prefs.getString(PREF_KEY_STUDENT_ID, "-1")); }
    @Override public int getCount() { return Integer.parseInt(prefs.getString(PREF_KEY_COUNT, "0")); }
    @Override public Observable<co.classplus.app.data.model.wellenia.ActionCarousel.ActionCarouselBaseResponseModel> getActionCarouselCard(JsonObject body, String cacheKey) { return api.getActionCarouselCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.carouselFeaturedNew.CarouselCardNewResponse> getCarouselCardNew(JsonObject body, String cacheKey) { return api.getCarouselCardNew(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.CarouselCardsWithText.CarouselCardsWithTextBaseResponseModel> getCarouselCardsWithTextCard(JsonObject body, String cacheKey) { return api.getCarouselCardsWithTextCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.CarouselEvents.CarouselEventsBaseResponseModel> getCarouselEventsCard(JsonObject body, String cacheKey) { return api.getCarouselEventsCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.CarouselFeaturedCard.CarouselFeaturedCardBaseResponseModel> getCarouselFeaturedCard(JsonObject body, String cacheKey) { return api.getCarouselFeaturedCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.ContentCarousel.ContentCarouselBaseResponseModel> getContentCarouselCard(JsonObject body, String cacheKey) { return api.getContentCarouselCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.Continue.ContinueBaseResponseModel> getContinueCard(JsonObject body, String cacheKey) { return api.getContinueCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.coursefeedback.CourseFeedbackBaseResponseModel> getCourseFeedbackCard(JsonObject body, String cacheKey) { return api.getCourseFeedbackCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.CourseListingCard.CourseListingCardBaseResponseModel> getCourseListingCard(JsonObject body, String cacheKey) { return api.getCourseListingCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.EmptyResource.EmptyResourceBaseResponseModel> getEmptyResourceCard(JsonObject body, String cacheKey) { return api.getEmptyResourceCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.ezcred.EzCredCardResposeModel> getEzCredCard(JsonObject body, String cacheKey) { return api.getEzCredCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.Feedback.FeedbackBaseResponseModel> getFeedbackCard(JsonObject body, String cacheKey) { return api.getFeedbackCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.Fixed.FixedBaseResponseModel> getFixedCard(JsonObject body, String cacheKey) { return api.getFixedCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.FocusContent.FocusContentBaseResponseModel> getFocusContentCard(JsonObject body, String cacheKey) { return api.getFocusContentCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.gamesListing.GamesCardResposeModel> getGamesListingCard(JsonObject body, String cacheKey) { return api.getGamesListingCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.cards.FetchCardsResponseModel> getHomeCards(JsonObject body) { return api.getHomeCards(body); }
    @Override public Observable<co.classplus.app.data.model.wellenia.Info.InfoBaseResponseModel> getInfoCard(JsonObject body, String cacheKey) { return api.getInfoCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.inlineVideo.InlineVideoResponseModel> getInlineVideoCard(JsonObject body, String cacheKey) { return api.getInlineVideoCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.kycVideos.KycVideoCardResposeModel> getKycVideoCard(JsonObject body, String cacheKey) { return api.getKycVideoCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.ListingWithoutFilter.ListingWithoutFilterBaseResponseModel> getListingWithoutFilterCard(JsonObject body, String cacheKey) { return api.getListingWithoutFilterCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.liveClasses.LiveClassesMainResponseModel> getLiveClassesCard(JsonObject body, String cacheKey) { return api.getLiveClassesCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.onboarding.OnboardingProcessModel> getOnboardingProcessCard(JsonObject body, String cacheKey) { return api.getOnboardingProcessCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.PaymentCarousel.PaymentCarouselBaseResponseModel> getPaymentCarouselCard(JsonObject body, String cacheKey) { return api.getPaymentCarouselCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.purchaseCourse.PurchaseCourseResponseModel> getPurchaseCourseCard(JsonObject body, String cacheKey) { return api.getPurchaseCourseCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.safetynet.SafetyNetBaseResponseModel> getSafetyNetCard(JsonObject body, String cacheKey) { return api.getSafetyNetCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel> getShareAppNewCard(JsonObject body, String cacheKey) { return api.getShareAppNewCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel> getShareCard(JsonObject body, String cacheKey) { return api.getShareCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel> getSimpleCtaHeadingCard(JsonObject body, String cacheKey) { return api.getSimpleCtaHeadingCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.StaggeredText.StaggeredTextBaseResponseModel> getStaggeredTextCard(JsonObject body, String cacheKey) { return api.getStaggeredTextCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.StatsCard.StatsCardBaseResponseModel> getStatsCard(JsonObject body, String cacheKey) { return api.getStatsCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.statsTilesCards.StatsTilesResponseModel> getStatsTilesCard(JsonObject body, String cacheKey) { return api.getStatsTilesCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.TextList.TextListBaseResponseModel> getTextListCard(JsonObject body, String cacheKey) { return api.getTextListCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.liveClasses.LiveClassesNewResponseModel> getUpcomingLiveClassesCard(JsonObject body, String cacheKey) { return api.getUpcomingLiveClassesCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.webview.WebViewBaseResponseModel> getWebViewCard(JsonObject body, String cacheKey) { return api.getWebViewCard(body, cacheKey); }
}
