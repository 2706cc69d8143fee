/*
 * Builds a request id by digesting a decoded string followed by the current millisecond time, so
 * two calls in the same millisecond yield the same id. Network type comes from NetworkUtils.
 */
package appsdk.tracking.core.util;

import android.content.Context;

import appsdk.base.common.net.NetworkUtils;
import raldeLia.renromex.rtle.renromex.DigestUtil;
import tll.rtle.rtle.support.StringDecoder;

public class IdHelper {
    public static String generateRequestId(Context context) {
        String timestamp = StringDecoder.decode(new byte[]{}, new byte[]{}) + System.currentTimeMillis();
        return DigestUtil.digestString(timestamp);
    }

    public static int getNetworkType(Context context) {
        return NetworkUtils.getNetworkType(context);
    }
}
