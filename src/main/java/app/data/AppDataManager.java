/*
 * Implements DataManager as a thin layer over the app's private SharedPreferences file and a
 * Retrofit-generated ApiService, both created once in the constructor and shared by every method.
 * Most network methods pass their arguments straight to the service and return the Observable it
 * produces. A few first build a small JsonObject body or turn a boolean into 1 or 0. Preference
 * getters read string or int entries under fixed or prefixed keys, and several parse numeric
 * strings with Integer.parseInt, falling back to -1 or 0 when the key is absent. Content items are
 * read and written through a ContentItemStore built fresh over the same preferences on each call.
 */
package app.data;
import co.classplus.app.data.model.liveClasses.CreateLiveSessionResponseModel;
import co.classplus.app.data.model.videostore.course.CourseListModel;
import co.classplus.app.data.model.videostore.overview.CourseCouponApplyModel;
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel;
import co.classplus.app.data.model.videostore.overview.GetOverviewModel;
import co.classplus.app.data.model.videostore.overview.live.UpcomingListResponseModel;
import app.data.content.ContentItem;
import app.data.content.ContentItemStore;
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
import com.google.gson.Gson;
import co.classplus.app.data.model.antmedia.createSessionRM.CreateOVLiveSessionResponseModel;
import co.classplus.app.data.model.antmedia.models.getExistingSession.GetExistingSessionResponseModel;
import co.classplus.app.data.model.liveClasses.EndLiveClassResponseModel;
import co.classplus.app.data.model.grow.common.PosterFilterTagsResponseModel;
import co.classplus.app.data.model.grow.posters.PostersModel;
import co.classplus.app.data.model.grow.videos.VideoCollateralFiltersResponse;
import co.classplus.app.data.model.grow.videos.VideoTemplates;

import android.content.Context;
import android.content.SharedPreferences;

