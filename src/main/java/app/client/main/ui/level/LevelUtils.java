/*
 * Maps air quality numbers to display values. levelAlpha turns a small level index into an
 * opacity. levelLabel, paddingForLevel and colorForLevel share one set of bands (at most 50, 100,
 * 150, 200, 300, then above) to pick a label, a size and a color. parseLeadingInt reads the
 * integer before the first separator, returning -1 when there is none.
 */
package app.client.main.ui.level;

import android.content.Context;
import android.text.TextUtils;

import tll.rtle.rtle.support.StringDecoder;
import tll.rtle.rtle.ipRdpl.weather.ColorIds;

/**
 * Utility functions for mapping AQI levels to UI parameters.
 */
public class LevelUtils {

    /** Map level to an alpha value between 0.2 and 0.7. */
    public static float levelAlpha(int aqiLevel) {
        // Levels 0 and 1 share 0.2, and each later level adds 0.1 up to 0.6 at 5. Negative levels
        // and levels above 5 fall to 0.7; for example, -1 gives 0.7.
        switch (aqiLevel) {
            case 0:
            case 1:
                return 0.2f;
            case 2:
                return 0.3f;
            case 3:
                return 0.4f;
            case 4:
                return 0.5f;
            case 5:
                return 0.6f;
            default:
                return 0.7f;
        }
    }

    /** Map AQI to the label of its range. */
    public static String levelLabel(int aqi) {
        // Upper bounds are inclusive and checked in rising order, so 100 gets the second label and
        // 101 the third. Any negative value takes the first.
        if (aqi <= 50) return StringDecoder.decode(new byte[]{}, new byte[]{});
        if (aqi <= 100) return StringDecoder.decode(new byte[]{}, new byte[]{});
        if (aqi <= 150) return StringDecoder.decode(new byte[]{}, new byte[]{});
        if (aqi <= 200) return StringDecoder.decode(new byte[]{}, new byte[]{});
        if (aqi <= 300) return StringDecoder.decode(new byte[]{}, new byte[]{});
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /** Parse the integer before the first separator, default -1. */
    public static int parseLeadingInt(String s) {
        String part = null;
        // split treats the decoded separator as a regular expression. Input with no match is
        // parsed whole. Input that starts with the separator gives an empty first piece and so -1.
        // A null string throws.
        String[] split = s.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (split != null && split.length > 0) {
            part = split[0];
        }
        if (!TextUtils.isEmpty(part)) {
            try {
                // A non-numeric piece prints its stack trace and falls through to -1, so an input
                // whose leading number is really -1 returns the same value as a failure.
                return Integer.parseInt(part);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /** Map level range to a value between 20 and 40. */
    public static int paddingForLevel(int level) {
        // Uses the same bands as levelLabel, growing by 4 per band. For example, 120 gives 28 and
        // 301 gives 40.
        if (level <= 50) return 20;
        if (level <= 100) return 24;
        if (level <= 150) return 28;
        if (level <= 200) return 32;
        if (level <= 300) return 36;
        return 40;
    }

    /** Resolve color resource for level. */
    public static int colorForLevel(Context context, int level) {
        int colorRes;
        // The bands match levelLabel; for example, 180 falls in the fourth band and selects
        // colorDividerDark.
        if (level <= 50) colorRes = ColorIds.colorTextPrimary;
        else if (level <= 100) colorRes = ColorIds.colorTextSecondary;
        else if (level <= 150) colorRes = ColorIds.colorSurfaceAlt;
        else if (level <= 200) colorRes = ColorIds.colorDividerDark;
        else if (level <= 300) colorRes = ColorIds.colorTextSelected;
        else colorRes = ColorIds.colorAccentBlue;
        // The resource id is turned into a color value through the given context's resources.
        return context.getResources().getColor(colorRes);
    }
}
