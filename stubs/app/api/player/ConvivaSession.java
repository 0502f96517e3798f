// Stand-in for the video-analytics SDK's monitor session, which no registry serves. Keeps what it
// is told: every player state in order, the other values by name, and the errors.
package app.api.player;

import app.conviva.sdk.constants.ProxyLogger;

import com.conviva.api.ConvivaException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConvivaSession {
    public enum PlayerState { STOPPED, PLAYING, BUFFERING, PAUSED }

    public final List<PlayerState> states = new ArrayList<>();
    public final Map<String, Object> values = new HashMap<>();
    public final List<Object[]> errors = new ArrayList<>();

    public void setPlayerState(PlayerState state) throws ConvivaException {
        states.add(state);
    }

    public void sendError(String message, ProxyLogger severity) throws ConvivaException {
        errors.add(new Object[] {message, severity});
    }

    public void setCdnServerIp(String ip, String source) throws ConvivaException {
        values.put("cdnServerIp", ip + " " + source);
    }

    public void setDroppedFrameCount(int count) throws ConvivaException {
        values.put("droppedFrameCount", count);
    }

    public void setDuration(int seconds) throws ConvivaException {
        values.put("duration", seconds);
    }

    public void setBitrate(int kbps) throws ConvivaException {
        values.put("bitrate", kbps);
    }

    public void setInitialBitrate(int kbps) throws ConvivaException {
        values.put("initialBitrate", kbps);
    }

    public void setSeekStart(int position) throws ConvivaException {
        values.put("seekStart", position);
    }

    public void setSeekEnd() throws ConvivaException {
        values.put("seekEnd", true);
    }

    public void setVideoWidth(int width) throws ConvivaException {
        values.put("videoWidth", width);
    }

    public void setVideoHeight(int height) throws ConvivaException {
        values.put("videoHeight", height);
    }
}
