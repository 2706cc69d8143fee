/*
 * A plain JUnit test, without Robolectric, of Task and TaskCompletionSource in four cases. They
 * are a three-step chain of callOn, continueWith and continueWithTask; a callable that throws a
 * checked exception; one that throws CancellationException; and a source completed by hand after a
 * continuation was attached.
 */
package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import org.junit.Test;

/** The app's tasks: results reach continuations on their executors; errors and cancellation reach them too. */
public class TaskTest {

    @Test
    public void continuationsRunOnTheirExecutorAndSeeResultsErrorsAndCancellation() {
        List<String> ran = new ArrayList<>();
        // Records each use as an executor and then runs the command on the calling thread, so the
        // test can check that the continueWith step went through it exactly once.
        Executor recording = command -> {
            ran.add("ran");
            command.run();
        };
        // 20, then 20 + 1 = 21, then 21 * 2 = 42.
        Task<Integer> chained = Task.callOn(() -> 20, Task.IMMEDIATE_EXECUTOR)
                .continueWith(task -> task.getResult() + 1, recording)
                .continueWithTask(task -> Task.forResult(task.getResult() * 2), Task.IMMEDIATE_EXECUTOR);
        // Waits at most 500 × 10 ms, about five seconds; if the chain never completes, the result
        // check below fails.
        for (int i = 0; i < 500 && !chained.isCompleted(); i++) {   // a chained task's result comes on the background executor
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals(Integer.valueOf(42), chained.getResult());
        assertEquals(1, ran.size());

        Task<Object> failed = Task.callOn(() -> {
            throw new IOException("down");
        }, Task.IMMEDIATE_EXECUTOR);
        // The exception marks the task faulted instead of escaping callOn, and continueWith still
        // runs, receiving the faulted task.
        assertTrue(failed.isFaulted());
        assertTrue(failed.continueWith(Task::getException, Task.IMMEDIATE_EXECUTOR).getResult() instanceof IOException);

        Task<Object> cancelled = Task.callOn(() -> {
            throw new CancellationException();
        }, Task.IMMEDIATE_EXECUTOR);
        // CancellationException yields a cancelled task, not a faulted one.
        assertTrue(cancelled.isCancelled());
        assertTrue(cancelled.continueWith(Task::isCancelled, Task.IMMEDIATE_EXECUTOR).getResult());

        TaskCompletionSource<String> pending = new TaskCompletionSource<>();
        Task<String> later = pending.getTask().continueWith(task -> task.getResult() + "!", Task.IMMEDIATE_EXECUTOR);
        // The continuation has not run while its antecedent is pending; with the immediate
        // executor it runs inside setResult, so its result can be read straight after.
        assertTrue(!later.isCompleted());
        pending.setResult("done");
        assertEquals("done!", later.getResult());
    }
}
