package co.classplus.app.data.model.grow.videos;

import java.util.ArrayList;

import co.classplus.app.data.model.grow.common.MarketingFilterTag;
import co.classplus.app.data.model.videostore.course.Label;

/** The API's answer with the video templates' categories and the user's "my videos" emblem. */
public class VideoCollateralFiltersResponse {
    /** The categories, the emblem's label and how many videos the user has made. */
    public static class VideoFilters {
        private Label emblem;
        private Integer userVideoCount;
        private ArrayList<MarketingFilterTag> templateCategories;

        public Label getEmblem() {
            return emblem;
        }

        public Integer getUserVideoCount() {
            return userVideoCount;
        }

        public ArrayList<MarketingFilterTag> getTemplateCategories() {
            return templateCategories;
        }
    }

    private VideoFilters videoFilters;

    public VideoFilters getVideoFilters() {
        return videoFilters;
    }
}
