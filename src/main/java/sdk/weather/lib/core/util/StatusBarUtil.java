/*
 * Tints an Activity's or a Window's status bar with a color whose alpha is scaled by a factor. On
 * API 21 and above it sets the window's status bar color directly. On API 19 and 20 it sets a
 * window flag and places a colored View of status-bar height in the decor view. Lower versions are
 * left unchanged.
 */
package sdk.weather.lib.core.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public final class StatusBarUtil {
    public static final StatusBarUtil INSTANCE = new StatusBarUtil();

    /**
     * Fills in defaults for the parameters whose bit is set in mask: bit 2 sets the color to 0 and
     * bit 4 sets alpha to 0.0. For example, mask 4 keeps the given color and uses alpha 0.0.
     */
    public static void setActivityStatusBar$default(Activity activity, int i, float alpha, int mask, Object unused) {
        if ((mask & 2) != 0) {
            i = 0;
        }
        if ((mask & 4) != 0) {
            alpha = 0.0F;
        }
        setActivityStatusBar(activity, i, alpha);
    }

    public static final void setActivityStatusBar(Activity activity, int i) {
        // Alpha 0.0 scales the color's alpha to zero, so this overload always leaves the status
        // bar fully transparent.
        setActivityStatusBar$default(activity, i, 0.0F, 4, null);
    }

    public static final void setActivityStatusBar(Activity activity, int i, float alpha) {
        setWindowStatusBar(activity.getWindow(), i, alpha);
    }

    public static final void setWindowStatusBar(Window window, int i, float alpha) {
        if (Build.VERSION.SDK_INT >= 21) {
            // The flag cleared here is the same one added on the API 19 path, and the window then
            // gets the alpha-scaled status bar color.
            window.clearFlags(67108864);
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(INSTANCE.applyAlpha(i, alpha));
            // keep the existing flags and lay the content out behind the status bar
            int visibility = window.getDecorView().getSystemUiVisibility() | 0x400 | 0x100;
            window.getDecorView().setSystemUiVisibility(visibility);
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(67108864);
            INSTANCE.addStatusBarView((ViewGroup) window.getDecorView(), i, alpha);
        }
    }

    /**
     * Scales the color's alpha by the given factor; a color without alpha counts as opaque.
     */
    public final int applyAlpha(int argb, float alpha) {
        // The top byte holds alpha, and 0 is read as 255. For example, 0x336699 with alpha 0.5
        // gives (int)(255 * 0.5) = 127, so the result is 0x7F336699.
        int i = -16777216 & argb;
        int alphaInt = (int) ((i == 0 ? 255 : (i >>> 24)) * alpha);
        return (alphaInt << 24) | (argb & 16777215);
    }

    public final void addStatusBarView(ViewGroup viewGroup, int i, float alpha) {
        View view;
        if (Build.VERSION.SDK_INT >= 19) {
            int color = applyAlpha(i, alpha);
            // android.R.id.custom marks the added view, so later calls find it and recolor it
            // instead of stacking another. No new view is created while the scaled color is 0.
            View existingView = viewGroup.findViewById(android.R.id.custom);
            if (existingView == null && color != 0) {
                view = new View(viewGroup.getContext());
                view.setId(android.R.id.custom);
                // Width -1 is MATCH_PARENT, and the height is the status bar height reported by
                // ScreenUtil.
                viewGroup.addView(view, new ViewGroup.LayoutParams(-1, ScreenUtil.INSTANCE.getStatusBarHeight(viewGroup.getContext())));
            } else {
                view = existingView;
            }
            if (view != null) {
                view.setBackgroundColor(color);
            }
        }
    }



}
