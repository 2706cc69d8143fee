package tasks;

/**
 * An error that stands for the failure of starting a task.
 */
public class AggregateException extends Exception {
    public AggregateException(Exception cause) {
        super(cause);
    }
}
