/*
 * Hands the binder of a bound service to another thread through a one-slot queue. The system
 * callback puts the binder into binderQueue and a consumer takes it from there; disconnection does
 * nothing, so a binder already queued stays in the queue.
 */
package cn.jiguang.binder;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

import cn.jiguang.log.Logger;

import tll.rtle.rtle.support.StringDecoder;

public class BinderConnection
    implements ServiceConnection
{
    /**
     * Capacity is 1, so put blocks the callback thread while an earlier binder has not been taken
     * yet.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder ibinder)
    {
        try
        {
            // put waits for room; an interrupt or any other failure is caught and logged with its
            // message, and that binder is dropped.
            this.binderQueue.put(ibinder);
        }
        catch (Throwable e)
        {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), new StringBuilder().append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(e.getMessage()).toString());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName)
    {
    }
}
