/*
 * Receives the binder passed in when a bound service connects and hands it over through a
 * single-slot blocking queue, so that another thread can block on the queue until the connection
 * arrives.
 */
package cn.jiguang.identity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.jiguang.log3.Logger;

import java.util.concurrent.LinkedBlockingQueue;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Binder 连接桥接；
 * 保存 Binder 引用并通过阻塞队列传递。
 */
public class BinderConnection implements ServiceConnection {


    /**
     * Capacity is one, so a second connect callback blocks in put until the first binder has been
     * taken.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            binderQueue.put(service);
        } catch (Throwable e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }


}