import co.classplus.app.data.model.base.BaseResponseModel;
import co.classplus.app.data.model.chat.CreateConversationResponse;
import co.classplus.app.data.model.chatV2.ParticipantsResponseModel;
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
    /**
     * Name of the preferences file opened in the constructor. Every value this class stores lives
     * in it, so changing the name leaves values saved under the old name unreachable.
     */
    public static final String PREF_NAME = "app_prefs";
    /**
     * Key of the stored access token. getAccessToken reads it and returns null when nothing was
     * saved.
     */
    public static final String PREF_KEY_ACCESS_TOKEN = "access_token";
    /**
     * The user type is stored as a string, not an int, and is parsed on each read by
     * getLoggedInUserType.
     */
    public static final String PREF_KEY_USER_TYPE = "user_type";

    /**
     * Opened in private mode, so only this app can read it. It is shared by all getters, setters
     * and every ContentItemStore built in this class.
     */
    private final SharedPreferences prefs;
    /**
     * Generated from the ApiService interface. Every network method in this class goes through
     * this one instance.
     */
    private final ApiService api;

    /**
     * Builds both backends eagerly, so the Context must be able to resolve the api_base_url string
     * resource. Retrofit rejects a base URL that does not end in a slash.
     */
    public AppDataManager(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The Gson converter uses serializeNulls, so null fields in request bodies are sent as
        // JSON null instead of being dropped. Observable return types on ApiService are adapted
        // through RxErrorHandlingCallAdapterFactory.
        api = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().serializeNulls().create()))
                .addCallAdapterFactory(new RxErrorHandlingCallAdapterFactory())
                .build()
                .create(ApiService.class);
    }

    @Override
    public String getAccessToken() {
        // Returns null, not an empty string, when no token is stored, so callers must check for
        // null before building authenticated requests.
        return prefs.getString(PREF_KEY_ACCESS_TOKEN, null);
    }

    @Override
    public int getLoggedInUserType() {
        // With no stored value the default "-1" parses to -1. A stored non-numeric string makes
        // parseInt throw NumberFormatException. A value stored with putInt instead of putString
        // makes getString throw ClassCastException.
        return Integer.parseInt(prefs.getString(PREF_KEY_USER_TYPE, "-1"));
    }

    @Override
    public Observable<BaseResponseModel> addBatchByCode(String token, String batchCode) {
        // Wraps the code in a one-field body. For example, batchCode "AB12" is sent as
        // {"batchCode":"AB12"}.
        JsonObject body = new JsonObject();
        body.addProperty("batchCode", batchCode);
        return api.addBatchByCode(token, body);
    }

    // Add class (batch classes)
    @Override
    public Observable<NameIdModel> getBatchSubjects(String token, int offset, int batchId) {
        // The parameters are reordered: this method takes offset before batchId, but the service
        // receives batchId first, then offset.
        return api.getBatchSubjects(token, batchId, offset);
    }

    @Override
    public Observable<NameIdModel> getBatchFaculties(String token, String batchId, int offset) {
        // Unlike getBatchSubjects, batchId is a String here and the argument order is kept as
        // given.
        return api.getBatchFaculties(token, batchId, offset);
    }

    @Override
    public Observable<BaseResponseModel> addBatchClass(String token, JsonObject body) {
        // The caller builds the whole request body. Nothing is added or checked here.
        return api.addBatchClass(token, body);
    }

    @Override
    public Observable<BaseResponseModel> updateBatchClass(String token, JsonObject body) {
        // Same pass-through as addBatchClass, with the body forwarded to the update endpoint.
        return api.updateBatchClass(token, body);
    }

    // Course overview (overview, coupons, upcoming lives, live session, library, like)

    @Override
    public Observable<CourseCouponsModel> graphqlQuery(JsonObject body) {
        // Takes no token: the GraphQL query body is forwarded as is and parsed as a coupon list.
        return api.graphqlQuery(body);
    }

    @Override
    public Observable<CourseCouponApplyModel> graphqlMutation(JsonObject body) {
        // Also sent without a token; the mutation result is parsed as a coupon-apply response.
        return api.graphqlMutation(body);
    }

    @Override
    public Observable<GetOverviewModel> getOverview(String token, int courseId, boolean toStoreEvent, Integer filter) {
        // filter is a boxed Integer, so callers may pass null.
        return api.getOverview(token, courseId, toStoreEvent, filter);
    }

    @Override
    public GetOverviewModel.States getOverviewStates() {
        // Reads the two keys written by setDefaultState, which saveSelectedState also uses. Either
        // half is null if that key was never saved.
        return new GetOverviewModel.States(prefs.getString(PREF_KEY_DEFAULT_STATE_KEY, null),
                prefs.getString(PREF_KEY_DEFAULT_STATE_NAME, null));
    }

    @Override
    public Observable<UpcomingListResponseModel> getUpcomingLives(String token, int courseId, boolean isLive, int limit, int offset) {
        // limit and offset page the list of upcoming lives.
        return api.getUpcomingLives(token, courseId, isLive, limit, offset);
    }

    @Override
    public Observable<CreateLiveSessionResponseModel> getLiveSession(String token, JsonObject params) {
        // Shares the CreateLiveSessionResponseModel response type with createLiveSession.
        return api.getLiveSession(token, params);
    }

    @Override
    public Observable<CreateLiveSessionResponseModel> createLiveSession(String token, JsonObject params) {
        return api.createLiveSession(token, params);
    }

    @Override
    public Observable<BaseResponseModel> addCourseToLibrary(String token, JsonObject params) {
        // The params object is forwarded as the request body without change.
        return api.addCourseToLibrary(token, params);
    }

    @Override
    public Observable<CourseListModel> getCourseList(String token, String url) {
        // The caller supplies the full URL, so paging or filtering must already be encoded in it.
        return api.getCourseList(token, url);
    }

    /** Prefix of the stored flag that marks a content item as opened. */
    public static final String PREF_KEY_CONTENT_OPENED = "content_opened_";

    /**
     * Delegates to insertContentItem, so any change to that method also changes how saveContent
     * stores items.
     */
    @Override
    public void saveContent(ContentItem item) {
        insertContentItem(item);
    }

    @Override
    public void openContent(String id) {
        // The flag key is the prefix plus the id: id "42" writes true under "content_opened_42".
        // apply() updates memory at once and writes to disk in the background.
        prefs.edit().putBoolean(PREF_KEY_CONTENT_OPENED + id, true).apply();
    }

    @Override
    public int getContentPosition(String id) {
        // A new ContentItemStore is built over the shared preferences on each call, so no item
        // cache is held in this class.
        ContentItem item = new ContentItemStore(prefs).get(id);
        // -1 marks an id with no stored item, so callers can tell it apart from real positions.
        return item == null ? -1 : item.getPosition();
    }

    // Coupon and batch content (apply a coupon, content list, playback record, purchase)
    public static final String PREF_KEY_DEFAULT_STATE_KEY = "default_state_key";
    /**
     * Pairs with PREF_KEY_DEFAULT_STATE_KEY. Both are written together by setDefaultState and read
     * together by getOverviewStates.
     */
    public static final String PREF_KEY_DEFAULT_STATE_NAME = "default_state_name";

    @Override
    public Observable<CouponBaseModel> getCouponDetails(JsonObject body) {
        // Sent without a token; the whole query lives in the body.
        return api.getCouponDetails(body);
    }

    @Override
    public Observable<GetBatchContentModel> getBatchContents(String token, Integer folderId, int limit, int offset,
                                                             String sortOrder, Integer courseId, Integer isFree) {
        // folderId, courseId and isFree are boxed Integers and may be null. limit and offset page
        // the results.
        return api.getBatchContents(token, folderId, limit, offset, sortOrder, courseId, isFree);
    }

    @Override
    public Observable<BaseResponseModel> postCourseEvent(String token, int courseId, JsonObject body) {
        return api.postCourseEvent(token, courseId, body);
    }

    @Override
    public void setDefaultState(String stateKey, String stateName) {
        // Both strings go into one editor and are applied together, so the key and name are saved
        // as a pair, not one at a time.
        prefs.edit().putString(PREF_KEY_DEFAULT_STATE_KEY, stateKey).putString(PREF_KEY_DEFAULT_STATE_NAME, stateName).apply();
    }

    @Override
    public void insertContentItem(ContentItem item) {
        // Used both directly and through saveContent.
        new ContentItemStore(prefs).put(item);
    }

    @Override
    public void deleteContentItem(String id) {
        // Removes the stored item for this id through the store; the opened flag set by
        // openContent is a separate key and is not touched here.
        new ContentItemStore(prefs).delete(id);
    }

    @Override
    public int getDownloadProgress(String id) {
        // Same lookup as getContentPosition, but reads the download status.
        ContentItem item = new ContentItemStore(prefs).get(id);
        // Returns -1 when the store has no item for the id, so an unknown id does not look like a
        // real status.
        return item == null ? -1 : item.getDownloadStatus();
    }

    // Batch resources: folders and videos of a batch or of free study material
    public static final String PREF_KEY_USER_ID = "user_id";

    @Override
    public int getLoggedInUserId() {
        // Parsed like the user type: -1 when absent, and an exception if the stored value is not a
        // numeric string.
        return Integer.parseInt(prefs.getString(PREF_KEY_USER_ID, "-1"));
    }

    @Override
    public Observable<BatchBaseModel> getFreeResourcesBatch(String token) {
        // Takes only the token; no paging or filter parameters are passed.
        return api.getFreeResourcesBatch(token);
    }

    @Override
    public Observable<FreeResourceV2ApiModel> getFreeResources(String token, Map<String, String> params) {
        // Query parameters travel as a string map, so numbers must be converted to strings by the
        // caller.
        return api.getFreeResources(token, params);
    }

    @Override
    public Observable<FreeResourceV2ApiModel> getBatchResources(String token, String batchCode, Map<String, String> params) {
        // Same response type as getFreeResources, but scoped to one batch code.
        return api.getBatchResources(token, batchCode, params);
    }

    @Override
    public Observable<ArrayList<NameId>> getBatchResourceTags(String token, String batchCode) {
        // Returns the tag list for a batch as NameId entries.
        return api.getBatchResourceTags(token, batchCode);
    }

    @Override
    public Observable<ResourceRenameModel> renameFreeResource(String token, int id, String name) {
        // Free resources are renamed through a "name" field, for example {"name":"Notes"}.
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        return api.renameFreeResource(token, id, body);
    }

    @Override
    public Observable<ResourceRenameModel> renameBatchResource(String token, String batchCode, int id, String title) {
        // Batch resources use a "title" field instead of "name", so the two rename bodies are not
        // interchangeable.
        JsonObject body = new JsonObject();
        body.addProperty("title", title);
        return api.renameBatchResource(token, batchCode, id, body);
    }

    @Override
    public Observable<BaseResponseModel> deleteFreeResource(String token, int id, boolean isFolder) {
        // The boolean is sent as an int: true becomes 1 and false becomes 0.
        return api.deleteFreeResource(token, id, isFolder ? 1 : 0);
    }

    @Override
    public Observable<BaseResponseModel> deleteBatchFolder(String token, String batchCode, int id) {
        // Folders of a batch are deleted through their own endpoint; deleteBatchResource covers
        // the other items.
        return api.deleteBatchFolder(token, batchCode, id);
    }

    @Override
    public Observable<BaseResponseModel> deleteBatchResource(String token, String batchCode, int id) {
        // Counterpart of deleteBatchFolder for non-folder items of a batch.
        return api.deleteBatchResource(token, batchCode, id);
    }

    @Override
    public Observable<BaseResponseModel> updateFreeResourceVisibility(String token, int id, int isHidden) {
        // isHidden is sent as given, as an int, with no check on its range.
        JsonObject body = new JsonObject();
        body.addProperty("isHidden", isHidden);
        return api.updateFreeResourceVisibility(token, id, body);
    }

    @Override
    public Observable<BaseResponseModel> updateBatchResourceVisibility(String token, String batchCode, int id, int isHidden) {
        // Same body shape as the free-resource version, sent to the batch-scoped endpoint.
        JsonObject body = new JsonObject();
        body.addProperty("isHidden", isHidden);
        return api.updateBatchResourceVisibility(token, batchCode, id, body);
    }

    // Home cards (the card list, each card's data, the safety attestation)
    public static final String PREF_KEY_STUDENT_ID = "student_id";
    /**
     * The stored count is also a string, but its default is "0" rather than "-1".
     */
    public static final String PREF_KEY_COUNT = "count";
    /**
     * Parsed from a string with -1 as the default, like the other stored ids.
     */
    @Override public int getStudentId() { return Integer.parseInt(prefs.getString(PREF_KEY_STUDENT_ID, "-1")); }
    /**
     * Returns 0 when no count is stored.
     */
    @Override public int getCount() { return Integer.parseInt(prefs.getString(PREF_KEY_COUNT, "0")); }
    /**
     * Each card getter below forwards the request body and a cache key to the matching service
     * method and returns its typed response.
     */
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
    /**
     * The only card call with no cache key; it fetches the list of cards rather than one card's
     * data.
     */
    @Override public Observable<co.classplus.app.data.model.wellenia.cards.FetchCardsResponseModel> getHomeCards(JsonObject body) { return api.getHomeCards(body); }
    @Override public Observable<co.classplus.app.data.model.wellenia.Info.InfoBaseResponseModel> getInfoCard(JsonObject body, String cacheKey) { return api.getInfoCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.inlineVideo.InlineVideoResponseModel> getInlineVideoCard(JsonObject body, String cacheKey) { return api.getInlineVideoCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.kycVideos.KycVideoCardResposeModel> getKycVideoCard(JsonObject body, String cacheKey) { return api.getKycVideoCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.ListingWithoutFilter.ListingWithoutFilterBaseResponseModel> getListingWithoutFilterCard(JsonObject body, String cacheKey) { return api.getListingWithoutFilterCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.liveClasses.LiveClassesMainResponseModel> getLiveClassesCard(JsonObject body, String cacheKey) { return api.getLiveClassesCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.onboarding.OnboardingProcessModel> getOnboardingProcessCard(JsonObject body, String cacheKey) { return api.getOnboardingProcessCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.PaymentCarousel.PaymentCarouselBaseResponseModel> getPaymentCarouselCard(JsonObject body, String cacheKey) { return api.getPaymentCarouselCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.purchaseCourse.PurchaseCourseResponseModel> getPurchaseCourseCard(JsonObject body, String cacheKey) { return api.getPurchaseCourseCard(body, cacheKey); }
    /**
     * Sent the same way as the other cards: body and cache key pass through unchanged.
     */
    @Override public Observable<co.classplus.app.data.model.wellenia.safetynet.SafetyNetBaseResponseModel> getSafetyNetCard(JsonObject body, String cacheKey) { return api.getSafetyNetCard(body, cacheKey); }
    /**
     * This getter, getShareCard and getSimpleCtaHeadingCard all share ShareCardBaseResponseModel
     * but call separate service methods.
     */
    @Override public Observable<co.classplus.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel> getShareAppNewCard(JsonObject body, String cacheKey) { return api.getShareAppNewCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel> getShareCard(JsonObject body, String cacheKey) { return api.getShareCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel> getSimpleCtaHeadingCard(JsonObject body, String cacheKey) { return api.getSimpleCtaHeadingCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.StaggeredText.StaggeredTextBaseResponseModel> getStaggeredTextCard(JsonObject body, String cacheKey) { return api.getStaggeredTextCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.StatsCard.StatsCardBaseResponseModel> getStatsCard(JsonObject body, String cacheKey) { return api.getStatsCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.statsTilesCards.StatsTilesResponseModel> getStatsTilesCard(JsonObject body, String cacheKey) { return api.getStatsTilesCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.TextList.TextListBaseResponseModel> getTextListCard(JsonObject body, String cacheKey) { return api.getTextListCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.liveClasses.LiveClassesNewResponseModel> getUpcomingLiveClassesCard(JsonObject body, String cacheKey) { return api.getUpcomingLiveClassesCard(body, cacheKey); }
    @Override public Observable<co.classplus.app.data.model.wellenia.webview.WebViewBaseResponseModel> getWebViewCard(JsonObject body, String cacheKey) { return api.getWebViewCard(body, cacheKey); }

    // Chat (broadcast and group chat)
    public static final String PREF_KEY_ATTACHMENT_COUNT = "attachment_count_";
    /**
     * Unlike PREF_KEY_ATTACHMENT_COUNT, this is a whole key, not a prefix, and it is stored with
     * putInt.
     */
    public static final String PREF_KEY_SELECTED_COUNT = "selected_count";

    @Override
    public Observable<CreateConversationResponse> postConversation(String token, JsonObject body) {
        // The caller builds the conversation body; the response carries the created conversation.
        return api.postConversation(token, body);
    }

    @Override
    public Observable<BaseResponseModel> updateConversation(String token, JsonObject body) {
        return api.updateConversation(token, body);
    }

    @Override
    public Observable<ParticipantsResponseModel> getParticipants(String token, String conversationId, String search, int limit, int offset) {
        // search, limit and offset filter and page the participant list of one conversation.
        return api.getParticipants(token, conversationId, search, limit, offset);
    }

    @Override
    public Observable<BaseResponseModel> removeParticipant(String token, JsonObject body) {
        // The participant to remove is named in the caller's body.
        return api.removeParticipant(token, body);
    }

    @Override
    public Observable<BaseResponseModel> updateReplyStatus(String token, JsonObject body) {
        // Reply status changes are carried wholly in the body.
        return api.updateReplyStatus(token, body);
    }

    @Override
    public int getAttachmentCount(String attachmentName) {
        // The key is the prefix plus the attachment name: "photo" reads "attachment_count_photo".
        // Returns 0 when that key is absent.
        return prefs.getInt(PREF_KEY_ATTACHMENT_COUNT + attachmentName, 0);
    }

    @Override
    public void setAttachmentCount(String attachmentName, int count) {
        // Writes the int under the same prefixed key read by getAttachmentCount.
        prefs.edit().putInt(PREF_KEY_ATTACHMENT_COUNT + attachmentName, count).apply();
    }

    @Override
    public int getSelectedCount() {
        // Returns 0 until something stores an int under this key.
        return prefs.getInt(PREF_KEY_SELECTED_COUNT, 0);
    }

    // Online course management and the bundle overview
    @Override
    public OrganizationDetails getOrganizationDetails() {
        // Reads a JSON string and maps it with a new Gson instance. If no details are stored, the
        // string is null and Gson returns null.
        return new Gson().fromJson(prefs.getString("org_details", null), OrganizationDetails.class);
    }

    @Override
    public int getOrgId() {
        // Uses a literal key rather than a constant. Returns -1 when absent and throws if the
        // value is not numeric.
        return Integer.parseInt(prefs.getString("org_id", "-1"));
    }

    @Override
    public String getSurveyHash(int slot) {
        // Each slot has its own key: slot 2 reads "survey_hash_2". Returns null for a slot never
        // saved.
        return prefs.getString("survey_hash_" + slot, null);
    }

    @Override
    public void saveSurveyHash(String hash, int slot) {
        // Writes to the same slot key that getSurveyHash reads.
        prefs.edit().putString("survey_hash_" + slot, hash).apply();
    }

    @Override
    public void saveSelectedState(String stateKey, String stateName) {
        // Delegates to setDefaultState, so both methods write the same two keys read by
        // getOverviewStates.
        setDefaultState(stateKey, stateName);
    }

    @Override
    public Observable<BaseResponseModel> markFeatured(String token, JsonObject body) {
        // The caller's body is forwarded to the featured endpoint as is.
        return api.markFeatured(token, body);
    }

    @Override
    public Observable<BaseResponseModel> deleteCourse(String token, int courseId) {
        // Identifies the course by its int id alone; there is no body.
        return api.deleteCourse(token, courseId);
    }

    @Override
    public Observable<CartResponseModel> createOrder(String token, JsonObject body) {
        // Returns a cart response for the order built from the caller's body.
        return api.createOrder(token, body);
    }

    @Override
    public Observable<PublishUnpublishResponseModel> updateCourseStatus(String token, JsonObject body) {
        // The response type records the publish or unpublish result.
        return api.updateCourseStatus(token, body);
    }

    @Override
    public Observable<BaseResponseModel> updateActiveInstallment(String token, JsonObject body) {
        // The body describing the installment change is forwarded unchanged.
        return api.updateActiveInstallment(token, body);
    }

    @Override
    public Observable<BatchTabsOrderSettings> getBatchTab(String token, int courseId) {
        // Looks up tab settings by course id; getBatchTabsOrder does the same by batch code.
        return api.getBatchTab(token, courseId);
    }

    @Override
    public Observable<BatchTabsOrderSettings> getBatchTabsOrder(String token, String batchCode) {
        // Same response type as getBatchTab, keyed by batch code.
        return api.getBatchTabsOrder(token, batchCode);
    }

    @Override
    public Observable<BaseResponseModel> updateSharedPermissions(String token, int courseId, JsonObject body) {
        // The course id goes separately from the permission body.
        return api.updateSharedPermissions(token, courseId, body);
    }

    @Override
    public Observable<SurveyResponseModel> getSurveyMonkeyHash(String token, String orgCode, String type, String screenParam) {
        // orgCode, type and screenParam are passed as given, with no defaults applied.
        return api.getSurveyMonkeyHash(token, orgCode, type, screenParam);
    }

    @Override
    public Observable<BaseResponseModel> purchaseCourseApi(String token, JsonObject body) {
        // Calls the service's purchaseCourse endpoint, which returns a base response, not the cart
        // model returned by this class's purchaseCourse.
        return api.purchaseCourse(token, body);
    }

    @Override
    public Observable<CartResponseModel> purchaseCourse(String token, JsonObject body) {
        return api.createOrder(token, body);
    }

    @Override
    public Observable<BaseResponseModel> verifyRazorpayPayment(String token, JsonObject body) {
        return api.purchaseCourse(token, body);
    }

    @Override
    public Observable<BaseBundleModel> fetchBundleCourse(String token, String courseId) {
        // courseId is a String here, unlike the int ids used elsewhere.
        return api.fetchBundleCourse(token, courseId);
    }

    @Override
    public Observable<CourseCouponsModel> fetchCourseCoupons(JsonObject query) {
        // Sent without a token, like the other GraphQL-style calls that take only a body.
        return api.fetchCourseCoupons(query);
    }

    // Live session (create, fetch, start, end)
    public static final String PREF_KEY_USER_PHONE = "user_phone";

    @Override
    public String getUserPhone() {
        // Defaults to an empty string, not null, when no phone is stored.
        return prefs.getString(PREF_KEY_USER_PHONE, "");
    }

    @Override
    public Observable<GetExistingSessionResponseModel> getLiveSessionDetails(String token, JsonObject params) {
        // Shares GetExistingSessionResponseModel with getExistingSession, but looks the session up
        // by params instead of an id.
        return api.getLiveSessionDetails(token, params);
    }

    @Override
    public Observable<GetExistingSessionResponseModel> getExistingSession(String token, int liveSessionId) {
        // Looks the session up by its int id.
        return api.getExistingSession(token, liveSessionId);
    }

    @Override
    public Observable<CreateOVLiveSessionResponseModel> startLiveSession(String token, int liveSessionId, JsonObject params) {
        // The session id goes separately from the start params.
        return api.startLiveSession(token, liveSessionId, params);
    }

    @Override
    public Observable<EndLiveClassResponseModel> endLiveSession(String token, int liveSessionId, Integer endReason) {
        // endReason is a boxed Integer and may be null.
        return api.endLiveSession(token, liveSessionId, endReason);
    }

    // Marketing posters and video templates (grow)
    @Override
    public Observable<PosterFilterTagsResponseModel> getPosterFilterTags(String token) {
        // Takes only the token and returns the tags used to filter posters.
        return api.getPosterFilterTags(token);
    }

    @Override
    public Observable<PostersModel> getPosters(String token, int tagId, int offset, int limit) {
        // offset comes before limit, in both this method and the service call.
        return api.getPosters(token, tagId, offset, limit);
    }

    @Override
    public Observable<VideoCollateralFiltersResponse> getVideoFilters(String token) {
        // Returns the filter options used when browsing video templates.
        return api.getVideoFilters(token);
    }

    @Override
    public Observable<VideoTemplates> getVideoTemplates(String token, String category, int offset, int limit) {
        // category is a String and goes first; offset and limit page the templates.
        return api.getVideoTemplates(token, category, offset, limit);
    }
}
