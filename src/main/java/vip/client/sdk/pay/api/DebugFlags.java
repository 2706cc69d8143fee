/*
 * Keeps a global debug switch in a public static field, read through isEnabled().
 */
package vip.client.sdk.pay.api;

import tll.rtle.rtle.support.StringDecoder;

public final class DebugFlags {

    public static final boolean isEnabled() {
        return enabled;
    }

    /**
     * Starts false as a Java field default; because it is public and non-final, any code can set
     * it directly.
     */
    public static boolean enabled;

    // The decoded values are discarded
    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
