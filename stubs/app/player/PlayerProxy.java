// Stand-in for the video-analytics SDK's player-proxy interface, which no registry serves.
package app.player;

public interface PlayerProxy {
    void initialize();

    void startSession();

    void requestSessionUpdate();

    void release();
}
