// Stand-in for the outside weather service's client (app.weather.sdk.core.source.WeatherDataSource):
// it answers from weather-cities.json beside this file, a small data file of a few cities' weather
// (the city asked for, else the one nearest to the coordinates; an unknown city is an error).
package app.weather.sdk.core.source;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.lib.weather.callback.base.WeatherProcessor;
import app.core.lib.weather.exception.ApiException;
import weather.matrix.main.api.common.bean.base.DataBean;
import sdk.weather.lib.core.util.WeatherCache;
import sdk.weather.lib.core.util.WeatherLoader;
import tll.rtle.rtle.poo.callback.WeatherCallback;
import tll.rtle.rtle.poo.weatherdata.WeatherRepository;
import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;
import weather.matrix.main.api.common.bean.city.CityInfo;

/**
 * Each request is checked in turn: the source must be configured with an appId, the data file must
 * be readable, and a city must match. Any failure is posted to the callback on the main thread
 * rather than thrown. For a found city, its stored weather goes through the app's processor and is
 * stamped with the city id, the current server time and the coordinates. It is then written to
 * WeatherRepository and WeatherCache before WeatherLoader delivers the page. getCityInfo tries the
 * repository, then the cache, then the data file.
 */
public class WeatherDataSource {

    public static final String DATA_FILE = "weather-cities.json";
    public static final String DATA_PATH = "stubs/app/weather/sdk/core/source/" + DATA_FILE;
    public static final int ERROR_NOT_CONFIGURED = 1003;
    public static final int ERROR_UNKNOWN_CITY = 1004;
    public static final int ERROR_NO_DATA = 1005;

    public static final WeatherDataSource instance = new WeatherDataSource();

    public String appId;
    public String appKey;
    public JsonArray cities;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final WeatherProcessor processor = new WeatherProcessor() {
    };

    public static WeatherDataSource getInstance() {
        return instance;
    }

    public void configure(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    /** Looks the city up (by id, county code or coordinates) and delivers its weather, or the error. */
    public void requestWeather(final WeatherCallback callback, double lng, double lat, String cityId,
                               boolean onlyIp, long countyCode, String name) {
        if (appId == null) {
            fail(callback, new ApiException(ERROR_NOT_CONFIGURED, "weather source not configured"));
            return;
        }
        JsonArray all = cities();
        if (all == null) {
            fail(callback, new ApiException(ERROR_NO_DATA, "no weather data file"));
            return;
        }
        JsonObject city = find(all, lng, lat, cityId, countyCode);
        if (city == null) {
            fail(callback, new ApiException(ERROR_UNKNOWN_CITY, "unknown city " + cityId));
            return;
        }
        String key = cityId != null ? cityId : city.get("id").getAsString();
        // the service's reply, turned into the weather by the app's processor
        DataBean reply = new DataBean();
        reply.setLogId(System.currentTimeMillis());
        reply.setResult(new Gson().fromJson(city.get("weather"), WeatherResultBean.class));
        WeatherResultBean result = processor.parseWeather(reply);
        result.setId(Long.parseLong(city.get("id").getAsString()));
        result.setServer_time(System.currentTimeMillis() / 1000);
        result.setLocation(new ArrayList<>(Arrays.asList(String.valueOf(city.get("lng").getAsDouble()),
                String.valueOf(city.get("lat").getAsDouble()))));
        CityInfo info = toCityInfo(city);
        info.setCityId(key);
        if (!TextUtils.isEmpty(name)) {
            info.setName(name);
        }
        WeatherRepository.getInstance().putWeather(key, result);
        WeatherRepository.getInstance().putCityInfo(key, info);
        WeatherRepository.getInstance().saveCity(result, info);
        WeatherCache.saveCityInfo(info);
        WeatherLoader.loadWeatherPage(callback, result, key, 1);
    }

    public WeatherResultBean getWeather(String cityId) {
        WeatherResultBean weather = WeatherRepository.getInstance().getWeather(cityId);
        return weather != null ? weather : WeatherRepository.getInstance().loadWeather(cityId);
    }

    public CityInfo getCityInfo(String id) {
        CityInfo info = WeatherRepository.getInstance().getCityInfo(id);
        if (info == null) {
            info = WeatherCache.loadCityInfo(id);
        }
        if (info == null) {
            JsonArray all = cities();
            JsonObject city = all == null ? null : find(all, 0, 0, id, 0);
            info = city == null ? null : toCityInfo(city);
        }
        return info;
    }

    public void saveCity(CityInfo info) {
        WeatherRepository.getInstance().putCityInfo(info.getCityId(), info);
        WeatherCache.saveCityInfo(info);
    }

    public void deleteCity(String cityId) {
        WeatherRepository.getInstance().removeCity(cityId);
        WeatherCache.deleteCityInfoFile(cityId);
        WeatherCache.deleteCacheFile(cityId);
    }

    /**
     * The cities are scanned in one pass. A match on the id, or on a nonzero county code, returns
     * at once. Otherwise the city with the smallest squared distance wins. When lng and lat are
     * both 0, no distance is measured and an unmatched lookup gives null. That is why getCityInfo,
     * which passes zeros, matches by id only.
     */
    public JsonObject find(JsonArray all, double lng, double lat, String cityId, long countyCode) {
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement element : all) {
            JsonObject city = element.getAsJsonObject();
            if (!TextUtils.isEmpty(cityId) && cityId.equals(city.get("id").getAsString())) {
                return city;
            }
            if (countyCode != 0 && countyCode == city.get("ctcode").getAsLong()) {
                return city;
            }
            if (lng != 0 || lat != 0) {
                double dx = city.get("lng").getAsDouble() - lng;
                double dy = city.get("lat").getAsDouble() - lat;
                double distance = dx * dx + dy * dy;
                if (distance < best) {
                    best = distance;
                    nearest = city;
                }
            }
        }
        return nearest;
    }

    public CityInfo toCityInfo(JsonObject city) {
        CityInfo info = new CityInfo();
        info.setCityId(city.get("id").getAsString());
        info.setName(city.get("name").getAsString());
        info.setLon(city.get("lng").getAsDouble());
        info.setLat(city.get("lat").getAsDouble());
        info.setCtcode(city.get("ctcode").getAsLong());
        return info;
    }

    public synchronized JsonArray cities() {
        if (cities == null) {
            try (InputStream in = open()) {
                if (in != null) {
                    cities = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray();
                }
            } catch (Exception e) {
                cities = null;
            }
        }
        return cities;
    }

    public InputStream open() throws Exception {
        InputStream in = WeatherDataSource.class.getResourceAsStream(DATA_FILE);
        if (in != null) {
            return in;
        }
        File file = new File(System.getProperty("user.dir"), DATA_PATH);
        return file.exists() ? new FileInputStream(file) : null;
    }

    public void fail(final WeatherCallback callback, final ApiException error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }
}
