package tll.rtle.rtle.poo.ddiairatp.ipRdpl.sun;

import android.annotation.SuppressLint;

import java.util.ArrayList;

import app.core.base.feature.weather.WeatherItem;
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
    public ArrayList<WeatherItem> buildItems(WeatherBean weatherBean) {
        String prefix = Constants.getNameSuffix() + alertPrefix;
        ArrayList<WeatherItem> list = new ArrayList<>();
        String name = prefix + getIconCode(weatherBean);
        list.add(new WeatherItem(name, isNightOnly(), ForecastKind.Fixed.INSTANCE));
        return list;
    }

    public boolean isNightOnly() {
        return true;
    }

    public String getIconCode(WeatherBean weatherBean) {
        return defaultIcon;
    }
}
