/*
 * Turns a weather snapshot into two keyed Track entries for the air-quality category: a fixed
 * heading key and a key naming the index band. collect builds a shared prefix from
 * Constants.getNameSuffix() plus keySuffix, then appends title and then the result of describe.
 * describe takes the index from the forecast entry whose date label matches the localized today
 * label. When the forecast list is null or empty it uses the current reading instead, then maps
 * the index to one of six decoded level strings. Both Tracks are created with isEnabled(), which
 * returns true.
 */
package tll.rtle.rtle.poo.ddiairatp.ipRdpl.sun;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import raldeLia.renromex.rtle.SdkApi;

import app.core.common.media.StringRes;
import app.core.common.media.audio.Track;
import app.lib.core.weather.ui.report.ForecastKind;
import app.lib.core.weather.ui.report.WeatherItemSource;
import tll.rtle.rtle.poo.ddiairatp.storage.Constants;
import app.core.common.media.audio.util.DateRangeUtil;
import tll.rtle.rtle.support.StringDecoder;

import trade.cleanup.matrices.base.bean.weather.ForecastBean;
import trade.cleanup.matrices.base.bean.weather.WeatherBean;

/**
 * 空气质量指数
 */
public class AqiProvider implements WeatherItemSource {
    static {
        // decoded value is not used
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Joined from two decoded parts. collect places it after the name suffix and before either
     * title or a level string, so both keys from this class share that prefix.
     */
    public final static String keySuffix = StringDecoder.decode(new byte[]{(byte) 0x89, (byte) 0x56, (byte) 0x66, (byte) 0x59, (byte) 0x58},
            new byte[]{(byte) 0x0F, (byte) 0x46, (byte) 0x35, (byte) 0x4A, (byte) 0x14})
            + StringDecoder.decode(new byte[]{(byte) 0x6D, (byte) 0x4E, (byte) 0x69, (byte) 0x57, (byte) 0x75, (byte) 0x6C, (byte) 0x69, (byte) 0x59},
            new byte[]{(byte) 0x1F, (byte) 0x6A, (byte) 0x47, (byte) 0x0A, (byte) 0x4A, (byte) 0x0A, (byte) 0x47, (byte) 0x69});

    public final static String title = StringDecoder.decode(new byte[]{(byte) 0x89, (byte) 0x56, (byte) 0x66, (byte) 0x59, (byte) 0x58, (byte) 0x8D, (byte) 0x8F},
            new byte[]{(byte) 0x2D, (byte) 0x46, (byte) 0x35, (byte) 0x4A, (byte) 0x14, (byte) 0x1E, (byte) 0x74});

    /**
     * describe returns one of the six level strings, using the inclusive upper bounds 50, 100,
     * 150, 200 and 300; anything above 300 falls to hazardousLevel.
     */
    public final static String goodLevel = StringDecoder.decode(new byte[]{(byte) 0x4F, (byte) 0x18, (byte) 0x4E, (byte) 0xF1},
            new byte[]{(byte) 0x2C, (byte) 0x36, (byte) 0x12, (byte) 0x39});
    public final static String moderateLevel = StringDecoder.decode(new byte[]{(byte) 0x8B, (byte) 0xF7, (byte) 0x4E, (byte) 0xF1, (byte) 0x4E, (byte) 0x8C, (byte) 0x6C, (byte) 0x61},
            new byte[]{(byte) 0x1C, (byte) 0x66, (byte) 0x12, (byte) 0x39, (byte) 0x18, (byte) 0x22, (byte) 0x44, (byte) 0x12});
    public final static String unhealthySensitiveLevel = StringDecoder.decode(new byte[]{(byte) 0x8F, (byte) 0xFB, (byte) 0x5E, (byte) 0x96, (byte) 0x6C, (byte) 0x61, (byte) 0x67, (byte) 0x6E, (byte) 0x67, (byte) 0x69},
            new byte[]{(byte) 0x2D, (byte) 0x05, (byte) 0x65, (byte) 0x02, (byte) 0x44, (byte) 0x32, (byte) 0x02, (byte) 0x05, (byte) 0x22, (byte) 0x48});
    public final static String unhealthyLevel = StringDecoder.decode(new byte[]{(byte) 0x4E, (byte) 0xAD, (byte) 0x5E, (byte) 0x96, (byte) 0x6C, (byte) 0x61, (byte) 0x67, (byte) 0x6E, (byte) 0x67, (byte) 0x69},
            new byte[]{(byte) 0x2E, (byte) 0x02, (byte) 0x76, (byte) 0x05, (byte) 0x06, (byte) 0x41, (byte) 0x05, (byte) 0x02, (byte) 0x40, (byte) 0x48});
    public final static String veryUnhealthyLevel = StringDecoder.decode(new byte[]{(byte) 0x4E, (byte) 0xE5, (byte) 0x5E, (byte) 0x96, (byte) 0x6C, (byte) 0x61, (byte) 0x67, (byte) 0x6E, (byte) 0x67, (byte) 0x69},
            new byte[]{(byte) 0x2E, (byte) 0x16, (byte) 0x76, (byte) 0x05, (byte) 0x06, (byte) 0x41, (byte) 0x05, (byte) 0x02, (byte) 0x40, (byte) 0x48});

    public final static String hazardousLevel = StringDecoder.decode(new byte[]{(byte) 0x4E, (byte) 0xA5, (byte) 0x91, (byte) 0xCD, (byte) 0x6C, (byte) 0x61, (byte) 0x67, (byte) 0x6E, (byte) 0x67, (byte) 0x69},
            new byte[]{(byte) 0x2E, (byte) 0x56, (byte) 0x60, (byte) 0x1B, (byte) 0x44, (byte) 0x32, (byte) 0x02, (byte) 0x05, (byte) 0x22, (byte) 0x48});

    public boolean isEnabled() {
        return true;
    }

    public String describe(WeatherBean obj) {
        // Stays 0 when the forecast list has entries but none is labelled today, so that case
        // reports goodLevel rather than falling back to the current reading.
        int aqi = 0;
        ForecastBean forecastBean = null;
        List<ForecastBean> list = obj.getForecast();
        if (list != null && list.size() > 0) {
            //兼容今日无数据
            for (int i = 0; i < list.size(); i++) {
                ForecastBean current = list.get(i);
                // The label is computed for each entry with an empty second argument and compared
                // to the localized today string; the first match wins and the loop stops.
                String dateTag = DateRangeUtil.getDateLabel(SdkApi.getContext(), "", current.getDate());
                String title = SdkApi.getContext().getResources().getString(StringRes.labelToday);
                if (!TextUtils.equals(dateTag, title)) {
                    continue;
                }
                forecastBean = current;
                break;
            }
            if (forecastBean != null) {
                aqi = forecastBean.getAqi_index();
            }
        } else {
            // Reached only when the forecast list is null or empty; assumes getCurrent() and
            // getAqi() return non-null objects.
            aqi = obj.getCurrent().getAqi().getIndex();
        }
        // Bounds are checked in ascending order, so each branch only needs an upper limit; e.g.
        // 120 fails <=50 and <=100, then passes <=150, giving unhealthySensitiveLevel. Negative
        // values also land in goodLevel.
        if (aqi <= 50) {
            return goodLevel;
        }
        if (aqi <= 100) {
            return moderateLevel;
        }
        if (aqi <= 150) {
            return unhealthySensitiveLevel;
        }
        if (aqi <= 200) {
            return unhealthyLevel;
        }
        if (aqi <= 300) {
            return veryUnhealthyLevel;
        }
        return hazardousLevel;
    }

    @Override
    public ArrayList<Track> collect(WeatherBean obj) {
        ArrayList<Track> list = new ArrayList<>();
        Track item;
        // Shared prefix for both keys; the heading key is added first, so the list order is
        // heading, then level.
        String itemKey = Constants.getNameSuffix() + keySuffix;
        String key = itemKey + title;
        item = new Track(key, isEnabled(), ForecastKind.AIR_QUALITY.kind);
        list.add(item);

        key = itemKey + describe(obj);
        item = new Track(key, isEnabled(), ForecastKind.AIR_QUALITY.kind);
        list.add(item);
        return list;
    }
}
