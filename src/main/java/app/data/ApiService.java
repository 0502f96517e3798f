/*
 * Declares the app's HTTP endpoints for Retrofit. Each method describes one request, and calling
 * it only builds an RxJava Observable, so nothing is sent until that Observable is subscribed to.
 * Every method outside the graphql posts takes a token for the x-access-token header, ids go into
 * the path, where Retrofit URL-encodes them, and request bodies are Gson JsonObjects that the
 * caller builds. Many methods post to the same graphql path with the query in the body and differ
 * only in the model the reply is decoded into. Nullable Integer and String query arguments are
 * left out of the URL when null, while primitive int and boolean ones are always sent.
 */
package app.data;
import co.classplus.app.data.model.liveClasses.CreateLiveSessionResponseModel;
import co.classplus.app.data.model.videostore.course.CourseListModel;
import co.classplus.app.data.model.videostore.overview.CourseCouponApplyModel;
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel;
import co.classplus.app.data.model.videostore.overview.GetOverviewModel;
import co.classplus.app.data.model.videostore.overview.live.UpcomingListResponseModel;
import retrofit2.http.Url;
import co.classplus.app.data.model.videostore.content.GetBatchContentModel;
import co.classplus.app.ui.tutor.couponManagement.couponModels.CouponBaseModel;
import co.classplus.app.data.model.base.BatchBaseModel;
import co.classplus.app.data.model.base.NameId;
import co.classplus.app.data.model.resources.FreeResourceV2ApiModel;
import co.classplus.app.data.model.resources.ResourceRenameModel;
import java.util.ArrayList;
import java.util.Map;
import retrofit2.http.DELETE;
import retrofit2.http.PATCH;
import retrofit2.http.QueryMap;
import co.classplus.app.data.model.batch.settings.BatchTabsOrderSettings;
import co.classplus.app.data.model.bundlerecommendation.BaseBundleModel;
import co.classplus.app.data.model.bundlerecommendation.CartResponseModel;
import co.classplus.app.data.model.survey.SurveyResponseModel;
import co.classplus.app.data.model.videostore.overview.PublishUnpublishResponseModel;
import co.classplus.app.data.model.antmedia.createSessionRM.CreateOVLiveSessionResponseModel;
import co.classplus.app.data.model.antmedia.models.getExistingSession.GetExistingSessionResponseModel;
import co.classplus.app.data.model.liveClasses.EndLiveClassResponseModel;
import co.classplus.app.data.model.grow.common.PosterFilterTagsResponseModel;
import co.classplus.app.data.model.grow.posters.PostersModel;
import co.classplus.app.data.model.grow.videos.VideoCollateralFiltersResponse;
import co.classplus.app.data.model.grow.videos.VideoTemplates;

