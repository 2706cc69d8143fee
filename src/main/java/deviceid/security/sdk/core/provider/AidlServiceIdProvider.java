/*
 * Binds to a service chosen by a decoded intent action and package, waits up to five seconds for
 * its binder, then makes one raw binder transaction to read back an identifier string.
 * QueuedServiceConnection turns the asynchronous connect callback into a blocking wait through a
 * queue, and AidlProxy marshals the call by hand. Any exception gives null, and a connection that
 * was bound is always unbound before returning.
 */
package deviceid.security.sdk.core.provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import renromex.lrptl.rtle.rdRe.lookup.IdResolver;
import tll.rtle.rtle.support.StringDecoder;

/**
 * This class resolves id with an bind service connection via AIDL.
 */
public class AidlServiceIdProvider implements IdResolver {
    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String resolveId(Context context) {
        //service connection

        QueuedServiceConnection conn = new QueuedServiceConnection();
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.setPackage(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // bindService returns false when nothing matches the intent; then there is no connection
        // to release and the method falls through to null.
        boolean canBeBound = context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
        if (canBeBound) {
            try {
                // awaitBinder yields null after its timeout, and a null binder makes fetchId
                // throw, which the catch below turns into null.
                AidlProxy client = new AidlProxy(conn.awaitBinder());
                return client.fetchId();
            } catch (Exception e) {
                // Remote, interrupt and state exceptions alike are swallowed, so callers only ever
                // see an id or null.
                return null;
            } finally {
                // Runs on both the success and failure returns, releasing the connection once the
                // single call is done.
                context.unbindService(conn);
            }
        }
        return null;
    }

    /**
     * This service connection hands the connected binder over through a
     * queue, so the caller can wait for the service to connect.
     */
    public static final class QueuedServiceConnection implements ServiceConnection {
        /**
         * Carries the binder from the main-thread callback to the waiting caller; being unbounded,
         * put never has to wait for space.
         */
        public final LinkedBlockingQueue<IBinder> binderQueue;
        /**
         * Set on the first awaitBinder call, not on binding, so a second wait on the same
         * connection throws IllegalStateException.
         */
        public boolean bound;

        public QueuedServiceConnection() {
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
         * Returns null if no binder arrives within five seconds, so the caller must not run on the
         * main thread that delivers the callback.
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

    public static final class AidlProxy implements IInterface {
        public IBinder binder;

        public AidlProxy(IBinder service) {
            this.binder = service;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        public String fetchId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                // Flag 0 makes this a blocking two-way call, so reply is filled before transact
                // returns.
                binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply,
                        0);
                // Rethrows an exception written by the remote side before the string is read.
                reply.readException();
                return reply.readString();
            } finally {
                // Recycled in finally so pooled parcels go back even when transact throws.
                reply.recycle();
                data.recycle();
            }
        }
    }
}
