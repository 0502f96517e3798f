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
