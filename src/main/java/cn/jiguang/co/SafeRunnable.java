/*
 * Subclasses supply doWork, and run installs a per-thread uncaught-exception handler for the
 * length of that call. An exception escaping doWork is passed to CrashHandler and logged with the
 * task name and the thread's name and id. When doWork returns normally, the handler is cleared so
 * that a pooled thread does not keep it for later tasks.
 */
package cn.jiguang.co;

import cn.jiguang.anr.CrashHandler;
import cn.jiguang.log2.Logger;

import tll.rtle.rtle.support.StringDecoder;

/**
 * 一个安全的任务类，能过捕捉子线程中的异常问题，防止因为子线程导致的应用崩溃。
 */
public abstract class SafeRunnable implements Runnable {

    public String name;

    public SafeRunnable() {

    }

    public SafeRunnable(String name) {
        this.name = name;
    }

    /**
     * The handler reads name when it fires, and name is null if the no-argument constructor was
     * used; a null thread is logged as empty name and id.
     */
    public Thread.UncaughtExceptionHandler uncaughtHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            CrashHandler.getInstance().reportCrash(t, e);
            Logger.fatal(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + name + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + (t != null ? t.getName() : "") + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + (t != null ? t.getId() : "") + StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
    };

    /**
     * 执行的任务内容
     */
    public abstract void doWork();

    @Override
    public void run() {
        Thread.currentThread().setUncaughtExceptionHandler(uncaughtHandler);
        doWork();
        Thread.currentThread().setUncaughtExceptionHandler(null);
    }
}
