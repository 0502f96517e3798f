package app.data;

import co.classplus.app.data.model.base.BaseResponseModel;
import com.google.gson.JsonObject;
import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import co.classplus.app.data.model.grow.common.PosterFilterTagsResponseModel;
import co.classplus.app.data.model.grow.posters.PostersModel;
import co.classplus.app.data.model.grow.videos.VideoCollateralFiltersResponse;
import co.classplus.app.data.model.grow.videos.VideoTemplates;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The API's endpoints, relative to the base URL setting (R.string.api_base_url).
 */
public interface ApiService {
    @POST("batches/join")
    Observable<BaseResponseModel> addBatchByCode(@Header("x-access-token") String token, @Body JsonObject body);

    // Marketing posters and video templates (grow)
    @GET("grow/posters/filters")
    Observable<PosterFilterTagsResponseModel> getPosterFilterTags(@Header("x-access-token") String token);

    @GET("grow/posters")
    Observable<PostersModel> getPosters(@Header("x-access-token") String token, @Query("tagId") int tagId,
                                        @Query("offset") int offset, @Query("limit") int limit);

    @GET("grow/videos/filters")
    Observable<VideoCollateralFiltersResponse> getVideoFilters(@Header("x-access-token") String token);

    @GET("grow/videos/templates")
    Observable<VideoTemplates> getVideoTemplates(@Header("x-access-token") String token, @Query("category") String category,
                                                 @Query("offset") int offset, @Query("limit") int limit);
}
