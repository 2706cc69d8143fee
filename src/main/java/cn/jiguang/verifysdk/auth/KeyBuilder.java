/*
 * Returns one of two fixed strings from StringDecoder, with the static prefix put in front when
 * prefixEnabled is true; both fields are global and read at each call, so a change applies to the
 * next key built.
 */
package cn.jiguang.verifysdk.auth;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Builds keys, prefixed with {@link #prefix} when {@link #prefixEnabled} is set.
 */
public class KeyBuilder {

    public static boolean prefixEnabled;
    public static String prefix;


    public static String buildKey() {
        if (prefixEnabled) {
            return prefix + StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }


    public static String buildFallbackKey() {
        if (prefixEnabled) {
            return prefix + StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

}
