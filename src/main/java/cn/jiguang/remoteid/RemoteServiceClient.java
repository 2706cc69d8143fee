/*
 * Asks a service in another package for an identifier by first starting it and then binding to it,
 * handing the binder from the connection callback to the calling thread through a one-slot queue.
 * fetchIdFromService starts the service, binds, waits for the binder, wraps it in the
 * IRemoteIdService proxy, reads the identifier and then the enabled flag, and always unbinds. Bind
 * failures and errors give "", while a failed identifier call can give null.
 */
package cn.jiguang.remoteid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.jiguang.action.d;

import java.util.concurrent.LinkedBlockingQueue;

import tll.rtle.rtle.support.StringDecoder;

public class RemoteServiceClient {
    public Context context;
    public String servicePackage = d.g(StringDecoder.decode(new byte[]{}, new byte[]{}));
    /**
     * Holds at most one binder; put in onServiceConnected waits while an earlier binder is still
     * unclaimed.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);

    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            try {
                binderQueue.put(iBinder);
            } catch (Throwable e) {
                cn.jiguang.y.a.f(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public RemoteServiceClient(Context ctx) {
        context = ctx;
    }

    /**
     * The start result is not used either way, and a failure here is caught so fetchIdFromService
     * goes on to bind.
     */
    private void startQueryService(String pkg) {
        Intent intent = new Intent();
        intent.setClassName(servicePackage, d.g(StringDecoder.decode(new byte[]{}, new byte[]{})));
        intent.setAction(d.g(StringDecoder.decode(new byte[]{}, new byte[]{})));
        intent.putExtra(d.g(StringDecoder.decode(new byte[]{}, new byte[]{})), pkg);

        try {
            intent.putExtra(d.g(StringDecoder.decode(new byte[]{}, new byte[]{})), true);
            if (context.startService(intent) != null) {
                return;
            }
        } catch (Throwable e) {
            cn.jiguang.y.a.f(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            return;
        }
    }

    public String fetchIdFromService() {
        String idValue = null;
        try {
            String pkgName = context.getPackageName();
            startQueryService(pkgName);

            Intent intent = new Intent();
            intent.setClassName(servicePackage, d.g(StringDecoder.decode(new byte[]{}, new byte[]{})));
            intent.setAction(d.g(StringDecoder.decode(new byte[]{}, new byte[]{})));
            intent.putExtra(d.g(StringDecoder.decode(new byte[]{}, new byte[]{})), pkgName);
            // If bindService returns false, no connection callback is expected, so the method
            // returns before waiting on the queue.
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                return "";
            }

            IBinder binder;
            try {
                // blocks until onServiceConnected delivers the binder
                binder = binderQueue.take();
                IRemoteIdService remote = new IRemoteIdService.RemoteStub.RemoteProxy(binder);
                // idValue may be null when the proxy call fails, and that null is returned as is.
                idValue = remote.getRemoteId();
                remote.isEnabled();
            } catch (Throwable e) {
                cn.jiguang.y.a.f(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                return "";
            } finally {
                // Unbinding in finally releases the connection even when take or a proxy call
                // throws.
                context.unbindService(connection);
            }
            return idValue;
        } catch (Throwable e) {
            cn.jiguang.y.a.f(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        return "";
    }
}
