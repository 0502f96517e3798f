// Stand-in for the video-analytics SDK's scheduled-task interface, which no registry serves.
package app.api.system;

public interface ScheduledTask {
    void cancel();
}
