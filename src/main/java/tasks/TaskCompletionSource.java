/*
 * Wraps one Task and exposes it through getTask. Completion goes through the trySet methods, which
 * return the Task's answer, or through the set methods, which throw IllegalStateException when
 * that answer is false.
 */
package tasks;

/**
 * The producer side of a {@link Task}: completes it with a result, an error or a cancellation.
 */
public class TaskCompletionSource<TResult> {
    /**
     * Created once per source; every getTask call returns this same task.
     */
    private final Task<TResult> task = new Task<TResult>();

    public Task<TResult> getTask() {
        return task;
    }

    public boolean trySetCancelled() {
        return task.trySetCancelled();
    }

    public boolean trySetResult(TResult result) {
        return task.trySetResult(result);
    }

    public boolean trySetError(Exception error) {
        return task.trySetError(error);
    }

    public void setCancelled() {
        if (!trySetCancelled()) {
            throw new IllegalStateException("Cannot cancel a completed task.");
        }
    }

    public void setResult(TResult result) {
        if (!trySetResult(result)) {
            throw new IllegalStateException("Cannot set the result of a completed task.");
        }
    }

    public void setError(Exception error) {
        if (!trySetError(error)) {
            throw new IllegalStateException("Cannot set the error on a completed task.");
        }
    }
}
