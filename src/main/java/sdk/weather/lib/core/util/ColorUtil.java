/*
 * Mixes two ARGB colors channel by channel by linear interpolation, with rate giving how far the
 * result moves from color1 toward color2.
 */
package sdk.weather.lib.core.util;

import android.graphics.Color;

/**
 * 颜色工具类
 */
public class ColorUtil {

    public static int blendColors(float rate, int color1, int color2) {
        int r1 = Color.red(color1);
        int b1 = Color.blue(color1);
        int g1 = Color.green(color1);
        int a1 = Color.alpha(color1);

        int r2 = Color.red(color2);
        int b2 = Color.blue(color2);
        int g2 = Color.green(color2);
        int a2 = Color.alpha(color2);

        // Each channel is truncated toward zero after interpolation; for example, red 0 to 255 at
        // rate 0.5 gives 127.5, stored as 127. Rate 0 returns color1 and rate 1 returns color2.
        int r = (int) (r1 + (r2 - r1) * rate);
        int b = (int) (b1 + (b2 - b1) * rate);
        int g = (int) (g1 + (g2 - g1) * rate);
        int a = (int) (a1 + rate * (a2 - a1));
        return Color.argb(a, r, g, b);
    }
}
