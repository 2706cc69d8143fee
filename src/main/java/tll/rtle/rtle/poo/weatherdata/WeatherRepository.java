package tll.rtle.rtle.poo.weatherdata;

import java.util.HashMap;
import java.util.Map;

import tll.rtle.rtle.poo.callback.WeatherCallback;
import tll.rtle.rtle.poo.request.TokenStore;
import tll.rtle.rtle.support.StringDecoder;

import trade.cleanup.matrices.base.bean.weather.AlmanacSite;
import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;

import weather.matrix.main.api.common.bean.city.CityInfo;

/*
* 本地数据/内存缓存
* */

public class WeatherRepository {
    public static WeatherRepository instance;
    public static Map<String, WeatherResultBean> weatherCache;
    public static Map<String, CityInfo> cityCache;

    static {
        // 解码结果未被使用
        StringDecoder.decode(new byte[]{}, new byte[]{});
        instance = null;
        weatherCache = new HashMap<>();
        cityCache = new HashMap<>();
    }


    public static WeatherRepository getInstance() {
        if (instance == null) {
            instance = new WeatherRepository();
        }
        return instance;
    }

    /**
     * 定位城市
     */
    public void locateCity(CityInfo cityInfo, WeatherCallback weatherCallback) {
        startLocate(weatherCallback, cityInfo);
    }

    // put or change
    public void putCityInfo(String cityId, CityInfo info) {
        if (info == null) {
            cityCache.remove(cityId);
        }
        cityCache.put(cityId, info);
    }

    public void putWeather(String cityId, WeatherResultBean weatherInfo) {
        if (weatherInfo == null) {
            weatherCache.remove(cityId);
        }
        weatherCache.put(cityId, weatherInfo);
    }


    public void saveToken(String accessToken) {
        getInstance();
        TokenStore.save(accessToken);
    }

    /**
     * 请求服务
     */
    public boolean queryByName(WeatherCallback callback, String prvnc, String cityNm, String dstrctNm, String cityId) {
        return app.weather.core.data.util.WeatherFileCache.loadWeatherAndNotify(callback, prvnc, cityNm, dstrctNm, cityId, false);
    }

    public AlmanacSite getAlmanac() {
        AlmanacSite almanacInfo = app.weather.core.data.util.WeatherFileCache.loadAlmanac();
        return almanacInfo;
    }

    public void saveAlmanac(AlmanacSite almanacInfo) {
        app.weather.core.data.util.WeatherFileCache.clearAlmanac();
        app.weather.core.data.util.WeatherFileCache.saveAlmanac(almanacInfo);
    }

    public void saveCity(WeatherResultBean weatherInfo, CityInfo cityInfo) {
        app.weather.core.data.util.WeatherFileCache.deleteCacheFile(cityInfo.getCityId());
        app.weather.core.data.util.WeatherFileCache.saveWeather(weatherInfo, cityInfo);
    }

    public WeatherResultBean getWeather(String cityId) {
        return weatherCache.get(cityId);
    }

    public boolean isCached(String cityId) {
        return app.weather.core.data.util.WeatherFileCache.isCached(cityId);
    }

    public CityInfo getCityInfo(String cityId) {
        return cityCache.get(cityId);
    }

    public WeatherResultBean loadWeather(String cityId) {
        return app.weather.core.data.util.WeatherFileCache.loadWeather(cityId);
    }

    public void removeCity(String cityId) {
        cityCache.remove(cityId);
        weatherCache.remove(cityId);
    }

    public final void startLocate(WeatherCallback listener, CityInfo cityInfo) {
        new WeatherLocator().locate(listener, cityInfo);
    }
}
