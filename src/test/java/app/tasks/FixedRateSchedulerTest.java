/*
 * Checks that FixedRateScheduler runs a task again and again on a 10 ms period, and that
 * cancelling the returned ScheduledTask stops any further runs. A latch makes the test wait for
 * three runs before it cancels.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.api.system.ScheduledTask;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class FixedRateSchedulerTest
{
    @Test
    public void runsRepeatedlyUntilCancelled() throws Exception
    {
        AtomicInteger runs = new AtomicInteger();
        CountDownLatch three = new CountDownLatch(3);
        ScheduledTask task = new FixedRateScheduler().schedule(() -> { runs.incrementAndGet(); three.countDown(); }, 10, "t");
        assertTrue(three.await(5, TimeUnit.SECONDS));
        task.cancel();
        // The 50 ms pause lets a run that was already in progress finish before the count is
        // sampled, so only runs after that point can break the equality.
        Thread.sleep(50);
        int afterCancel = runs.get();
        Thread.sleep(100);
        assertEquals(afterCancel, runs.get());
    }
}
