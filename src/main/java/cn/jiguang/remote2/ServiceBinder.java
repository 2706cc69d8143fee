/*
 * Captures the binder passed to onServiceConnected in a one-slot blocking queue, so another thread
 * can block on it until the bound service connects; disconnection does nothing.
 */
package cn.jiguang.remote2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.jiguang.log3.Logger;

import java.util.concurrent.LinkedBlockingQueue;

import tll.rtle.rtle.support.StringDecoder;

/**
 * 服务绑定辅助类，实现 {@link ServiceConnection} 管理与远端服务的连接。
 *
 * 主要用途：
 * - 在 `onServiceConnected` 中保存返回的 {@link IBinder}，供代理层读取；
 * - 在回调中处理异常并记录日志。
 */
public class ServiceBinder implements ServiceConnection {

    /**
     * Holds at most one binder; a further connect callback blocks in put until the binder is
     * taken, and an interrupt there is caught and logged.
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
