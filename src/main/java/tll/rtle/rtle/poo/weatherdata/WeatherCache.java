/*
 * Process-wide holder of the latest weather result, city list and city id; saving them also shows
 * a weather notification. It is a different class from the sdk.weather.lib.core.util.WeatherCache
 * helper that WeatherRepository uses.
 */
package tll.rtle.rtle.poo.weatherdata;

import java.util.List;

import tll.rtle.rtle.support.StringDecoder;
import modules.services.api.contract.WeatherNotifier;

import raldeLia.renromex.rtle.SdkApi;

import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;

public class WeatherCache {
    public volatile static WeatherCache instance;

    public WeatherResultBean weather;
    public List<String> cities;
    public String cityId;

    static {
        // 解码结果未被使用
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public WeatherCache() {
        weather = null;
        cities = null;
        cityId = null;
    }

    /**
     * Double-checked locking: the volatile field publishes a fully built instance, and the second
     * check inside the lock stops two racing threads from each creating one.
     */
    public static WeatherCache getInstance() {
        if (instance == null) {
            synchronized (WeatherCache.class) {
                if (instance == null) {
                    instance = new WeatherCache();
                }
            }
        }
        return instance;
    }

    public void saveWeather(WeatherResultBean weather, List<String> cities, String cityId) {
        this.weather = weather;
        this.cities = cities;
        this.cityId = cityId;

        // Runs after all three fields are set and gets the same weather and city id; the city list
        // is not passed.
        WeatherNotifier.Companion.INSTANCE.get().showWeatherNotification(SdkApi.getContext(), weather, cityId);
    }

    public WeatherResultBean getWeather() {
        return weather;
    }

    public List<String> getCities() {
        return cities;
    }

    public String getCityId() {
        return cityId;
    }


}
