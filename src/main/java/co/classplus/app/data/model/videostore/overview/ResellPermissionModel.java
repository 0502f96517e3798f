/*
 * Pairs a permission key with an int status and makes the pair Parcelable. writeToParcel and the
 * Parcel constructor keep the same field order.
 */
package co.classplus.app.data.model.videostore.overview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One permission a course shares with resellers: its key and its status.
 */
public class ResellPermissionModel implements Parcelable {
    private String key;
    private int status;

    public ResellPermissionModel(String key, int status) {
        this.key = key;
        this.status = status;
    }

    /**
     * Reads key and then status, matching writeToParcel. If the order differs, the string slot
     * would be read as an int.
     */
    protected ResellPermissionModel(Parcel in) {
        key = in.readString();
        status = in.readInt();
    }

    public String getKey() {
        return key;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild instances and typed arrays of this class from a Parcel.
     */
    public static final Creator<ResellPermissionModel> CREATOR = new Creator<ResellPermissionModel>() {
        @Override
        public ResellPermissionModel createFromParcel(Parcel in) {
            return new ResellPermissionModel(in);
        }

        @Override
        public ResellPermissionModel[] newArray(int size) {
            return new ResellPermissionModel[size];
        }
    };
}
