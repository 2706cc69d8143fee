/*
 * Base type for event handlers identified by getKey. Each handler receives per-item events with a
 * Bundle of arguments, a matching finished notice, and start, resume and stop calls that each
 * carry an AuthCallback. Static string and int constants are shared by all subclasses. isSupported
 * defaults to false and extra to null, so subclasses opt in by overriding them.
 */
package cn.jiguang.verifysdk.page.event;

import android.os.Bundle;

import tll.rtle.rtle.support.StringDecoder;

public abstract class EventHandler {
    // region Static fields

    public static String stringConst1 = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * These statics are public and non-final, so any assignment at run time changes the value
     * every handler sees.
     */
    public static String stringConst2 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String stringConst3 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String stringConst4 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String stringConst5 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String stringConst6 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String stringConst7 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String stringConst8 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String stringConst9 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String stringConst10 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String stringConst11 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String stringConst12 = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Defaults to true and, being public and non-final, can be changed by any caller.
     */
    public static boolean defaultFlag = true;

    public static int intConst1 = 1;
    public static int intConst2 = 2;
    public static int intConst3 = 3;
    public static int intConst4 = 4;
    public static int intConst5 = 5;
    public static int intConst6 = 6;

    // endregion

    public abstract String getKey();

    public boolean isSupported() {
        return false;
    }

    /**
     * A generic key and value hook; the base ignores both arguments and returns null.
     */
    public Object extra(int key, Object value) {
        return null;
    }

    /**
     * onEvent and onEventFinished take the same uid, event name, item index and Bundle.
     */
    public abstract void onEvent(final String uid, String event, int itemIndex, Bundle args);

    public abstract void onEventFinished(String uid, String event, int itemIndex, Bundle args);

    /**
     * handleStart, handleResume and handleStop each receive the AuthCallback that the subclass
     * reports through.
     */
    public abstract void handleStart(AuthCallback callback);

    public abstract void handleResume(AuthCallback callback);

    public abstract void handleStop(AuthCallback callback);
}
