package app.data;

import co.classplus.app.data.model.base.BaseResponseModel;
import com.google.gson.JsonObject;
import co.classplus.app.data.model.base.NameIdModel;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import co.classplus.app.data.model.batch.settings.BatchTabsOrderSettings;
import co.classplus.app.data.model.bundlerecommendation.BaseBundleModel;
import co.classplus.app.data.model.bundlerecommendation.CartResponseModel;
import co.classplus.app.data.model.survey.SurveyResponseModel;
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel;
import co.classplus.app.data.model.videostore.overview.PublishUnpublishResponseModel;
import retrofit2.http.DELETE;

/**
 * The API's endpoints, relative to the base URL setting (R.string.api_base_url).
 */
public interface ApiService {
    @POST("batches/join")
    Observable<BaseResponseModel> addBatchByCode(@Header("x-access-token") String token, @Body JsonObject body);

    // Add class (batch classes)
    @GET("batches/{batchId}/subjects")
    Observable<NameIdModel> getBatchSubjects(@Header("x-access-token") String token, @Path("batchId") int batchId,
            @Query("offset") int offset);

    @GET("batches/{batchId}/faculties")
    Observable<NameIdModel> getBatchFaculties(@Header("x-access-token") String token, @Path("batchId") String batchId,
            @Query("offset") int offset);

    @POST("batches/classes")
    Observable<BaseResponseModel> addBatchClass(@Header("x-access-token") String token, @Body JsonObject body);

    @PUT("batches/classes")
    Observable<BaseResponseModel> updateBatchClass(@Header("x-access-token") String token, @Body JsonObject body);

    // Online course management and the bundle overview
    @POST("courses/featured")
    Observable<BaseResponseModel> markFeatured(@Header("x-access-token") String token, @Body JsonObject body);

    @DELETE("courses/{courseId}")
    Observable<BaseResponseModel> deleteCourse(@Header("x-access-token") String token, @Path("courseId") int courseId);

    @POST("orders")
    Observable<CartResponseModel> createOrder(@Header("x-access-token") String token, @Body JsonObject body);

    @POST("courses/status")
    Observable<PublishUnpublishResponseModel> updateCourseStatus(@Header("x-access-token") String token, @Body JsonObject body);

    @POST("courses/installments/active")
    Observable<BaseResponseModel> updateActiveInstallment(@Header("x-access-token") String token, @Body JsonObject body);

    @GET("courses/{courseId}/tabs")
    Observable<BatchTabsOrderSettings> getBatchTab(@Header("x-access-token") String token, @Path("courseId") int courseId);

    @GET("batches/{batchCode}/tabs")
    Observable<BatchTabsOrderSettings> getBatchTabsOrder(@Header("x-access-token") String token, @Path("batchCode") String batchCode);

    @PUT("courses/{courseId}/permissions")
    Observable<BaseResponseModel> updateSharedPermissions(@Header("x-access-token") String token, @Path("courseId") int courseId, @Body JsonObject body);

    @GET("surveys")
    Observable<SurveyResponseModel> getSurveyMonkeyHash(@Header("x-access-token") String token, @Query("orgCode") String orgCode,
                                                        @Query("type") String type, @Query("screen") String screenParam);

    @POST("courses/purchase")
    Observable<BaseResponseModel> purchaseCourse(@Header("x-access-token") String token, @Body JsonObject body);

    @GET("courses/bundle")
    Observable<BaseBundleModel> fetchBundleCourse(@Header("x-access-token") String token, @Query("courseId") String courseId);

    @POST("graphql")
    Observable<CourseCouponsModel> fetchCourseCoupons(@Body JsonObject query);
}
