package co.classplus.app.data.model.batch.settings;

import java.util.ArrayList;

/**
 * The tabs a batch (or course) screen shows, in the order the tutor set.
 */
public class BatchTabsOrderSettings {
    private ArrayList<String> tabs;

    public ArrayList<String> getTabs() {
        return tabs;
    }
}
