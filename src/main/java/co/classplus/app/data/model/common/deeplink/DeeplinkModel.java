package co.classplus.app.data.model.common.deeplink;

/**
 * A link into a screen of the app: the screen's name and its first parameter.
 */
public class DeeplinkModel {
    private String screen;
    private String paramOne;

    public String getScreen() {
        return screen;
    }

    public String getParamOne() {
        return paramOne;
    }
}
