package app.data;

import co.classplus.app.data.model.base.BaseResponseModel;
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
}
