package app.tasks;

import app.api.system.ScheduledTask;
import app.api.system.Scheduler;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Implementation of {@link Scheduler} used to schedule tasks with a fixed rate.
 *
 */
public class FixedRateScheduler implements Scheduler
{

    public ScheduledThreadPoolExecutor executor = null;

    public FixedRateScheduler()
    {
        // Two core threads, so at most two scheduled runs execute at the same time.
        executor = new ScheduledThreadPoolExecutor(2);
    }

    @Override
    public ScheduledTask schedule(Runnable runnable, int intervalMs, String identifier) {
        // The interval is both the initial delay and the period, in milliseconds, so it must be
        // positive. The identifier is not used.
        ScheduledFuture scheduledFuture = executor.scheduleAtFixedRate(runnable, intervalMs, intervalMs, TimeUnit.MILLISECONDS);
        return new ScheduledTaskHandle(scheduledFuture);
    }

}
