package co.classplus.app.data.model.videostore.overview;

import com.google.gson.annotations.SerializedName;

/**
 * The API's answer to a course status (like) update: its message and the new status.
 */
public class LikeResponseModel {
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private LikeStatus data;

    public String getMessage() {
        return message;
    }

    public LikeStatus getData() {
        return data;
    }

    public static class LikeStatus {
        @SerializedName("status")
        private Integer status;

        public Integer getStatus() {
            return status;
        }
    }
}
