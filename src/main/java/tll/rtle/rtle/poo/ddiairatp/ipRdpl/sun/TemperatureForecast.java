/*
 * Builds the spoken sequence for the day's low and high temperatures as a list of non-location
 * Tracks of the TEMPERATURE kind. collect first chooses where the numbers come from. Inside the
 * window that DateRangeUtil.isDateBetween tests, which ends at sunset, it uses the current max and
 * min; otherwise it scans the 24-hour forecast list. It then emits, in order: header, optional
 * negative marker, minimum, gap, footer, optional negative marker, maximum, gap. Each fixed label
 * is prefixed by the name suffix and idSuffix.
 */
package tll.rtle.rtle.poo.ddiairatp.ipRdpl.sun;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import tll.rtle.rtle.support.StringDecoder;
import app.core.common.media.audio.Track;
import app.lib.core.weather.ui.report.ForecastKind;
import app.lib.core.weather.ui.report.ValueFormatter;
import app.lib.core.weather.ui.report.WeatherItemSource;
import tll.rtle.rtle.poo.ddiairatp.storage.Constants;
import app.core.common.media.audio.util.DateRangeUtil;

import trade.cleanup.matrices.base.bean.weather.Hour24WthBean;
import trade.cleanup.matrices.base.bean.weather.WeatherBean;

public class TemperatureForecast implements WeatherItemSource {


    public static final String idSuffix = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String footerLabel = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String headerLabel = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String negativeLabel = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String gapLabel = StringDecoder.decode(new byte[]{}, new byte[]{});


    public boolean isLocationBased() {
        return false;
    }

    /**
     * Every entry, including the formatted numbers, gets the same location flag and kind.
     */
    public final Track newEntry(String subTitle) {
        return new Track(subTitle, isLocationBased(), ForecastKind.TEMPERATURE.kind);
    }


    @Override
    public ArrayList<Track> collect(WeatherBean weatherBean) {
        String pluginSuffix = Constants.getNameSuffix();
        String itemKey = pluginSuffix + idSuffix;
        int maxTempeature, minTempeature;
        try {
            String sunset = weatherBean.getCurrent().getAstronomy().getSunset();
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(StringDecoder.decode(new byte[]{36, 83, 86, 118, 1}, new byte[]{}));
            String currentTimeStr = simpleDateFormat1.format(new Date());
            // Round-tripping through the pattern keeps only the fields it holds, which matches how
            // the sunset string is parsed below.
            Date currentTime = simpleDateFormat1.parse(currentTimeStr);
            Date preDawnTm = simpleDateFormat1.parse(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Date sunsetTime = simpleDateFormat1.parse(sunset);
            if (DateRangeUtil.isDateBetween(currentTime, preDawnTm, sunsetTime)) { //Before sunset.
                // The (int) casts truncate toward zero. So -0.5 becomes 0 and gets no negative
                // marker, while -2.7 becomes -2.
                maxTempeature = (int) weatherBean.getCurrent().getMax();
                minTempeature = (int) weatherBean.getCurrent().getMin();
            } else {
                // These are starting values that any hourly reading above -273 or below 100
                // replaces. With an empty hourly list they stay as they are, giving max -273 and
                // min 100.
                float maxTmp = -273;
                float minTmp = 100;
                for (int i = 0; i < weatherBean.getHour24_wth().size(); i++) {
                    Hour24WthBean hour1 = weatherBean.getHour24_wth().get(i);
                    if (hour1.getTemp() > maxTmp) {
                        maxTmp = hour1.getTemp();
                    }
                    if (hour1.getTemp() < minTmp) {
                        minTmp = hour1.getTemp();
                    }
                }
                maxTempeature = (int) maxTmp;
                minTempeature = (int) minTmp;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // These are the same values an empty hourly scan leaves, so a parse failure still
            // produces the full sequence.
            maxTempeature = -273;
            minTempeature = 100;
        }

        ArrayList<Track> itemList = new ArrayList<>();
        itemList.add(newEntry(itemKey + headerLabel)); //Adds header.
        // For example, min -3 and max 5 give header, negative, -3, gap, footer, 5, gap: seven
        // entries in all.
        if (minTempeature < 0) {
            itemList.add(newEntry(itemKey + negativeLabel));
        }
        itemList.add(newEntry(ValueFormatter.format(minTempeature)));
        // The list holds this same Track instance at two positions, as the pause after the minimum
        // and after the maximum.
        Track pauseEntry = newEntry(itemKey + gapLabel);
        itemList.add(pauseEntry);
        itemList.add(newEntry(itemKey + footerLabel)); //Adds footer.
        if (maxTempeature < 0) {
            itemList.add(newEntry(itemKey + negativeLabel));
        }
        itemList.add(newEntry(ValueFormatter.format(maxTempeature)));
        itemList.add(pauseEntry);
        return itemList;
    }
}
