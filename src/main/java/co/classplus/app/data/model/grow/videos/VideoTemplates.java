package co.classplus.app.data.model.grow.videos;

import java.util.ArrayList;

/**
 * A page of video templates of one category, and whether it replaces the templates shown (a new
 * category or a refresh) or follows them.
 */
public class VideoTemplates {
    private ArrayList<VideoTemplate> videoTemplates;
    private boolean toClear;

    public ArrayList<VideoTemplate> getVideoTemplates() {
        return videoTemplates;
    }

    public boolean getToClear() {
        return toClear;
    }

    public void setToClear(boolean toClear) {
        this.toClear = toClear;
    }
}
