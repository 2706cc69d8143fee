/*
 * Keeps the user's saved cities as a JSON array of ids in Prefs and turns those ids into
 * WeatherCityInfo lists for display, with a location city placed first. Static helpers read,
 * append to, deduplicate and reorder the id list, and resolve each id to a CityEntry through
 * WeatherDataSource. Instance methods pass weather requests, saves and deletes on to
 * WeatherDataSource, and post an EventRegistry event once the stored list has changed.
 * ModuleManager calls onInit when it registers the repository, which configures WeatherDataSource
 * with the app id and key.
 */
package app.core.common.weather.city;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;

import raldeLia.renromex.rtle.SdkApi;

import app.weather.sdk.core.StringRes;
import tll.rtle.rtle.poo.callback.WeatherCallback;
import sdk.app.core.service.system.location.LocationService;
import app.weather.sdk.core.config.ApiConfig;
import app.core.sdk.feature.event.EventRegistry;
import app.weather.sdk.core.event.SdkModule;
import tll.rtle.rtle.poo.weatherdata.WeatherRepository;
import app.weather.sdk.core.source.WeatherDataSource;
import app.weather.sdk.core.storage.Prefs;
import sdk.weather.lib.core.util.WeatherCache;
import tll.rtle.rtle.support.StringDecoder;

import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;

import weather.matrix.main.api.common.bean.CityEntry;
import weather.matrix.main.api.common.bean.WeatherCityInfo;
import weather.matrix.main.api.common.bean.city.CityInfo;

public class CityRepository implements SdkModule {
    /**
     * Tag for the debug log written by fetchWeather.
     */
    public static final String LOG_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Filled by loadCitiesFromAssets. While it is null or empty, the next call parses the asset
     * again.
     */
    public List<CityEntry> cityEntries;

    /**
     * 是否有定位城市 有则返回定位城市在list首位，否则在首位插入定位
     */
    public static List<WeatherCityInfo> withLocationCity(Context mContext) {
        // This never returns null. It may be empty, so the insert below always has a list to work
        // on.
        List<WeatherCityInfo> weatherCityList = buildWeatherCityList(mContext);

        if (weatherCityList != null && weatherCityList.size() > 0) {
            WeatherCityInfo weatherCityInfo = weatherCityList.get(0);
            // The first entry counts as the location city only when its CityInfo id equals the
            // decoded location id. buildWeatherCityList has already moved that id to the front if
            // it was saved and could be resolved.
            if (weatherCityInfo != null && weatherCityInfo.getCityInfo() != null && StringDecoder.decode(new byte[]{}, new byte[]{}).equals(weatherCityInfo.getCityInfo().getId())) {
                return weatherCityList;
            }
        }
        CityEntry cityEntry = new CityEntry();
        cityEntry.setId(StringDecoder.decode(new byte[]{}, new byte[]{}));
        cityEntry.setName(mContext.getResources().getString(StringRes.location_city));
        fillLocationInfo(mContext, cityEntry);

        // Passes 0 where buildWeatherCityList passes the WeatherCache time for the id.
        weatherCityList.add(0, new WeatherCityInfo(cityEntry, 0));
        return weatherCityList;
    }

    public static void saveCityIds(Context mContext, List<String> list) {
        // CopyOnWriteArraySet drops duplicates and keeps first-seen order, so ["a","b","a"] is
        // saved as ["a","b"].
        Set<String> strings = new CopyOnWriteArraySet<>(list);
        JSONArray jsonArray = new JSONArray(strings);
        String saveCityIds = jsonArray.toString();
        saveCityIdJson(mContext, saveCityIds);
    }

    /**
     * Returns null when nothing is stored or the stored text does not parse as a JSON array, so
     * callers test for null.
     */
    public static JSONArray loadCityIdArray(Context context) {
        JSONArray jsonArray = null;
        try {
            String json = loadCityIdJson(context);
            if (!TextUtils.isEmpty(json)) {
                jsonArray = new JSONArray(json);
            }
        } catch (Exception e) {
        }

        return jsonArray;
    }

