/*
 * Tests ConfirmTask as a Delayed element. A task built with 60000 and multiplier 2 reports a delay
 * just at or under 120000 ms. A DelayQueue puts the multiplier-1 task at its head even though it
 * was added second. A multiplier of 8 is rejected with IllegalArgumentException.
 */
package device.tasks;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.DelayQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ConfirmTaskTest {
    @Test
    public void dueAfterIntervalTimesMultiplierEarliestFirst() {
        ConfirmTask twice = new ConfirmTask(60000, "uuid-1", "inet", 2);
        ConfirmTask once = new ConfirmTask(60000, "uuid-2", "inet", 1);
        long delay = twice.getDelay(TimeUnit.MILLISECONDS);
        assertTrue(delay > 119000 && delay <= 120000);

        DelayQueue queue = new DelayQueue();
        queue.add(twice);
        queue.add(once);
        assertSame(once, queue.peek());
    }

    @Test(expected = IllegalArgumentException.class)
    public void multiplierAboveFourIsRefused() {
        new ConfirmTask(60000, "uuid-1", "inet", 8);
    }
}
