/*
 * Holds one co-owner permission flag and passes it through a Parcel as a single int. The Parcel
 * constructor reads back what writeToParcel writes, and CREATOR gives the platform that
 * constructor.
 */
package co.classplus.app.data.model.batch.list;

import android.os.Parcel;
import android.os.Parcelable;

/** What a co-owner of a batch may do; resourceManagementPermission is AppConstants.YesNo. */
public class BatchCoownerSettings implements Parcelable {
    /**
     * Stays 0 after the no-argument constructor, since nothing here sets it.
     */
    private int resourceManagementPermission;

    public BatchCoownerSettings() {
    }

    protected BatchCoownerSettings(Parcel in) {
        resourceManagementPermission = in.readInt();
    }

    public int getResourceManagementPermission() {
        return resourceManagementPermission;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resourceManagementPermission);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable so the platform can rebuild single instances and arrays.
     */
    public static final Creator<BatchCoownerSettings> CREATOR = new Creator<BatchCoownerSettings>() {
        @Override
        public BatchCoownerSettings createFromParcel(Parcel in) {
            return new BatchCoownerSettings(in);
        }

        @Override
        public BatchCoownerSettings[] newArray(int size) {
            return new BatchCoownerSettings[size];
        }
    };
}
