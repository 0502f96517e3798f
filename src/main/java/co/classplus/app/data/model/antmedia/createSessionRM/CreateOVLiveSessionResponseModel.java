package co.classplus.app.data.model.antmedia.createSessionRM;

/**
 * The API's answer to creating or starting a live session.
 */
public class CreateOVLiveSessionResponseModel {
    private String status;

    public String getStatus() {
        return status;
    }
}