    /**
     * A null input gives null, which lets findCityEntry return null for ids that WeatherDataSource
     * cannot resolve.
     */
    public static CityEntry toCityEntry(CityInfo cityInfo) {
        if (cityInfo != null) {
            CityEntry cityEntry = new CityEntry();
            cityEntry.setId(cityInfo.getCityId());
            cityEntry.setName(cityInfo.getName());
            // Coordinates are kept as strings here; toCityInfo and requestWeather parse them back
            // to doubles.
            cityEntry.setLng(Double.toString(cityInfo.getLon()));
            cityEntry.setLat(Double.toString(cityInfo.getLat()));
            cityEntry.setCode_coun(cityInfo.getCtcode());
            return cityEntry;
        }
        return null;
    }

    public static List<WeatherCityInfo> buildWeatherCityList(Context mContext) {
        List<WeatherCityInfo> arrayList = new ArrayList<>();

        List<String> cityIds = loadCityIds(mContext);
        int localIndex = -1;
        if (cityIds != null) {
            for (int i = 0; i < cityIds.size(); i++) {
                String cityId = cityIds.get(i);
                if (cityId.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    localIndex = i;
                    break;
                }
            }
        }
        // Moves the first occurrence of the location id to the front, e.g. [a,L,b,c] becomes
        // [L,a,b,c].
        if (localIndex != -1) {
            String cityId = cityIds.get(localIndex);
            cityIds.remove(localIndex);
            cityIds.add(0, cityId);
        }

        String firstId = cityIds != null && cityIds.size() > 0 ? cityIds.get(0) : "";
        // When the location id leads, only the rest is reversed: [L,a,b,c] becomes [L,c,b,a].
        // Otherwise the whole list is reversed, [a,b,c] to [c,b,a]. Because addCityId appends, the
        // newest city comes first either way.
        if (!TextUtils.isEmpty(firstId) && TextUtils.equals(StringDecoder.decode(new byte[]{}, new byte[]{}), firstId)) {
            if (cityIds != null && cityIds.size() > 2) {
                List<String> sortIds = new ArrayList<>();
                sortIds.addAll(cityIds.subList(1, cityIds.size()));
                Collections.reverse(sortIds);
                sortIds.add(0, cityIds.get(0));
                cityIds.clear();
                cityIds.addAll(sortIds);
            }
        } else {
            Collections.reverse(cityIds);
        }

        // Ids with no city info are skipped, so the result can be shorter than the saved list.
        for (String cityId : cityIds) {
            CityEntry cityEntry = findCityEntry(cityId);
            if (cityEntry != null) {
                arrayList.add(new WeatherCityInfo(cityEntry,
                        WeatherCache.cacheTimeOf(cityId)));
            }
        }
        return arrayList;
    }


    public static List<String> loadCityIds(Context context) {
        List<String> vector = new ArrayList<String>();
        JSONArray json = loadCityIdArray(context);
        if (json != null) {
            // The try wraps the whole loop, so the first element that getString rejects ends
            // reading and keeps only the ids before it. readCityIds skips such elements instead.
            try {
                for (int i = 0; i < json.length(); i++) {

                    vector.add(json.getString(i));
                }
            } catch (Exception e) {
            }
        }
        return vector;
    }

    public static CityEntry findCityEntry(String id) {
        return toCityEntry(WeatherDataSource.getInstance().getCityInfo(id));
    }

