/*
 * Caches one ThreadLocal per date pattern, so each thread reuses its own SimpleDateFormat instead
 * of sharing one, since that class is not thread-safe. getDateFormat looks the pattern up in
 * formatCache and creates its ThreadLocal under LOCK on first use. formatTime formats a
 * millisecond timestamp with a fixed decoded pattern through the same cache.
 */
package cn.jiguang.util2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import tll.rtle.rtle.support.StringDecoder;

/**
 * The cache the SimpleDateFormat
 */
public class DateFormats {

    /**
     * Guards only the creation of new cache entries; lookups go straight to the ConcurrentHashMap.
     */
    public static final Object LOCK = new Object();

    public static ConcurrentHashMap<String, ThreadLocal<SimpleDateFormat>> formatCache = new ConcurrentHashMap<>();

    public static String formatTime(long time) {
        return getDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{})).format(new Date(time));
    }

    /**
     * Get date format object from cache (thread safe)
     *
     * @param pattern date format pattern
     * @return date format of the pattern
     */
    public static SimpleDateFormat getDateFormat(String pattern) {
        ThreadLocal<SimpleDateFormat> formatThreadLocal = formatCache.get(pattern);
        if (formatThreadLocal == null) {
            synchronized (LOCK) { // ensure only one create
                // The second lookup inside the lock stops two threads that both missed from each
                // installing their own ThreadLocal for the same pattern.
                formatThreadLocal = formatCache.get(pattern);
                if (formatThreadLocal == null) {
                    formatThreadLocal = new DateFormatThreadLocal(pattern);
                    formatCache.put(pattern, formatThreadLocal);
                }
            }
        }
        // The first get on a thread calls initialValue to build a formatter. Later calls on that
        // thread return the same instance.
        return formatThreadLocal.get();
    }

    public static class DateFormatThreadLocal extends ThreadLocal<SimpleDateFormat> {

        public String pattern;

        public DateFormatThreadLocal(String pattern) {
            this.pattern = pattern;
        }

        public SimpleDateFormat createFormat() {
            // The English locale keeps month and day names the same whatever the device locale is.
            return new SimpleDateFormat(pattern, Locale.ENGLISH);
        }

        @Override
        public SimpleDateFormat initialValue() {
            return createFormat();
        }
    }
}
