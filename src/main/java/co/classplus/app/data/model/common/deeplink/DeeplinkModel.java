package co.classplus.app.data.model.common.deeplink;

/** A screen of the app and its parameters, as the API names them. */
public class DeeplinkModel {
    private String screen;
    private String paramOne;

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getParamOne() {
        return paramOne;
    }

    public void setParamOne(String paramOne) {
        this.paramOne = paramOne;
    }
}
