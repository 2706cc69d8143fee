package app.main.feature.util.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Formats a time in milliseconds (given as text) as a date, "yyyy-MM-dd"; text that is no number is returned as it is. */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    public static String format(String millis) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(Long.parseLong(millis.trim())));
        } catch (NumberFormatException | NullPointerException e) {
            return millis;
        }
    }
}
