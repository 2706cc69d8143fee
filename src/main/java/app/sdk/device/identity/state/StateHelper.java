package app.sdk.device.identity.state;

import android.content.Context;

import deviceid.sdk.provider.vendor.signature.Flags;
import deviceid.sdk.provider.vendor.signature.SignatureIdClient;
import tll.rtle.rtle.support.StringDecoder;

public class StateHelper {

    public static boolean isEnabled() {
        if (!Flags.ready) {
            throw new RuntimeException(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return Flags.sdkFlag;
    }

    public static void init(Context context) {
        Flags.sdkFlag = SignatureIdClient.InstanceHolder.INSTANCE.isSupported(
                context.getApplicationContext());
        Flags.ready = true;
    }

    public static String readString(Context context) {
        if (!Flags.ready) {
            throw new RuntimeException(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        SignatureIdClient.InstanceHolder holder = SignatureIdClient.InstanceHolder.INSTANCE;
        return holder.getValue(
                context.getApplicationContext(),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

}
