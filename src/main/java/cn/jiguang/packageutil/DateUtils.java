/*
 * Produces current-time values and date strings from SimpleDateFormat instances held per thread,
 * because SimpleDateFormat is not safe to share between threads. localFormat serves formatDate
 * with one fixed pattern, Locale.ROOT and the class time zone. getFormat creates one ThreadLocal
 * per pattern on first use, stores it in formatCache and returns the calling thread's formatter.
 * formatCurrentTime and formatCurrentDate both go through getFormat.
 */
package cn.jiguang.packageutil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import tll.rtle.rtle.support.StringDecoder;

public class DateUtils {
    public static final Object lock = new Object();
    /**
     * Keyed by pattern and never cleared, so each distinct pattern keeps its ThreadLocal for the
     * life of the class.
     */
    public static ConcurrentHashMap<String, ThreadLocal<SimpleDateFormat>> formatCache = new ConcurrentHashMap<>();
    public static String defaultPattern = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final TimeZone timeZone = TimeZone.getTimeZone(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final ThreadLocal<SimpleDateFormat> localFormat = new ThreadLocal<SimpleDateFormat>() {
        public SimpleDateFormat createFormat() {
            SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}), Locale.ROOT);
            // Only this formatter gets the class time zone; formatters built by FormatThreadLocal
            // keep the JVM default zone.
            sdf.setTimeZone(DateUtils.getTimeZone());
            return sdf;
        }

        @Override // java.lang.ThreadLocal
        public SimpleDateFormat initialValue() {
            return createFormat();
        }
    };

    /**
     * Each thread gets its own formatter for the pattern, built lazily by initialValue on that
     * thread's first get, using Locale.ENGLISH.
     */
    public static class FormatThreadLocal extends ThreadLocal<SimpleDateFormat> {
        public String pattern;

        public FormatThreadLocal(String pattern) {
            this.pattern = pattern;
        }

        public SimpleDateFormat createFormat() {
            return new SimpleDateFormat(this.pattern, Locale.ENGLISH);
        }

        @Override // java.lang.ThreadLocal
        public SimpleDateFormat initialValue() {
            return createFormat();
        }
    }

    public static long rollDayOfYear(int increase) {
        Calendar c = Calendar.getInstance();
        // Field 6 is Calendar.DAY_OF_YEAR; roll wraps inside the current year without touching the
        // year, so rolling +1 from the last day of a year lands on the first day of that same
        // year. The result is epoch milliseconds.
        c.roll(6, increase);
        Date date = c.getTime();
        return date.getTime();
    }

    public static String formatCurrentTime() {
        return getFormat(StringDecoder.decode(new byte[]{}, new byte[]{})).format(new Date());
    }

    // One cached thread-local formatter per pattern
    public static SimpleDateFormat getFormat(String pattern) {
        ThreadLocal<SimpleDateFormat> formatLocal = formatCache.get(pattern);
        // Double-checked insertion: the lock plus the second lookup keep two threads from each
        // storing a different ThreadLocal for the same pattern.
        if (formatLocal == null) {
            synchronized (lock) {
                formatLocal = formatCache.get(pattern);
                if (formatLocal == null) {
                    formatLocal = new FormatThreadLocal(pattern);
                    formatCache.put(pattern, formatLocal);
                }
            }
        }
        // The first call on a thread runs FormatThreadLocal.initialValue, so every thread formats
        // with its own instance.
        return formatLocal.get();
    }

    public static String formatCurrentDate() {
        return getFormat(StringDecoder.decode(new byte[]{}, new byte[]{})).format(new Date());
    }

    public static Date now() {
        // A Date holds only an instant; the zone given to Calendar affects its fields, not the
        // value returned here.
        Date d = Calendar.getInstance(timeZone).getTime();
        return d;
    }

    public static String formatDate(Date date) {
        return localFormat.get().format(date);
    }

    public static TimeZone getTimeZone() {
        return timeZone;
    }
}
