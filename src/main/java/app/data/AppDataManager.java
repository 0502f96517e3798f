package app.data;

import android.content.Context;
import android.content.SharedPreferences;

import co.classplus.app.data.model.base.BaseResponseModel;
import co.classplus.app.data.network.retrofit.RxErrorHandlingCallAdapterFactory;
import co.shield.zitdx.R;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import app.data.content.ContentItem;
import app.data.content.ContentItemStore;
import co.classplus.app.data.model.videostore.content.GetBatchContentModel;
import co.classplus.app.ui.tutor.couponManagement.couponModels.CouponBaseModel;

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
}
