/*
 * Gates access to a SignatureIdClient behind two shared Flags fields. init stores the package
 * check result in sdkFlag and then marks setup done in otherFlag. isEnabled and readString throw a
 * RuntimeException until init has run.
 */
package app.sdk.device.identity.state;

import android.content.Context;

import deviceid.sdk.provider.vendor.signature.Flags;
import deviceid.sdk.provider.vendor.signature.SignatureIdClient;
import tll.rtle.rtle.support.StringDecoder;

public class StateHelper {

    public static boolean isEnabled() {
        if (!Flags.otherFlag) {
            throw new RuntimeException(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return Flags.sdkFlag;
    }

    public static void init(Context context) {
        Flags.sdkFlag = SignatureIdClient.InstanceHolder.instance.isPackageInstalled(
                context.getApplicationContext());
        Flags.otherFlag = true;
    }

    public static String readString(Context context) {
        if (!Flags.otherFlag) {
            throw new RuntimeException(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        SignatureIdClient holder = SignatureIdClient.InstanceHolder.instance;
        // Passes the application context rather than the caller's context, so an Activity given
        // here is not handed on.
        return holder.query(
                context.getApplicationContext(),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

}
