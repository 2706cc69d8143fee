/*
 * Returns the channel value from ContextLocator when it reports itself available, and null for a
 * null context or when it is not ready.
 */
package deviceid.security.sdk.core.provider;

import android.content.Context;

import adsdk.client.core.base.state.ContextLocator;
import app.sdk.device.identity.debug.DebugLog;
import renromex.lrptl.rtle.rdRe.lookup.IdResolver;
import tll.rtle.rtle.support.StringDecoder;

/**
 * ID provider via ContextLocator
 */
public class ChannelIdProvider implements IdResolver {
    @Override
    public String resolveId(Context context) {
        if (context == null) {
            return null;
        }
        boolean isReady = ContextLocator.isAvailable();
        Object[] args = {};
        DebugLog.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), args);
        // The debug line is written before this check, so it is logged even when no value is
        // returned.
        if (!isReady) {
            return null;
        }
        return ContextLocator.getChannel(context);
    }
}
