/*
 * Binder client proxy that sends transaction code 1 and returns the string the remote side writes
 * back. The descriptor, derived once in the constructor through SdkUtils.decryptWithKey, is
 * written as the interface token so the service can check which interface is called. Any Exception
 * is logged and turns into "".
 */
package cn.jiguang.stringservice;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import cn.jiguang.action.SdkUtils;
import cn.jiguang.log3.Logger;

import tll.rtle.rtle.support.StringDecoder;

public class StringServiceProxy implements IInterface {

    public IBinder binder;
    public String descriptor;

    public StringServiceProxy(IBinder iBinder) {
        this.binder = iBinder;
        this.descriptor = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * 远程调用StringServiceProxy服务的方法
     *
     */
    public String queryString() {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(descriptor);
            binder.transact(1, parcel, parcel2, 0);
            // readException must come before readString because the reply starts with the
            // exception header; skipping it would misalign the string read and hide remote
            // failures.
            parcel2.readException();
            return parcel2.readString();
        } catch (Exception e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        } finally {
            // Recycled in finally so both parcels return to the pool whether the call returned or
            // threw.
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
