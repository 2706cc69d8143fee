package sdk.runtime;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The single background thread the tracking SDK hands its events to, in order.
 */
public final class TaskExecutor {

    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    public static final Executor EXECUTOR = executor;

    static {
        executor.allowCoreThreadTimeOut(true);
    }

    private TaskExecutor() {
    }
}
