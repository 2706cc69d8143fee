/*
 * Binds to an explicitly named component, waits up to five seconds for its binder and asks it for
 * an id through the generated IdInfoService interface. LatchedServiceConnection hands the binder
 * from the connect callback to the waiting caller through a queue. Bind failure, timeout or any
 * exception all give null, and a successful bind is always undone.
 */
package deviceid.security.sdk.core.provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import renromex.lrptl.rtle.rdRe.lookup.IdResolver;
import deviceid.sdk.provider.vendor.identifier.IdInfoService;
import tll.rtle.rtle.support.StringDecoder;

/**
 * 绑定  service 服务
 */
public class BoundServiceIdProvider implements IdResolver {

    @Override
    public String resolveId(Context context) {
        LatchedServiceConnection exe = new LatchedServiceConnection();
        Intent intent = new Intent();
        intent.setClassName(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        // False here means the named component could not be bound, so there is nothing to unbind.
        boolean go = context.bindService(intent, exe, Context.BIND_AUTO_CREATE);
        if (go) {
            try {
                IBinder exec = exe.awaitBinder();
                // A null binder from a timed-out wait makes asInterface return null, so the next
                // call throws and is caught as null.
                IdInfoService chc = IdInfoService.Stub.asInterface(exec);
                return chc.getIdValue();
            } catch (Exception e) {
                return null;
            } finally {
                // Always unbinds after a successful bind, whether the id was read or not.
                context.unbindService(exe);
            }

        }
        return null;
    }


    /**
     * This service connection hands the connected binder over through a queue,
     * so the caller can wait for the service to connect.
     */
    public static final class LatchedServiceConnection implements ServiceConnection {
        //我们使用阻塞队列进行异步转同步处理
        public final LinkedBlockingQueue<IBinder> binderQueue;
        /**
         * Marks that awaitBinder has already been used; the connection supports exactly one wait.
         */
        public boolean bound;

        public LatchedServiceConnection() {
            bound = false;
            binderQueue = new LinkedBlockingQueue<IBinder>();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binderQueue.put(service);
            } catch (InterruptedException e) {
                // ignore
            }
        }

        /**
         * Call off the main thread, since onServiceConnected arrives there; returns null after
         * five seconds without a binder.
         */
        public IBinder awaitBinder() throws InterruptedException {
            if (bound) {
                throw new IllegalStateException();
            }
            bound = true;
            // don't wait more than 5 seconds
            return binderQueue.poll(5, TimeUnit.SECONDS);
        }
    }
}
