// Stand-in for the video-analytics SDK's player monitor listener interface, which no registry serves.
package app.api.player;

public interface PlayerMonitorListener {
    int getPosition();

    long getLastUpdateTime();
}
