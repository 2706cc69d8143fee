/*
 * Keeps two static in-memory maps from city id to weather result and to city info, and hands
 * persistent weather, almanac and freshness work to the sdk-level WeatherCache helper. The maps
 * and the helper are separate stores: nothing here copies between them, so putWeather, getWeather
 * and removeCity never touch the helper, and loadWeather and isCached never read the maps.
 */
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


    /**
     * The maps are static, so callers share the same data whichever instance they hold.
     */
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
        // Passes the arguments in swapped order to startLocate, which gives them to a new
        // WeatherLocator.
        startLocate(weatherCallback, cityInfo);
    }

    // put or change
    public void putCityInfo(String cityId, CityInfo info) {
        // A null info removes the key instead of storing null, so getCityInfo returns null only
        // for absent ids; putWeather keeps the same rule.
        if (info == null) {
            cityCache.remove(cityId);
        } else {
            cityCache.put(cityId, info);
        }
    }

    public void putWeather(String cityId, WeatherResultBean weatherInfo) {
        if (weatherInfo == null) {
            weatherCache.remove(cityId);
        } else {
            weatherCache.put(cityId, weatherInfo);
        }
    }


    public void saveToken(String accessToken) {
        getInstance();
        TokenStore.setToken(accessToken);
    }

    /**
     * 请求服务
     */
    public boolean queryByName(WeatherCallback callback, String prvnc, String cityNm, String dstrctNm, String cityId) {
        return sdk.weather.lib.core.util.WeatherCache.loadWeatherAndNotify(callback, prvnc, cityNm, dstrctNm, cityId, false);
    }

    public AlmanacSite getAlmanac() {
        AlmanacSite almanacInfo = sdk.weather.lib.core.util.WeatherCache.loadAlmanac();
        return almanacInfo;
    }

    public void saveAlmanac(AlmanacSite almanacInfo) {
        // AlmanacResponseHandler calls this after each successful almanac response; the clear runs
        // before the save.
        sdk.weather.lib.core.util.WeatherCache.clearAlmanac();
        sdk.weather.lib.core.util.WeatherCache.saveAlmanac(almanacInfo);
    }

    public void saveCity(WeatherResultBean weatherInfo, CityInfo cityInfo) {
        // cityInfo must be non-null, since its id picks the cache file deleted before the new
        // weather is saved.
        sdk.weather.lib.core.util.WeatherCache.deleteCacheFile(cityInfo.getCityId());
        sdk.weather.lib.core.util.WeatherCache.saveWeather(weatherInfo, cityInfo);
    }

    public WeatherResultBean getWeather(String cityId) {
        return weatherCache.get(cityId);
    }

    public boolean isCached(String cityId) {
        return sdk.weather.lib.core.util.WeatherCache.isCacheFresh(cityId);
    }

    public CityInfo getCityInfo(String cityId) {
        return cityCache.get(cityId);
    }

    public WeatherResultBean loadWeather(String cityId) {
        return sdk.weather.lib.core.util.WeatherCache.loadWeather(cityId);
    }

    public void removeCity(String cityId) {
        // Removes only the in-memory entries; data saved through saveCity is not removed here.
        cityCache.remove(cityId);
        weatherCache.remove(cityId);
    }

    public final void startLocate(WeatherCallback listener, CityInfo cityInfo) {
        new WeatherLocator().locate(listener, cityInfo);
    }
}
