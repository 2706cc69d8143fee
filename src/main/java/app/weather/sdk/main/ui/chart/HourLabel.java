/*
 * Holds the text and layout slots for one hour label on a chart. The constructor builds hourText
 * from the hour with formatHour and derives displayText from it through AqiFormatter.formatValue;
 * the other fields keep their defaults.
 */
package app.weather.sdk.main.ui.chart;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.Calendar;

import raldeLia.renromex.rtle.SdkApi;

import com.telvilia.srpprojects.R;
import tll.rtle.rtle.support.StringDecoder;

public class HourLabel {
    public String label;
    public String hourText;
    public String prefix;
    public int index;
    public int level;
    public String displayText;
    public int hour;
    public Rect bounds;
    public Rect rect;
    public int aqi;
    public Rect textBounds;
    public Point offset;

    public HourLabel(String prefix, int index, int hour) {
        this.prefix = prefix;
        this.level = index;
        hourText = formatHour(hour);
        this.displayText = AqiFormatter.formatValue(hourText);
    }

    /**
     * When hour matches the device's current HOUR_OF_DAY (0 to 23), this returns the totdt string
     * resource instead of a number; it needs SdkApi.getContext() to be available.
     */
    public static String formatHour(int hour) {
        Calendar cal = Calendar.getInstance();
        if (cal.get(Calendar.HOUR_OF_DAY) == hour) {
            return SdkApi.getContext().getResources().getString(R.string.totdt);
        }
        // Single-digit hours get a leading prefix
        return new StringBuilder().append((hour < 10) ?  StringDecoder.decode(new byte[]{}, new byte[]{}) : "").append(hour).toString() +  StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
