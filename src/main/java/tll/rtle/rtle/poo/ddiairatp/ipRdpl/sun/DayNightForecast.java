/*
 * Picks a spoken label for the current part of the day, before sunrise, daytime or after sunset,
 * from the sunrise and sunset strings in the weather data. It returns that label as a single
 * non-location Track of the DAY_NIGHT kind. collect prefixes the label with
 * Constants.getNameSuffix plus idSuffix, then appends the phase that sunPhase chooses. sunPhase
 * parses every time with one decoded pattern and tests the windows in order through isBetween.
 */
package tll.rtle.rtle.poo.ddiairatp.ipRdpl.sun;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import tll.rtle.rtle.support.StringDecoder;
import app.core.common.media.audio.Track;
import app.lib.core.weather.ui.report.ForecastKind;
import app.lib.core.weather.ui.report.WeatherItemSource;
import tll.rtle.rtle.poo.ddiairatp.storage.Constants;

import trade.cleanup.matrices.base.bean.weather.WeatherBean;

@SuppressLint("LongLogTag")
public class DayNightForecast implements WeatherItemSource {

    static {
        // Decoded once at class load; the result is not kept.
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static final String idSuffix = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String preDawnLabel = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String dayLabel = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String nightLabel = StringDecoder.decode(new byte[]{}, new byte[]{});


    public boolean isLocationBased() {
        return false;
    }


    /**
     * Calendar.after and before compare millisecond instants strictly, so both ends are exclusive:
     * a current time equal to start or end counts as outside the range.
     */
    public static boolean isBetween(Date currentTime, Date startTime, Date endTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentTime);
        Calendar start = Calendar.getInstance();
        start.setTime(startTime);
        Calendar end = Calendar.getInstance();
        end.setTime(endTime);
        return calendar.after(start) && calendar.before(end);
    }


    public String sunPhase(WeatherBean weatherBean) {
        try {
            String sunriseStr = weatherBean.getCurrent().getAstronomy().getSunrise();
            String sunsetStr = weatherBean.getCurrent().getAstronomy().getSunset();
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Formatting now and parsing it back keeps only the fields the pattern holds, so the
            // current time compares cleanly with sunrise and sunset strings parsed by the same
            // pattern.
            String sysTime = simpleDateFormat1.format(new Date());
            Date currentTime = simpleDateFormat1.parse(sysTime);
            Date preDawnTm = simpleDateFormat1.parse(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Date sunrise = simpleDateFormat1.parse(sunriseStr);
            if (isBetween(currentTime, preDawnTm, sunrise)) { //Before sunrise.
                return preDawnLabel;
            }
            // Sunset is parsed only after the pre-dawn test fails, so a malformed sunset string
            // cannot change a pre-dawn result.
            Date sunset = simpleDateFormat1.parse(sunsetStr);
            if (isBetween(currentTime, sunrise, sunset)) { //After sunrise and before sunset.
                return dayLabel;
            }
            Date nightTm = simpleDateFormat1.parse(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (isBetween(currentTime, sunset, nightTm)) { //After sunset.
                return nightLabel;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // This is reached when no window matches or when parsing fails. For example, a current
        // time exactly equal to sunrise fails both strict checks and returns dayLabel.
        return dayLabel;
    }


    @Override
    public ArrayList<Track> collect(WeatherBean weatherBean) {
        // The key is built on each call, so a changed name suffix takes effect on the next
        // collect.
        String pluginSuffix = Constants.getNameSuffix();
        String itemKey = pluginSuffix + idSuffix;
        ArrayList<Track> itemList = new ArrayList<>();
        String label = itemKey + sunPhase(weatherBean);
        itemList.add(new Track(label, isLocationBased(), ForecastKind.DAY_NIGHT.kind));
        return itemList;
    }
}
