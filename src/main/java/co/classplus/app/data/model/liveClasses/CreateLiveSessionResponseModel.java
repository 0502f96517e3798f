package co.classplus.app.data.model.liveClasses;

import com.google.gson.annotations.SerializedName;

/**
 * The API's answer with a live session, fetched (students) or created (other roles).
 */
public class CreateLiveSessionResponseModel {
    @SerializedName("data")
    private LiveSession data;

    public LiveSession getData() {
        return data;
    }

    public static class LiveSession {
        @SerializedName("sessionId")
        private int sessionId;
        @SerializedName("url")
        private String url;

        public int getSessionId() {
            return sessionId;
        }

        public String getUrl() {
            return url;
        }
    }
}
