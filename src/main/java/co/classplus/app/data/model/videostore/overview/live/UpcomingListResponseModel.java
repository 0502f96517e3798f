/*
 * Gson maps "data" to UpcomingDataModel, and its "list" array becomes UpcomingLiveModel entries,
 * each with an id and a title. Reading one class therefore goes through two getters and then the
 * list.
 */
package co.classplus.app.data.model.videostore.overview.live;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The API's answer with a page of a course's upcoming live classes.
 */
public class UpcomingListResponseModel {
    @SerializedName("data")
    private UpcomingDataModel upcomingDataModel;

    /**
     * Null when the answer has no data key.
     */
    public UpcomingDataModel getUpcomingDataModel() {
        return upcomingDataModel;
    }

    public static class UpcomingDataModel {
        /**
         * The JSON key is "list", not the field name, so this annotation must stay in step with
         * the API.
         */
        @SerializedName("list")
        private ArrayList<UpcomingLiveModel> upcomingLiveModelList;

        public ArrayList<UpcomingLiveModel> getUpcomingLiveModelList() {
            return upcomingLiveModelList;
        }
    }

    public static class UpcomingLiveModel {
        @SerializedName("id")
        private int id;
        @SerializedName("title")
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
