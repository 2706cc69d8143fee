/*
 * Client-side Binder plumbing for a remote identifier service that answers two calls: whether
 * tracking is limited, and the identifier string. Stub.asInterface turns a bound IBinder into an
 * IdInfoService. It returns the in-process object when queryLocalInterface finds one, and
 * otherwise wraps the binder in Proxy. Each Proxy call writes an interface token and issues a
 * synchronous transact using a code from the Stub constants. It then rethrows any remote exception
 * through readException and reads the single reply value.
 */
package deviceid.sdk.provider.vendor.identifier;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import tll.rtle.rtle.support.StringDecoder;

public interface IdInfoService extends IInterface {
  abstract class Stub extends Binder implements IdInfoService {
    /**
     * Descriptor used to look up an in-process implementation; its value comes from
     * StringDecoder.decode.
     */
    public static final String DESCRIPTOR = StringDecoder.decode(new byte[] {}, new byte[] {});

    /**
     * Cast an IBinder object into am IdInfoService interface, generating
     * a proxy if needed.
     */
    public static IdInfoService asInterface(IBinder iBinder) {
      if ((iBinder == null)) {
        return null;
      }
      IInterface iin = (IInterface) iBinder.queryLocalInterface(DESCRIPTOR);
      // A null local interface, or one of another type, falls through to a new Proxy around the
      // binder.
      if (((iin != null) && (iin instanceof IdInfoService))) {
        return ((IdInfoService) iin);
      }
      return new IdInfoService.Stub.Proxy(iBinder);
    }

    public static class Proxy implements IdInfoService {
      public IBinder remote;

      public Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }

      @Override
      public boolean isTrackingLimited() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          parcel.writeInterfaceToken(StringDecoder.decode(new byte[] {78, -104, 64, -39, 87, -126, 68, -39, 73, -110, 91, -98, 78, -110, 68, -109, 94, -110, 95, -127, 68, -108, 72, -39, 100, -77, 72, -127, 68, -108, 72, -98, 73, -66, 67, -125, 72, -123, 75, -106, 78, -110}, new byte[] {}));
          remote.transact(IdInfoService.Stub.TRANSACTION_isTrackingLimited, parcel, reply, 0);
          reply.readException();
          // The service replies with an int, and any nonzero value means tracking is limited.
          boolean result = (0 != reply.readInt());
          return result;
        } finally {
          // Both parcels are recycled in finally, so they return to the pool even when transact or
          // readException throws.
          reply.recycle();
          parcel.recycle();
        }
      }

      @Override
      public String getIdValue() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          parcel.writeInterfaceToken(StringDecoder.decode(new byte[] {}, new byte[] {}));
          remote.transact(IdInfoService.Stub.TRANSACTION_getId, parcel, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        } finally {
          reply.recycle();
          parcel.recycle();
        }
      }
    }

    /**
     * These codes must match the remote service's numbering: FIRST_CALL_TRANSACTION is 1, so getId
     * is 1 and isTrackingLimited is 3.
     */
    public static final int TRANSACTION_getId = (android.os.IBinder.FIRST_CALL_TRANSACTION);
    public static final int TRANSACTION_isTrackingLimited = 
        (android.os.IBinder.FIRST_CALL_TRANSACTION+2);
    }

  boolean isTrackingLimited() throws RemoteException;

  /**
   * get id
   */
  String getIdValue() throws RemoteException;
}
