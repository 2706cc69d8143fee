package tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells a task whether its cancellation was requested, and runs the actions registered for it.
 */
public class CancellationToken {
    private final List<Runnable> actions = new ArrayList<Runnable>();
    private boolean cancellationRequested;

    public synchronized boolean isCancellationRequested() {
        return cancellationRequested;
    }

    /** Runs the action when cancellation is requested, or at once if it already was. */
    public void register(Runnable action) {
        synchronized (this) {
            if (!cancellationRequested) {
                actions.add(action);
                return;
            }
        }
        action.run();
    }
}
