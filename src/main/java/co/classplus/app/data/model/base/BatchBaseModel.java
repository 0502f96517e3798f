/*
 * Carries a batch's ids, owner, flags and resource count between Android components through a
 * Parcel. The Parcel constructor reads the fields in exactly the order writeToParcel writes them,
 * and CREATOR hands that constructor to the platform. Reordering either side alone shifts every
 * later value.
 */
package co.classplus.app.data.model.base;

import android.os.Parcel;
import android.os.Parcelable;

/** A batch as the screens get it: its ids, owner, and whether it is active and paid (AppConstants.YesNo). */
public class BatchBaseModel implements Parcelable {
    private int batchId;
    private String batchCode;
    private int ownerId;
    private int isActive;
    private int isPaid;
    private int resourcesCount;

    public BatchBaseModel() {
    }

    /**
     * Each read must mirror writeToParcel field for field. batchCode is the only string, so
     * swapping it with an int read would misalign everything after it.
     */
    protected BatchBaseModel(Parcel in) {
        batchId = in.readInt();
        batchCode = in.readString();
        ownerId = in.readInt();
        isActive = in.readInt();
        isPaid = in.readInt();
        resourcesCount = in.readInt();
    }

    public int getBatchId() {
        return batchId;
    }

    public String getBatchCode() {
        return batchCode;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public int getIsActive() {
        return isActive;
    }

    public int getIsPaid() {
        return isPaid;
    }

    public int getResourcesCount() {
        return resourcesCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(batchId);
        dest.writeString(batchCode);
        dest.writeInt(ownerId);
        dest.writeInt(isActive);
        dest.writeInt(isPaid);
        dest.writeInt(resourcesCount);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<BatchBaseModel> CREATOR = new Creator<BatchBaseModel>() {
        @Override
        public BatchBaseModel createFromParcel(Parcel in) {
            return new BatchBaseModel(in);
        }

        @Override
        public BatchBaseModel[] newArray(int size) {
            return new BatchBaseModel[size];
        }
    };
}
