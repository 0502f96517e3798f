package co.classplus.app.data.model.videostore.course;

/** A label the API styles: heading, sub-heading, text and background colours, icon. */
public class Label {
    private String header;
    private String subHeader;
    private String color;
    private String bgColor;
    private String iconUrl;

    public String getHeader() {
        return header;
    }

    public String getSubHeader() {
        return subHeader;
    }

    public String getColor() {
        return color;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
