// Stand-in for the video-analytics SDK's task callback interface, which no registry serves.
package app.api.system;

public interface TaskCallback {
    void onResult(boolean success, String message);
}