    /**
     * Replaces the whole stored array with the given string; no merge with the old value.
     */
    public static void saveCityIdJson(Context context, String ids) {
        Prefs.putString(context, StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}), ids);
    }

    public static void fillLocationInfo(Context mContext, CityEntry cityEntry) {
        LocationService.LocationInfo locationInfo = LocationService.getInstance().getLastLocation();
        // Without a last location, only the placeholder name is set and the coordinates stay as
        // they were.
        if (locationInfo != null) {
            cityEntry.setLng(String.valueOf(locationInfo.longitude));
            cityEntry.setLat(String.valueOf(locationInfo.latitude));
            cityEntry.setName(locationInfo.address);

            // The name is built from the first non-empty of city, province or country, a space,
            // and then district or street. City "X" with no district or street gives "X " with a
            // trailing space. If both parts are empty, the address set above stays.
            String cityName = "";
            if (!TextUtils.isEmpty(locationInfo.city)) {
                cityName = locationInfo.city;
            } else if (!TextUtils.isEmpty(locationInfo.province)) {
                cityName = locationInfo.province;
            } else if (!TextUtils.isEmpty(locationInfo.country)) {
                cityName = locationInfo.country;
            }

            String suffix = "";
            if (!TextUtils.isEmpty(locationInfo.district)) {
                suffix = locationInfo.district;
            } else if (!TextUtils.isEmpty(locationInfo.street)) {
                suffix = locationInfo.street;
            }

            if (!TextUtils.isEmpty(cityName) || !TextUtils.isEmpty(suffix)) {
                cityEntry.setName(cityName + " " + suffix);
            }

            if (!TextUtils.isEmpty(locationInfo.adCode)) {
                // A non-numeric adCode makes Long.valueOf throw NumberFormatException out of this
                // method.
                cityEntry.setCode_coun(Long.valueOf(locationInfo.adCode));
            }
        } else {
            cityEntry.setName(mContext.getResources().getString(StringRes.location_city));
        }
    }


    public static void addCityId(Context context, String id) {
        List<String> cityIdList = readCityIds(context);
        // The id is appended at the end only when it is absent, and saveCityIds removes duplicates
        // again before writing.
        if (!cityIdList.contains(id)) {
            cityIdList.add(id);
        }
        saveCityIds(context, cityIdList);
    }


    public static List<String> readCityIds(Context context) {
        List<String> list = new ArrayList<>();
        JSONArray jsonArray = loadCityIdArray(context);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // The try sits inside the loop, so an unreadable element is skipped and reading
                // goes on.
                try {

                    String cityId = jsonArray.getString(i);
                    list.add(cityId);
                } catch (Exception e) {
                }
            }
        }
        return list;
    }


    public static String loadCityIdJson(Context context) {
        return Prefs.getString(context, StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    public static CityInfo toCityInfo(CityEntry cityEntry) {
        CityInfo cityInfo = new CityInfo();
        cityInfo.setCityId(cityEntry.getId());
        cityInfo.setName(cityEntry.getName());
        // Empty coordinates become 0. A non-empty value that is not numeric throws
        // NumberFormatException, and a null cityEntry fails at the first getter.
        if (TextUtils.isEmpty(cityEntry.getLng())) {
            cityInfo.setLon(0);
        } else {
            cityInfo.setLon(Double.valueOf(cityEntry.getLng()));
        }
        if (TextUtils.isEmpty(cityEntry.getLat())) {
            cityInfo.setLat(0);
        } else {
            cityInfo.setLat(Double.valueOf(cityEntry.getLat()));
        }
        cityInfo.setCtcode(cityEntry.getCode_coun());
        return cityInfo;
    }


    public WeatherResultBean fetchWeather(String cityId) {
        // Returns whatever WeatherDataSource holds for the id, logged as is and possibly null.
        WeatherResultBean weatherResultBean = WeatherDataSource.getInstance().getWeather(cityId);
        Log.d(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + weatherResultBean);
        return weatherResultBean;
    }


    public void requestWeather(CityEntry cityEntry, boolean onlyIp, WeatherCallback callback) {
        // Both coordinates must be numeric strings. Empty text throws NumberFormatException and
        // null throws NullPointerException before any request is made.
        double lng = Double.valueOf(cityEntry.getLng());
        double lat = Double.valueOf(cityEntry.getLat());

        WeatherDataSource.getInstance().requestWeather(callback, lng, lat, String.valueOf(cityEntry.getId()), onlyIp, cityEntry.getCode_coun(), cityEntry.getName());
    }


    public void requestWeatherAt(double lng, double lat, WeatherCallback callback, boolean isLocation, long countyCode, String cityName) {
        // Sends the decoded location id as the city id. isLocation goes in the slot that
        // requestWeather fills with onlyIp.
        WeatherDataSource.getInstance().requestWeather(callback, lng, lat, StringDecoder.decode(new byte[]{}, new byte[]{}), isLocation, countyCode, cityName);
    }


    /**
     * The city info and id are stored first, then the flag, then the event, so listeners read the
     * updated list.
     */
    public void setCurrentCity(CityEntry cityEntry) {
        WeatherDataSource.getInstance().saveCity(toCityInfo(cityEntry));
        CityRepository.addCityId(SdkApi.getContext(), String.valueOf(cityEntry.getId()));
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(cityEntry.getId())) {
            Prefs.putBoolean(SdkApi.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        }
        EventRegistry.getInstance().post(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
    }


    public void refreshWeather(CityEntry cityEntry, WeatherCallback weatherCallback) {
        // A refresh is a normal request with onlyIp fixed to false.
        requestWeather(cityEntry, false, weatherCallback);
    }

    @Override
    public void onInit() {
        WeatherDataSource.getInstance().configure(ApiConfig.getAppId(), ApiConfig.getAppKey());
    }

    public List<CityEntry> loadCitiesFromAssets() {
        if (cityEntries == null) {
            cityEntries = new ArrayList<>(10);
        }
        // The asset is parsed only when the cache is empty. Each line, split by the decoded
        // delimiter, needs at least 19 fields. Fields 1 and 5 are parsed as int, and 12, 13, 15
        // and 17 as long.
        if (cityEntries.size() == 0) {
            try {
                InputStreamReader is = new InputStreamReader(SdkApi.getContext().getResources().getAssets().open(StringDecoder.decode(new byte[]{}, new byte[]{})));
                BufferedReader reader = new BufferedReader(is);
                String line;

                while ((line = reader.readLine()) != null) {
                    CityEntry cityEntry = new CityEntry();
                    String[] items = line.split(StringDecoder.decode(new byte[]{}, new byte[]{}));

                    cityEntry.setId(items[0]);
                    cityEntry.setPid(Integer.valueOf(items[1]));
                    cityEntry.setShortname(items[2]);
                    cityEntry.setName(items[3]);
                    cityEntry.setMerger_name(items[4]);
                    cityEntry.setLevel(Integer.valueOf(items[5]));
                    cityEntry.setPinyin(items[6]);
                    cityEntry.setCode(items[7]);
                    cityEntry.setZip_code(items[8]);
                    cityEntry.setFirst(items[9]);
                    cityEntry.setLng(items[10]);
                    cityEntry.setLat(items[11]);
                    cityEntry.setMapinfo_id(Long.valueOf(items[12]));
                    cityEntry.setCode_prov(Long.valueOf(items[13]));
                    cityEntry.setName_prov(items[14]);
                    cityEntry.setCode_city(Long.valueOf(items[15]));
                    cityEntry.setName_city(items[16]);
                    cityEntry.setCode_coun(Long.valueOf(items[17]));
                    cityEntry.setName_coun(items[18]);

                    cityEntries.add(cityEntry);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return cityEntries;
    }


    public void removeCity(CityEntry cityEntry) {
        // Deletes the city from the data source, then from the stored id list, the weather cache
        // and WeatherRepository, and only then posts the change event.
        WeatherDataSource.getInstance().deleteCity(cityEntry.getId());
        List<String> cityIdList = readCityIds(SdkApi.getContext());
        cityIdList.remove(String.valueOf(cityEntry.getId()));
        // Writes through saveCityIdJson directly, so the list is not deduplicated here. Removing
        // one occurrence leaves any duplicate of that id.
        String ids = new JSONArray(cityIdList).toString();
        saveCityIdJson(SdkApi.getContext(), ids);

        WeatherCache.clearCacheEntry(cityEntry.getId());
        WeatherRepository.getInstance().removeCity(cityEntry.getId());

        EventRegistry.getInstance().post(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
    }

}
