/*
 * Static entry points that forward toast requests to ToastCompat.
 */
package app.base.common.module.util;

import android.content.Context;

public final class ToastHelper {
    public static final ToastHelper instance = new ToastHelper();

    public static final void showToast(Context context, String text, int duration) {
        ToastCompat.showText(context, text, duration);
    }

    public static void showToast(Context context, String text, int duration, int mask, Object obj) {
        // Bit 4 of mask forces duration to 0, which is Toast.LENGTH_SHORT. For example, mask 4
        // with duration 1 shows a short toast. Other bits and obj are ignored.
        if ((mask & 4) != 0) {
            duration = 0;
        }
        showToast(context, text, duration);
    }

    public static void showResText(Context context, int resId, int duration, int mask, Object obj) {
        if ((mask & 4) != 0) {
            duration = 0;
        }
        showResText(context, resId, duration);
    }

    public static final void showResText(Context context, int resId, int duration) {
        ToastCompat.showResText(context, resId, duration);
    }
}
