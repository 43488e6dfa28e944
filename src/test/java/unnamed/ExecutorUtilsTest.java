/*
 * Runs work on a named single-thread pool from ExecutorUtils. execute hands the result back on the
 * main looper. executeWithTimeout blocks for a result and fails with an InterruptedException on
 * timeout, or with a wrapped exception when the task fails.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExecutorUtilsTest {

    @Test
    public void executeRunsOffTheMainThreadAndDeliversOnIt() throws Exception {
        ThreadPoolExecutor executor = ExecutorUtils.newSingleThreadExecutor("lib-worker", Process.THREAD_PRIORITY_BACKGROUND, 1000);
        List<Object> delivered = new ArrayList<>();
        // The callback records the worker's thread name and whether the callback itself runs on
        // the main looper.
        ExecutorUtils.execute(executor, () -> Thread.currentThread().getName(), result -> {
            delivered.add(result);
            delivered.add(Looper.myLooper() == Looper.getMainLooper());
        });
        // A task that throws is expected to deliver null rather than skip the callback.
        ExecutorUtils.<String>execute(executor, () -> {
            throw new IllegalStateException();
        }, delivered::add);
        executor.shutdown();
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
        // Both tasks have finished, yet nothing has arrived, so delivery waits on the main looper.
        assertTrue(delivered.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("lib-worker", true, null), delivered);
    }

    @Test
    public void executeWithTimeoutGivesTheResultOrFailsInTime() throws Exception {
        ThreadPoolExecutor executor = ExecutorUtils.newSingleThreadExecutor("lib-timeout", 0, 1000);
        assertEquals("done", ExecutorUtils.executeWithTimeout(executor, () -> "done", 1000));

        // The latch keeps the task running well past the 50 ms limit.
        CountDownLatch release = new CountDownLatch(1);
        InterruptedException timeout = assertThrows(InterruptedException.class,
                () -> ExecutorUtils.executeWithTimeout(executor, () -> release.await(5, TimeUnit.SECONDS), 50));
        assertEquals("timeout", timeout.getMessage());
        // Releasing ends the blocked task so the pool's worker is free for the next call, which
        // would otherwise wait behind it and could time out itself.
        release.countDown();

        RuntimeException failure = assertThrows(RuntimeException.class, () -> ExecutorUtils.executeWithTimeout(executor, () -> {
            throw new IllegalStateException("broken");
        }, 1000));
        // The task's own exception sits two causes below the thrown RuntimeException.
        assertEquals("broken", failure.getCause().getCause().getMessage());
        executor.shutdown();
    }
}
