/*
 * Client-side proxy that makes one call over a binder and reads back a string. The constructor
 * stores the binder and derives the interface descriptor through SdkUtils.decryptWithKey.
 * queryString writes that descriptor as the token and sends transaction code 1. It then returns
 * the reply string, or "" when anything is thrown.
 */
package cn.jiguang.binderproxy;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import cn.jiguang.action.SdkUtils;
import cn.jiguang.log3.Logger;

import tll.rtle.rtle.support.StringDecoder;

public class InterfaceProxy implements IInterface {

    public String descriptor = "";
    public IBinder binder;

    public InterfaceProxy(IBinder iBinder) {
        this.binder = iBinder;
        this.descriptor = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * 远程调用InterfaceProxy服务的方法
     *
     */
    public String queryString() {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(descriptor);
            binder.transact(1, parcel, parcel2, 0);
            // The reply begins with an exception header, so readException must run before
            // readString; it rethrows a remote failure, which the catch turns into a warning and
            // "".
            parcel2.readException();
            return parcel2.readString();
        } catch (Throwable th) {
            String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), prefix + th.getMessage());
        } finally {
            // Both parcels go back to the pool in finally, on the return path as well as after a
            // failure.
            parcel2.recycle();
            parcel.recycle();
        }
        return "";
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
