package app.tasks;

import app.api.system.ScheduledTask;

import java.util.concurrent.ScheduledFuture;

/**
 * Handle to a task scheduled by {@link FixedRateScheduler}; cancel stops its further runs.
 */
public class ScheduledTaskHandle implements ScheduledTask
{
    private final ScheduledFuture future;

    public ScheduledTaskHandle(ScheduledFuture future)
    {
        this.future = future;
    }

    @Override
    public void cancel()
    {
        future.cancel(false);
    }
}
