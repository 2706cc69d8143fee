/*
 * Keeps one lazily created executor per registered pool name in a static map and routes every call
 * through getExecutor. getExecutor sends an unregistered name to a default key and rebuilds a pool
 * that has been shut down. The threadNames table both marks which names are registered and
 * supplies the thread-name category handed to NamedThreadFactory and LazyThreadPool. execute drops
 * tasks when the stop checks apply, schedules delayed work only on a ScheduledExecutorService, and
 * logs and swallows failures. Because shut-down pools are rebuilt, a later execute on a name that
 * shutdown has stopped starts a fresh pool.
 */
package cn.jiguang.co;

import cn.jiguang.appinfo.RemoteSwitchCache;
import cn.jiguang.appinfo.StopStateManager;
import cn.jiguang.log2.Logger;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tll.rtle.rtle.support.StringDecoder;

/**
 * 线程池管理模块
 */
public class ThreadPoolManager {
    /**
     * Keyed by the resolved pool name only, since getExecutor rewrites unregistered names to the
     * default key before any lookup or insert.
     */
    public static final HashMap<String, ExecutorService> executors = new HashMap<String, ExecutorService>();
    /**
     * Maps a pool name to its thread-name category; a name with no entry here counts as
     * unregistered and is sent to the default pool.
     */
    public static final HashMap<String, String> threadNames = new HashMap<String, String>();

