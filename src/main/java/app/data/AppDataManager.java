package app.data;

import android.content.Context;
import android.content.SharedPreferences;

import co.classplus.app.data.model.base.BaseResponseModel;
import co.classplus.app.data.model.chat.CreateConversationResponse;
import co.classplus.app.data.model.chatV2.ParticipantsResponseModel;
import co.classplus.app.data.network.retrofit.RxErrorHandlingCallAdapterFactory;
import co.shield.zitdx.R;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import co.classplus.app.data.model.base.NameIdModel;
import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Stored values live in the app's SharedPreferences; API calls go through Retrofit to the base URL
 * setting.
 */
public class AppDataManager implements DataManager {
    public static final String PREF_NAME = "app_prefs";
    public static final String PREF_KEY_ACCESS_TOKEN = "access_token";
    public static final String PREF_KEY_USER_TYPE = "user_type";

    private final SharedPreferences prefs;
    private final ApiService api;

    public AppDataManager(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        api = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().serializeNulls().create()))
                .addCallAdapterFactory(new RxErrorHandlingCallAdapterFactory())
                .build()
                .create(ApiService.class);
    }

    @Override
    public String getAccessToken() {
        return prefs.getString(PREF_KEY_ACCESS_TOKEN, null);
    }

    @Override
    public int getLoggedInUserType() {
        return Integer.parseInt(prefs.getString(PREF_KEY_USER_TYPE, "-1"));
    }

    @Override
    public Observable<BaseResponseModel> addBatchByCode(String token, String batchCode) {
        JsonObject body = new JsonObject();
        body.addProperty("batchCode", batchCode);
        return api.addBatchByCode(token, body);
    }

    // Add class (batch classes)
    @Override
    public Observable<NameIdModel> getBatchSubjects(String token, int offset, int batchId) {
        return api.getBatchSubjects(token, batchId, offset);
    }

    @Override
    public Observable<NameIdModel> getBatchFaculties(String token, String batchId, int offset) {
        return api.getBatchFaculties(token, batchId, offset);
    }

    @Override
    public Observable<BaseResponseModel> addBatchClass(String token, JsonObject body) {
        return api.addBatchClass(token, body);
    }

    @Override
    public Observable<BaseResponseModel> updateBatchClass(String token, JsonObject body) {
        return api.updateBatchClass(token, body);
    }

    // Chat (broadcast and group chat)
    public static final String PREF_KEY_ATTACHMENT_COUNT = "attachment_count_";
    public static final String PREF_KEY_SELECTED_COUNT = "selected_count";

    @Override
    public Observable<CreateConversationResponse> postConversation(String token, JsonObject body) {
        return api.postConversation(token, body);
    }

    @Override
    public Observable<BaseResponseModel> updateConversation(String token, JsonObject body) {
        return api.updateConversation(token, body);
    }

    @Override
    public Observable<ParticipantsResponseModel> getParticipants(String token, String conversationId, String search, int limit, int offset) {
        return api.getParticipants(token, conversationId, search, limit, offset);
    }

    @Override
    public Observable<BaseResponseModel> removeParticipant(String token, JsonObject body) {
        return api.removeParticipant(token, body);
    }

    @Override
    public Observable<BaseResponseModel> updateReplyStatus(String token, JsonObject body) {
        return api.updateReplyStatus(token, body);
    }

    @Override
    public int getAttachmentCount(String attachmentName) {
        return prefs.getInt(PREF_KEY_ATTACHMENT_COUNT + attachmentName, 0);
    }

    @Override
    public void setAttachmentCount(String attachmentName, int count) {
        prefs.edit().putInt(PREF_KEY_ATTACHMENT_COUNT + attachmentName, count).apply();
    }

    @Override
    public int getSelectedCount() {
        return prefs.getInt(PREF_KEY_SELECTED_COUNT, 0);
    }
}
