/*
 * Pairs an id with a display name and a selection flag, and moves all three through a Parcel.
 * writeToParcel stores the boolean as one byte, 1 or 0, and the Parcel constructor turns any
 * nonzero byte back into true. The read order id, name, flag must match the write order.
 */
package co.classplus.app.data.model.base;

import android.os.Parcel;
import android.os.Parcelable;

/** Something the API lists by id and name (a subject, a faculty, a tag); isSelected marks a picked one. */
public class NameId implements Parcelable {
    private int id;
    private String name;
    private boolean isSelected;

    public NameId() {
    }

    /**
     * Leaves isSelected false, as the empty constructor also does.
     */
    public NameId(int id, String name) {
        this.id = id;
        this.name = name;
    }

    protected NameId(Parcel in) {
        id = in.readInt();
        name = in.readString();
        isSelected = in.readByte() != 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets the platform rebuild a single NameId or an array of them from a Parcel.
     */
    public static final Creator<NameId> CREATOR = new Creator<NameId>() {
        @Override
        public NameId createFromParcel(Parcel in) {
            return new NameId(in);
        }

        @Override
        public NameId[] newArray(int size) {
            return new NameId[size];
        }
    };
}
