package deviceid.security.sdk.core.provider;

import android.content.Context;

import adsdk.client.core.base.state.ContextLocator;
import deviceid.security.sdk.core.log.Logger;
import deviceid.security.sdk.core.lookup.IdResolver;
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
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), args);
        if (!isReady) {
            return null;
        }
        return ContextLocator.getChannel(context);
    }
}
