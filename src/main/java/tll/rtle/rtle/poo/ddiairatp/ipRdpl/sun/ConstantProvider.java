/*
 * Emits one enabled Track in the constant category whose key is keySuffix followed by a fixed
 * decoded string. The WeatherBean passed in is never read, so every call produces the same key.
 */
package tll.rtle.rtle.poo.ddiairatp.ipRdpl.sun;

import java.util.ArrayList;

import app.core.common.media.audio.Track;
import app.lib.core.weather.ui.report.ForecastKind;
import app.lib.core.weather.ui.report.WeatherItemSource;
import tll.rtle.rtle.support.StringDecoder;

import trade.cleanup.matrices.base.bean.weather.WeatherBean;

public class ConstantProvider implements WeatherItemSource {
    static {
        // decoded value is not used
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public final static String keySuffix = StringDecoder.decode(new byte[]{(byte) 0x79, (byte) 0x90, (byte) 0x65, (byte) 0x70, (byte) 0x65, (byte) 0x67},
            new byte[]{(byte) 0x16, (byte) 0x1A, (byte) 0x00, (byte) 0x10, (byte) 0x28, (byte) 0x18});

    public boolean isEnabled() {
        return true;
    }

    public String describe(WeatherBean obj) {
        // Decoded again on each call rather than held in a field, and independent of obj.
        return StringDecoder.decode(new byte[]{(byte) 0x58, (byte) 0x70, (byte) 0x4E, (byte) 0x07, (byte) 0x64, (byte) 0x5B, (byte) 0x52, (byte) 0x68, (byte) 0x70, (byte) 0x64},
                new byte[]{(byte) 0x7C, (byte) 0x63, (byte) 0x6B, (byte) 0x73, (byte) 0x14, (byte) 0x3E, (byte) 0x2E, (byte) 0x34, (byte) 0x1E, (byte) 0x46});
    }

    @Override
    public ArrayList<Track> collect(WeatherBean obj) {
        ArrayList<Track> list = new ArrayList<>();
        // No name-suffix prefix is added, so the key is built from this class's own strings alone.
        String key = keySuffix + describe(obj);
        list.add(new Track(key, isEnabled(), ForecastKind.CONSTANT.kind));
        return list;
    }
}
