/*
 * Declares a two-call Binder interface for asking a remote service whether something is enabled
 * and for its identifier, plus a client proxy that makes those calls over an IBinder. Each proxy
 * call writes the interface token, sends a fixed transaction code synchronously, checks the reply
 * for a remote exception and then reads one value. Failures are caught inside the proxy, so
 * callers get a default value instead of an exception.
 */
package cn.jiguang.remoteid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import cn.jiguang.action.d;

import tll.rtle.rtle.support.StringDecoder;

public interface IRemoteIdService extends IInterface {

    boolean isEnabled();

    String getRemoteId();

    abstract class RemoteStub extends Binder implements IRemoteIdService {

        /**
         * Wraps a binder received from a service connection; the binder is stored as given and is
         * not checked for null here.
         */
        public static class RemoteProxy implements IRemoteIdService {
            public IBinder remote;

            public RemoteProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isEnabled() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean isEnable = false;
                try {
                    data.writeInterfaceToken(d.g(StringDecoder.decode(new byte[]{}, new byte[]{})));
                    // Transaction code 1 with flag 0 is a blocking two-way call, so the reply
                    // parcel is filled before transact returns.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    // Any non-zero int counts as true, so a reply of 2 still gives true; a failure
                    // leaves the default false.
                    isEnable = (0 != reply.readInt());
                } catch (Throwable e) {
                    cn.jiguang.y.a.f(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                } finally {
                    // Both parcels come from the shared pool and are always returned, on success
                    // or failure.
                    reply.recycle();
                    data.recycle();
                }
                return isEnable;
            }

            @Override
            public String getRemoteId() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String id;
                try {
                    data.writeInterfaceToken(d.g(StringDecoder.decode(new byte[]{}, new byte[]{})));
                    // Transaction code 3 asks for the identifier string.
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    id = reply.readString();
                } catch (Throwable e) {
                    cn.jiguang.y.a.f(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                    // Null here, unlike isEnabled's false, lets a caller tell a failed call from
                    // an empty identifier.
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return id;
            }
        }
    }
}
