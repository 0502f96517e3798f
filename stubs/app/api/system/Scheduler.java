// Stand-in for the video-analytics SDK's scheduler interface, which no registry serves.
package app.api.system;

public interface Scheduler {
    ScheduledTask schedule(Runnable runnable, int intervalMs, String identifier);
}
