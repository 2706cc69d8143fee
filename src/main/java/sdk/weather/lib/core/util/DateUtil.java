/*
 * Compares two date strings and formats the current time, each call building a new
 * SimpleDateFormat from a pattern supplied by StringDecoder.
 */
package sdk.weather.lib.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import tll.rtle.rtle.support.StringDecoder;

public class DateUtil {

    /**
     * Returns true only when source is strictly later than target; equal or earlier times give
     * false, as does a failed parse, which leaves s or t null so that getTime below throws into
     * the outer catch.
     */
    public static boolean isAfter(String source, String target) {
        try {
            boolean ret=false;
            SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(new byte[]{},new byte[]{}));
            Date s = null;
            Date t = null;
            try {
                s = format.parse(source);
                t = format.parse(target);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            //比较大小
            if(s.getTime()>t.getTime()){
                ret=true;
            }else {
                int compare = Long.compare(s.getTime(),t.getTime());
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String formatNow(){

        return new SimpleDateFormat(StringDecoder.decode(new byte[]{},new byte[]{})).format(new Date(System.currentTimeMillis()));
    }
}
