package co.classplus.app.data.model.grow.posters;

import java.util.ArrayList;

/**
 * A page of posters of one tag, and whether it replaces the posters shown (a new tag or a refresh)
 * or follows them.
 */
public class PostersModel {
    /** One poster: its title and image. */
    public static class Poster {
        private int id;
        private String title;
        private String imageUrl;

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    private ArrayList<Poster> data;
    private boolean toClear;

    public ArrayList<Poster> getData() {
        return data;
    }

    public boolean getToClear() {
        return toClear;
    }

    public void setToClear(boolean toClear) {
        this.toClear = toClear;
    }
}
