/*
 * Builds one hour label for a chart axis. The constructor turns an hour number into text with
 * formatHour, then passes that text to normalize to get the display text. normalize uses
 * hasKnownPrefix, which checks the text's first piece against the shared prefixes array. The other
 * public fields are for layout and are left for other code to fill in.
 */
package app.weather.core.ui.chart.axis;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.Calendar;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Hour label with its formatted and display text.
 */
public class HourLabel {
    /**
     * Ten decoded strings that hasKnownPrefix checks in order; the array reference is final, but
     * its elements can still be replaced.
     */
    public static final String[] prefixes = {
            StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})
    };
    public String label;
    public int offset;
    public String title;
    public String displayHour;
    /**
     * This field, like title, padding, area, origin and bounds, is not set by the constructor, so
     * it starts as 0 or null.
     */
    public int index;
    public String formattedHour;
    public int padding;
    public Rect area;
    public Point origin;
    public Rect bounds;

    /**
     * Creates an hour label.
     */
    public HourLabel(String label, int offset, int hour) {
        this.label = label;
        this.offset = offset;
        this.formattedHour = formatHour(hour);
        // This must run after formattedHour is assigned, because displayHour is derived from it.
        this.displayHour = normalize(this.formattedHour);
    }

    /**
     * Formats an hour; the current hour gets its own label.
     */
    public static String formatHour(int hour) {
        // The conditional binds loosely: the device's current HOUR_OF_DAY gives one decoded
        // constant, and any other hour gives a decoded prefix (only for 0 to 9), then the number,
        // then a decoded suffix. For example, 7 gives prefix + "7" + suffix and 15 gives "15" +
        // suffix.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == hour
                ? StringDecoder.decode(new byte[]{}, new byte[]{})
                : (hour < 10 ? StringDecoder.decode(new byte[]{}, new byte[]{}) : "")
                + hour
                + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Checks whether the text starts with one of the known prefixes.
     */
    public static Boolean hasKnownPrefix(String text) {
        for (String prefix : prefixes) {
            // Returns true on the first match; a null text throws NullPointerException here.
            if (text.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns text whose first piece has a known prefix into its numeric form.
     */
    public static String normalize(String text) {
        try {
            // String.split treats the decoded separator as a regular expression.
            String[] pieces = text.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return pieces != null && pieces.length > 0 && hasKnownPrefix(pieces[0])
                    ? Integer.parseInt(pieces[0])
                    + StringDecoder.decode(new byte[]{}, new byte[]{})
                    : text;
        } catch (Exception e) {
            e.printStackTrace();
            return text;
        }
    }
}
