package co.classplus.app.data.model.antmedia;

/**
 * A chat line of a live session: who sent it, its text and time, its signal type, the sender's uid,
 * and whether chat was enabled with it.
 */
public class Messages {
    private final String name;
    private final String message;
    private final String time;
    private final int type;
    private final String uid;
    private final boolean chatEnabled;

    public Messages(String name, String message, String time, int type, String uid, boolean chatEnabled) {
        this.name = name;
        this.message = message;
        this.time = time;
        this.type = type;
        this.uid = uid;
        this.chatEnabled = chatEnabled;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public boolean isChatEnabled() {
        return chatEnabled;
    }
}
