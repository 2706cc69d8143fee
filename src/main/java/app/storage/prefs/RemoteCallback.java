package app.storage.prefs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** The listener RemoteStore passes across processes as a Binder (AIDL style); callers use only its binder. */
public interface RemoteCallback extends IInterface {

    abstract class RemoteCallbackStub extends Binder implements RemoteCallback {
        public static final String DESCRIPTOR = "app.storage.prefs.RemoteCallback";

        public RemoteCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static RemoteCallback asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof RemoteCallback) {
                return (RemoteCallback) local;
            }
            return new RemoteCallback() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
