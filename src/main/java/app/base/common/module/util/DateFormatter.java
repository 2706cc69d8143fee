/*
 * Turns a millisecond timestamp given as a string into formatted text, using one shared
 * SimpleDateFormat built when the class loads.
 */
package app.base.common.module.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import tll.rtle.rtle.support.StringDecoder;

public class DateFormatter {
    public static SimpleDateFormat formatter = new SimpleDateFormat(
            StringDecoder.decode(
                    new byte[]{
                    }, new byte[]{
                    }
            )
    );

    public static String formatTimestamp(String timestamp) {
        // A null or non-numeric string throws NumberFormatException here.
        long time = new Long(timestamp);
        Date date = new Date(time);
        return formatter.format(date);
    }
}
