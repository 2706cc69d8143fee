/*
 * Converts wind data into up to two wind Tracks: a direction key and a Beaufort-level key. collect
 * first looks for the forecast entry labelled today. When the forecast list has entries, it adds a
 * direction Track, taking the bearing from that entry or, if none is labelled today, from the
 * current wind reading; speed comes only from that entry. When the list is null or empty, no
 * direction Track is added and speed comes from the current wind. The speed then passes through
 * speedToBeaufort and beaufortText to form the last key, so the order is direction, then level.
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

public class WindProvider implements WeatherItemSource {
    static {
        // decoded value is not used
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public final static String keySuffix = StringDecoder.decode(new byte[]{(byte) 0x98, (byte) 0x8E, (byte) 0x54, (byte) 0x51},
            new byte[]{(byte) 0x64, (byte) 0x15, (byte) 0x36, (byte) 0x34});

    /**
     * compassPoint chooses among these eight compass strings; eastText is also the result for
     * bearings outside 0 to 360.
     */
    public final static String eastText = StringDecoder.decode(new byte[]{(byte) 0x4E, (byte) 0x1C, (byte) 0x98, (byte) 0x8E},
            new byte[]{(byte) 0x2F, (byte) 0x74, (byte) 0x66, (byte) 0x15});
    public final static String westText = StringDecoder.decode(new byte[]{(byte) 0x8F, (byte) 0x7F, (byte) 0x98, (byte) 0x8E},
            new byte[]{(byte) 0x08, (byte) 0x41, (byte) 0x66, (byte) 0x15});
    public final static String southText = StringDecoder.decode(new byte[]{(byte) 0x54, (byte) 0x57, (byte) 0x98, (byte) 0x8E},
            new byte[]{(byte) 0x6B, (byte) 0x70, (byte) 0x66, (byte) 0x15});
    public final static String northText = StringDecoder.decode(new byte[]{(byte) 0x53, (byte) 0x17, (byte) 0x98, (byte) 0x8E},
            new byte[]{(byte) 0x73, (byte) 0x07, (byte) 0x66, (byte) 0x15});
    public final static String southEastText = StringDecoder.decode(new byte[]{(byte) 0x4E, (byte) 0x1C, (byte) 0x54, (byte) 0x57, (byte) 0x98, (byte) 0x8E},
            new byte[]{(byte) 0x2F, (byte) 0x74, (byte) 0x6B, (byte) 0x70, (byte) 0x66, (byte) 0x15});
    public final static String southWestText = StringDecoder.decode(new byte[]{(byte) 0x8F, (byte) 0x7F, (byte) 0x54, (byte) 0x57, (byte) 0x98, (byte) 0x8E},
            new byte[]{(byte) 0x08, (byte) 0x41, (byte) 0x6B, (byte) 0x70, (byte) 0x66, (byte) 0x15});

    public final static String northEastText = StringDecoder.decode(new byte[]{(byte) 0x4E, (byte) 0x1C, (byte) 0x53, (byte) 0x17, (byte) 0x98, (byte) 0x8E},
            new byte[]{(byte) 0x2F, (byte) 0x74, (byte) 0x73, (byte) 0x07, (byte) 0x66, (byte) 0x15});
    public final static String northWestText = StringDecoder.decode(new byte[]{(byte) 0x8F, (byte) 0x7F, (byte) 0x53, (byte) 0x17, (byte) 0x98, (byte) 0x8E},
            new byte[]{(byte) 0x08, (byte) 0x41, (byte) 0x73, (byte) 0x07, (byte) 0x66, (byte) 0x15});

    /**
     * Every Track from this class is built here, so all share the wind category and the
     * isEnabled() value, which is true.
     */
    public final Track toItem(String key) {
        Track item = new Track(key, isEnabled(), ForecastKind.WIND.kind);
        return item;
    }

    /**
     * 风速转成蒲氏风级(蒲福风级)
     */
    public static int speedToBeaufort(float speed) {
        // Thresholds are inclusive upper bounds checked in ascending order, e.g. 30 fails <=28 and
        // passes <=38, giving 5. Values below 1, including negatives, give 0, and values above 220
        // give 18. A NaN speed fails every comparison and reaches the final return 0.
        if (speed < 1) return 0;
        if (speed <= 5) return 1;
        if (speed <= 11) return 2;
        if (speed <= 19) return 3;
        if (speed <= 28) return 4;
        if (speed <= 38) return 5;
        if (speed <= 49) return 6;
        if (speed <= 61) return 7;
        if (speed <= 74) return 8;
        if (speed <= 88) return 9;
        if (speed <= 102) return 10;
        if (speed <= 117) return 11;
        if (speed <= 133) return 12;
        if (speed <= 149) return 13;
        if (speed <= 166) return 14;
        if (speed <= 183) return 15;
        if (speed <= 201) return 16;
        if (speed <= 220) return 17;
        if (speed > 220) return 18;

        return 0;
    }

    public String beaufortText(int level) {
        // Both result shapes start with this prefix. Levels 0 to 17 get a decoded lead-in, the
        // number and a decoded tail, e.g. level 5 gives prefix + lead + "5" + tail. Levels above
        // 17 get one fixed decoded string with no number.
        String item = Constants.getNameSuffix() + keySuffix;
        if (level >= 0 && level <= 17) {
            String format = StringDecoder.decode(new byte[]{(byte) 0x57, (byte) 0x25, (byte) 0x4E, (byte) 0x2D},
                    new byte[]{(byte) 0x30, (byte) 0x00, (byte) 0x2D, (byte) 0x54});
            item += format + level + StringDecoder.decode(new byte[]{(byte) 0x98, (byte) 0x8E, (byte) 0x7C, (byte) 0xBB},
                    new byte[]{(byte) 0x0F, (byte) 0x75, (byte) 0x5D, (byte) 0x56});
            return item;
        }
        if (level > 17) {
            item += StringDecoder.decode(new byte[]{(byte) 0x84, (byte) 0xB2, (byte) 0x78, (byte) 0xCF},
                    new byte[]{(byte) 0x3D, (byte) 0x59, (byte) 0x1A, (byte) 0x6A});
            return item;
        }
        // Only negative levels reach here, and speedToBeaufort never returns one; a direct caller
        // passing a negative level gets an empty key.
        return "";
    }

    public boolean isEnabled() {
        return true;
    }

    public final String directionText(WeatherBean obj, ForecastBean forecastBean) {
        float direction;
        // A non-null forecast entry takes priority; otherwise the current wind reading is used,
        // which assumes getCurrent() and getWind() are non-null.
        if (forecastBean != null) {
            direction = forecastBean.getDirection();
        } else {
            direction = obj.getCurrent().getWind().getDirection();
        }
        if (direction >= 0 && direction <= 360) {
            // The cast truncates toward zero before compassPoint sees the value, e.g. 11.9 becomes
            // 11, which is below 11.26 and so maps to northText rather than northEastText.
            return compassPoint((int) direction);
        } else {
            return eastText;
        }
    }

    public final String compassPoint(int direction) {
        // The sixteen branches are sectors 22.5 degrees wide, centred on compass points, but each
        // run of three intercardinal sectors returns the same string, so results collapse to eight
        // values. For example, 200 falls in 191.26 to 213.76 and gives southWestText, and 360 is
        // caught by this first test and gives northText.
        if (direction >= 348.76 || direction < 11.26) {
            return northText;
        } else if (direction >= 11.26 && direction < 33.76) {
            return northEastText;
        } else if (direction >= 33.76 && direction < 56.26) {
            return northEastText;
        } else if (direction >= 56.26 && direction < 78.76) {
            return northEastText;
        } else if (direction >= 78.76 && direction < 101.26) {
            return eastText;
        } else if (direction >= 101.26 && direction < 123.76) {
            return southEastText;
        } else if (direction >= 123.76 && direction < 146.26) {
            return southEastText;
        } else if (direction >= 146.26 && direction < 168.76) {
            return southEastText;
        } else if (direction >= 168.76 && direction < 191.26) {
            return southText;
        } else if (direction >= 191.26 && direction < 213.76) {
            return southWestText;
        } else if (direction >= 213.76 && direction < 236.26) {
            return southWestText;
        } else if (direction >= 236.26 && direction < 258.76) {
            return southWestText;
        } else if (direction >= 258.76 && direction < 281.26) {
            return westText;
        } else if (direction >= 281.26 && direction < 303.76) {
            return northWestText;
        } else if (direction >= 303.76 && direction < 326.26) {
            return northWestText;
        } else if (direction >= 326.26 && direction < 348.76) {
            return northWestText;
        }

        return northText;
    }

    @Override
    public ArrayList<Track> collect(WeatherBean obj) {
        String key = Constants.getNameSuffix() + keySuffix;
        ArrayList<Track> list = new ArrayList<>();

        // Stays null when no forecast entry is labelled today; speed then stays 0 and maps to
        // level 0, while the direction comes from the current wind reading.
        ForecastBean forecastBean = null;
        float speed = 0;
        List<ForecastBean> forecastBeans = obj.getForecast();
        if (forecastBeans != null && forecastBeans.size() > 0) {
            //兼容今日无数据
            for (int i = 0; i < forecastBeans.size(); i++) {
                ForecastBean current = forecastBeans.get(i);
                String dateTag = DateRangeUtil.getDateLabel(SdkApi.getContext(), "", current.getDate());
                String title = SdkApi.getContext().getResources().getString(StringRes.labelToday);
                if (!TextUtils.equals(dateTag, title)) {
                    continue;
                }
                forecastBean = current;
                break;
            }

            if (forecastBean != null) {
                speed = forecastBean.getWspd();
            }
            // Added only in this branch, so a null or empty forecast list yields a single Track
            // holding the Beaufort key alone.
            list.add(toItem(key + directionText(obj, forecastBean)));
        } else {
            // Speed comes from the current wind here; assumes getCurrent() and getWind() are
            // non-null.
            speed = obj.getCurrent().getWind().getSpeed();
        }
        list.add(toItem(beaufortText(speedToBeaufort(speed))));
        return list;
    }
}
