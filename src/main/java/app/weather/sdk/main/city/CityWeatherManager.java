/*
 * Fronts city and weather lookups with a lazily created singleton that delegates to
 * WeatherRepository in memory and WeatherCache on disk. findCity and findWeather try the
 * repository first and fall back to the stored copy, while saveCity writes to both.
 * requestCityWeather answers from a cached query unless a reset is asked for, and otherwise builds
 * a CityInfo and passes it with the callback to repo.locateCity. recordCity and setExpiry drop a
 * city's stored data so that later lookups miss it.
 */
package app.weather.sdk.main.city;

import android.util.Log;

import raldeLia.renromex.rtle.SdkApi;

import tll.rtle.rtle.poo.callback.RequestUtils;
import tll.rtle.rtle.poo.callback.WeatherCallback;
import sdk.weather.lib.core.util.OpenTimeStore;
import sdk.weather.lib.core.util.WeatherCache;
import tll.rtle.rtle.poo.weatherdata.WeatherRepository;
import tll.rtle.rtle.support.StringDecoder;

import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;

import weather.matrix.main.api.common.bean.city.CityInfo;

public class CityWeatherManager {

    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final Boolean DEBUG = false;

    /**
     * volatile is needed for the double-checked locking below, so another thread never sees a
     * reference to a half-built instance.
     */
    public static volatile CityWeatherManager instance;

    public static CityWeatherManager getInstance() {

        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both passed the outer one from each creating an instance.
        if (instance == null) {
            synchronized (CityWeatherManager.class) {
                if (instance == null) {
                    instance = new CityWeatherManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only the two on-disk files for acid are deleted; any entry held by WeatherRepository stays
     * in memory.
     */
    public void recordCity(String acid) {
        WeatherCache.deleteCityInfoFile(acid);
        WeatherCache.deleteCacheFile(acid);
    }

    /**
     * expire goes into a static field of WeatherCache, so it is not tied to acid; the repository
     * entry is removed only when acid passes RequestUtils.isNonNull.
     */
    public void setExpiry(String acid, long expire) {
        if (RequestUtils.isNonNull(acid)) {
            WeatherRepository.getInstance().removeCity(acid);
        }
        WeatherCache.expirySeconds=expire;
    }

    public boolean isCached(String acid) {
        return WeatherRepository.getInstance().isCached(acid);
    }

    /**
     * A city loaded from disk here is returned without being put back into the repository.
     */
    public CityInfo findCity(String acid) {
        CityInfo cityInfo = WeatherRepository.getInstance().getCityInfo(acid);
        if (cityInfo != null) {
            return cityInfo;
        }
        return WeatherCache.loadCityInfo(acid);
    }

    public void requestCityWeather(WeatherCallback callback, double lon, double lat, String acid, boolean isReset, long cityId, String city) {
        if(DEBUG && lon==0 && lat==0) {
            OpenTimeStore record = new OpenTimeStore(SdkApi.getContext());
            lat = record.getFirstOpenTime();
            lon = record.getLastOpenTime();
        }
        // When the callback fails this check the method does nothing, and no callback is ever
        // made.
        if (RequestUtils.isCallbackNonNull(callback)) {
            boolean isQueried = false;
            WeatherRepository repo = WeatherRepository.getInstance();
            if (!isReset) {
                if (isCached(acid)) {
                    isQueried = repo.queryByName(callback, acid, city, String.valueOf(lon), String.valueOf(lat));
                }
                if (isQueried) {
                    return;
                }
            }
            CityInfo cityInfo = new CityInfo();
            cityInfo.setCityId(acid);
            if (DEBUG)
                Log.d(TAG,  StringDecoder.decode(new byte[]{}, new byte[]{}) + lon +  StringDecoder.decode(new byte[]{}, new byte[]{}) + lat);
            cityInfo.setLon(lon);
            cityInfo.setLat(lat);
            // isQueried is always false here: it can only become true when isReset is false, and a
            // true result has already returned.
            cityInfo.setLocalData(isQueried);
            cityInfo.setAcid(acid);
            cityInfo.setCtcode(cityId);
            cityInfo.setName(city);
            repo.locateCity(cityInfo, callback);
        }
    }

    public WeatherResultBean findWeather(String acid) {
        WeatherResultBean resultBean = WeatherRepository.getInstance().getWeather(acid);
        if (resultBean != null) {
            return resultBean;
        }
        return WeatherRepository.getInstance().loadWeather(acid);
    }

    /**
     * cityInfo must be non-null; it is written to disk first and then cached in memory under
     * getCityId().
     */
    public void saveCity(CityInfo cityInfo) {
        WeatherCache.saveCityInfo(cityInfo);
        WeatherRepository.getInstance().putCityInfo(cityInfo.getCityId(), cityInfo);
    }

}