import co.classplus.app.data.model.base.BaseResponseModel;
import co.classplus.app.data.model.chat.CreateConversationResponse;
import co.classplus.app.data.model.chatV2.ParticipantsResponseModel;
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

    /**
     * Unlike the subjects call, batchId is a String here, so any text goes into the path as given,
     * URL-encoded. The offset is always sent.
     */
    @GET("batches/{batchId}/faculties")
    Observable<NameIdModel> getBatchFaculties(@Header("x-access-token") String token, @Path("batchId") String batchId,
            @Query("offset") int offset);

    @POST("batches/classes")
    Observable<BaseResponseModel> addBatchClass(@Header("x-access-token") String token, @Body JsonObject body);

    /**
     * Uses the same path as addBatchClass and differs only in the verb, so the two must not be
     * swapped.
     */
    @PUT("batches/classes")
    Observable<BaseResponseModel> updateBatchClass(@Header("x-access-token") String token, @Body JsonObject body);

    // Course overview (overview, coupons, upcoming lives, live session, library, like)
    @POST("graphql")
    Observable<CourseCouponsModel> graphqlQuery(@Body JsonObject body);

    /**
     * Uses the same endpoint as graphqlQuery; it is a separate method so the reply is decoded as
     * CourseCouponApplyModel instead of CourseCouponsModel.
     */
    @POST("graphql")
    Observable<CourseCouponApplyModel> graphqlMutation(@Body JsonObject body);

    /**
     * For courseId 12, toStoreEvent false and a null filter, this requests
     * courses/12/overview?toStoreEvent=false. A non-null filter adds &filter=n.
     */
    @GET("courses/{courseId}/overview")
    Observable<GetOverviewModel> getOverview(@Header("x-access-token") String token, @Path("courseId") int courseId,
                                             @Query("toStoreEvent") boolean toStoreEvent, @Query("filter") Integer filter);

    /**
     * limit and offset are primitives and are always sent, in that order here. For example, isLive
     * true, limit 20 and offset 20 give ?isLive=true&limit=20&offset=20.
     */
    @GET("courses/{courseId}/lives")
    Observable<UpcomingListResponseModel> getUpcomingLives(@Header("x-access-token") String token, @Path("courseId") int courseId,
                                                           @Query("isLive") boolean isLive, @Query("limit") int limit, @Query("offset") int offset);

    /**
     * Fetching and creating a session post to different paths but decode into the same
     * CreateLiveSessionResponseModel.
     */
    @POST("live-sessions/fetch")
    Observable<CreateLiveSessionResponseModel> getLiveSession(@Header("x-access-token") String token, @Body JsonObject params);

    @POST("live-sessions")
    Observable<CreateLiveSessionResponseModel> createLiveSession(@Header("x-access-token") String token, @Body JsonObject params);

    @POST("courses/library")
    Observable<BaseResponseModel> addCourseToLibrary(@Header("x-access-token") String token, @Body JsonObject params);

    @GET
    Observable<CourseListModel> getCourseList(@Header("x-access-token") String token, @Url String url);

    // Coupon and batch content (apply a coupon, content list, playback record, purchase)
    @POST("graphql")
    Observable<CouponBaseModel> getCouponDetails(@Body JsonObject body);

    /**
     * Every argument except limit and offset may be null and is then left out. folderId null,
     * limit 10, offset 0, sortBy "asc", courseId 5 and isFree null give
     * batches/contents?limit=10&offset=0&sortBy=asc&courseId=5.
     */
    @GET("batches/contents")
    Observable<GetBatchContentModel> getBatchContents(@Header("x-access-token") String token, @Query("folderId") Integer folderId,
                                                      @Query("limit") int limit, @Query("offset") int offset,
                                                      @Query("sortBy") String sortOrder, @Query("courseId") Integer courseId,
                                                      @Query("isFree") Integer isFree);

    @POST("courses/{courseId}/events")
    Observable<BaseResponseModel> postCourseEvent(@Header("x-access-token") String token, @Path("courseId") int courseId,
                                                  @Body JsonObject body);

    /**
     * The purchase details travel in the body only, since the path names no course or order.
     */
    @POST("courses/purchase")
    Observable<BaseResponseModel> purchaseCourse(@Header("x-access-token") String token, @Body JsonObject body);

    // Batch resources: folders and videos of a batch or of free study material
    @GET("free-resources/batch")
    Observable<BatchBaseModel> getFreeResourcesBatch(@Header("x-access-token") String token);

    /**
     * Each map entry becomes one query parameter, so the caller's map decides the whole query.
     * Retrofit rejects a null key or value.
     */
    @GET("free-resources")
    Observable<FreeResourceV2ApiModel> getFreeResources(@Header("x-access-token") String token, @QueryMap Map<String, String> params);

    /**
     * batchCode is a String path value and is URL-encoded; the query map works as in
     * getFreeResources.
     */
    @GET("batches/{batchCode}/resources")
    Observable<FreeResourceV2ApiModel> getBatchResources(@Header("x-access-token") String token, @Path("batchCode") String batchCode,
                                                         @QueryMap Map<String, String> params);

    /**
     * The reply is a bare JSON array, decoded straight into a list of NameId.
     */
    @GET("batches/{batchCode}/resources/tags")
    Observable<ArrayList<NameId>> getBatchResourceTags(@Header("x-access-token") String token, @Path("batchCode") String batchCode);

    @PATCH("free-resources/{id}")
    Observable<ResourceRenameModel> renameFreeResource(@Header("x-access-token") String token, @Path("id") int id, @Body JsonObject body);

    /**
     * Renaming a batch resource needs both the batch code and the resource id, while renaming a
     * free resource needs only the id.
     */
    @PATCH("batches/{batchCode}/resources/{id}")
    Observable<ResourceRenameModel> renameBatchResource(@Header("x-access-token") String token, @Path("batchCode") String batchCode,
                                                        @Path("id") int id, @Body JsonObject body);

    /**
     * isFolder is a primitive int query and is always sent, as the number the caller gives.
     */
    @DELETE("free-resources/{id}")
    Observable<BaseResponseModel> deleteFreeResource(@Header("x-access-token") String token, @Path("id") int id, @Query("isFolder") int isFolder);

    /**
     * Folders and other resources of a batch are deleted through separate paths, so the caller
     * must choose by kind.
     */
    @DELETE("batches/{batchCode}/folders/{id}")
    Observable<BaseResponseModel> deleteBatchFolder(@Header("x-access-token") String token, @Path("batchCode") String batchCode, @Path("id") int id);

    @DELETE("batches/{batchCode}/resources/{id}")
    Observable<BaseResponseModel> deleteBatchResource(@Header("x-access-token") String token, @Path("batchCode") String batchCode, @Path("id") int id);

    @PATCH("free-resources/{id}/visibility")
    Observable<BaseResponseModel> updateFreeResourceVisibility(@Header("x-access-token") String token, @Path("id") int id, @Body JsonObject body);

    /**
     * Visibility changes send their settings in a body, unlike the deletes, which have none.
     */
    @PATCH("batches/{batchCode}/resources/{id}/visibility")
    Observable<BaseResponseModel> updateBatchResourceVisibility(@Header("x-access-token") String token, @Path("batchCode") String batchCode,
                                                                @Path("id") int id, @Body JsonObject body);

    // Home cards (the card list, each card's data, the safety attestation)
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.ActionCarousel.ActionCarouselBaseResponseModel> getActionCarouselCard(@Body JsonObject body, @Query("cacheKey") String cacheKey);
    /**
     * Each home-card method posts to the same graphql path and adds a cacheKey query parameter
     * when it is not null. Only the declared reply model differs, so the caller must pick the
     * method that matches the card's type.
     */
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.carouselFeaturedNew.CarouselCardNewResponse> getCarouselCardNew(@Body JsonObject body, @Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.CarouselCardsWithText.CarouselCardsWithTextBaseResponseModel> getCarouselCardsWithTextCard(@Body JsonObject body, @Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.CarouselEvents.CarouselEventsBaseResponseModel> getCarouselEventsCard(@Body JsonObject body, @Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.CarouselFeaturedCard.CarouselFeaturedCardBaseResponseModel> getCarouselFeaturedCard(@Body JsonObject body, @Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.ContentCarousel.ContentCarouselBaseResponseModel> getContentCarouselCard(@Body JsonObject body, @Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.Continue.ContinueBaseResponseModel> getContinueCard(@Body JsonObject body, @Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.coursefeedback.CourseFeedbackBaseResponseModel> getCourseFeedbackCard(@Body JsonObject body, @Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.CourseListingCard.CourseListingCardBaseResponseModel> getCourseListingCard(@Body JsonObject body, @Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.EmptyResource.EmptyResourceBaseResponseModel> getEmptyResourceCard(@Body JsonObject body, @Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.ezcred.EzCredCardResposeModel> getEzCredCard(@Body JsonObject body, @Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.Feedback.FeedbackBaseResponseModel> getFeedbackCard(@Body JsonObject body, @Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.Fixed.FixedBaseResponseModel> getFixedCard(@Body JsonObject body, @Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.FocusContent.FocusContentBaseResponseModel> getFocusContentCard(@Body JsonObject body, @Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.gamesListing.GamesCardResposeModel> getGamesListingCard(@Body JsonObject body, @Query("cacheKey") String cacheKey);
    /**
     * The card list itself is the only home-card call without a cacheKey.
     */
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.cards.FetchCardsResponseModel> getHomeCards(@Body JsonObject body);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.Info.InfoBaseResponseModel> getInfoCard(@Body JsonObject body, @Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.inlineVideo.InlineVideoResponseModel> getInlineVideoCard(@Body JsonObject body, @Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.kycVideos.KycVideoCardResposeModel> getKycVideoCard(@Body JsonObject body, @Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.ListingWithoutFilter.ListingWithoutFilterBaseResponseModel> getListingWithoutFilterCard(@Body JsonObject body, @Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.liveClasses.LiveClassesMainResponseModel> getLiveClassesCard(@Body JsonObject body, @Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.onboarding.OnboardingProcessModel> getOnboardingProcessCard(@Body JsonObject body, @Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.PaymentCarousel.PaymentCarouselBaseResponseModel> getPaymentCarouselCard(@Body JsonObject body, @Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.purchaseCourse.PurchaseCourseResponseModel> getPurchaseCourseCard(@Body JsonObject body, @Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.safetynet.SafetyNetBaseResponseModel> getSafetyNetCard(@Body JsonObject body, @Query("cacheKey") String cacheKey);
    /**
     * These three card methods share ShareCardBaseResponseModel, so their replies decode into the
     * same model.
     */
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel> getShareAppNewCard(@Body JsonObject body, @Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel> getShareCard(@Body JsonObject body, @Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel> getSimpleCtaHeadingCard(@Body JsonObject body, @Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.StaggeredText.StaggeredTextBaseResponseModel> getStaggeredTextCard(@Body JsonObject body, @Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.StatsCard.StatsCardBaseResponseModel> getStatsCard(@Body JsonObject body, @Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.statsTilesCards.StatsTilesResponseModel> getStatsTilesCard(@Body JsonObject body, @Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.TextList.TextListBaseResponseModel> getTextListCard(@Body JsonObject body, @Query("cacheKey") String cacheKey);
    /**
     * Decodes into LiveClassesNewResponseModel, a different model from the one used by the
     * live-classes card call.
     */
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.liveClasses.LiveClassesNewResponseModel> getUpcomingLiveClassesCard(@Body JsonObject body, @Query("cacheKey") String cacheKey);
    @POST("graphql") Observable<co.classplus.app.data.model.wellenia.webview.WebViewBaseResponseModel> getWebViewCard(@Body JsonObject body, @Query("cacheKey") String cacheKey);

    // Chat (broadcast and group chat)
    @POST("chat/conversations")
    Observable<CreateConversationResponse> postConversation(@Header("x-access-token") String token, @Body JsonObject body);

    /**
     * Uses the same path as creating a conversation; only the PUT verb and the reply model differ.
     */
    @PUT("chat/conversations")
    Observable<BaseResponseModel> updateConversation(@Header("x-access-token") String token, @Body JsonObject body);

    /**
     * search may be null and is then left out, while limit and offset are always sent.
     */
    @GET("chat/conversations/{conversationId}/participants")
    Observable<ParticipantsResponseModel> getParticipants(@Header("x-access-token") String token, @Path("conversationId") String conversationId,
                                                          @Query("search") String search, @Query("limit") int limit, @Query("offset") int offset);

    /**
     * Removal is sent as a PUT with a body rather than as a DELETE.
     */
    @PUT("chat/conversations/participants")
    Observable<BaseResponseModel> removeParticipant(@Header("x-access-token") String token, @Body JsonObject body);

    /**
     * Uses the same verb as removing a participant but a different sub-path, so only the path
     * tells the two apart.
     */
    @PUT("chat/conversations/participants/reply")
    Observable<BaseResponseModel> updateReplyStatus(@Header("x-access-token") String token, @Body JsonObject body);

    // Online course management and the bundle overview
    @POST("courses/featured")
    Observable<BaseResponseModel> markFeatured(@Header("x-access-token") String token, @Body JsonObject body);

    /**
     * Sends no body; the course is named only by its id in the path.
     */
    @DELETE("courses/{courseId}")
    Observable<BaseResponseModel> deleteCourse(@Header("x-access-token") String token, @Path("courseId") int courseId);

    /**
     * Creating an order decodes into CartResponseModel, not the base reply model.
     */
    @POST("orders")
    Observable<CartResponseModel> createOrder(@Header("x-access-token") String token, @Body JsonObject body);

    /**
     * The status is posted in the body, and the reply decodes as PublishUnpublishResponseModel.
     */
    @POST("courses/status")
    Observable<PublishUnpublishResponseModel> updateCourseStatus(@Header("x-access-token") String token, @Body JsonObject body);

    /**
     * The active installment is set through the body only, since the path carries no course id.
     */
    @POST("courses/installments/active")
    Observable<BaseResponseModel> updateActiveInstallment(@Header("x-access-token") String token, @Body JsonObject body);

    /**
     * Tabs come by course id here and by batch code in getBatchTabsOrder; both decode into
     * BatchTabsOrderSettings.
     */
    @GET("courses/{courseId}/tabs")
    Observable<BatchTabsOrderSettings> getBatchTab(@Header("x-access-token") String token, @Path("courseId") int courseId);

    @GET("batches/{batchCode}/tabs")
    Observable<BatchTabsOrderSettings> getBatchTabsOrder(@Header("x-access-token") String token, @Path("batchCode") String batchCode);

    /**
     * Permissions are sent as a PUT keyed by the course id in the path.
     */
    @PUT("courses/{courseId}/permissions")
    Observable<BaseResponseModel> updateSharedPermissions(@Header("x-access-token") String token, @Path("courseId") int courseId, @Body JsonObject body);

    /**
     * All three query values are Strings, so any that is null is left out of the URL.
     */
    @GET("surveys")
    Observable<SurveyResponseModel> getSurveyMonkeyHash(@Header("x-access-token") String token, @Query("orgCode") String orgCode,
                                                        @Query("type") String type, @Query("screen") String screenParam);


    /**
     * The course id is sent as a text query parameter, not in the path.
     */
    @GET("courses/bundle")
    Observable<BaseBundleModel> fetchBundleCourse(@Header("x-access-token") String token, @Query("courseId") String courseId);

    /**
     * Another graphql post that decodes into CourseCouponsModel and is declared like graphqlQuery.
     */
    @POST("graphql")
    Observable<CourseCouponsModel> fetchCourseCoupons(@Body JsonObject query);

    // Live session (create, fetch, start, end); createLiveSession is the course overview's above
    @POST("live-sessions/details")
    Observable<GetExistingSessionResponseModel> getLiveSessionDetails(@Header("x-access-token") String token, @Body JsonObject body);

    /**
     * Looks a session up by its numeric id in the path and decodes into the same model as
     * getLiveSessionDetails.
     */
    @GET("live-sessions/{id}")
    Observable<GetExistingSessionResponseModel> getExistingSession(@Header("x-access-token") String token, @Path("id") int liveSessionId);

    /**
     * Starting takes the id in the path plus a body, and the reply decodes into
     * CreateOVLiveSessionResponseModel.
     */
    @POST("live-sessions/{id}/start")
    Observable<CreateOVLiveSessionResponseModel> startLiveSession(@Header("x-access-token") String token, @Path("id") int liveSessionId, @Body JsonObject body);

    /**
     * endReason is nullable; when it is null, the request carries no endReason parameter.
     */
    @POST("live-sessions/{id}/end")
    Observable<EndLiveClassResponseModel> endLiveSession(@Header("x-access-token") String token, @Path("id") int liveSessionId, @Query("endReason") Integer endReason);

    // Marketing posters and video templates (grow)
    @GET("grow/posters/filters")
    Observable<PosterFilterTagsResponseModel> getPosterFilterTags(@Header("x-access-token") String token);

    /**
     * Here offset comes before limit, the reverse of getUpcomingLives and getParticipants, so
     * positional arguments must follow each method's own order. tagId is always sent.
     */
    @GET("grow/posters")
    Observable<PostersModel> getPosters(@Header("x-access-token") String token, @Query("tagId") int tagId,
                                        @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Filters for posters and for video templates are fetched from separate paths into separate
     * models.
     */
    @GET("grow/videos/filters")
    Observable<VideoCollateralFiltersResponse> getVideoFilters(@Header("x-access-token") String token);

    /**
     * category may be null and is then dropped, while offset and limit are always sent, in that
     * order.
     */
    @GET("grow/videos/templates")
    Observable<VideoTemplates> getVideoTemplates(@Header("x-access-token") String token, @Query("category") String category,
                                                 @Query("offset") int offset, @Query("limit") int limit);
}
