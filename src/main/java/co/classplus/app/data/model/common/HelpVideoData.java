package co.classplus.app.data.model.common;

/** A help video offered on a screen: the button's text and the video's link. */
public class HelpVideoData {
    private String buttonText;
    private String link;

    public String getButtonText() {
        return buttonText;
    }

    public String getLink() {
        return link;
    }
}
