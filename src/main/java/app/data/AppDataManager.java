package app.data;
import co.classplus.app.data.model.liveClasses.CreateLiveSessionResponseModel;
import co.classplus.app.data.model.videostore.course.CourseListModel;
import co.classplus.app.data.model.videostore.overview.CourseCouponApplyModel;
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel;
import co.classplus.app.data.model.videostore.overview.GetOverviewModel;
import co.classplus.app.data.model.videostore.overview.LikeResponseModel;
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
import co.classplus.app.data.model.grow.common.PosterFilterTagsResponseModel;
import co.classplus.app.data.model.grow.posters.PostersModel;
import co.classplus.app.data.model.grow.videos.VideoCollateralFiltersResponse;
import co.classplus.app.data.model.grow.videos.VideoTemplates;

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

    // Course overview (overview, coupons, upcoming lives, live session, library, like)

    @Override
    public Observable<CourseCouponsModel> graphqlQuery(JsonObject body) {
        return api.graphqlQuery(body);
    }

    @Override
    public Observable<CourseCouponApplyModel> graphqlMutation(JsonObject body) {
        return api.graphqlMutation(body);
    }

    @Override
    public Observable<GetOverviewModel> getOverview(String token, int courseId, boolean toStoreEvent, Integer filter) {
        return api.getOverview(token, courseId, toStoreEvent, filter);
    }

    @Override
    public GetOverviewModel.States getOverviewStates() {
        return new GetOverviewModel.States(prefs.getString(PREF_KEY_DEFAULT_STATE_KEY, null),
                prefs.getString(PREF_KEY_DEFAULT_STATE_NAME, null));
    }

    @Override
    public Observable<UpcomingListResponseModel> getUpcomingLives(String token, int courseId, boolean isLive, int limit, int offset) {
        return api.getUpcomingLives(token, courseId, isLive, limit, offset);
    }

    @Override
    public Observable<CreateLiveSessionResponseModel> getLiveSession(String token, JsonObject params) {
        return api.getLiveSession(token, params);
    }

    @Override
    public Observable<CreateLiveSessionResponseModel> createLiveSession(String token, JsonObject params) {
        return api.createLiveSession(token, params);
    }

    @Override
    public Observable<BaseResponseModel> addCourseToLibrary(String token, JsonObject params) {
        return api.addCourseToLibrary(token, params);
    }

    @Override
    public Observable<LikeResponseModel> updateCourseStatus(String token, JsonObject params) {
        return api.updateCourseStatus(token, params);
    }

    @Override
    public Observable<CourseListModel> getCourseList(String token, String url) {
        return api.getCourseList(token, url);
    }

    /** Prefix of the stored flag that marks a content item as opened. */
    public static final String PREF_KEY_CONTENT_OPENED = "content_opened_";

    @Override
    public void saveContent(ContentItem item) {
        new ContentItemStore(prefs).put(item);
    }

    @Override
    public void openContent(String id) {
        prefs.edit().putBoolean(PREF_KEY_CONTENT_OPENED + id, true).apply();
    }

    @Override
    public int getContentPosition(String id) {
        ContentItem item = new ContentItemStore(prefs).get(id);
        return item == null ? -1 : item.getPosition();
    }

    // Coupon and batch content (apply a coupon, content list, playback record, purchase)
    public static final String PREF_KEY_DEFAULT_STATE_KEY = "default_state_key";
    public static final String PREF_KEY_DEFAULT_STATE_NAME = "default_state_name";

    @Override
    public Observable<CouponBaseModel> getCouponDetails(JsonObject body) {
        return api.getCouponDetails(body);
    }

    @Override
    public Observable<GetBatchContentModel> getBatchContents(String token, Integer folderId, int limit, int offset,
                                                             String sortOrder, Integer courseId, Integer isFree) {
        return api.getBatchContents(token, folderId, limit, offset, sortOrder, courseId, isFree);
    }

    @Override
    public Observable<BaseResponseModel> postCourseEvent(String token, int courseId, JsonObject body) {
        return api.postCourseEvent(token, courseId, body);
    }

    @Override
    public Observable<BaseResponseModel> purchaseCourse(String token, JsonObject body) {
        return api.purchaseCourse(token, body);
    }

    @Override
    public void setDefaultState(String stateKey, String stateName) {
        prefs.edit().putString(PREF_KEY_DEFAULT_STATE_KEY, stateKey).putString(PREF_KEY_DEFAULT_STATE_NAME, stateName).apply();
    }

    @Override
    public void insertContentItem(ContentItem item) {
        new ContentItemStore(prefs).put(item);
    }

    @Override
    public void deleteContentItem(String id) {
        new ContentItemStore(prefs).delete(id);
    }

    @Override
    public int getDownloadProgress(String id) {
        ContentItem item = new ContentItemStore(prefs).get(id);
        return item == null ? -1 : item.getDownloadStatus();
    }

    // Batch resources: folders and videos of a batch or of free study material
    public static final String PREF_KEY_USER_ID = "user_id";
    public static final String PREF_KEY_ORG_NAME = "org_name";
    public static final String PREF_KEY_ORG_ICON_URL = "org_icon_url";

    @Override
    public int getLoggedInUserId() {
        return Integer.parseInt(prefs.getString(PREF_KEY_USER_ID, "-1"));
    }

    @Override
    public OrganizationDetails getOrganizationDetails() {
        String name = prefs.getString(PREF_KEY_ORG_NAME, null);
        return name == null ? null : new OrganizationDetails(name, prefs.getString(PREF_KEY_ORG_ICON_URL, null));
    }

    @Override
    public Observable<BatchBaseModel> getFreeResourcesBatch(String token) {
        return api.getFreeResourcesBatch(token);
    }

    @Override
    public Observable<FreeResourceV2ApiModel> getFreeResources(String token, Map<String, String> params) {
        return api.getFreeResources(token, params);
    }

    @Override
    public Observable<FreeResourceV2ApiModel> getBatchResources(String token, String batchCode, Map<String, String> params) {
        return api.getBatchResources(token, batchCode, params);
    }

    @Override
    public Observable<ArrayList<NameId>> getBatchResourceTags(String token, String batchCode) {
        return api.getBatchResourceTags(token, batchCode);
    }

    @Override
    public Observable<ResourceRenameModel> renameFreeResource(String token, int id, String name) {
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        return api.renameFreeResource(token, id, body);
    }

    @Override
    public Observable<ResourceRenameModel> renameBatchResource(String token, String batchCode, int id, String title) {
        JsonObject body = new JsonObject();
        body.addProperty("title", title);
        return api.renameBatchResource(token, batchCode, id, body);
    }

    @Override
    public Observable<BaseResponseModel> deleteFreeResource(String token, int id, boolean isFolder) {
        return api.deleteFreeResource(token, id, isFolder ? 1 : 0);
    }

    @Override
    public Observable<BaseResponseModel> deleteBatchFolder(String token, String batchCode, int id) {
        return api.deleteBatchFolder(token, batchCode, id);
    }

    @Override
    public Observable<BaseResponseModel> deleteBatchResource(String token, String batchCode, int id) {
        return api.deleteBatchResource(token, batchCode, id);
    }

    @Override
    public Observable<BaseResponseModel> updateFreeResourceVisibility(String token, int id, int isHidden) {
        JsonObject body = new JsonObject();
        body.addProperty("isHidden", isHidden);
        return api.updateFreeResourceVisibility(token, id, body);
    }

    @Override
    public Observable<BaseResponseModel> updateBatchResourceVisibility(String token, String batchCode, int id, int isHidden) {
        JsonObject body = new JsonObject();
        body.addProperty("isHidden", isHidden);
        return api.updateBatchResourceVisibility(token, batchCode, id, body);
    }

    // Marketing posters and video templates (grow)
    @Override
    public Observable<PosterFilterTagsResponseModel> getPosterFilterTags(String token) {
        return api.getPosterFilterTags(token);
    }

    @Override
    public Observable<PostersModel> getPosters(String token, int tagId, int offset, int limit) {
        return api.getPosters(token, tagId, offset, limit);
    }

    @Override
    public Observable<VideoCollateralFiltersResponse> getVideoFilters(String token) {
        return api.getVideoFilters(token);
    }

    @Override
    public Observable<VideoTemplates> getVideoTemplates(String token, String category, int offset, int limit) {
        return api.getVideoTemplates(token, category, offset, limit);
    }
}
