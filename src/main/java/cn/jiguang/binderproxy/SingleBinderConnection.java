/*
 * Service connection that hands the binder delivered by the platform to a consumer waiting on the
 * binders queue. A failed put is logged as a warning, and disconnection does nothing.
 */
package cn.jiguang.binderproxy;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

import cn.jiguang.log3.Logger;

import tll.rtle.rtle.support.StringDecoder;

public class SingleBinderConnection implements ServiceConnection {
    /**
     * Capacity one: a second binder blocks in put until the first has been taken out of the queue.
     */
    public final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
    public boolean connected;

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            this.binders.put(iBinder);
        } catch (Throwable th) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }
}
