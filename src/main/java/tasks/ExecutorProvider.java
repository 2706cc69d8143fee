package tasks;

import java.util.concurrent.Executor;

/**
 * Provides the executor that runs a continuation at once, on the thread that completed the task.
 */
public final class ExecutorProvider {
    private static final Executor IMMEDIATE = Runnable::run;

    private ExecutorProvider() {
    }

    public static Executor immediateExecutor() {
        return IMMEDIATE;
    }
}
