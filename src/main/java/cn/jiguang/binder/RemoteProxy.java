/*
 * Wraps a remote binder as an IInterface and makes one synchronous call on it that yields a
 * string. The constructor sets the interface descriptor that is written as the token of the call.
 * queryString packs the token, sends transaction code 3, checks the reply for a remote exception
 * and reads a single string from it.
 */
package cn.jiguang.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import cn.jiguang.action.SdkUtils;
import cn.jiguang.log.Logger;

import tll.rtle.rtle.support.StringDecoder;

public class RemoteProxy
    implements IInterface
{
    /**
     * Starts empty and is replaced in the constructor by the result of SdkUtils.decryptWithKey.
     */
    public String descriptor = "";
    public IBinder remote;

    public RemoteProxy(IBinder ibinder)
    {
        this.remote = ibinder;
        this.descriptor = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public IBinder asBinder()
    {
        return this.remote;
    }

    public String queryString()
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken(this.descriptor);
            // Flag 0 makes this a blocking two-way call, so the reply is filled before the next
            // line runs.
            this.remote.transact(3, data, reply, 0);
            // Throws if the remote side reported an exception; the catch below logs it and the
            // method falls through to return an empty string.
            reply.readException();
            String result = reply.readString();
            return result;
        }
        catch (Throwable e)
        {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), new StringBuilder().append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(e.getMessage()).toString());
        }finally{
            // Both parcels go back to the pool on every path, including the return inside the try.
            reply.recycle();
            data.recycle();
        }

        return "";
    }
}
