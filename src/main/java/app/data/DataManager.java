package app.data;
import co.classplus.app.data.model.liveClasses.CreateLiveSessionResponseModel;
import co.classplus.app.data.model.videostore.course.CourseListModel;
import co.classplus.app.data.model.videostore.overview.CourseCouponApplyModel;
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel;
import co.classplus.app.data.model.videostore.overview.GetOverviewModel;
import co.classplus.app.data.model.videostore.overview.LikeResponseModel;
import co.classplus.app.data.model.videostore.overview.live.UpcomingListResponseModel;
import app.data.content.ContentItem;
import co.classplus.app.data.model.videostore.content.GetBatchContentModel;
import co.classplus.app.ui.tutor.couponManagement.couponModels.CouponBaseModel;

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
