package app.data;
import co.classplus.app.data.model.liveClasses.CreateLiveSessionResponseModel;
import co.classplus.app.data.model.videostore.course.CourseListModel;
import co.classplus.app.data.model.videostore.overview.CourseCouponApplyModel;
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel;
import co.classplus.app.data.model.videostore.overview.GetOverviewModel;
import co.classplus.app.data.model.videostore.overview.LikeResponseModel;
import co.classplus.app.data.model.videostore.overview.live.UpcomingListResponseModel;
import app.data.content.ContentItem;

import co.classplus.app.data.model.base.BaseResponseModel;
import co.classplus.app.data.model.base.NameIdModel;
import com.google.gson.JsonObject;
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

    // Add class (batch classes)
    Observable<NameIdModel> getBatchSubjects(String token, int offset, int batchId);

    Observable<NameIdModel> getBatchFaculties(String token, String batchId, int offset);

    Observable<BaseResponseModel> addBatchClass(String token, JsonObject body);

    Observable<BaseResponseModel> updateBatchClass(String token, JsonObject body);

    // Course overview (overview, coupons, upcoming lives, live session, library, like)
    /** Sends a GraphQL query (query and variables, the token among them); the answer as its mapper shapes it. */
    Observable<CourseCouponsModel> graphqlQuery(JsonObject body);

    /** Sends a GraphQL mutation that applies or reverses a coupon. */
    Observable<CourseCouponApplyModel> graphqlMutation(JsonObject body);

    /** A course's overview; filter is left out when null. */
    Observable<GetOverviewModel> getOverview(String token, int courseId, boolean toStoreEvent, Integer filter);

    /** The states the app keeps for the overview: the stored default state. */
    GetOverviewModel.States getOverviewStates();

    /** A page of a course's upcoming live classes (isLive: only those live now). */
    Observable<UpcomingListResponseModel> getUpcomingLives(String token, int courseId, boolean isLive, int limit, int offset);

    /** Fetches an existing live session ({"liveSessionId": id}). */
    Observable<CreateLiveSessionResponseModel> getLiveSession(String token, JsonObject params);

    /** Creates the live session ({"liveSessionId": id}). */
    Observable<CreateLiveSessionResponseModel> createLiveSession(String token, JsonObject params);

    /** Adds a course ({"courseId": id}) to the user's library. */
    Observable<BaseResponseModel> addCourseToLibrary(String token, JsonObject params);

    /** Updates a course's status ({"courseId": id, "status": s}). */
    Observable<LikeResponseModel> updateCourseStatus(String token, JsonObject params);

    /** The list of courses at this URL (relative to the API base URL, or absolute). */
    Observable<CourseListModel> getCourseList(String token, String url);

    /** Stores a played content item on the device. */
    void saveContent(ContentItem item);

    /** Marks the stored content item with this id as opened. */
    void openContent(String id);

    /** The stored position of the content item with this id; -1 when it is not stored. */
    int getContentPosition(String id);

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
