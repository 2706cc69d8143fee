/*
 * Initialises StateHelper once per instance, then returns its string whenever it reports itself
 * enabled, or null for a null context or a disabled helper.
 */
package deviceid.security.sdk.core.provider;

import android.content.Context;

import app.sdk.device.identity.debug.DebugLog;
import renromex.lrptl.rtle.rdRe.lookup.IdResolver;
import app.sdk.device.identity.state.StateHelper;
import tll.rtle.rtle.support.StringDecoder;

/**
 * 使用SDK 来提供  id
 */
public class SdkIdProvider implements IdResolver {
    public boolean mInitialized = false;

    @Override
    public String resolveId(Context context) {
        if (context == null) {
            return null;
        }
        //没有初始化需要先初始化
        if (!mInitialized) {
            // Runs only on the first call with a context, since the flag is never reset.
            StateHelper.init(context);
            mInitialized = true;
        }

        //判断服务是否已经连接
        boolean isReady = StateHelper.isEnabled();
        Object[] args = {};
        DebugLog.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), args);
        if (!isReady) {
            return null;
        }

        // Reached only after isEnabled returned true on this same call.
        return StateHelper.readString(context);
    }
}
