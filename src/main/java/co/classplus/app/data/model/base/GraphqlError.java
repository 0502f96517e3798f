package co.classplus.app.data.model.base;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a GraphQL answer's errors block.
 */
public class GraphqlError {
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
