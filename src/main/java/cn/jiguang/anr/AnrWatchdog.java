/*
 * Runs a background thread that spots a stalled main thread by racing a counter against a task
 * posted through the scheduler. Each loop adds the interval to counter and posts timeoutListener
 * only when counter was zero; when that task runs, it clears counter and reported. After sleeping
 * one interval, a nonzero counter with reported unset means the posted task has not run. The
 * thread then checks for a debugger and, when an ActivityManager is available, the system's
 * not-responding list before building an AnrError and calling back. reported stops one stall from
 * being handled again on later loops until the task finally runs.
 */
package cn.jiguang.anr;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import cn.jiguang.crash.AnrError;
import cn.jiguang.log2.Logger;
import cn.jiguang.co.SafeRunnable;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import tll.rtle.rtle.support.StringDecoder;

public final class AnrWatchdog extends Thread {
    /**
     * Milliseconds added since the last reset; zero means no check task is waiting to run.
     */
    public final AtomicLong counter = new AtomicLong(0);
    /**
     * Set once a stall has been handled, whether reported or skipped for a debugger, so the same
     * stall is not handled twice; cleared by timeoutListener.
     */
    public final AtomicBoolean reported = new AtomicBoolean(false);
    /**
     * Runs on the scheduler's thread, so its running at all proves that thread is responsive.
     */
    public final SafeRunnable timeoutListener = new SafeRunnable() {
        @Override
        public void doWork() {
            counter.set(0);
            reported.set(false);
        }
    };

    public final boolean debugIgnored;
    public final long interval;
    public final AnrCallback callback;
    public final Scheduler scheduler;
    public final Context context;

    public AnrWatchdog(long interval, boolean debugIgnored, AnrCallback callback, Context context) {
        this(interval, debugIgnored, callback, new MainThreadScheduler(), context);
    }

    public AnrWatchdog(long interval, boolean debugIgnored, AnrCallback callback, Scheduler scheduler, Context context) {
        this.debugIgnored = debugIgnored;
        this.callback = callback;
        this.interval = interval;
        this.scheduler = scheduler;
        this.context = context;
    }

    @Override
    public void run() {
        this.setName(StringDecoder.decode(new byte[]{}, new byte[]{}));

        long interval = this.interval;
        while (!isInterrupted()) {
            // Example with interval 10000: counter 0 posts the task and becomes 10000; if the task
            // has not run by the check after the sleep, counter is still 10000 and the stall
            // branch runs.
            boolean needPost = counter.get() == 0;
            counter.addAndGet(interval);

            if (needPost) {
                scheduler.post(timeoutListener);
            }

            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before returning so the thread ends in the
                // interrupted state.
                Thread.currentThread().interrupt();
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        String.format(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                e.getMessage()));
                return;
            }

            if (counter.get() != 0 && !reported.get()) {
                // if debugger is attached, perhaps, the app main thread is blocked by breakpoint now
                if (!debugIgnored && (Debug.isDebuggerConnected() || Debug.waitingForDebugger())) {
                    Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    boolean foundAnr = false;
                    ActivityManager manager = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // With no ActivityManager the system check is skipped and the stall is
                    // reported on the counter alone.
                    if (manager != null) {
                        List<ActivityManager.ProcessErrorStateInfo> processesInErrorState = manager.getProcessesInErrorState();
                        if (processesInErrorState == null) {
                            // continue skips reported.set below, so the same stall is checked
                            // again on the next loop instead of being marked handled.
                            continue;
                        }

                        for (ActivityManager.ProcessErrorStateInfo processInErrorState : processesInErrorState) {
                            if (processInErrorState.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                                foundAnr = true;
                                break;
                            }
                        }

                        if (!foundAnr) {
                            continue;
                        }
                    }

                    Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{},
                                    new byte[]{}));

                    StringBuilder sb = new StringBuilder();
                    sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .append(this.interval)
                            .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    String message = sb.toString();

                    // The error carries the scheduler's thread, the one found blocked, not this
                    // watchdog thread.
                    AnrError error = new AnrError(message, scheduler.getThread());
                    callback.onAnrDetected(error);
                    interval = this.interval;
                }
                // Also set in the debugger branch, so a breakpoint pause is not reported on a
                // later loop while the same task is still pending.
                reported.set(true);
            }
        }
    }

    public interface AnrCallback {
        void onAnrDetected(AnrError e);
    }
}
