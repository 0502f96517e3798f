package app.data;

import co.classplus.app.data.model.base.BaseResponseModel;
import co.classplus.app.data.model.base.NameIdModel;
import com.google.gson.JsonObject;
import io.reactivex.Observable;
import co.classplus.app.data.model.batch.settings.BatchTabsOrderSettings;
import co.classplus.app.data.model.bundlerecommendation.BaseBundleModel;
import co.classplus.app.data.model.bundlerecommendation.CartResponseModel;
import co.classplus.app.data.model.login_signup_otp.OrganizationDetails;
import co.classplus.app.data.model.survey.SurveyResponseModel;
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel;
import co.classplus.app.data.model.videostore.overview.GetOverviewModel;
import co.classplus.app.data.model.videostore.overview.PublishUnpublishResponseModel;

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

    // Online course management and the bundle overview
    /** The stored access token; the same value as getAccessToken(). */
    default String getToken() {
        return getAccessToken();
    }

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
}
