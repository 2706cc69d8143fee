package tll.rtle.rtle.poo.weatherdata;

import app.weather.sdk.core.source.WeatherDataSource;
import tll.rtle.rtle.poo.callback.WeatherCallback;
import weather.matrix.main.api.common.bean.city.CityInfo;

/** Requests the weather of a located place (its coordinates and county code) for the callback. */
public final class WeatherLocator {

    public void locate(WeatherCallback listener, CityInfo cityInfo) {
        WeatherDataSource.getInstance().requestWeather(listener, cityInfo.getLon(), cityInfo.getLat(),
                cityInfo.getCityId(), true, cityInfo.getCtcode(), cityInfo.getName());
    }
}
