/*
 * Reads a string from an Android Bundle and returns null in three cases: the bundle is null, the
 * key is absent, or the lookup throws. A throw is also logged as an error.
 */
package app.common.base.util.Logger;

import android.os.Bundle;

import tll.rtle.rtle.support.StringDecoder;

public final class BundleUtils {

    /**
     * 문자열 추출
     */
    public static String getString(Bundle bundle, String key) {
        if (null == bundle) {
            return null;
        }
        String value = null;
        try {
            value = bundle.getString(key);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        return value;
    }
}
