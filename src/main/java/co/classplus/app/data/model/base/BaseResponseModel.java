package co.classplus.app.data.model.base;

/**
 * The API's answer to a request that returns no data of its own.
 */
public class BaseResponseModel {
    private String message;

    public String getMessage() {
        return message;
    }
}
