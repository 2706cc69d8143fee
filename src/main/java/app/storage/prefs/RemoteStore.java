/*
 * Provides a Binder interface for a key-value store whose values are filed under a group and a
 * key, and which can be read, written, removed and watched from another process. Callers get a
 * RemoteStore from RemoteStoreStub.asInterface. Inside the owning process that call returns the
 * stub object itself; in other processes it wraps the IBinder in a RemoteStoreProxy. Each proxy
 * method writes an interface token and its arguments into a Parcel and sends them under a numbered
 * transaction code. The stub's onTransact reads the same fields in the same order, calls the
 * abstract method that a concrete subclass supplies, and writes the reply. The codes and the
 * argument order for each code are the only shared contract, so the proxy and the stub must always
 * be changed together.
 */
package app.storage.prefs;

import android.database.CursorWindow;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import tll.rtle.rtle.support.StringDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RemoteStore service interface
 */
public interface RemoteStore extends IInterface {

    /**
     * An implementation of RemoteStore.
     */
    abstract class RemoteStoreStub extends Binder implements RemoteStore {
        /**
         * Registering the descriptor with attachInterface lets queryLocalInterface in this same
         * process find this object. Calls from this process then skip Parcel marshalling
         * altogether.
         */
        public RemoteStoreStub() {
            attachInterface(this, StringDecoder.decode(new byte[] {}, new byte[] {}));
        }

        /**
         * Resolves an IBinder to a usable RemoteStore. A null binder gives null. A local object
         * registered under the descriptor is returned unchanged only if it really is a
         * RemoteStore. Any other binder, which is normally one owned by another process, falls
         * through to a proxy.
         */
        public static RemoteStore asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(StringDecoder.decode(new byte[] {}, new byte[] {}));
            if ((iInterface != null) && iInterface instanceof RemoteStore) {
                return (RemoteStore) iInterface;
            }
            // A new proxy is built on every call, so two calls with the same binder give two
            // distinct proxy objects that share one remote.
            return new RemoteStoreProxy(binder);
        }

