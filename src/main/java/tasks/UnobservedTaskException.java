package tasks;

/**
 * A task's error that nothing read before the task was collected.
 */
public class UnobservedTaskException extends RuntimeException {
    public UnobservedTaskException(Throwable cause) {
        super(cause);
    }
}
