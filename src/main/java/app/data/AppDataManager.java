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
import co.classplus.app.data.model.batch.settings.BatchTabsOrderSettings;
import co.classplus.app.data.model.bundlerecommendation.BaseBundleModel;
import co.classplus.app.data.model.bundlerecommendation.CartResponseModel;
import co.classplus.app.data.model.login_signup_otp.OrganizationDetails;
import co.classplus.app.data.model.survey.SurveyResponseModel;
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel;
import co.classplus.app.data.model.videostore.overview.GetOverviewModel;
import co.classplus.app.data.model.videostore.overview.PublishUnpublishResponseModel;
import com.google.gson.Gson;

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

    // Online course management and the bundle overview
    @Override
    public OrganizationDetails getOrganizationDetails() {
        return new Gson().fromJson(prefs.getString("org_details", null), OrganizationDetails.class);
    }

    @Override
    public int getOrgId() {
        return Integer.parseInt(prefs.getString("org_id", "-1"));
    }

    @Override
    public String getSurveyHash(int slot) {
        return prefs.getString("survey_hash_" + slot, null);
    }

    @Override
    public void saveSurveyHash(String hash, int slot) {
        prefs.edit().putString("survey_hash_" + slot, hash).apply();
    }

    @Override
    public void saveSelectedState(String stateKey, String stateName) {
        prefs.edit().putString("default_state_key", stateKey).putString("default_state_name", stateName).apply();
    }

    @Override
    public GetOverviewModel.States getOverviewStates() {
        return new GetOverviewModel.States(prefs.getString("default_state_key", null), prefs.getString("default_state_name", null));
    }

    @Override
    public Observable<BaseResponseModel> markFeatured(String token, JsonObject body) {
        return api.markFeatured(token, body);
    }

    @Override
    public Observable<BaseResponseModel> deleteCourse(String token, int courseId) {
        return api.deleteCourse(token, courseId);
    }

    @Override
    public Observable<CartResponseModel> createOrder(String token, JsonObject body) {
        return api.createOrder(token, body);
    }

    @Override
    public Observable<PublishUnpublishResponseModel> updateCourseStatus(String token, JsonObject body) {
        return api.updateCourseStatus(token, body);
    }

    @Override
    public Observable<BaseResponseModel> updateActiveInstallment(String token, JsonObject body) {
        return api.updateActiveInstallment(token, body);
    }

    @Override
    public Observable<BatchTabsOrderSettings> getBatchTab(String token, int courseId) {
        return api.getBatchTab(token, courseId);
    }

    @Override
    public Observable<BatchTabsOrderSettings> getBatchTabsOrder(String token, String batchCode) {
        return api.getBatchTabsOrder(token, batchCode);
    }

    @Override
    public Observable<BaseResponseModel> updateSharedPermissions(String token, int courseId, JsonObject body) {
        return api.updateSharedPermissions(token, courseId, body);
    }

    @Override
    public Observable<SurveyResponseModel> getSurveyMonkeyHash(String token, String orgCode, String type, String screenParam) {
        return api.getSurveyMonkeyHash(token, orgCode, type, screenParam);
    }

    @Override
    public Observable<BaseResponseModel> purchaseCourseApi(String token, JsonObject body) {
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
        return api.fetchBundleCourse(token, courseId);
    }

    @Override
    public Observable<CourseCouponsModel> fetchCourseCoupons(JsonObject query) {
        return api.fetchCourseCoupons(query);
    }
}
