package app.data;

import co.classplus.app.data.model.base.BaseResponseModel;
import co.classplus.app.data.model.base.NameIdModel;
import com.google.gson.JsonObject;
import io.reactivex.Observable;
import co.classplus.app.data.model.antmedia.createSessionRM.CreateOVLiveSessionResponseModel;
import co.classplus.app.data.model.antmedia.models.getExistingSession.GetExistingSessionResponseModel;
import co.classplus.app.data.model.liveClasses.EndLiveClassResponseModel;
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

    // Add class (batch classes)
    Observable<NameIdModel> getBatchSubjects(String token, int offset, int batchId);

    Observable<NameIdModel> getBatchFaculties(String token, String batchId, int offset);

    Observable<BaseResponseModel> addBatchClass(String token, JsonObject body);

    Observable<BaseResponseModel> updateBatchClass(String token, JsonObject body);

    // Live session (create, fetch, start, end)
    /** The stored id of the signed-in user, or -1. */
    int getLoggedInUserId();

    /** The stored phone number of the signed-in user, or null. */
    String getUserPhone();

    /** Creates a live session from these params (type, entity, title, fixed values, existing flag). */
    Observable<CreateOVLiveSessionResponseModel> createLiveSession(String token, JsonObject params);

    /** The details of the live session these params name (liveSessionId, existing flag). */
    Observable<GetExistingSessionResponseModel> getLiveSessionDetails(String token, JsonObject params);

    Observable<GetExistingSessionResponseModel> getExistingSession(String token, int liveSessionId);

    /** Starts the live session with these params (stream key, existing flag). */
    Observable<CreateOVLiveSessionResponseModel> startLiveSession(String token, int liveSessionId, JsonObject params);

    /** Ends the live session; endReason may be null. */
    Observable<EndLiveClassResponseModel> endLiveSession(String token, int liveSessionId, Integer endReason);
}
