/*
 * Makes one binder call to a remote service, sending only an interface token under transaction
 * code 1. It returns the string the service replies with, or an empty string when the context is
 * null or the call throws.
 */
package cn.jiguang.remote2;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import cn.jiguang.action.SdkUtils;
import cn.jiguang.log3.Logger;

import tll.rtle.rtle.support.StringDecoder;

/**
 * 远程代理类，封装客户端对跨进程服务的调用；
 *
 * 主要用途：
 * - 通过 AIDL 描述符与远端服务通信并读取返回值；
 * - 在调用过程中处理异常并返回空字符串作为默认结果。
 */
public class RemoteProxy implements IInterface {

    public IBinder binder;
    public String descriptor;

    public RemoteProxy(IBinder binder) {
        this.binder = binder;
        this.descriptor = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * The context only gates the call and is never sent; both parcels are recycled in finally on
     * every path.
     */
    public String fetchValue(Context context) {
        if (context == null) {
            return "";
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String result = "";
        try {
            data.writeInterfaceToken(descriptor);
            binder.transact(1, data, reply, 0);
            // Rethrows an error that the service wrote into the reply, so the catch logs it and
            // result stays empty.
            reply.readException();
            result = reply.readString();

        } catch (Throwable e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        } finally {
            reply.recycle();
            data.recycle();

        }
        return result;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }


}
