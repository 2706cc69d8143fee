/*
 * Wraps a WebSocketListener so each callback runs on the given executor instead of the calling
 * thread. Every callback goes through dispatch, which takes a permit from the optional semaphore
 * before submitting. The permit is given back when the task ends or submission fails, so the
 * semaphore bounds how many callbacks are pending and blocks callers once it is exhausted.
 * Exceptions from the delegate's callbacks are routed to its onError, and anything onError throws
 * is dropped.
 */
package app.client.core.chatui.connection;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.Semaphore;

import tll.rtle.rtle.support.StringDecoder;

public class ExecutorCallback implements WebSocketListener {
    public final Executor executor;
    public final WebSocketListener delegate;
    public final Semaphore permits;

    public ExecutorCallback(Executor executor, WebSocketListener delegate, Semaphore permits) {
        this.executor = executor;
        this.delegate = delegate;
        this.permits = permits;
    }

    @Override
    public void onOpen() {
        dispatch(
                () -> {
                    try {
                        delegate.onOpen();
                    } catch (Exception exc) {
                        reportError(exc);
                    }
                });
    }

    @Override
    public void onMessage(String payload, Endpoint endpoint) {
        dispatch(
                () -> {
                    try {
                        delegate.onMessage(payload, endpoint);
                    } catch (Exception exc) {
                        reportError(exc);
                    }
                });
    }

    @Override
    public void onMessage(String text) {
        dispatch(
                () -> {
                    try {
                        delegate.onMessage(text);
                    } catch (Exception exc) {
                        reportError(exc);
                    }
                });
    }

    @Override
    public void onClosed() {
        dispatch(
                () -> {
                    try {
                        delegate.onClosed();
                    } catch (Exception exc) {
                        reportError(exc);
                    }
                });
    }

    @Override
    public void onError(Throwable exc) {
        // No try block is needed here because deliverError already swallows whatever the
        // delegate's onError throws.
        dispatch(() -> deliverError(exc));
    }

    public final void reportError(Throwable throwableExc) {
        deliverError(throwableExc);
    }

    // Errors thrown by the delegate's own error handler are ignored.
    public final void deliverError(Throwable throwableExc) {
        try {
            delegate.onError(throwableExc);
        } catch (Throwable ignore) {
        }
    }

    // Runs the task on the executor, holding a permit until the task has finished.
    public final void dispatch(Runnable task) {
        // The permit is taken before execute, so a task only ever releases a permit it holds. The
        // finally block releases it even if the task throws an Error, which the callback wrappers
        // do not catch.
        acquirePermit();
        try {
            executor.execute(
                    () -> {
                        try {
                            task.run();
                        } finally {
                            releasePermit();
                        }
                    });
        } catch (Exception e) {
            // Covers execute rejecting the task: the lambda then never runs, so its finally cannot
            // release the permit, and without this release the permit would be lost.
            releasePermit();
            throw e;
        }
    }

    public final void acquirePermit() {
        // A null semaphore makes permit handling a no-op, leaving the number of pending tasks
        // unbounded; releasePermit checks the same way.
        if (permits == null) return;
        try {
            permits.acquire();
        } catch (InterruptedException e) {
            // An interrupt while waiting surfaces as a RejectedExecutionException with the
            // InterruptedException as cause. dispatch then fails before submitting the task and
            // without holding a permit.
            throw new RejectedExecutionException(
                    StringDecoder.decode(new byte[] {},new byte[] {}), e);
        }
    }

    public final void releasePermit() {
        if (permits != null) permits.release();
    }
}
