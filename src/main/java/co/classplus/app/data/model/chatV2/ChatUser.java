/*
 * Carries one chat user's id, name and reply flag, and lets it travel inside a Parcel.
 * writeToParcel writes the three fields, and CREATOR rebuilds the user through the Parcel
 * constructor, which reads them back in the same order.
 */
package co.classplus.app.data.model.chatV2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user in a conversation: a participant of a group or a broadcast recipient.
 */
public class ChatUser implements Parcelable {
    private int userId;
    private String name;
    /** 1 when the participant may reply in the group, 0 when not. */
    private int canReply;

    public ChatUser(int userId, String name, int canReply) {
        this.userId = userId;
        this.name = name;
        this.canReply = canReply;
    }

    /**
     * Reads an int, a string and an int, in exactly the order writeToParcel writes them. If either
     * side is reordered, the fields are misread, for example name would get the bytes of canReply.
     */
    protected ChatUser(Parcel in) {
        userId = in.readInt();
        name = in.readString();
        canReply = in.readInt();
    }

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public int getCanReply() {
        return canReply;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(name);
        dest.writeInt(canReply);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<ChatUser> CREATOR = new Creator<ChatUser>() {
        @Override
        public ChatUser createFromParcel(Parcel in) {
            return new ChatUser(in);
        }

        @Override
        public ChatUser[] newArray(int size) {
            return new ChatUser[size];
        }
    };
}
