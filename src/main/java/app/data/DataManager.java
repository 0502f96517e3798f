package app.data;

import co.classplus.app.data.model.base.BaseResponseModel;
import io.reactivex.Observable;
import co.classplus.app.data.model.grow.common.PosterFilterTagsResponseModel;
import co.classplus.app.data.model.grow.posters.PostersModel;
import co.classplus.app.data.model.grow.videos.VideoCollateralFiltersResponse;
import co.classplus.app.data.model.grow.videos.VideoTemplates;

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

    // Marketing posters and video templates (grow)
    /** The posters' filter tags. */
    Observable<PosterFilterTagsResponseModel> getPosterFilterTags(String token);

    /** A page of the posters of a tag: limit posters from offset on. */
    Observable<PostersModel> getPosters(String token, int tagId, int offset, int limit);

    /** The video templates' categories and the user's "my videos" emblem. */
    Observable<VideoCollateralFiltersResponse> getVideoFilters(String token);

    /** A page of the video templates of a category: limit templates from offset on. */
    Observable<VideoTemplates> getVideoTemplates(String token, String category, int offset, int limit);
}
