/*
 * Null checks for callbacks and request strings, and construction of event Bundles from a total
 * and a safemode flag. Because throwOnNull is false, both checks report null by returning false
 * rather than throwing NullValueException.
 */
package tll.rtle.rtle.poo.callback;

import android.os.Bundle;

import app.core.lib.weather.exception.NullValueException;

import tll.rtle.rtle.support.StringDecoder;

/**
 * 请求参数的空值检查，以及事件Bundle的构建
 */
public class RequestUtils {
    /**
     * Fixed at false, so the throw branches below are never taken and callers must check the
     * returned boolean.
     */
    public static final Boolean throwOnNull = false;

    static {
        // Runs once when the class loads; the decoded value is not stored.
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Returns true for any non-null callback and false for null.
     */
    public static boolean isCallbackNonNull(ErrorCallback eCallback) {
        boolean result = true;
        if (null == eCallback) {
            if (throwOnNull) {
                throw new NullValueException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Only null fails here; an empty string still returns true.
     */
    public static boolean isNonNull(String dataString) {
        boolean result = true;
        if (null == dataString) {
            if (throwOnNull) {
                throw new NullValueException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Puts four string entries into a new Bundle: two decoded pairs, the total as decimal text (12
     * becomes "12"), and a value chosen by safemode.
     */
    public static void buildBundle(int total, boolean safemode) {
        Bundle result = new Bundle();
        result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(total));
        result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), safemode ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Builds its four entries in the same order and from the same sources as buildBundle.
     */
    public static void buildBundleAlt(int total, boolean safemode) {
        Bundle result = new Bundle();
        result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(total));
        result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), safemode ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
