/*
 * Produces a single city-code Track whose key is keySuffix followed by the numeric city code
 * wrapped in a decoded prefix and suffix. keySuffix itself ends with cityCodePrefix, and describe
 * starts with it, so the final key carries that prefix twice in a row.
 */
package tll.rtle.rtle.poo.ddiairatp.ipRdpl.sun;

import java.util.ArrayList;

import app.core.common.media.audio.Track;
import app.lib.core.weather.ui.report.ForecastKind;
import app.lib.core.weather.ui.report.WeatherItemSource;
import tll.rtle.rtle.support.StringDecoder;

import trade.cleanup.matrices.base.bean.weather.WeatherBean;

public class CityCodeProvider implements WeatherItemSource {
    static {
        // decoded value is not used
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Must stay declared above keySuffix, which reads it during static initialization; these are
     * not compile-time constants, so the textual order decides whether the value is already set
     * when keySuffix is built.
     */
    private final static String cityCodePrefix = StringDecoder.decode(new byte[]{(byte) 0x89, (byte) 0x36, (byte) 0x80, (byte) 0x5B, (byte) 0x35, (byte) 0x5E, (byte) 0x04}, new byte[]{(byte) 0x45, (byte) 0x70, (byte) 0x3E, (byte) 0x24, (byte) 0x5E, (byte) 0x4C, (byte) 0x4B});
    private final static String cityCodeSuffix = StringDecoder.decode(new byte[]{(byte) 0x07, (byte) 0x00, (byte) 0x29}, new byte[]{(byte) 0x11, (byte) 0x73, (byte) 0x45});

    public final static String keySuffix = StringDecoder.decode(new byte[]{(byte) 0x58, (byte) 0x64, (byte) 0x62, (byte) 0x53},
            new byte[]{(byte) 0x13, (byte) 0x19, (byte) 0x0F, (byte) 0x38})
            + StringDecoder.decode(new byte[]{(byte) 0x8B, (byte) 0x5B, (byte) 0x52, (byte) 0x8F, (byte) 0x63},
            new byte[]{(byte) 0x01, (byte) 0x19, (byte) 0x31, (byte) 0x03, (byte) 0x7E})
            + cityCodePrefix;

    public boolean isEnabled() {
        return true;
    }

    public String describe(WeatherBean obj) {
        // The long is appended in plain decimal with no padding, e.g. code 101010100 yields prefix
        // + "101010100" + suffix.
        long cityCode = obj.getCityCode();
        return cityCodePrefix + cityCode + cityCodeSuffix;
    }

    @Override
    public ArrayList<Track> collect(WeatherBean obj) {
        ArrayList<Track> list = new ArrayList<>();
        // Unlike the air-quality, sun-phase and wind keys, this key carries no
        // Constants.getNameSuffix() prefix.
        String key = keySuffix + describe(obj);
        list.add(new Track(key, isEnabled(), ForecastKind.CITY_CODE.kind));
        return list;
    }
}
