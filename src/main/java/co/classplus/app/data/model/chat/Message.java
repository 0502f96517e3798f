/*
 * Carries a chat message's type, text and attachment URL through a Parcel. The fields are set only
 * by the constructors and have no setters. The Parcel constructor reads int, string, string in the
 * order writeToParcel writes them, so adding a field means changing both together.
 */
package co.classplus.app.data.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chat message: its type, its text and the URL of its attachment (either may be empty).
 */
public class Message implements Parcelable {
    private int messageType;
    private String message;
    private String attachmentUrl;

    /**
     * Takes the text and URL as given; nothing here checks for null or empty values.
     */
    public Message(int messageType, String message, String attachmentUrl) {
        this.messageType = messageType;
        this.message = message;
        this.attachmentUrl = attachmentUrl;
    }

    protected Message(Parcel in) {
        messageType = in.readInt();
        message = in.readString();
        attachmentUrl = in.readString();
    }

    public int getMessageType() {
        return messageType;
    }

    public String getMessage() {
        return message;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(messageType);
        dest.writeString(message);
        dest.writeString(attachmentUrl);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
