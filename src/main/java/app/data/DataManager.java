package app.data;

import co.classplus.app.data.model.base.BaseResponseModel;
import io.reactivex.Observable;
import app.data.content.ContentItem;
import co.classplus.app.data.model.videostore.content.GetBatchContentModel;
import co.classplus.app.ui.tutor.couponManagement.couponModels.CouponBaseModel;
import com.google.gson.JsonObject;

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

    // Coupon and batch content (apply a coupon, content list, playback record, purchase)
    /** The GraphQL coupon query (query and variables in body) and its answer. */
    Observable<CouponBaseModel> getCouponDetails(JsonObject body);

    /** One page of content; null folderId, sortOrder, courseId and isFree are left out. */
    Observable<GetBatchContentModel> getBatchContents(String token, Integer folderId, int limit, int offset,
                                                      String sortOrder, Integer courseId, Integer isFree);

    Observable<BaseResponseModel> postCourseEvent(String token, int courseId, JsonObject body);

    /** Records a paid order (order, transaction, amount, state) as the user's purchase. */
    Observable<BaseResponseModel> purchaseCourse(String token, JsonObject body);

    /** Stores the state chosen at a purchase as the user's default. */
    void setDefaultState(String stateKey, String stateName);

    /** Keeps the item on the device, replacing one with the same id. */
    void insertContentItem(ContentItem item);

    void deleteContentItem(String id);

    /** The download status of the stored item with this id; -1 when none is stored. */
    int getDownloadProgress(String id);
}
