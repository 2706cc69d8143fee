/*
 * Creates the threads for every pool in this package. Each thread joins the security manager's
 * thread group, or else the group of the thread that built the factory. Its name is a prefix,
 * fixed once in the constructor, followed by a shared counter. If building a thread throws, the
 * failure is logged and the same steps are tried once more with the next number; when both
 * attempts fail, newThread returns null.
 */
package cn.jiguang.co;

import android.text.TextUtils;

import cn.jiguang.log2.Logger;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import tll.rtle.rtle.support.StringDecoder;

/**
 * ThreadFactory that names its threads by category and a running number,
 * and creates them as non-daemon threads with normal priority.
 */

public class NamedThreadFactory implements ThreadFactory {
    /**
     * Shared by all threads of one factory; getAndIncrement keeps numbers unique when two pool
     * threads start at once, giving suffixes 1, 2, 3 and so on.
     */
    public final AtomicInteger threadCounter = new AtomicInteger(1);
    public final String namePrefix;
    public final ThreadGroup threadGroup;

    public NamedThreadFactory(String category) {
        SecurityManager manager = System.getSecurityManager();
        this.threadGroup = (manager != null ? manager.getThreadGroup() : Thread.currentThread().getThreadGroup());
        // A null or empty category is replaced by a fixed name, and a given one is lowercased, so
        // "Net" and "net" produce the same prefix.
        if(TextUtils.isEmpty(category)) {
            category = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            category = category.toLowerCase();
        }
        namePrefix = StringDecoder.decode(new byte[]{}, new byte[]{}) + category + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = null;

        try {
            String newName = namePrefix + threadCounter.getAndIncrement();
            // A stack size of 0 asks for the platform's default stack size.
            thread = new Thread(threadGroup, r, newName, 0);
            // A new thread inherits daemon status and priority from the thread that creates it, so
            // without these resets a pool thread started from a daemon or low-priority thread
            // would carry those traits over.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }

            // if thread getPriority != Thread.NORM_PRIORITY, setPriority Thread.NORM_PRIORITY
            if (thread.getPriority() != Thread.NORM_PRIORITY) {
                thread.setPriority(Thread.NORM_PRIORITY);
            }
        } catch (Throwable tr) {
            Logger.fatal(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + tr.getMessage());
            // The retry takes a fresh counter value, so a failed first attempt leaves a gap in the
            // numbering. If this also throws, thread stays null, which a ThreadPoolExecutor treats
            // as being unable to add a worker.
            try {
                String newName = namePrefix + threadCounter.getAndIncrement();
                thread = new Thread(threadGroup, r, newName, 0);
                if (thread.isDaemon()) {
                    thread.setDaemon(false);
                }
                if (thread.getPriority() != Thread.NORM_PRIORITY) {
                    thread.setPriority(Thread.NORM_PRIORITY);
                }
            } catch (Throwable throwable) {
                Logger.fatal(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + throwable.getMessage());
            }
        }
        return thread;
    }
}
