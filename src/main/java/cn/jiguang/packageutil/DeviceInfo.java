/*
 * Typed wrappers over ActionDispatcher.getData: each method passes a decoded key with null for the
 * last two arguments, checks the type of what comes back and falls back to a default instead of
 * throwing.
 */
package cn.jiguang.packageutil;

import android.content.Context;

import cn.jiguang.command.ActionDispatcher;
import tll.rtle.rtle.support.StringDecoder;

public class DeviceInfo {
    /**
     * Returns 0 when the result is not an Integer, null included, or when getData throws.
     */
    public static int getIntData(Context context) {
        int result = 0;

        try {
            Object data = ActionDispatcher.getData(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);
            if (data instanceof Integer) {
                result = ((Integer) data).intValue();
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Passes a null Context, discards the result and swallows any exception.
     */
    public static void resetData() {
        try {
            ActionDispatcher.getData(null, StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);
        } catch (Exception e) {
        }
    }


    public static String getStringData(Context context) {
        String result = "";

        try {
            Object data = ActionDispatcher.getData(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);
            if (data instanceof String) {
                result = (String) data;
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Follows the same steps as getStringData with its own decoded key, returning "" for a
     * non-String result.
     */
    public static String getOtherStringData(Context context) {
        String result = "";

        try {
            Object data = ActionDispatcher.getData(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);
            if (data instanceof String) {
                result = (String) data;
            }
        } catch (Exception e) {
        }

        return result;
    }
}
