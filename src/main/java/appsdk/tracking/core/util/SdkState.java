/*
 * Keeps a few persisted SDK values: timestamps and a counter in PrefsStore's main file, and an
 * enabled flag in its default file. The flag is cached in s_enabled. isEnabled loads it once,
 * defaulting to true. setEnabled always updates the cache but persists the value only while
 * SdkRuntime reports collecting.
 */
package appsdk.tracking.core.util;

import appsdk.base.common.SdkRuntime;
import tll.rtle.rtle.support.StringDecoder;

public class SdkState {
    public static boolean s_enabled = true;
    public static boolean inited;

    public static long getStoredTimestamp() {
        return PrefsStore.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    public static void storeTimestamp(long timestamp) {
        PrefsStore.saveLong(StringDecoder.decode(new byte[]{}, new byte[]{}), timestamp);
    }

    /**
     * Synchronized with setEnabled so the check of inited and the cache write can't interleave.
     * Once setEnabled has run, the stored value is not read again in this process.
     */
    public static synchronized boolean isEnabled() {
        if (!inited) {
            s_enabled = PrefsStore.getBooleanDefault(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
            inited = true;
        }
        return s_enabled;
    }

    public static int getCount() {
        return PrefsStore.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }

    public static void saveCount(int count) {
        PrefsStore.saveInt(StringDecoder.decode(new byte[]{}, new byte[]{}), count);
    }

    public static long getTimestamp() {
        return PrefsStore.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    /**
     * Example: when not collecting, setEnabled(false) makes isEnabled return false until the
     * process restarts. After that, the stored value, true by default, applies again.
     */
    public static synchronized void setEnabled(boolean enabled) {
        if (SdkRuntime.isCollecting()) {
            PrefsStore.saveBooleanDefault(StringDecoder.decode(new byte[]{}, new byte[]{}), enabled);
        }
        s_enabled = enabled;
        inited = true;
    }

    public static void storeTimestampAlt(long timestamp) {
        PrefsStore.saveLong(StringDecoder.decode(new byte[]{}, new byte[]{}), timestamp);
    }
}
