package co.classplus.app.data.network.retrofit;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import retrofit2.HttpException;

/**
 * An HTTP error answer of the API: its status code and the message of its JSON body, if any.
 */
public class RetrofitException extends RuntimeException {
    private final int statusCode;
    private final String errorMessage;

    public RetrofitException(int statusCode, String errorMessage, Throwable cause) {
        super(errorMessage, cause);
        this.statusCode = statusCode;
        this.errorMessage = errorMessage;
    }

    /** Reads the "message" of the error body; a body that is not such JSON leaves it null. */
    public static RetrofitException httpError(HttpException e) {
        String message = null;
        try {
            JsonElement body = JsonParser.parseString(e.response().errorBody().string());
            JsonElement field = body.isJsonObject() ? ((JsonObject) body).get("message") : null;
            message = field != null && !field.isJsonNull() ? field.getAsString() : null;
        } catch (Exception ignored) {
            // No readable message.
        }
        return new RetrofitException(e.code(), message, e);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getErrorCode() {
        return statusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
