/*
 * Formats and parses dates with one shared SimpleDateFormat built with the China locale, and
 * compares two dates by calendar year and month.
 */
package sdk.weather.lib.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import tll.rtle.rtle.support.StringDecoder;

public class TimeUtil {
    /**
     * Its pattern comes from StringDecoder in the static block, so now and parseDate both follow
     * whatever that call returns.
     */
    public static final SimpleDateFormat DATE_FORMAT;

    static {
        StringDecoder.decode(new byte[]{},new byte[]{});
        StringDecoder.decode(new byte[]{},new byte[]{});
        StringDecoder.decode(new byte[]{},new byte[]{});
        DATE_FORMAT = new SimpleDateFormat(StringDecoder.decode(new byte[]{},new byte[]{}), Locale.CHINA);
        StringDecoder.decode(new byte[]{},new byte[]{});
        StringDecoder.decode(new byte[]{},new byte[]{});
        StringDecoder.decode(new byte[]{},new byte[]{});
        StringDecoder.decode(new byte[]{},new byte[]{});
        StringDecoder.decode(new byte[]{},new byte[]{});
        StringDecoder.decode(new byte[]{},new byte[]{});
        StringDecoder.decode(new byte[]{},new byte[]{});
        StringDecoder.decode(new byte[]{},new byte[]{});
        StringDecoder.decode(new byte[]{},new byte[]{});
        StringDecoder.decode(new byte[]{},new byte[]{});
        StringDecoder.decode(new byte[]{},new byte[]{});
        StringDecoder.decode(new byte[]{},new byte[]{});
        StringDecoder.decode(new byte[]{},new byte[]{});
    }

    public static String now(){
        Date date=new Date();
        return DATE_FORMAT.format(date);
    }

    /**
     * Compares year and month in the device's default time zone, so instants near a month boundary
     * may match or not depending on that zone. Both dates must be non-null.
     */
    public static boolean isSameMonth(Date origin,Date target){
        Calendar calendarOrigin= Calendar.getInstance();
        calendarOrigin.setTime(origin);

        Calendar calendartarget= Calendar.getInstance();
        calendartarget.setTime(target);
        int y1 = calendarOrigin.get(Calendar.YEAR);
        int y2 = calendartarget.get(Calendar.YEAR);

        int m1 = calendarOrigin.get(Calendar.MONTH);
        int m2 = calendartarget.get(Calendar.MONTH);
        // Prints the year and the zero-based month for both dates to standard output, where
        // January shows as 0.
        System.out.println(y1+"  "+m1);
        System.out.println(y2+"  "+m2);
        return calendarOrigin.get(Calendar.YEAR)==calendartarget.get(Calendar.YEAR)&& calendarOrigin.get(Calendar.MONTH)==calendartarget.get(Calendar.MONTH) ;
    }

    /**
     * On a parse failure the stack trace is printed and the current time, created before parsing,
     * is returned instead. Callers therefore cannot tell a failure from a success by the result
     * alone.
     */
    public static Date parseDate(String date){
        Date parse=new Date();
        try {
            parse =  DATE_FORMAT.parse(date);
            return parse;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parse;
    }

}
