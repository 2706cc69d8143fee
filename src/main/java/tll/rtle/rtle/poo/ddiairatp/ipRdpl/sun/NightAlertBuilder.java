/*
 * Supplies one icon track for a weather report. collect joins the name suffix from Constants,
 * alertPrefix and the code from getIconCode into a single name. It wraps that name in a Track of
 * the ICON kind with the night-only flag set. getIconCode ignores the bean and always returns
 * defaultIcon, so every call yields a one-item list with the same name.
 */
package tll.rtle.rtle.poo.ddiairatp.ipRdpl.sun;

import android.annotation.SuppressLint;

import java.util.ArrayList;

import app.core.common.media.audio.Track;
import app.lib.core.weather.ui.report.ForecastKind;
import app.lib.core.weather.ui.report.WeatherItemSource;
import tll.rtle.rtle.poo.ddiairatp.storage.Constants;
import tll.rtle.rtle.support.StringDecoder;

import trade.cleanup.matrices.base.bean.weather.WeatherBean;

@SuppressLint("LongLogTag")
public class NightAlertBuilder implements WeatherItemSource {

    public static final String alertPrefix;

    public static final String defaultIcon;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        alertPrefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        defaultIcon = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public ArrayList<Track> collect(WeatherBean weatherBean) {
        // The suffix from Constants comes first and alertPrefix second, the same order
        // WeatherAlertBuilder uses for its alert names.
        String prefix = Constants.getNameSuffix() + alertPrefix;
        ArrayList<Track> list = new ArrayList<>();
        String name = prefix + getIconCode(weatherBean);
        list.add(new Track(name, isNightOnly(), ForecastKind.ICON.kind));
        return list;
    }

    public boolean isNightOnly() {
        return true;
    }

    /**
     * This is public and non-final, so a subclass can derive the code from the bean. In this class
     * the result never depends on it.
     */
    public String getIconCode(WeatherBean weatherBean) {
        return defaultIcon;
    }
}
