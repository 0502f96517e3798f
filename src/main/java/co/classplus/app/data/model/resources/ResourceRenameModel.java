package co.classplus.app.data.model.resources;

import com.google.gson.annotations.SerializedName;

/** The API's answer to a rename, with the new name and the row it was asked for. */
public class ResourceRenameModel {
    @SerializedName("message")
    private String responseMessage;
    private String updatedName;
    private int renamedItemPosition;

    public String getResponseMessage() {
        return responseMessage;
    }

    public String getUpdatedName() {
        return updatedName;
    }

    public void setUpdatedName(String updatedName) {
        this.updatedName = updatedName;
    }

    public int getRenamedItemPosition() {
        return renamedItemPosition;
    }

    public void setRenamedItemPosition(int renamedItemPosition) {
        this.renamedItemPosition = renamedItemPosition;
    }
}
