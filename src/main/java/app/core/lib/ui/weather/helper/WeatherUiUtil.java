package app.core.lib.ui.weather.helper;

import android.content.Context;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.Date;

import app.core.lib.ui.ResDrawable;
import app.core.lib.ui.ResString;
import sdk.weather.lib.core.util.DateUtil;
import sdk.weather.lib.core.util.TimeUtil;
import tll.rtle.rtle.ipRdpl.weather.WindStringIds;

import trade.cleanup.matrices.base.bean.weather.ForecastBean;

/** Day labels, dates and night icons of the forecast cards. */
public final class WeatherUiUtil {

    /** "Today" for today's date, otherwise the weekday the forecast names. */
    public static String getDayLabel(Context context, String day, String date) {
        if (isToday(date)) {
            return context.getString(ResString.today);
        }
        return day == null ? "" : day;
    }

    /** The date as the forecast gives it, without its year. */
    public static String formatDate(String date) {
        if (date == null) {
            return "";
        }
        int firstDash = date.indexOf('-');
        return firstDash >= 0 && firstDash < date.length() - 1 ? date.substring(firstDash + 1) : date;
    }

    /** A day with rain, snow or thunder in its daytime or night-time weather. */
    public static boolean isHighlightedDay(ForecastBean forecast) {
        return forecast != null && (isWet(forecast.getDay_code()) || isWet(forecast.getNight_code()));
    }

    /** Night icon: the second variant after midnight and before sunrise, the first after sunset. */
    public static int getNightIcon(String code, String sunrise, String sunset) {
        if (TextUtils.isEmpty(code)) {
            return ResDrawable.ic_weather_placeholder;
        }
        return DateUtil.isAfter(sunrise, DateUtil.formatNow()) ? ResDrawable.ic_night_variant_two
                : ResDrawable.ic_night_variant_one;
    }

    /** The wind's compass direction (eight sectors of 45 degrees, north first). */
    public static String getWindDirection(Context context, float degrees) {
        int[] names = {WindStringIds.north, WindStringIds.northEast, WindStringIds.east, WindStringIds.southEast,
                WindStringIds.south, WindStringIds.southWest, WindStringIds.west, WindStringIds.northWest};
        int sector = (int) Math.floor(((degrees % 360 + 360) % 360 + 22.5) / 45) % 8;
        return context.getString(names[sector]);
    }

    /** The wind's force on the Beaufort scale, from its speed in km/h. */
    public static String getWindSpeed(Context context, float speedKmh, boolean withUnit) {
        float[] upper = {1, 5, 11, 19, 28, 38, 49, 61, 74, 88, 102, 117};
        int force = 0;
        while (force < upper.length && speedKmh > upper[force]) {
            force++;
        }
        return withUnit ? context.getString(WindStringIds.speedFormat, String.valueOf(force)) : String.valueOf(force);
    }

    static boolean isToday(String date) {
        if (TextUtils.isEmpty(date)) {
            return false;
        }
        Calendar day = Calendar.getInstance();
        day.setTime(TimeUtil.parseDate(date));
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        return day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    static boolean isWet(String code) {
        if (code == null) {
            return false;
        }
        String c = code.toLowerCase();
        return c.contains("rain") || c.contains("snow") || c.contains("thunder") || c.contains("storm");
    }
}
