/*
 * Calls a remote service over a raw binder and returns the string it sends back. The call carries
 * the caller's package name, a hex digest of its first signing certificate and a decoded key.
 * fetchIdentity gets the digest from getSignatureHash, which caches it in signatureHash, and then
 * passes everything to callRemote. callRemote marshals the parcel and, if anything throws, returns
 * an empty string. The decoded strings are set once in the constructor and reused for every call.
 */
package cn.jiguang.identity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;

import cn.jiguang.action.SdkUtils;
import cn.jiguang.log3.Logger;
import cn.jiguang.util.DeviceInfo;

import java.security.MessageDigest;

import tll.rtle.rtle.support.StringDecoder;

/**
 * 代理调用远端服务；
 * 完成包名、签名 `Hash` 获取与 `Binder` 通信，处理异常。
 */
public class IdentityProxy implements IInterface {


    /**
     * Every transaction goes through this binder; if it is null, transact throws inside callRemote
     * and the call yields an empty string.
     */
    public IBinder binder;

    /**
     * Cached hex digest, filled only when a digest succeeds, so a failed attempt is tried again on
     * the next call.
     */
    public String signatureHash;
    public String extraKey;
    public String descriptor;
    public String tag;
    public String interfaceToken;

    public IdentityProxy(IBinder binder) {
        this.binder = binder;
        this.extraKey = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.descriptor = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.tag = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.interfaceToken = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * A null context gives an empty string; otherwise the result is whatever callRemote returns,
     * which is empty when the transaction throws.
     */
    public String fetchIdentity(Context context) {
        if (context == null) {
            return "";
        }
        String packageName = context.getPackageName();
        String sig = getSignatureHash(context);
        return callRemote(packageName, sig, extraKey);
    }

    private String callRemote(String packageName, String sig, String key) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String result = "";
        try {
            // The token and the three strings are read back by position, so this order is the
            // call's wire format under transaction code 1.
            data.writeInterfaceToken(interfaceToken);
            data.writeString(packageName);
            data.writeString(sig);
            data.writeString(key);
            binder.transact(1, data, reply, 0);
            // Rethrows any exception the service wrote into the reply, before the result string is
            // read, so the catch below turns it into an empty result.
            reply.readException();
            result = reply.readString();
        } catch (Throwable e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        } finally {
            // Both parcels came from the pool via obtain and are returned on every path, including
            // after an exception.
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    private String getSignatureHash(Context context) {
        if (TextUtils.isEmpty(signatureHash)) {
            PackageInfo packageInfo = DeviceInfo.getPackageInfo(context, PackageManager.GET_SIGNATURES);
            if (packageInfo == null) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Without package info the cached value comes back unchanged, which on a first
                // call is still null or empty.
                return signatureHash;
            }
            Signature[] signatures = packageInfo.signatures;
            if (signatures != null && signatures.length > 0) {
                // Only the first signature is hashed, even if several are present.
                byte[] signature = signatures[0].toByteArray();
                try {
                    MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (md != null) {
                        byte[] digest = md.digest(signature);
                        StringBuilder sb = new StringBuilder();
                        for (byte d : digest) {
                            // OR-ing 0x100 forces three hex digits and substring(1,3) keeps the
                            // low two, so each byte becomes exactly two lowercase digits; for
                            // example 0x0A gives 10a and keeps 0a, and -1 masks to ff, gives 1ff
                            // and keeps ff.
                            sb.append(Integer.toHexString(0x100 | d & 0x00FF).substring(0x1, 0x3));
                        }
                        signatureHash = sb.toString();
                    }
                } catch (Throwable e) {
                    Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                }
            }
        }
        return signatureHash;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }


}
