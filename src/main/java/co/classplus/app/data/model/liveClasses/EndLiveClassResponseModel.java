package co.classplus.app.data.model.liveClasses;

/**
 * The API's answer to ending a live session.
 */
public class EndLiveClassResponseModel {
    private String message;

    public String getMessage() {
        return message;
    }
}
