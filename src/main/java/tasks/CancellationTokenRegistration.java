package tasks;

/**
 * Kept by a task that failed: when the task is collected while nothing read its error, the task's
 * unobserved-exception handler is told.
 */
public class CancellationTokenRegistration {
    private Task<?> task;

    public CancellationTokenRegistration(Task<?> task) {
        this.task = task;
    }

    /** The task's error was read: nothing is reported. */
    public void unregister() {
        task = null;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            Task<?> failed = task;
            if (failed != null) {
                Task.UnobservedExceptionHandler handler = Task.getUnobservedExceptionHandler();
                if (handler != null) {
                    handler.unobservedException(failed, new UnobservedTaskException(failed.error));
                }
            }
        } finally {
            super.finalize();
        }
    }
}
