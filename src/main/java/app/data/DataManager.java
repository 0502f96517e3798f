package app.data;
import co.classplus.app.data.model.liveClasses.CreateLiveSessionResponseModel;
import co.classplus.app.data.model.videostore.course.CourseListModel;
import co.classplus.app.data.model.videostore.overview.CourseCouponApplyModel;
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel;
import co.classplus.app.data.model.videostore.overview.GetOverviewModel;
import co.classplus.app.data.model.videostore.overview.live.UpcomingListResponseModel;
import app.data.content.ContentItem;
import co.classplus.app.data.model.videostore.content.GetBatchContentModel;
import co.classplus.app.ui.tutor.couponManagement.couponModels.CouponBaseModel;
import co.classplus.app.data.model.base.BatchBaseModel;
import co.classplus.app.data.model.base.NameId;
import co.classplus.app.data.model.login_signup_otp.OrganizationDetails;
import co.classplus.app.data.model.resources.FreeResourceV2ApiModel;
import co.classplus.app.data.model.resources.ResourceRenameModel;
import java.util.ArrayList;
import java.util.Map;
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
import co.classplus.app.data.model.base.NameIdModel;
import co.classplus.app.data.model.chat.CreateConversationResponse;
import co.classplus.app.data.model.chatV2.ParticipantsResponseModel;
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

    // Course overview (overview, coupons, upcoming lives, live session, library, like)
    /** Sends a GraphQL query (query and variables, the token among them); the answer as its mapper shapes it. */
    Observable<CourseCouponsModel> graphqlQuery(JsonObject body);

    /** Sends a GraphQL mutation that applies or reverses a coupon. */
    Observable<CourseCouponApplyModel> graphqlMutation(JsonObject body);

    /** A course's overview; filter is left out when null. */
    Observable<GetOverviewModel> getOverview(String token, int courseId, boolean toStoreEvent, Integer filter);

    /** A page of a course's upcoming live classes (isLive: only those live now). */
    Observable<UpcomingListResponseModel> getUpcomingLives(String token, int courseId, boolean isLive, int limit, int offset);

    /** Fetches an existing live session ({"liveSessionId": id}). */
    Observable<CreateLiveSessionResponseModel> getLiveSession(String token, JsonObject params);

    /** Creates the live session ({"liveSessionId": id}). */
    Observable<CreateLiveSessionResponseModel> createLiveSession(String token, JsonObject params);

    /** Adds a course ({"courseId": id}) to the user's library. */
    Observable<BaseResponseModel> addCourseToLibrary(String token, JsonObject params);

    /** The list of courses at this URL (relative to the API base URL, or absolute). */
    Observable<CourseListModel> getCourseList(String token, String url);

    /** Stores a played content item on the device. */
    void saveContent(ContentItem item);

    /** Marks the stored content item with this id as opened. */
    void openContent(String id);

    /** The stored position of the content item with this id; -1 when it is not stored. */
    int getContentPosition(String id);

    // Coupon and batch content (apply a coupon, content list, playback record, purchase)
    /** The GraphQL coupon query (query and variables in body) and its answer. */
    Observable<CouponBaseModel> getCouponDetails(JsonObject body);

    /** One page of content; null folderId, sortOrder, courseId and isFree are left out. */
    Observable<GetBatchContentModel> getBatchContents(String token, Integer folderId, int limit, int offset,
                                                      String sortOrder, Integer courseId, Integer isFree);

    Observable<BaseResponseModel> postCourseEvent(String token, int courseId, JsonObject body);

    /** Stores the state chosen at a purchase as the user's default. */
    void setDefaultState(String stateKey, String stateName);

    /** Keeps the item on the device, replacing one with the same id. */
    void insertContentItem(ContentItem item);

    void deleteContentItem(String id);

    /** The download status of the stored item with this id; -1 when none is stored. */
    int getDownloadProgress(String id);

    // Batch resources: folders and videos of a batch or of free study material
    /** The stored id of the signed-in user, or -1. */
    int getLoggedInUserId();

    /** The batch that free study material belongs to. */
    Observable<BatchBaseModel> getFreeResourcesBatch(String token);

    /** A page of free study material; params: folderId, offset, limit, sortBy, search, tags. */
    Observable<FreeResourceV2ApiModel> getFreeResources(String token, Map<String, String> params);

    /** A page of a batch's resources; params as for getFreeResources. */
    Observable<FreeResourceV2ApiModel> getBatchResources(String token, String batchCode, Map<String, String> params);

    /** The tags a batch's resources can be filtered by. */
    Observable<ArrayList<NameId>> getBatchResourceTags(String token, String batchCode);

    Observable<ResourceRenameModel> renameFreeResource(String token, int id, String name);

    Observable<ResourceRenameModel> renameBatchResource(String token, String batchCode, int id, String title);

    /** Deletes a free folder (isFolder) or video. */
    Observable<BaseResponseModel> deleteFreeResource(String token, int id, boolean isFolder);

    Observable<BaseResponseModel> deleteBatchFolder(String token, String batchCode, int id);

    Observable<BaseResponseModel> deleteBatchResource(String token, String batchCode, int id);

    /** Hides a video (isHidden AppConstants.YesNo.YES) or shows it again. */
    Observable<BaseResponseModel> updateFreeResourceVisibility(String token, int id, int isHidden);

    Observable<BaseResponseModel> updateBatchResourceVisibility(String token, String batchCode, int id, int isHidden);

    // Home cards (the card list, each card's data, the safety attestation)
    /** The stored access token (the same as getAccessToken). */
    default String getToken() { return getAccessToken(); }
    /** The stored student id of the signed-in user, or -1. */
    int getStudentId();
    /** The stored count, or 0. */
    int getCount();
    Observable<co.classplus.app.data.model.wellenia.ActionCarousel.ActionCarouselBaseResponseModel> getActionCarouselCard(JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.carouselFeaturedNew.CarouselCardNewResponse> getCarouselCardNew(JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.CarouselCardsWithText.CarouselCardsWithTextBaseResponseModel> getCarouselCardsWithTextCard(JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.CarouselEvents.CarouselEventsBaseResponseModel> getCarouselEventsCard(JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.CarouselFeaturedCard.CarouselFeaturedCardBaseResponseModel> getCarouselFeaturedCard(JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.ContentCarousel.ContentCarouselBaseResponseModel> getContentCarouselCard(JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.Continue.ContinueBaseResponseModel> getContinueCard(JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.coursefeedback.CourseFeedbackBaseResponseModel> getCourseFeedbackCard(JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.CourseListingCard.CourseListingCardBaseResponseModel> getCourseListingCard(JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.EmptyResource.EmptyResourceBaseResponseModel> getEmptyResourceCard(JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.ezcred.EzCredCardResposeModel> getEzCredCard(JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.Feedback.FeedbackBaseResponseModel> getFeedbackCard(JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.Fixed.FixedBaseResponseModel> getFixedCard(JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.FocusContent.FocusContentBaseResponseModel> getFocusContentCard(JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.gamesListing.GamesCardResposeModel> getGamesListingCard(JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.cards.FetchCardsResponseModel> getHomeCards(JsonObject body);
    Observable<co.classplus.app.data.model.wellenia.Info.InfoBaseResponseModel> getInfoCard(JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.inlineVideo.InlineVideoResponseModel> getInlineVideoCard(JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.kycVideos.KycVideoCardResposeModel> getKycVideoCard(JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.ListingWithoutFilter.ListingWithoutFilterBaseResponseModel> getListingWithoutFilterCard(JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.liveClasses.LiveClassesMainResponseModel> getLiveClassesCard(JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.onboarding.OnboardingProcessModel> getOnboardingProcessCard(JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.PaymentCarousel.PaymentCarouselBaseResponseModel> getPaymentCarouselCard(JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.purchaseCourse.PurchaseCourseResponseModel> getPurchaseCourseCard(JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.safetynet.SafetyNetBaseResponseModel> getSafetyNetCard(JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel> getShareAppNewCard(JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel> getShareCard(JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel> getSimpleCtaHeadingCard(JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.StaggeredText.StaggeredTextBaseResponseModel> getStaggeredTextCard(JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.StatsCard.StatsCardBaseResponseModel> getStatsCard(JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.statsTilesCards.StatsTilesResponseModel> getStatsTilesCard(JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.TextList.TextListBaseResponseModel> getTextListCard(JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.liveClasses.LiveClassesNewResponseModel> getUpcomingLiveClassesCard(JsonObject body, String cacheKey);
    Observable<co.classplus.app.data.model.wellenia.webview.WebViewBaseResponseModel> getWebViewCard(JsonObject body, String cacheKey);

    // Chat (broadcast and group chat)
    /** Creates a conversation (a group, or a broadcast with its first message) from this body. */
    Observable<CreateConversationResponse> postConversation(String token, JsonObject body);

    /** Changes a conversation (its name) as the body says. */
    Observable<BaseResponseModel> updateConversation(String token, JsonObject body);

    /** One page of a conversation's participants whose names match search. */
    Observable<ParticipantsResponseModel> getParticipants(String token, String conversationId, String search, int limit, int offset);

    /** Removes the participants the body names from a conversation. */
    Observable<BaseResponseModel> removeParticipant(String token, JsonObject body);

    /** Sets whether the participant the body names may reply. */
    Observable<BaseResponseModel> updateReplyStatus(String token, JsonObject body);

    /** How many times an attachment of this name was added (0 at first). */
    int getAttachmentCount(String attachmentName);

    void setAttachmentCount(String attachmentName, int count);

    /** How many attachments are selected for the message being written. */
    int getSelectedCount();

    // Online course management and the bundle overview
    /** The signed-in user's organization, or null when none is stored. */
    OrganizationDetails getOrganizationDetails();

    /** The stored organization id, or -1. */
    int getOrgId();

    /** The survey hash stored in this slot, or null. */
    String getSurveyHash(int slot);

    void saveSurveyHash(String hash, int slot);

    /** Stores the state the user chose as the default for purchases. */
    void saveSelectedState(String stateKey, String stateName);

    /** The states the app keeps for the overview: the stored default state. */
    GetOverviewModel.States getOverviewStates();

    Observable<BaseResponseModel> markFeatured(String token, JsonObject body);

    Observable<BaseResponseModel> deleteCourse(String token, int courseId);

    Observable<CartResponseModel> createOrder(String token, JsonObject body);

    Observable<PublishUnpublishResponseModel> updateCourseStatus(String token, JsonObject body);

    Observable<BaseResponseModel> updateActiveInstallment(String token, JsonObject body);

    Observable<BatchTabsOrderSettings> getBatchTab(String token, int courseId);

    Observable<BatchTabsOrderSettings> getBatchTabsOrder(String token, String batchCode);

    Observable<BaseResponseModel> updateSharedPermissions(String token, int courseId, JsonObject body);

    Observable<SurveyResponseModel> getSurveyMonkeyHash(String token, String orgCode, String type, String screenParam);

    /** Completes a purchase after the payment step (order, transaction, amount, state, coupon). */
    Observable<BaseResponseModel> purchaseCourseApi(String token, JsonObject body);

    /** Places the order for a course and its bundle. */
    Observable<CartResponseModel> purchaseCourse(String token, JsonObject body);

    Observable<BaseResponseModel> verifyRazorpayPayment(String token, JsonObject body);

    Observable<BaseBundleModel> fetchBundleCourse(String token, String courseId);

    /** A GraphQL query for course prices and claimed coupons; the token travels in its variables. */
    Observable<CourseCouponsModel> fetchCourseCoupons(JsonObject query);

    // Live session (create, fetch, start, end)
    /** The stored phone number of the signed-in user, or null. */
    String getUserPhone();

    /** The details of the live session these params name (liveSessionId, existing flag). */
    Observable<GetExistingSessionResponseModel> getLiveSessionDetails(String token, JsonObject params);

    Observable<GetExistingSessionResponseModel> getExistingSession(String token, int liveSessionId);

    /** Starts the live session with these params (stream key, existing flag). */
    Observable<CreateOVLiveSessionResponseModel> startLiveSession(String token, int liveSessionId, JsonObject params);

    /** Ends the live session; endReason may be null. */
    Observable<EndLiveClassResponseModel> endLiveSession(String token, int liveSessionId, Integer endReason);

    // Marketing posters and video templates (grow)
    /** The posters' filter tags. */
    Observable<PosterFilterTagsResponseModel> getPosterFilterTags(String token);

    /** A page of the posters of a tag: limit posters from offset on. */
    Observable<PostersModel> getPosters(String token, int tagId, int offset, int limit);

    /** The video templates' categories and the user's "my videos" emblem. */
    Observable<VideoCollateralFiltersResponse> getVideoFilters(String token);

    /** A page of the video templates of a category: limit templates from offset on. */
    Observable<VideoTemplates> getVideoTemplates(String token, String category, int offset, int limit);
}
