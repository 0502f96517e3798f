package app.data;

import co.classplus.app.data.model.base.BaseResponseModel;
import com.google.gson.JsonObject;
import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import co.classplus.app.data.model.videostore.content.GetBatchContentModel;
import co.classplus.app.ui.tutor.couponManagement.couponModels.CouponBaseModel;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The API's endpoints, relative to the base URL setting (R.string.api_base_url).
 */
public interface ApiService {
    @POST("batches/join")
    Observable<BaseResponseModel> addBatchByCode(@Header("x-access-token") String token, @Body JsonObject body);

    // Coupon and batch content (apply a coupon, content list, playback record, purchase)
    @POST("graphql")
    Observable<CouponBaseModel> getCouponDetails(@Body JsonObject body);

    @GET("batches/contents")
    Observable<GetBatchContentModel> getBatchContents(@Header("x-access-token") String token, @Query("folderId") Integer folderId,
                                                      @Query("limit") int limit, @Query("offset") int offset,
                                                      @Query("sortBy") String sortOrder, @Query("courseId") Integer courseId,
                                                      @Query("isFree") Integer isFree);

    @POST("courses/{courseId}/events")
    Observable<BaseResponseModel> postCourseEvent(@Header("x-access-token") String token, @Path("courseId") int courseId,
                                                  @Body JsonObject body);

    @POST("courses/purchase")
    Observable<BaseResponseModel> purchaseCourse(@Header("x-access-token") String token, @Body JsonObject body);
}
