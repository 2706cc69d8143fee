/*
 * Service connection that passes the binder from onServiceConnected into a one-slot blocking queue
 * for a waiting consumer. Because the capacity is one, put blocks until any earlier binder is
 * taken. An interrupted or failed put is only logged, and disconnection is ignored.
 */
package cn.jiguang.stringservice;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

import cn.jiguang.log3.Logger;

import tll.rtle.rtle.support.StringDecoder;

public class BinderQueueConnection implements ServiceConnection {
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            this.binderQueue.put(iBinder);
        } catch (Throwable th) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }
}
