/*
 * Serves as the rejection handler that ThreadPoolManager installs on each pool it builds. A task
 * the primary pool refuses is logged, then handed to a backup ThreadPoolExecutor that is built on
 * the first rejection and reused after that. The backup has a fixed thread count and an unbounded
 * queue, so it does not reject tasks for lack of room, and its core threads exit after three idle
 * seconds.
 */
package cn.jiguang.co;

import cn.jiguang.log2.Logger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tll.rtle.rtle.support.StringDecoder;

public class LazyThreadPool implements RejectedExecutionHandler {
    /**
     * 核心线程数
     */
    public int poolSize;

    /**
     * 线程池
     */
    public ThreadPoolExecutor executor;

    /**
     * 线程池任务集合
     */
    public LinkedBlockingQueue<Runnable> workQueue;

    /**
     * 线程池名字
     */
    public String name;

    public LazyThreadPool(String name, int poolSize) {
        this.name = name;
        // A zero or negative size falls back to three threads; ThreadPoolManager passes 1 for most
        // pools, which stays 1, and 3 for one pool type.
        if (poolSize <= 0) {
            this.poolSize = 3;
        } else {
            this.poolSize = poolSize;
        }
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + name + StringDecoder.decode(new byte[]{}, new byte[]{}));
        // 被拒绝的任务交给按需创建的备用线程池执行
        if (this.executor == null) {
            // The second null check inside the lock keeps two tasks rejected at the same moment
            // from each building and installing a separate backup pool.
            synchronized (this) {
                if (this.executor == null) {
                    workQueue = new LinkedBlockingQueue<Runnable>();
                    this.executor = new ThreadPoolExecutor(poolSize, poolSize, 3, TimeUnit.SECONDS,
                            workQueue, new NamedThreadFactory(name + StringDecoder.decode(new byte[]{}, new byte[]{})));
                    this.executor.allowCoreThreadTimeOut(true);
                }
            }
        }
        this.executor.execute(r);
    }
}