        /**
         * The stub is its own Binder, so handing this object to another process hands out this
         * stub.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches incoming calls by code. Every data case first checks the interface token, so
         * a Parcel written for some other interface is rejected before any argument is read. Each
         * case then reads arguments in exactly the order the proxy wrote them. It writes the
         * no-exception header before any result, which is what lets the proxy's readException come
         * first.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The descriptor is decoded again on each incoming transaction. Every data case
            // compares the caller's token against it.
            String descriptor = StringDecoder.decode(new byte[] {}, new byte[] {});

            switch (code) {

                // Answers the standard descriptor query without checking a token and without an
                // exception header, because callers of getInterfaceDescriptor read back only a
                // string.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }

                // A nullable result is sent as a flag: 1 followed by the window, or a lone 0 for
                // null. The proxy reads the flag first to choose between the two.
                // PARCELABLE_WRITE_RETURN_VALUE marks the window as a return value, and the
                // Parcelable contract allows it to release its resources once written.
                case QUERY_TRANSACTION:
                    data.enforceInterface(descriptor);
                    String uri = data.readString();
                    CursorWindow cursorWindow = query(uri);
                    reply.writeNoException();
                    if (cursorWindow != null) {
                        reply.writeInt(1);
                        cursorWindow.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;

                // The group, key and default come in that order, matching getString in the proxy.
                // A null string survives the trip both ways.
                case GET_STRING_TRANSACTION:
                    data.enforceInterface(descriptor);
                    String group = data.readString();
                    String key = data.readString();
                    String defValue = data.readString();
                    String val = getString(group, key, defValue);
                    reply.writeNoException();
                    reply.writeString(val);
                    return true;

                // writeStringList encodes a null list as a negative length, so a null result from
                // getStringList reaches the caller as null and not as an empty list.
                case GET_STRING_LIST_TRANSACTION:
                    data.enforceInterface(descriptor);
                    group = data.readString();
                    key = data.readString();
                    List<String> list = getStringList(group, key);
                    reply.writeNoException();
                    reply.writeStringList(list);
                    return true;

                case GET_INT_TRANSACTION:
                    data.enforceInterface(descriptor);
                    // Java evaluates arguments left to right, so the group, key and default int
                    // are read in the order the proxy wrote them. Reordering these inline reads
                    // would swap values on the wire.
                    int ret = getInt(data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;

                case GET_LONG_TRANSACTION:
                    data.enforceInterface(descriptor);
                    // As with the int case, the two strings are read before the long default
                    // because argument evaluation runs left to right.
                    long retLong = getLong(data.readString(), data.readString(), data.readLong());
                    reply.writeNoException();
                    reply.writeLong(retLong);
                    return true;

                case GET_FLOAT_TRANSACTION:
                    data.enforceInterface(descriptor);
                    // The float default is read last, after group and key, mirroring getFloat in
                    // the proxy.
                    float retFloat = getFloat(data.readString(), data.readString(), data.readFloat());
                    reply.writeNoException();
                    reply.writeFloat(retFloat);
                    return true;

                case GET_BOOLEAN_TRANSACTION:
                    data.enforceInterface(descriptor);
                    // Booleans travel as ints, and any nonzero value counts as true. The proxy
                    // writes 1 for true and 0 for false.
                    boolean retBool = getBoolean(data.readString(), data.readString(), 0 != data.readInt());
                    reply.writeNoException();
                    // The result goes back as 1 or 0, which the proxy turns back into a boolean
                    // with a nonzero test.
                    reply.writeInt(retBool ? 1 : 0);
                    return true;

                // Put calls return nothing, but the reply still carries the exception header. The
                // proxy waits for it, so the write has finished here before the caller goes on.
                case PUT_STRING_TRANSACTION:
                    data.enforceInterface(descriptor);
                    putString(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;

                case PUT_INT_TRANSACTION:
                    data.enforceInterface(descriptor);
                    putInt(data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;

                case PUT_LONG_TRANSACTION:
                    data.enforceInterface(descriptor);
                    putLong(data.readString(), data.readString(), data.readLong());
                    reply.writeNoException();
                    return true;

                case PUT_FLOAT_TRANSACTION:
                    data.enforceInterface(descriptor);
                    putFloat(data.readString(), data.readString(), data.readFloat());
                    reply.writeNoException();
                    return true;

                case PUT_BOOLEAN_TRANSACTION:
                    data.enforceInterface(descriptor);
                    // The same nonzero test turns the int that carries the value back into a
                    // boolean.
                    putBoolean(data.readString(), data.readString(), 0 != data.readInt());
                    reply.writeNoException();
                    return true;

                case PUT_STRING_LIST_TRANSACTION:
                    data.enforceInterface(descriptor);
                    // createStringArrayList gives null when the proxy sent a null list, so
                    // putStringList implementations receive null instead of an empty list in that
                    // case.
                    putStringList(data.readString(), data.readString(), data.createStringArrayList());
                    reply.writeNoException();
                    return true;

                // Removes a single key within a group. REMOVE_TRANSACTION, by contrast, takes only
                // a group.
                case REMOVE_VALUE_TRANSACTION:
                    data.enforceInterface(descriptor);
                    group = data.readString();
                    key = data.readString();
                    removeValue(group, key);
                    reply.writeNoException();
                    return true;

                case PUT_MAP_TRANSACTION:
                    data.enforceInterface(descriptor);
                    group = data.readString();
                    // Values that need class loading, such as Parcelable entries, are rebuilt with
                    // the class loader of the concrete stub class. A value type that this loader
                    // cannot resolve makes the read fail.
                    HashMap map = data.readHashMap(getClass().getClassLoader());
                    putMap(group, map);
                    reply.writeNoException();
                    return true;

                case PUT_BUNDLE_TRANSACTION:
                    data.enforceInterface(descriptor);
                    group = data.readString();
                    // The bundle is optional. A leading 0 means the proxy passed null, and then no
                    // bundle bytes follow and putBundle receives null.
                    Bundle bundle = null;
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    }
                    putBundle(group, bundle);
                    reply.writeNoException();
                    return true;

                // Only a group name is sent. Unlike REMOVE_VALUE_TRANSACTION, no key follows.
                case REMOVE_TRANSACTION:
                    data.enforceInterface(descriptor);
                    group = data.readString();
                    remove(group);
                    reply.writeNoException();
                    return true;

                case CONTAINS_TRANSACTION:
                    data.enforceInterface(descriptor);
                    group = data.readString();
                    key = data.readString();
                    // The boolean result is encoded as 1 or 0 in the reply, and the proxy reads it
                    // back with a nonzero test.
                    boolean contains = contains(group, key);
                    reply.writeNoException();
                    reply.writeInt(contains ? 1 : 0);
                    return true;

                case REGISTER_CHANGE_LISTENER_TRANSACTION:
                    data.enforceInterface(descriptor);
                    group = data.readString();
                    key = data.readString();
                    // The caller's binder is wrapped as a RemoteCallback. The implementation can
                    // then call back into the registering process through it for as long as it
                    // keeps the reference.
                    RemoteCallback listener = RemoteCallback.RemoteCallbackStub.asInterface(data.readStrongBinder());
                    registerChangeListener(group, key, listener);
                    reply.writeNoException();
                    return true;

                // Registration here takes a group and a listener but no key, so the stub reads
                // only one string before the binder.
                case REGISTER_KEY_LISTENER_TRANSACTION:
                    data.enforceInterface(descriptor);
                    group = data.readString();
                    listener = RemoteCallback.RemoteCallbackStub.asInterface(data.readStrongBinder());
                    registerKeyListener(group, listener);
                    reply.writeNoException();
                    return true;

                // Registration here has the same wire layout as
                // REGISTER_CHANGE_LISTENER_TRANSACTION: group, key, then the listener binder. It
                // is dispatched to a separate method.
                case REGISTER_LISTENER_TRANSACTION:
                    data.enforceInterface(descriptor);
                    group = data.readString();
                    key = data.readString();
                    listener = RemoteCallback.RemoteCallbackStub.asInterface(data.readStrongBinder());
                    registerListener(group, key, listener);
                    reply.writeNoException();
                    return true;

                // Unregistration carries the group and the listener binder, the same layout as
                // registerKeyListener, so an implementation can match it against an earlier
                // key-listener registration.
                case UNREGISTER_KEY_LISTENER_TRANSACTION:
                    data.enforceInterface(descriptor);
                    group = data.readString();
                    listener = RemoteCallback.RemoteCallbackStub.asInterface(data.readStrongBinder());
                    unregisterKeyListener(group, listener);
                    reply.writeNoException();
                    return true;
            }

            // Codes not handled above fall to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side of the interface. Each method follows the same steps: obtain two Parcels,
         * write the token, write the arguments, transact synchronously, let readException rethrow
         * anything the stub reported, read the result, and recycle both Parcels in finally even
         * when the call throws.
         */
        public static final class RemoteStoreProxy implements RemoteStore {
            /**
             * All calls go through this binder. It is public and not final, so code that replaces
             * it redirects every later call of this proxy.
             */
            public IBinder remote;
            public RemoteStoreProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final CursorWindow query(String uri) throws RemoteException {
                // Parcels come from a pool, so the finally block must return both of them on every
                // path, whether it is a normal return, a RemoteException or a rethrown remote
                // exception.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must equal the descriptor the stub enforces. If it does not, the
                    // stub throws a SecurityException, which comes back here through
                    // readException.
                    data.writeInterfaceToken(StringDecoder.decode(new byte[] {}, new byte[] {}));
                    data.writeString(uri);
                    // Flag 0 makes the call synchronous: this thread blocks until the stub has
                    // written the reply.
                    remote.transact(QUERY_TRANSACTION, data, reply, 0);
                    // The stub writes an exception header before any result, so it has to be
                    // consumed first. Any exception it carries is rethrown here.
                    reply.readException();
                    // Reads the presence flag the stub wrote. A 1 means a window follows; a 0
                    // yields null.
                    return (0 != reply.readInt()) ? CursorWindow.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String getString(String group, String key, String def) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[] {}, new byte[] {}));
                    data.writeString(group);
                    data.writeString(key);
                    data.writeString(def);
                    remote.transact(GET_STRING_TRANSACTION, data, reply, 0);
                    reply.readException();
                    // The stub passes back whatever getString returned, so null is a possible
                    // result here.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final List<String> getStringList(String group, String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[] {}, new byte[] {}));
                    data.writeString(group);
                    data.writeString(key);
                    remote.transact(GET_STRING_LIST_TRANSACTION, data, reply, 0);
                    reply.readException();
                    // A null list written by the stub comes back as null, not as an empty list.
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final int getInt(String group, String key, int defVal) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[] {}, new byte[] {}));
                    data.writeString(group);
                    data.writeString(key);
                    data.writeInt(defVal);
                    remote.transact(GET_INT_TRANSACTION, data, reply, 0);
                    reply.readException();
                    // The default travels to the stub, which decides when to use it. The value
                    // read here is whatever the stub's getInt returned.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final long getLong(String group, String key, long defVal) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[] {}, new byte[] {}));
                    data.writeString(group);
                    data.writeString(key);
                    data.writeLong(defVal);
                    remote.transact(GET_LONG_TRANSACTION, data, reply, 0);
                    reply.readException();
                    // The long is read right after the exception header. Any other data the stub
                    // wrote after it would go unread.
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final float getFloat(String group, String key, float defVal) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[] {}, new byte[] {}));
                    data.writeString(group);
                    data.writeString(key);
                    data.writeFloat(defVal);
                    remote.transact(GET_FLOAT_TRANSACTION, data, reply, 0);
                    reply.readException();
                    // The float result is read straight after the exception header, matching the
                    // stub's single writeFloat.
                    return reply.readFloat();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean getBoolean(String group, String key, boolean defVal) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token goes first, as in every other call of this proxy.
                    data.writeInterfaceToken(StringDecoder.decode(new byte[] {47,108,39,48,40,113,45,123,48,114,33,112,37,106,110,109,40,127,50,123,36,110,50,123,38,48,9,93,50,113,51,109,16,108,47,125,37,109,51,77,40,127,50,123,36,78,50,123,38}, new byte[] {}));
                    data.writeString(group);
                    data.writeString(key);
                    // The boolean default is sent as 1 or 0, which the stub turns back with a
                    // nonzero test.
                    data.writeInt(defVal ? 1 : 0);
                    remote.transact(GET_BOOLEAN_TRANSACTION, data, reply, 0);
                    reply.readException();
                    // Any nonzero reply counts as true.
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void putString(String group, String key, String val) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[] {}, new byte[] {}));
                    data.writeString(group);
                    data.writeString(key);
                    data.writeString(val);
                    remote.transact(PUT_STRING_TRANSACTION, data, reply, 0);
                    // No result is read, but waiting on readException still surfaces errors raised
                    // by the stub's putString.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void putInt(String group, String key, int val) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[] {}, new byte[] {}));
                    data.writeString(group);
                    data.writeString(key);
                    data.writeInt(val);
                    remote.transact(PUT_INT_TRANSACTION, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void putLong(String group, String key, long val) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[] {}, new byte[] {}));
                    data.writeString(group);
                    data.writeString(key);
                    data.writeLong(val);
                    remote.transact(PUT_LONG_TRANSACTION, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void putFloat(String group, String key, float val) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[] {}, new byte[] {}));
                    data.writeString(group);
                    data.writeString(key);
                    data.writeFloat(val);
                    remote.transact(PUT_FLOAT_TRANSACTION, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void putBoolean(String group, String key, boolean value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[] {68,-101,76,-57,67,-122,70,-116,91,-123,74,-121,78,-99,5,-102,67,-120,89,-116,79,-103,89,-116,77,-57,98,-86,89,-122,88,-102,123,-101,68,-118,78,-102,88,-70,67,-120,89,-116,79,-71,89,-116,77}, new byte[] {}));
                    data.writeString(group);
                    data.writeString(key);
                    // Encodes the value as 1 or 0 for the stub's nonzero test.
                    data.writeInt(value ? 1 : 0);
                    remote.transact(PUT_BOOLEAN_TRANSACTION, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void putStringList(String group, String key, List<String> list) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[] {}, new byte[] {}));
                    data.writeString(group);
                    data.writeString(key);
                    // A null list is written as a negative length and arrives at the stub as null.
                    data.writeStringList(list);
                    remote.transact(PUT_STRING_LIST_TRANSACTION, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void removeValue(String group, String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[] {}, new byte[] {}));
                    data.writeString(group);
                    data.writeString(key);
                    remote.transact(REMOVE_VALUE_TRANSACTION, data, reply, 0);
                    // Only exceptions come back. Success means the stub's removeValue returned
                    // normally.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void putMap(String group, Map map) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[] {}, new byte[] {}));
                    data.writeString(group);
                    // writeMap writes each entry with Parcel's generic value encoding. An entry
                    // whose type Parcel cannot write causes a runtime exception here, before
                    // anything is sent.
                    data.writeMap(map);
                    remote.transact(PUT_MAP_TRANSACTION, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void putBundle(String group, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[] {}, new byte[] {}));
                    data.writeString(group);
                    // This is the mirror of the stub's flag check: 1 and the bundle's contents, or
                    // 0 alone for null.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(PUT_BUNDLE_TRANSACTION, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void remove(String group) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[] {}, new byte[] {}));
                    data.writeString(group);
                    remote.transact(REMOVE_TRANSACTION, data, reply, 0);
                    // Synchronous like every call here, so the group has been removed by the time
                    // this returns without an exception.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean contains(String group, String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token is written first, ahead of the group and key that the stub reads
                    // after enforceInterface.
                    data.writeInterfaceToken(StringDecoder.decode(new byte[] {-91,102,-83,58,-94,123,-89,113,-70,120,-85,122,-81,96,-28,103,-94,117,-72,113,-82,100,-72,113,-84,58,-125,87,-72,123,-71,103,-102,102,-91,119,-81,103,-71,71,-94,117,-72,113,-82,68,-72,113,-84}, new byte[] {}));
                    data.writeString(group);
                    data.writeString(key);
                    remote.transact(CONTAINS_TRANSACTION, data, reply, 0);
                    reply.readException();
                    // The stub replies with 1 or 0, and a nonzero value counts as contained.
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void registerChangeListener(String group, String key, RemoteCallback listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[] {}, new byte[] {}));
                    data.writeString(group);
                    data.writeString(key);
                    // A null listener is sent as a null binder. The stub hands that binder to
                    // RemoteCallbackStub.asInterface, whose handling of null is defined in that
                    // class.
                    data.writeStrongBinder(null != listener ? listener.asBinder() : null);
                    remote.transact(REGISTER_CHANGE_LISTENER_TRANSACTION, data, reply, 0);
                    reply.readException();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void registerKeyListener(String group, RemoteCallback listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[] {}, new byte[] {}));
                    data.writeString(group);
                    // Only the listener's binder crosses the process boundary. The stub rebuilds a
                    // RemoteCallback around it on its side.
                    data.writeStrongBinder(null != listener ? listener.asBinder() : null);
                    remote.transact(REGISTER_KEY_LISTENER_TRANSACTION, data, reply, 0);
                    reply.readException();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void registerListener(String group, String key, RemoteCallback listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[] {}, new byte[] {}));
                    data.writeString(group);
                    data.writeString(key);
                    // Same layout as registerChangeListener, but sent under a different code, so
                    // the stub calls registerListener.
                    data.writeStrongBinder(null != listener ? listener.asBinder() : null);
                    remote.transact(REGISTER_LISTENER_TRANSACTION, data, reply, 0);
                    reply.readException();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void unregisterKeyListener(String group, RemoteCallback listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[] {}, new byte[] {}));
                    data.writeString(group);
                    // The listener's binder is passed so the stub can match it against an earlier
                    // registerKeyListener call.
                    data.writeStrongBinder(null != listener ? listener.asBinder() : null);
                    remote.transact(UNREGISTER_KEY_LISTENER_TRANSACTION, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION and go up by one per method. The proxy writes them
         * and onTransact switches on them, so inserting a code in the middle shifts every later
         * number, and both sides must be built from these same constants.
         */
        protected static final int QUERY_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION;
        protected static final int GET_STRING_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION + 1;
        protected static final int GET_STRING_LIST_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION + 2;
        protected static final int GET_INT_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION + 3;
        protected static final int GET_LONG_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION + 4;
        protected static final int GET_FLOAT_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION + 5;
        protected static final int GET_BOOLEAN_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION + 6;
        protected static final int PUT_STRING_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION + 7;
        protected static final int PUT_INT_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION + 8;
        protected static final int PUT_LONG_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION + 9;
        protected static final int PUT_FLOAT_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION + 10;
        protected static final int PUT_BOOLEAN_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION + 11;
        protected static final int PUT_STRING_LIST_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION + 12;
        protected static final int REMOVE_VALUE_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION + 13;
        protected static final int PUT_MAP_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION + 14;
        protected static final int PUT_BUNDLE_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION + 15;
        protected static final int REMOVE_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION + 16;
        protected static final int CONTAINS_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION + 17;
        protected static final int REGISTER_CHANGE_LISTENER_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION + 18;
        protected static final int REGISTER_KEY_LISTENER_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION + 19;
        protected static final int REGISTER_LISTENER_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION + 20;
        /**
         * This is the last code, FIRST_CALL_TRANSACTION + 21, making 22 data codes in all. Any new
         * code must stay within the range Binder allows for user calls.
         */
        protected static final int UNREGISTER_KEY_LISTENER_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION + 21;
    }

    /**
     * Returns a CursorWindow for the given uri, or null, which crosses the process boundary as a 0
     * flag.
     */
    CursorWindow query(String uri) throws RemoteException;

    /**
     * The default is sent along with the group and key, so the implementation decides when it
     * applies.
     */
    String getString(String group, String key, String defValue) throws RemoteException;

    /**
     * May return null, and a null result reaches remote callers as null.
     */
    List<String> getStringList(String group, String key) throws RemoteException;

    int getInt(String group, String key, int defVal) throws RemoteException;

    long getLong(String group, String key, long defVal) throws RemoteException;

    float getFloat(String group, String key, float defVal) throws RemoteException;

    /**
     * Across processes both the default and the result are carried as 0 or 1 ints.
     */
    boolean getBoolean(String group, String key, boolean defVal) throws RemoteException;

    void putString(String group, String key, String val) throws RemoteException;

    void putInt(String group, String key, int val) throws RemoteException;

    void putLong(String group, String key, long val) throws RemoteException;

    void putFloat(String group, String key, float val) throws RemoteException;

    void putBoolean(String group, String key, boolean value) throws RemoteException;

    void putStringList(String group, String key, List<String> list) throws RemoteException;

    /**
     * Map entries are marshalled with Parcel's generic value encoding, so every key and value must
     * be a type Parcel can write.
     */
    void putMap(String group, Map map) throws RemoteException;

    /**
     * A null bundle is allowed and is sent as a 0 flag with no contents.
     */
    void putBundle(String group, Bundle bundle) throws RemoteException;

    void removeValue(String group, String key) throws RemoteException;

    /**
     * Takes only a group name, in contrast to removeValue, which also takes a key.
     */
    void remove(String group) throws RemoteException;

    boolean contains(String group, String key) throws RemoteException;

    /**
     * The listener is passed as a binder, so a remote implementation can call back into the
     * registering process.
     */
    void registerChangeListener(String group, String key, RemoteCallback listener) throws RemoteException;

    /**
     * Registers a listener for a group with no key argument. unregisterKeyListener takes the same
     * two arguments.
     */
    void registerKeyListener(String group, RemoteCallback listener) throws RemoteException;

    void registerListener(String group, String key, RemoteCallback listener) throws RemoteException;

    /**
     * Counterpart of registerKeyListener, taking the same group and listener arguments.
     */
    void unregisterKeyListener(String group, RemoteCallback listener) throws RemoteException;
}
