/*
 * Emits one fallback Track whose key is the name suffix from Constants followed by three decoded
 * fragments joined in order; the weather data is ignored. isEnabled returns false, so the Track is
 * created disabled, while the other providers here pass true.
 */
package tll.rtle.rtle.poo.ddiairatp.ipRdpl.sun;

import java.util.ArrayList;

import app.core.common.media.audio.Track;
import app.lib.core.weather.ui.report.ForecastKind;
import app.lib.core.weather.ui.report.WeatherItemSource;
import tll.rtle.rtle.poo.ddiairatp.storage.Constants;
import tll.rtle.rtle.support.StringDecoder;

import trade.cleanup.matrices.base.bean.weather.WeatherBean;

public class FallbackProvider implements WeatherItemSource {
    /**
     * describe joins the three fragments as start, middle, end, and that order fixes the key text.
     */
    private final static String descriptionStart = StringDecoder.decode(new byte[]{(byte) 0x7A,
            (byte) 0x57, (byte) 0x53, (byte) 0x4E},
            new byte[]{(byte) 0x5B, (byte) 0x2D, (byte) 0x0F, (byte) 0x3E});
    private final static String descriptionMiddle = StringDecoder.decode(new byte[]{(byte) 0x72,
            (byte) 0x57, (byte) 0x4F, (byte) 0x60, (byte) 0x72},
            new byte[]{(byte) 0x37, (byte) 0x34, (byte) 0x25, (byte) 0x1D, (byte) 0x37});
    private final static String descriptionEnd = StringDecoder.decode(new byte[]{(byte) 0x67,
            (byte) 0x65, (byte) 0x81, (byte) 0x60},
            new byte[]{(byte) 0x25, (byte) 0x25, (byte) 0x11, (byte) 0x13});

    public boolean isEnabled() {
        return false;
    }

    public String describe(WeatherBean obj) {
        return descriptionStart + descriptionMiddle + descriptionEnd;
    }

    @Override
    public ArrayList<Track> collect(WeatherBean obj) {
        ArrayList<Track> list = new ArrayList<>();
        String key = Constants.getNameSuffix() + describe(obj);
        // The disabled flag from isEnabled() travels with the Track, together with the fallback
        // kind.
        list.add(new Track(key, isEnabled(), ForecastKind.FALLBACK.kind));
        return list;
    }
}
