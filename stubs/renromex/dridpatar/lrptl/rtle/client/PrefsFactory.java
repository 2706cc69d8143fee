/*
 * Stand-in for the WeChat OpenSDK factory (WXAPIFactory.createWXAPI) under the renamed name the pay code uses.
 */
package renromex.dridpatar.lrptl.rtle.client;

import android.content.Context;

public final class PrefsFactory {
    private PrefsFactory() {
    }

    public static Dispatcher open(Context context, String appId, boolean checkSignature) {
        return new Dispatcher(appId);
    }
}
