package tasks;

/**
 * A continuation for {@link Task}.
 * @param <TTaskResult> The type of the input {@link Task}'s result value. Use {@link Object} if the Task has no result value.
 * @param <TContinuationResult> The type of the Continuation's result value.
 */
public interface Continuation<TTaskResult, TContinuationResult> {
    /**
     * Handles the completed {@link Task}. May return a value, may throw an exception,
     * or may return another Task to chain.
     * @param task The completed {@link Task}.
     * @return A value to be passed to any continuation, or if this is
     *     added via {@link Task#continueWithTask} a Task that must
     *     succeed before any continuation occurs.
     */
    TContinuationResult then(Task<TTaskResult> task);
}
