/*
 * Compares one JVM system property against a fixed value, ignoring case. Both methods return false
 * when the property is missing or empty, so they are not exact opposites.
 */
package cn.jiguang.remoteid;

import android.text.TextUtils;

import tll.rtle.rtle.support.StringDecoder;

public class SystemPropertyChecks {
    public static boolean isTargetProperty() {
        String prop = System.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return !TextUtils.isEmpty(prop) && prop.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static boolean isNotTargetProperty() {
        String prop = System.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return !TextUtils.isEmpty(prop) && !prop.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
