package app.data;

import co.classplus.app.data.model.base.BaseResponseModel;
import co.classplus.app.data.model.chat.CreateConversationResponse;
import co.classplus.app.data.model.chatV2.ParticipantsResponseModel;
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

    // Chat (broadcast and group chat)
    @POST("chat/conversations")
    Observable<CreateConversationResponse> postConversation(@Header("x-access-token") String token, @Body JsonObject body);

    @PUT("chat/conversations")
    Observable<BaseResponseModel> updateConversation(@Header("x-access-token") String token, @Body JsonObject body);

    @GET("chat/conversations/{conversationId}/participants")
    Observable<ParticipantsResponseModel> getParticipants(@Header("x-access-token") String token, @Path("conversationId") String conversationId,
                                                          @Query("search") String search, @Query("limit") int limit, @Query("offset") int offset);

    @PUT("chat/conversations/participants")
    Observable<BaseResponseModel> removeParticipant(@Header("x-access-token") String token, @Body JsonObject body);

    @PUT("chat/conversations/participants/reply")
    Observable<BaseResponseModel> updateReplyStatus(@Header("x-access-token") String token, @Body JsonObject body);
}
