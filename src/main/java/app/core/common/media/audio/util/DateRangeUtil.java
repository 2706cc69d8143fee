/*
 * Date helpers built on one shared format pattern: an inclusive range test on strings, an
 * exclusive one on Date values, and a label builder that prefers today, yesterday or tomorrow and
 * otherwise maps a page key to a fixed label.
 */
package app.core.common.media.audio.util;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.core.common.media.StringRes;
import tll.rtle.rtle.support.StringDecoder;

public class DateRangeUtil {

    public static boolean isWithinRange(String match, String bstart, String cEnd){
        boolean ret = false;
        try {
            final SimpleDateFormat rules = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));

            Date d = rules.parse(match);
            Date begin = rules.parse(bstart);
            Date end = rules.parse(cEnd);

            // Equal endpoints count as inside, so this string check is inclusive while
            // isDateBetween is exclusive.
            if (d.getTime() == begin.getTime() || d.getTime() == end.getTime()) {
                return true;
            }

            Calendar date = Calendar.getInstance();
            date.setTime(d);

            Calendar bega = Calendar.getInstance();
            bega.setTime(begin);

            Calendar endo = Calendar.getInstance();
            endo.setTime(end);

            if (date.after(bega) && date.before(endo)) {
                ret = true;
            }
        } catch (ParseException e) {
            // Any unparsable string makes the result false.
            e.printStackTrace();
        }
        return ret;
    }
    public static boolean isDateBetween(Date match,Date begin,Date end){
        Calendar date = Calendar.getInstance();
        date.setTime(match);
        Calendar bega = Calendar.getInstance();
        bega.setTime(begin);
        Calendar endo = Calendar.getInstance();
        endo.setTime(end);
        // Strict comparison: a date equal to begin or end returns false.
        if (date.after(bega) && date.before(endo)) {
            return true;
        }else {
            return false;
        }
    }
    public static String getDateLabel(Context context, String page, String cFilter) {
        String dateTitle = "";
        final SimpleDateFormat rules = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            long date = rules.parse(cFilter).getTime();
            Calendar c = Calendar.getInstance();
            Calendar selected = Calendar.getInstance();
            selected.setTimeInMillis(date);
            if (c.get(Calendar.YEAR) == selected.get(Calendar.YEAR)) {
                // Days of year are compared only within the same year; example: a selected date
                // one day earlier gives 1 and the yesterday label, while any difference other than
                // -1, 0 or 1 leaves the title empty.
                switch (c.get(Calendar.DAY_OF_YEAR) - selected.get(Calendar.DAY_OF_YEAR)) {
                    case 0:
                        dateTitle = context.getResources().getString(StringRes.labelToday);
                        break;
                    case 1:
                        dateTitle = context.getResources().getString(StringRes.labelYesterday);
                        break;
                    case -1:
                        dateTitle = context.getResources().getString(StringRes.labelTomorrow);
                        break;
                }
            }
        } catch (ParseException e) {
            // A parse failure leaves the title empty and falls through to the page mapping.
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(dateTitle)) {
            return dateTitle;
        }

        // Keys are checked in order, the first match wins, and an unmatched page returns an empty
        // string.
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(page)) {
            dateTitle = context.getResources().getString(StringRes.firstPageLabel);
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(page)) {
            dateTitle = context.getResources().getString(StringRes.secondPageLabel);
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(page)) {
            dateTitle = context.getResources().getString(StringRes.thirdPageLabel);
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(page)) {
            dateTitle = context.getResources().getString(StringRes.fourthPageLabel);
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(page)) {
            dateTitle = context.getResources().getString(StringRes.fifthPageLabel);
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(page)) {
            dateTitle = context.getResources().getString(StringRes.sixthPageLabel);
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(page)) {
            dateTitle = context.getResources().getString(StringRes.seventhPageLabel);
        }
        return dateTitle;
    }
}
