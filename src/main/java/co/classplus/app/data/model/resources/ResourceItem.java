/*
 * Holds a resource video's id, title, key, type, duration text and two int flags. Only title has a
 * setter, so it is the one value that can be changed after the item is built.
 */
package co.classplus.app.data.model.resources;

/** A video of a batch or of free study material; isHidden and speedControl are AppConstants.YesNo. */
public class ResourceItem {
    private int id;
    private String title;
    private String key;
    private String type;
    private String duration;
    /**
     * Kept as an int rather than a boolean, so it is compared against the YesNo constants instead
     * of being tested directly.
     */
    private int isHidden;
    private int speedControl;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public String getDuration() {
        return duration;
    }

    public int getIsHidden() {
        return isHidden;
    }

    public int getSpeedControl() {
        return speedControl;
    }
}
