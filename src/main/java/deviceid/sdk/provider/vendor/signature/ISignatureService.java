/*
 * Binder client for a remote service that returns a signature string for a given package,
 * certificate hash and random value. asInterface wraps a bound IBinder. It prefers an in-process
 * ISignatureService when queryLocalInterface returns one and falls back to Proxy otherwise.
 */
package deviceid.sdk.provider.vendor.signature;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import tll.rtle.rtle.support.StringDecoder;

public interface ISignatureService extends IInterface {

    public static abstract class Stub extends Binder implements ISignatureService {

        /**
         * Marshals each call into Parcels for the remote binder and holds no state beyond that
         * binder.
         */
        public static class Proxy implements ISignatureService {
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String getSignature(String packageName, String signatureHash, String random) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String containsSignature = StringDecoder.decode(new byte[] { }, new byte[] { });
                try {
                    data.writeInterfaceToken(containsSignature);
                    // After the token, the arguments go in the order packageName, signatureHash,
                    // random under transaction code 1, so the service must read them in that same
                    // order.
                    data.writeString(packageName);
                    data.writeString(signatureHash);
                    data.writeString(random);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    // The local variable is reused for the reply string, so a null reply is
                    // returned as null.
                    containsSignature = reply.readString();

                    return containsSignature;
                } finally {
                    // Recycling in finally frees both parcels even when transact or readException
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static ISignatureService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            String containsSignature = StringDecoder.decode(new byte[]{},new byte[]{});
            IInterface queryLocalInterface = iBinder.queryLocalInterface(containsSignature);
            return (queryLocalInterface == null || !(queryLocalInterface instanceof ISignatureService)) ? new Proxy(iBinder) : (ISignatureService) queryLocalInterface;
        }
    }
}
