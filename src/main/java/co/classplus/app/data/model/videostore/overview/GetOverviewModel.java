package co.classplus.app.data.model.videostore.overview;

import co.classplus.app.data.model.videostore.content.ContentBaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The API's answer with a course's overview, and the states the app keeps for the overview
 * (the state chosen as default for purchases).
 */
public class GetOverviewModel {
    @SerializedName("data")
    private OverviewModel overviewModel;

    public OverviewModel getOverviewModel() {
        return overviewModel;
    }

    /** The overview of one course. */
    public static class OverviewModel {
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("description")
        private String description;
        /** The course's content items (videos) that can be played from the overview. */
        @SerializedName("contents")
        private ArrayList<ContentBaseModel> contents;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public ArrayList<ContentBaseModel> getContents() {
            return contents;
        }
    }

    /** The stored default state (its key and its name); both null while none is saved. */
    public static class States {
        private final String selectedStateKey;
        private final String selectedState;

        public States(String selectedStateKey, String selectedState) {
            this.selectedStateKey = selectedStateKey;
            this.selectedState = selectedState;
        }

        public String getSelectedStateKey() {
            return selectedStateKey;
        }

        public String getSelectedState() {
            return selectedState;
        }
    }
}