    /**
     * 建立线程池与线程名字的映射关系数组threadNames，注意要与线程池匹配
     */
    static {
        // A name in getExecutor's first switch can only reach its pool type if it is also a key
        // here, because a name missing from this table is rewritten to the default before the
        // switch runs.
        threadNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        threadNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        threadNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        threadNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        threadNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        threadNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        threadNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        threadNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        threadNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        threadNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * 关闭线程池
     * @param name 线程池的名字
     */

    public static void shutdown(String name) {
        try {
            // When no pool exists yet for the name, getExecutor builds one here only so that it
            // can be shut down.
            ExecutorService executor = getExecutor(name);
            shutdownService(executor);
        } catch (Throwable throwable) {
            Logger.fatal(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + name + StringDecoder.decode(new byte[]{}, new byte[]{}) + throwable);
        }
    }

    /**
     * 提交一个无法延时执行的任务
     * @param name 线程池的名字
     * @param work 运行的任务
     */
    public static void execute(String name, Runnable work) {
        // Uses zero delay and isExit true, so the task runs at once and is subject to the stop
        // checks.
        execute(name,work,0,true);
    }

    /**
     * 提交一个延时执行的任务，需要使用ScheduledExecutorService来完成
     * @param name 线程池的名字
     * @param work 运行的任务SafeRunnable runnable = new SafeRunnable() {}
     * @param delay 延迟的时间
     */
    public static void execute(String name, Runnable work, int delay) {
        // isExit is true here, so the stop checks still apply to delayed tasks.
        execute(name,work,delay,true);
    }

    /**
     * 线程的执行
     * @param name 线程的名字
     * @param work 需要执行的任务
     * @param delay 执行的延时时间
     * @param isExit 将isExit置为false（0），不管主服务是否退出，都继续执行work任务
     */
    public static void execute(String name, Runnable work, int delay, boolean isExit) {
        try {
            // 如果已停止，就不执行了
            if (isExit && (RemoteSwitchCache.isEnabled() || StopStateManager.isStopped())) {
                return;
            }
            ExecutorService executor = getExecutor(name);
            if (null != executor) {
                // A positive delay takes effect only on a scheduled pool; for example, a delay of
                // 500 on a type 8 pool runs the task after 500 ms, while on a type 7 pool the same
                // call runs it at once.
                if (delay > 0 && executor instanceof ScheduledExecutorService) {
                    ((ScheduledExecutorService) executor).schedule(work, delay, TimeUnit.MILLISECONDS);
                } else {
                    // When the pool is full, the task goes to its LazyThreadPool handler instead
                    // of failing, so it still runs on the backup pool.
                    executor.execute(work);
                }
            }
        } catch (Throwable throwable) {
            // Any other failure is logged and the task is dropped; the caller gets no signal.
            Logger.fatal(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + throwable);
        }
    }


    /**
     * Waits at most about 200 ms in all. After shutdown it gives queued and running tasks 100 ms
     * to finish, then shutdownNow interrupts workers and discards the list of queued tasks,
     * followed by another 100 ms. A null pool is ignored.
     */
    public static void shutdownService(ExecutorService pool) {
        if (pool == null) {
            return;
        }

        try {
            //禁止提交新任务，原先的任务可以继续执行
            pool.shutdown();
            //等待100毫秒看任务是否结束
            if (!pool.awaitTermination(100, TimeUnit.MILLISECONDS)) {
                //立即关闭任务 ,pool.shutdownNow() 方法，则会立即停止所有线程
                pool.shutdownNow();
                //再给一定的时间去终止线程
                if (!pool.awaitTermination(100, TimeUnit.MILLISECONDS)) {
                    Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        } catch (InterruptedException ie) {
            pool.shutdownNow();
            Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Catching InterruptedException clears the interrupt flag, so it is set again for
            // callers further up the stack.
            Thread.currentThread().interrupt();
        } catch (Throwable throwable) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + throwable);
        }
    }

    /**
     * 检测线程池是否在使用
     * @param name 线程池的名字
     */
    public static boolean isRunning(String name) {
        try {
            ExecutorService executor = getExecutor(name);
            //isShutdown()检测是否已关闭，isTerminated()检测是否已终止
            return null != executor && !(executor.isShutdown() || executor.isTerminated());
        } catch (Throwable throwable) {
            Logger.fatal(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + name + StringDecoder.decode(new byte[]{}, new byte[]{}) + throwable);
        }
        return false;
    }


    /**
     * 按名字获取线程池，名字未登记时使用默认线程池；
     * 线程池不存在或已关闭时重新创建
     */
    public static ExecutorService getExecutor(String name) {
        // For example, a name with no entry in threadNames is swapped for the default key, so it
        // shares the default pool and its thread names instead of getting a pool of its own.
        name = ThreadPoolManager.threadNames.get(name) == null ? StringDecoder.decode(new byte[]{}, new byte[]{}) : name;
        String threadName = ThreadPoolManager.threadNames.get(name);
        ExecutorService executor = executors.get(name);
        // The check without the lock covers the usual case of an existing live pool. The repeat
        // inside the lock keeps two callers from both building and registering a pool for the same
        // name.
        if (executor == null || executor.isShutdown()) {
            synchronized (ThreadPoolManager.class) {
                executor = executors.get(name);
                if (executor == null || executor.isShutdown()) {
                    int poolType = -1;
                    // 设置核心线程数默认为1
                    int coreSize = 1;
                    // Matching on hashCode and then equals maps the name to a poolType; a name
                    // that matches no case keeps -1 and gets the default configuration.
                    switch (name.hashCode()) {
                        case -1642909390:
                            if (name.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                poolType = 4;
                            }
                            break;
                        case -1155811197:
                            if (name.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                poolType = 6;
                            }
                            break;
                        case -1132229919:
                            if (name.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                poolType = 8;
                            }
                            break;
                        case -96658502:
                            if (name.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                poolType = 2;
                            }
                            break;
                        case 183091307:
                            if (name.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                poolType = 3;
                            }
                            break;
                        case 528640557:
                            if (name.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                poolType = 5;
                            }
                            break;
                        case 1082250773:
                            if (name.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                poolType = 0;
                            }
                            break;
                        case 1350548607:
                            if (name.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                poolType = 1;
                            }
                            break;
                        case 1677919873:
                            if (name.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                poolType = 7;
                            }
                            break;
                        case 1921363421:
                            if (name.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                poolType = 9;
                            }
                            break;
                        default:
                            break;
                    }
                    // coreSize stays 1 for every type except 7, and it becomes the thread count of
                    // that pool's LazyThreadPool backup.
                    switch (poolType) {
                        // The queue is unbounded, so these pools do not reject tasks for lack of
                        // room, and their single thread never times out.
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            // 单线程顺序执行，核心线程数为1
                            executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>(),
                                    new NamedThreadFactory(threadName));
                            break;
                        // Uses the same single thread and unbounded queue as types 0 to 3, but the
                        // thread exits after 10 idle seconds and the next task starts a new one.
                        case 4:
                        case 5:
                            //线程池在超出时间后，线程会自动退出
                            executor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(),
                                    new NamedThreadFactory(threadName));
                            //设置超出keepAliveTime后允许退出
                            ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
                            break;
                        // Same as types 4 and 5, except the idle timeout is 3 seconds.
                        case 6:
                            //线程池在超出时间后，线程会自动退出
                            executor = new ThreadPoolExecutor(1, 1, 3, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(),
                                    new NamedThreadFactory(threadName));
                            //设置超出keepAliveTime后允许退出
                            ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
                            break;
                        // Core equals max and the queue holds 5, so with all threads busy, tasks 1
                        // to 3 run, 4 to 8 wait, and the ninth goes to LazyThreadPool, whose
                        // backup runs with three threads.
                        case 7:
                            //线程池在超出时间后，线程会自动退出
                            //最多同时执行3个线程，存放5个任务在任务队列中等待处理,如果还多，则拒绝处理
                            coreSize = 3;
                            executor = new ThreadPoolExecutor(coreSize, coreSize,  15,
                                    TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(5),
                                    new NamedThreadFactory(threadName));
                            //设置超出keepAliveTime后允许退出
                            ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
                            break;
                        // The only pool type on which execute honours a delay; its delay queue is
                        // unbounded, so it does not reject tasks for lack of room.
                        case 8:
                            executor = Executors.newScheduledThreadPool(1, new NamedThreadFactory(threadName));
                            break;
                        // The pool grows past one thread only after its 2-slot queue is full.
                        // While all threads stay busy, task 1 runs, 2 and 3 wait, 4 to 7 each
                        // start a new thread, and the eighth goes to LazyThreadPool. Threads above
                        // the first exit after 1 idle second, and the core thread stays.
                        default:
                            //线程池在超出时间后，线程会自动退出
                            // 存放2个任务在任务队列中等待处理,如果还多，则拒绝处理
                            int maxCoreSize = 5;
                            int KEEPALIVE_TIME = 1;
                            executor = new ThreadPoolExecutor(1, maxCoreSize, KEEPALIVE_TIME,
                                   TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(2),
                                    new NamedThreadFactory(threadName));
                            break;
                    }
                    ((ThreadPoolExecutor)executor).setRejectedExecutionHandler(new LazyThreadPool(threadName, coreSize));
                    // Replaces any shut-down pool stored under the same name; nothing else is done
                    // to the old pool.
                    executors.put(name, executor);
                }
            }
        }
        return executor;
    }
}
