package org.hercules.prm;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Stand-in for the Hercules permission library's AIDL service interface (org.hercules.prm.IServerBinder).
 */
public interface IServerBinder {

    void registerCallback(long requestId, IResultCallback callback) throws RemoteException;

    void requestpermission(long requestId, String[] permissions) throws RemoteException;

    abstract class Stub {
        /**
         * A binder that is not itself an IServerBinder gives null here, unlike AIDL's generated
         * asInterface, which wraps a remote binder in a proxy.
         */
        public static IServerBinder asInterface(IBinder binder) {
            return binder instanceof IServerBinder ? (IServerBinder) binder : null;
        }
    }
}
