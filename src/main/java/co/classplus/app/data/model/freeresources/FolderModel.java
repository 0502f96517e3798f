/*
 * A read-only view of a resource folder: its id, its name and the NameId tags attached to it, with
 * getters and no setters.
 */
package co.classplus.app.data.model.freeresources;

import co.classplus.app.data.model.base.NameId;

import java.util.ArrayList;

/** A folder of resources with its tags. */
public class FolderModel {
    private int id;
    private String name;
    private ArrayList<NameId> tags;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<NameId> getTags() {
        return tags;
    }
}
