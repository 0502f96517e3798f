package app.data;

import co.classplus.app.data.model.base.BaseResponseModel;
import com.google.gson.JsonObject;
import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The API's endpoints, relative to the base URL setting (R.string.api_base_url).
 */
public interface ApiService {
    @POST("batches/join")
    Observable<BaseResponseModel> addBatchByCode(@Header("x-access-token") String token, @Body JsonObject body);
}
