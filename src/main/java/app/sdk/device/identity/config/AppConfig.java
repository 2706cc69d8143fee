/*
 * Holds process-wide configuration in public static fields and runs a series of
 * StringDecoder.decode calls in its static initializer when the class is first initialized. Every
 * caller shares the one copy of each field.
 */
package app.sdk.device.identity.config;

import tll.rtle.rtle.support.StringDecoder;

public class AppConfig {

    /**
     * Not assigned in this class, so it stays null until other code writes it.
     */
    public static String appId;
    public static String appKey;
    /**
     * Defaults to false under Java field initialization until something else sets it.
     */
    public static boolean debugEnabled;
    static {
        // Decoder calls whose results are discarded
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // These calls run once, in order, during class initialization. If any of them throws, the
        // JVM wraps the error in ExceptionInInitializerError, and later uses of AppConfig fail
        // with NoClassDefFoundError.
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
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
