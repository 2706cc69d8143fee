/*
 * Keeps a result that is finished at most once, through the trySet methods, with a value, an error
 * or a cancellation, and chains continuations onto that outcome. Work starts through
 * callWithExecutor, forResult, cancelled or scheduleDelay, each of which completes a
 * TaskCompletionSource from an executor or a timer. continueWith and continueWithTask run the
 * continuation at once on the given executor if the task has already completed. Otherwise they
 * queue a wrapper under lock, and the first successful trySet call runs it. Within this class
 * every state field is read and written under lock, which also orders completion against queuing
 * so that no continuation is missed.
 */
package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class Task<TResult> {
    /**
     * This is the type of the static unobservedExceptionHandler. Only whether a handler is
     * installed matters to trySetError, which then creates a registration for an error that no one
     * has read yet.
     */
    public interface UnobservedExceptionHandler {
        /**
         * Method that should notify the user that an unobserved exception has occurred in a Task.
         *
         * @param t The current task.
         * @param e The UnobservedTaskException that was thrown.
         */
        void unobservedException(Task<?> t, UnobservedTaskException e);
    }

    public static final ExecutorService CACHED_EXECUTOR = Executors2.newCachedExecutor();
    public static final Executor BACKGROUND_EXECUTOR = Executors2.backgroundExecutor();
    public static final Executor IMMEDIATE_EXECUTOR = ExecutorProvider.immediateExecutor();

    /**
     * It is volatile so that trySetError on another thread sees a handler installed on one thread.
     * When it is null, errors get no registration.
     */
    public static volatile UnobservedExceptionHandler unobservedExceptionHandler;

    /**
     * This monitor guards every state field below and the continuation list. notifyAll is also
     * called on it when the task completes.
     */
    public final Object lock = new Object();

    /**
     * It is set only by whichever trySet call takes the lock first. Every later trySet call sees
     * it and returns false.
     */
    public boolean complete;
    public boolean cancelled;
    public TResult result;
    public Exception error;
    /**
     * trySetError clears it and getException sets it, and isFaulted sets it through getException.
     * It records whether the error has been read.
     */
    public boolean unobservedErrorNotified;
    /**
     * It holds the wrappers queued by continueWith and continueWithTask and becomes null after
     * runContinuations has run them all. Nothing is added afterwards, because those methods check
     * completion under the same lock.
     */
    public List<Continuation<TResult, Void>> continuations = new ArrayList<Continuation<TResult, Void>>();

    /**
     * trySetError creates it when the error is still unread after the continuations have run and a
     * handler is installed. The first getException unregisters it and clears it.
     */
    public CancellationTokenRegistration registration;

    public Task() {
    }

    public Task(TResult result) {
        trySetResult(result);
    }

    /**
     * It builds a task that is already finished: cancelled when the flag is true, otherwise a
     * success whose result is null.
     */
    public Task(boolean cancelled) {
        if (cancelled)
            trySetCancelled();
        else
            trySetResult(null);
    }

    public static UnobservedExceptionHandler getUnobservedExceptionHandler()
    {
        return unobservedExceptionHandler;
    }

    public static <TResult> Task<TResult> callOn(final Callable<TResult> callable, Executor executor)
    {
        return callWithExecutor(callable, executor, null);
    }

    /**
     * The callable runs on executor and its outcome is mirrored into a new task. A
     * CancellationException cancels the task, and any other exception faults it with that
     * exception unwrapped. If the token is cancelled by the time the runnable starts, the task is
     * cancelled and callable is never called.
     */
    public static <TResult> Task<TResult> callWithExecutor(final Callable<TResult> callable, Executor executor, final CancellationToken ct)
    {
        final TaskCompletionSource<TResult> tcs = new TaskCompletionSource<TResult>();

        try
        {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (ct != null && ct.isCancellationRequested()) {
                        tcs.setCancelled();
                        return;
                    }

                    try {
                        tcs.setResult(callable.call());
                    }
                    catch (CancellationException e) {
                        tcs.setCancelled();
                    }
                    catch (Exception e) {
                        tcs.setError(e);
                    }
                }
            });
        }
        catch (Exception e)
        {
            // This branch is reached only when execute itself throws, for example when the
            // executor rejects the work. Without it, a submission that fails before the runnable
            // runs would leave the returned task never completed.
            tcs.setError(new AggregateException(e));
        }

        return tcs.getTask();
    }

    /**
     * The wrappers queued by continueWith call it. It delegates straight to runContinuation, so
     * queued continuations and immediate ones take the same path.
     */
    public static <TContinuationResult, TResult> void scheduleRunContinuation(
            final TaskCompletionSource<TContinuationResult> tcs,
            final Continuation<TResult, TContinuationResult> continuation,
            final Task<TResult> task,
            Executor executor,
            final CancellationToken ct)
    {
        runContinuation(tcs, continuation, task, executor, ct);
    }

    /**
     * It posts continuation.then(task) to executor and copies the return value, a
     * CancellationException or any other exception into tcs, in the same three ways as
     * callWithExecutor. The token is checked inside the runnable, so a cancellation after the task
     * completes but before the executor runs the work still cancels the result.
     */
    public static <TContinuationResult, TResult> void runContinuation(
            final TaskCompletionSource<TContinuationResult> tcs,
            final Continuation<TResult, TContinuationResult> continuation,
            final Task<TResult> task,
            Executor executor,
            final CancellationToken ct)
    {
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (ct != null && ct.isCancellationRequested()) {
                        tcs.setCancelled();
                        return;
                    }
                    try {
                        TContinuationResult result = continuation.then(task);
                        tcs.setResult(result);
                    } catch (CancellationException e) {
                        tcs.setCancelled();
                    }  catch (Exception e) {
                        tcs.setError(e);
                    }
                }
            });
        }
        catch (Exception e)
        {
            tcs.setError(new AggregateException(e));
        }
    }

    /**
     * It uses CACHED_EXECUTOR and no token, so the task can end cancelled only if the callable
     * throws a CancellationException.
     */
    public static <TResult> Task<TResult> call(final Callable<TResult> callable) {
        return callWithExecutor(callable, CACHED_EXECUTOR, null);
    }

    /**
     * It is the queued counterpart of runContinuationWithTask, used by continueWithTask, and adds
     * nothing of its own.
     */
    public static <TContinuationResult, TResult> void scheduleContinueWithTask(
            final TaskCompletionSource<TContinuationResult> tcs,
            final Continuation<TResult, Task<TContinuationResult>> continuation,
            final Task<TResult> task,
            Executor executor,
            final CancellationToken ct)
    {
        runContinuationWithTask(tcs, continuation, task, executor, ct);
    }

    /**
     * It works like runContinuation, except that the continuation returns a task and tcs follows
     * that inner task instead of taking it as a value. If the inner task is null, tcs completes
     * with null at once. Otherwise a continuation on the inner task, run on BACKGROUND_EXECUTOR
     * through the one-argument continueWith, copies its outcome. For example, if the inner task
     * later faults with an error E, tcs faults with E.
     */
    public static <TContinuationResult, TResult> void runContinuationWithTask(
            final TaskCompletionSource<TContinuationResult> tcs,
            final Continuation<TResult, Task<TContinuationResult>> continuation,
            final Task<TResult> task,
            Executor executor,
            final CancellationToken ct)
    {
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (ct != null && ct.isCancellationRequested()) {
                        tcs.setCancelled();
                        return;
                    }
                    try {
                        Task<TContinuationResult> result = continuation.then(task);
                        if (result == null) {
                            tcs.setResult(null);
                        } else {
                            result.continueWith(new Continuation<TContinuationResult, Void>() {
                                @Override
                                public Void then(Task<TContinuationResult> task) {
                                    // The token is checked again here because it can be cancelled
                                    // while the inner task is still running. In that case
                                    // cancellation wins over the inner outcome.
                                    if (ct != null && ct.isCancellationRequested()) {
                                        tcs.setCancelled();
                                        return null;
                                    }

                                    // Cancellation is tested before the error. Calling
                                    // getException here marks the inner task's error as read.
                                    if (task.isCancelled()) {
                                        tcs.setCancelled();
                                    } else if (task.isFaulted()) {
                                        tcs.setError(task.getException());
                                    } else {
                                        tcs.setResult(task.getResult());
                                    }

                                    return null;
                                }
                            });
                        }
                    } catch (CancellationException e) {
                        tcs.setCancelled();
                    } catch (Exception e) {
                        tcs.setError(e);
                    }
                }
            });
        }
        catch (Exception e)
        {
            tcs.setError(new AggregateException(e));
        }
    }

    /**
     * null can only bind to Task(TResult), because null is not a boolean, so this task has
     * completed successfully with a null result.
     */
    public static Task<?> NULL_TASK = new Task(null);
    /**
     * Overload resolution first tries matches that need no boxing or unboxing, so a Boolean binds
     * to Task(TResult). These two tasks therefore complete with TRUE and FALSE, not as cancelled
     * or uncancelled.
     */
    public static Task<Boolean> TRUE_TASK = new Task(Boolean.TRUE);
    public static Task<Boolean> FALSE_TASK = new Task(Boolean.FALSE);
    /**
     * The primitive literal true binds to Task(boolean) without boxing, so this task is cancelled.
     */
    public static Task<?> CANCELLED_TASK = new Task(true);

    /**
     * For null and for either Boolean it returns a shared task that has already completed, and
     * calling trySet on these again returns false. Any other value gets a new completed task. For
     * example, forResult(Boolean.FALSE) returns FALSE_TASK, while forResult(7) builds a new task
     * whose result is 7.
     */
    public static <TResult> Task<TResult> forResult(TResult value) {
        if (value == null) {
            return (Task<TResult>) NULL_TASK;
        }
        if (value instanceof Boolean) {
            return (Task<TResult>) ((Boolean)value ? TRUE_TASK : FALSE_TASK);
        }
        TaskCompletionSource<TResult> tcs = new TaskCompletionSource<TResult>();
        tcs.setResult(value);
        return tcs.getTask();
    }

    public static <TResult> Task<TResult> cancelled() {
        return (Task<TResult>) CANCELLED_TASK;
    }

    /**
     * It gets a new scheduled executor from Executors2 on every call and passes no token.
     */
    public static Task<Void> delay(long delay) {
        return scheduleDelay(delay, Executors2.newScheduledExecutor(), null);
    }

    /**
     * The returned task succeeds with null after delay milliseconds, unless ct cancels it first. A
     * token that is already cancelled returns the shared cancelled task, and a delay of zero or
     * less returns NULL_TASK without scheduling anything. For example, delay 0 completes at once,
     * and delay 500 completes about 500 ms later.
     */
    public static Task<Void> scheduleDelay(
            final long delay,
            final ScheduledExecutorService executor,
            final CancellationToken ct) {
        if (ct !=null && ct.isCancellationRequested()) {
            return cancelled();
        }
        if (delay <= 0) {
            return forResult(null);
        }
        final TaskCompletionSource<Void> tcs = new TaskCompletionSource<Void>();

        final ScheduledFuture<?> scheduled = executor.schedule(new Runnable() {
            @Override
            public void run() {
                // The try forms are used because the timer and the token callback race each other.
                // Whichever runs first completes the task, and the other call returns false.
                tcs.trySetResult(null);
            }
        }, delay, TimeUnit.MILLISECONDS);

        if (ct != null)
        {
            ct.register(new Runnable() {
                @Override
                public void run() {
                    // cancel(true) removes the pending timer run, or interrupts it if it has
                    // already started. tcs is then cancelled unless the timer has already
                    // completed it.
                    scheduled.cancel(true);
                    tcs.trySetCancelled();
                }
            });
        }

        return tcs.getTask();
    }

    public boolean isCompleted() {
        synchronized (lock) {
            return complete;
        }
    }

    public boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    /**
     * It goes through getException, so testing for a fault also marks the error as observed and
     * releases any registration.
     */
    public boolean isFaulted() {
        synchronized (lock) {
            return getException() != null;
        }
    }

    public TResult getResult() {
        synchronized (lock) {
            return result;
        }
    }

    /**
     * Reading a non-null error counts as observing it. The flag set here is what trySetError
     * checks after running continuations, and any registration kept for an unread error is
     * unregistered and dropped. The method returns null for a task that succeeded or was
     * cancelled.
     */
    public Exception getException() {
        synchronized (lock) {
            if (error != null) {
                unobservedErrorNotified = true;
                if (registration != null) {
                    registration.unregister();
                    registration = null;
                }
            }

            return error;
        }
    }

    public <TContinuationResult> Task<TContinuationResult> continueWith(final Continuation<TResult, TContinuationResult> continuation, Executor executor) {
        return continueWith(continuation, executor, null);
    }

    public <TContinuationResult> Task<TContinuationResult> continueWith(final Continuation<TResult, TContinuationResult> continuation) {
        return continueWith(continuation, BACKGROUND_EXECUTOR, null);
    }

    /**
     * The completion check and the add happen under lock, the same lock the trySet methods hold
     * while they run continuations. So the task cannot complete between the check and the add and
     * leave the continuation unrun. When the task has already completed, runContinuation is called
     * after the lock is released.
     */
    public <TContinuationResult> Task<TContinuationResult> continueWith(final Continuation<TResult, TContinuationResult> continuation, Executor executor, final CancellationToken ct)
    {
        final TaskCompletionSource<TContinuationResult> tcs = new TaskCompletionSource<TContinuationResult>();

        boolean completed;
        synchronized (lock)
        {
            completed = isCompleted();
            if (!completed)
            {
                continuations.add(new Continuation<TResult, Void>() {
                    @Override
                    public Void then(Task<TResult> task) {
                        scheduleRunContinuation(tcs, continuation, task, executor, ct);
                        return null;
                    }
                });
            }
        }

        if (completed)
        {
            runContinuation(tcs, continuation, this, executor, ct);
        }
        return tcs.getTask();
    }

    public <TContinuationResult> Task<TContinuationResult> continueWithTask(final Continuation<TResult, Task<TContinuationResult>> continuation) {
        return continueWithTask(continuation, BACKGROUND_EXECUTOR, null);
    }

    public <TContinuationResult> Task<TContinuationResult> continueWithTask(final Continuation<TResult, Task<TContinuationResult>> continuation, Executor executor) {
        return continueWithTask(continuation, executor, null);
    }

    /**
     * It uses the same queue-or-run logic as continueWith, but dispatches through
     * runContinuationWithTask so that the returned task follows the task the continuation returns.
     */
    public <TContinuationResult> Task<TContinuationResult> continueWithTask(final Continuation<TResult, Task<TContinuationResult>> continuation, Executor executor, final CancellationToken ct)
    {
        final TaskCompletionSource<TContinuationResult> tcs = new TaskCompletionSource<TContinuationResult>();

        boolean completed;
        synchronized (lock)
        {
            completed = isCompleted();
            if (!completed)
            {
                continuations.add(new Continuation<TResult, Void>() {
                    @Override
                    public Void then(Task<TResult> task) {
                        scheduleContinueWithTask(tcs, continuation, task, executor, ct);
                        return null;
                    }
                });
            }
        }

        if (completed)
        {
            runContinuationWithTask(tcs, continuation, this, executor, ct);
        }
        return tcs.getTask();
    }

    /**
     * The queued wrappers run in order while lock is held. Each wrapper only posts work to its
     * executor, but an executor that runs work inline would run the continuation body here. An
     * exception stops the loop and reaches the trySet caller, with checked exceptions wrapped in
     * RuntimeException. The list is set to null only after a full pass.
     */
    public final void runContinuations() {
        synchronized (lock) {
            for (Continuation<TResult, Void> continuation : continuations) {
                try {
                    continuation.then(this);
                }
                catch (RuntimeException e) {
                    throw e;
                }
                catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            continuations = null;
        }
    }

    /**
     * It stores result, wakes any thread waiting on lock, then runs the queued continuations, all
     * while holding the lock.
     */
    public boolean trySetResult(TResult result) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            this.result = result;
            lock.notifyAll();
            runContinuations();
            return true;
        }
    }

    /**
     * It resets the observed flag before the continuations run. If no code reads the error through
     * getException or isFaulted during that pass, and a handler is installed, a
     * CancellationTokenRegistration for this task is kept until the error is read.
     */
    public boolean trySetError(Exception error) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            this.error = error;
            this.unobservedErrorNotified = false;
            lock.notifyAll();
            runContinuations();
            if (!unobservedErrorNotified && getUnobservedExceptionHandler() != null)
                this.registration = new CancellationTokenRegistration(this);
            return true;
        }
    }

    /**
     * result and error stay null, so isFaulted is false for a cancelled task and getResult returns
     * null.
     */
    public boolean trySetCancelled() {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            cancelled = true;
            lock.notifyAll();
            runContinuations();
            return true;
        }
    }
}
