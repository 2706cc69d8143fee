/*
 * Converts dp and sp sizes to pixels and reads the status bar height from the context's resources.
 */
package sdk.weather.lib.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import tll.rtle.rtle.support.StringDecoder;

public final class ScreenUtil {
    public static final ScreenUtil INSTANCE = new ScreenUtil();

    public static final int getStatusBarHeight(Context context) {
        int stateHeight = 0;            // 状态栏高度
        Resources resources = context.getResources();
        // getIdentifier gives 0 when no such resource exists, and the height then falls back to 0.
        int resourceId = resources.getIdentifier(StringDecoder.decode(new byte[]{},new byte[]{}),StringDecoder.decode(new byte[]{},new byte[]{}),StringDecoder.decode(new byte[]{},new byte[]{}));
        stateHeight = resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
        return stateHeight;

    }

    public static final int dpToPx(Context context, float dp) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.
        return (int) (dp * displayMetrics.density + 0.5F);
    }

    public static final int spToPx(Context context, float sp) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Same rounding, but with scaledDensity so that the user's font scale also applies.
        return (int) (sp * displayMetrics.scaledDensity + 0.5F);
    }
}
