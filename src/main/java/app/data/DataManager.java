package app.data;

import co.classplus.app.data.model.base.BaseResponseModel;
import co.classplus.app.data.model.base.NameIdModel;
import com.google.gson.JsonObject;
import io.reactivex.Observable;
import co.classplus.app.data.model.base.BatchBaseModel;
import co.classplus.app.data.model.base.NameId;
import co.classplus.app.data.model.login_signup_otp.OrganizationDetails;
import co.classplus.app.data.model.resources.FreeResourceV2ApiModel;
import co.classplus.app.data.model.resources.ResourceRenameModel;
import java.util.ArrayList;
import java.util.Map;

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

    // Batch resources: folders and videos of a batch or of free study material
    /** The stored id of the signed-in user, or -1. */
    int getLoggedInUserId();

    /** The stored organization of the signed-in user, or null when none is stored. */
    OrganizationDetails getOrganizationDetails();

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
}
