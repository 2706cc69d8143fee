/*
 * Hands out thread pools for tasks: one shared cached pool, fresh cached pools, and one shared
 * single-thread scheduler.
 */
package tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The executors tasks run on.
 */
public final class Executors2 {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();
    private static final ScheduledExecutorService SCHEDULED = Executors.newSingleThreadScheduledExecutor();

    private Executors2() {
    }

    public static ExecutorService newCachedExecutor() {
        return Executors.newCachedThreadPool();
    }

    public static Executor backgroundExecutor() {
        return BACKGROUND;
    }

    public static ScheduledExecutorService newScheduledExecutor() {
        // Returns the same shared scheduler on every call, so scheduled work from all callers runs
        // one job at a time on its single thread.
        return SCHEDULED;
    }
}
