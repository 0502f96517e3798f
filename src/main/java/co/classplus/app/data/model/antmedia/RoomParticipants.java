package co.classplus.app.data.model.antmedia;

/**
 * Someone in a live session's room, as the streaming server lists them.
 */
public class RoomParticipants {
    private String uid;
    private String name;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }
}
