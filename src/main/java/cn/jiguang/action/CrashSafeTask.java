/*
 * Runs a subclass's execute() on the calling thread with a per-task uncaught-exception handler
 * installed. That handler forwards the crash to EventBridge.reportCrash and then logs threadName
 * with the thread's name and id.
 */
package cn.jiguang.action;

import tll.rtle.rtle.support.StringDecoder;

// Runs execute() with a handler that reports uncaught exceptions of the current thread
public abstract class CrashSafeTask
        implements Runnable {
    public String threadName;
    public Thread.UncaughtExceptionHandler uncaughtHandler = new Thread.UncaughtExceptionHandler() {

        @Override
        public void uncaughtException(Thread thread, Throwable t) {
            cn.jiguang.bridge2.EventBridge.reportCrash(thread, t);
            cn.jiguang.log3.Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), new StringBuilder().append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(CrashSafeTask.this.threadName).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(null != thread ? thread.getName() : "").append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(null != thread ? (Object) Long.valueOf(thread.getId()) : "").append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(t).toString());
        }
    };

    @Override
    public void run() {
        Thread.currentThread().setUncaughtExceptionHandler(this.uncaughtHandler);
        execute();
        // Reached only if execute() returns normally. Clearing to null restores the thread's group
        // or default handler. A throw skips this, so the exception leaves run() and reaches
        // uncaughtHandler.
        Thread.currentThread().setUncaughtExceptionHandler(null);
    }

    public abstract void execute();
}
