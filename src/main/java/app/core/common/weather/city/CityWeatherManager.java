/*
 * Keeps the weather city list and the selected index, and reports changes to a single
 * WeatherListener. Building the city list and checking a city selection run on
 * Task.BACKGROUND_EXECUTOR. Their results come back to the main looper, either directly or through
 * mainHandler, before cityList is touched or the listener is called. A preference flag chooses
 * between the first-run default setup (applyAutoLocate) and a plain reload
 * (refreshWithoutAutoLocate). Entries that stand for the device position are filled by
 * fillLocation from LocationService's last fix, and weather results reach the listener only when
 * they match the selected city.
 */
package app.core.common.weather.city;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import tll.rtle.rtle.support.StringDecoder;
import app.weather.sdk.core.StringRes;
import sdk.app.core.service.system.location.LocationService;
import app.core.weather.module.ui.city.list.WeatherHelper;
import app.core.common.weather.util.PrefsHelper;
import app.sdk.core.analytics.events.EventReporter;
import app.weather.core.main.util.system.DeviceUtils;
import app.base.lib.ui.helper.util.PermissionHelper;

import trade.cleanup.matrices.base.bean.weather.WeatherBean;
import trade.cleanup.matrices.base.bean.weather.WeatherCurrentBean;
import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;

import tasks.Continuation;
import tasks.Task;

import weather.matrix.main.api.common.bean.CityEntry;
import weather.matrix.main.api.common.bean.WeatherCityInfo;

import raldeLia.renromex.rtle.SdkApi;

public class CityWeatherManager {
    public static final String SAVED_CITY_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String AUTO_LOCATE_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String[] LOCATION_PERMISSIONS = new String[]{};
    public static boolean enabled;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        enabled = false;
    }

    /**
     * Carries reloadCities' background result to the main thread: the built list and the index
     * that should be selected in it.
     */
    public static class CityListResult {
        public List<WeatherCityInfo> cities;
        public int selectedIndex;
    }

    /**
     * Callbacks for list changes, selection problems and weather-code changes. notifyWeatherCode
     * calls it without a null check, so setListener must run before that method is used.
     */
    public interface WeatherListener {
        void onWeatherResult(WeatherResultBean result);
        void onLocationPermissionDenied();
        void onLocationServiceDisabled();
        void onCityChanged(int code);
        void onCityListChanged(int selectedIndex, List<WeatherCityInfo> cities);
        void onWeatherCode(int code);
        void onCodeChanged(int oldCode, int newCode);
        void onDefaultCity();
    }

    /**
     * Result codes of selectCity's background check. 0 means nothing to report, and notifyListener
     * turns 1 and 2 into the permission and location-service callbacks.
     */
    private static final int CODE_PERMISSION = 1;
    private static final int CODE_GPS = 2;

    public WeatherListener listener;
    /**
     * -1 means no code has been reported yet. notifyWeatherCode uses this to choose between the
     * first-time callbacks and onCodeChanged.
     */
    public int currentCode = -1;
    public Context appContext;

    /**
     * Index into cityList. It is not bounds-checked when selectCity writes it, so each reader
     * compares it with cityList.size() first.
     */
    public int cityIndex = 0;
    public List<WeatherCityInfo> cityList;
    /**
     * Bound to the main looper. It is used to post list swaps and listener calls that were reached
     * from a background thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public CityWeatherManager(Context context) {
        if (appContext == null) {
            // Stores the application context rather than the passed one, so the manager does not
            // hold on to a shorter-lived Activity context.
            appContext = context instanceof Application ? context : context.getApplicationContext();
        }
        cityList = new ArrayList<>();
    }

    // Runs the default city setup only on the first call
    public CityWeatherManager applyAutoLocate() {
        // The flag defaults to true, so it reads true on first use. It is cleared before
        // useDefaultCity runs, which makes every later call skip the setup.
        boolean isAutoLocate = PrefsHelper.getBoolean(appContext, AUTO_LOCATE_KEY, true);
        if (isAutoLocate) {
            PrefsHelper.putBoolean(appContext, AUTO_LOCATE_KEY, false);
            useDefaultCity();
        }
        return this;
    }

    public CityWeatherManager refreshWithoutAutoLocate() {
        // Reloads only after the flag has been cleared. If this is chained after applyAutoLocate
        // on the first run, the flag was just set to false, so a reload with selectCity false also
        // runs.
        if (!PrefsHelper.getBoolean(appContext, AUTO_LOCATE_KEY, true)) {
            reloadCities(false);
        }
        return this;
    }

    /**
     * Fallback for missing weather data. Trace: with currentCode -1, it sends onCityChanged and
     * onWeatherCode, then stores the default code. A second call then sends onCodeChanged(default,
     * default).
     */
    public final void notifyWeatherCode() {
        if (currentCode != -1) {
            listener.onCodeChanged(currentCode, WeatherHelper.defaultCode());
        } else {
            listener.onCityChanged(WeatherHelper.defaultCityCode());
            listener.onWeatherCode(WeatherHelper.defaultCode());
        }
        currentCode = WeatherHelper.defaultCode();
    }

    /**
     * Only codes 1 and 2 lead to a callback. 0 or any other value is ignored, and so is a null
     * listener.
     */
    public final void notifyListener(int resultCode) {
        if (resultCode == CODE_PERMISSION && listener != null) {
            listener.onLocationPermissionDenied();
        }
        if (resultCode == CODE_GPS && listener != null) {
            listener.onLocationServiceDisabled();
        }
    }

    public CityWeatherManager selectCity(final int index) {
        // Set at once on the caller's thread, before the background check, so onWeatherResult
        // follows the new selection right away.
        cityIndex = index;
        Task.callOn(new Callable<Integer>() {
            @Override
            public Integer call() {
                // An index outside the list skips the analytics and preference write and runs only
                // the location-readiness checks in the else branch.
                if (cityList != null && cityList.size() > index) {
                    WeatherCityInfo info = cityList.get(index);
                    CityEntry entry = info.getCityInfo();
                    String locationKey = entry.getId();
                    String name = info != null && entry != null ? entry.getName() : "";
                    // The event is sent only for a non-empty name that differs from the localized
                    // location placeholder. Index 0 gets fixed category and label values; other
                    // positions use the index as a string label.
                    if (!TextUtils.isEmpty(name) && !TextUtils.equals(name,
                        appContext.getResources().getString(StringRes.location_city))) {
                        EventReporter.reportCategorized(
                            index == 0 ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}),
                            index == 0 ? StringDecoder.decode(new byte[]{}, new byte[]{}) : String.valueOf(index),
                            name,
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                    // Persists the selected city's id before the location checks, so the write
                    // happens even when a permission or GPS code is returned.
                    PrefsHelper.putString(appContext, StringDecoder.decode(new byte[]{}, new byte[]{}), locationKey);
                    // The checks run only for one particular id. Permission is tested before the
                    // secure setting, so CODE_PERMISSION wins when both are missing.
                    if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(locationKey)) {
                        boolean autoLocate = PrefsHelper.getBoolean(appContext,
                            StringDecoder.decode(new byte[]{}, new byte[]{}), false);
                        if (autoLocate && !hasLocationPermission(appContext)) {
                            return CODE_PERMISSION;
                        }
                        if (autoLocate && !DeviceUtils.isSecureSettingEnabled(appContext)) {
                            return CODE_GPS;
                        }
                    }
                } else {
                    boolean autoLocate = PrefsHelper.getBoolean(appContext,
                        StringDecoder.decode(new byte[]{}, new byte[]{}), false);
                    if (autoLocate && !hasLocationPermission(appContext)) {
                        return CODE_PERMISSION;
                    }
                    if (autoLocate && !DeviceUtils.isSecureSettingEnabled(appContext)) {
                        return CODE_GPS;
                    }
                }
                return 0;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Integer, Object>() {
            @Override
            public Object then(Task<Integer> integerTask) {
                // The continuation runs on IMMEDIATE_EXECUTOR, which can be the background thread.
                // The thread check decides whether notifyListener is posted to mainHandler or
                // called directly.
                int resultCode = integerTask.getResult();
                if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyListener(resultCode);
                        }
                    });
                } else {
                    notifyListener(resultCode);
                }
                return null;
            }
        }, Task.IMMEDIATE_EXECUTOR);
        return this;
    }

    public final void fillLocation(CityEntry entry) {
        // Uses the last known fix only. Without one, the entry gets just the localized placeholder
        // name, and its coordinates and region code are left unchanged.
        LocationService.LocationInfo mLocationInfo = LocationService.getInstance().getLastLocation();
        if (mLocationInfo != null) {
            entry.setLng(String.valueOf(mLocationInfo.longitude));
            entry.setLat(String.valueOf(mLocationInfo.latitude));
            // The address is a provisional name that the city and district text below replaces
            // whenever either part is found.
            entry.setName(mLocationInfo.address);
            try {
                if (!TextUtils.isEmpty(mLocationInfo.regionCode)) {
                    // regionCode is parsed as a long. A non-numeric value is printed and skipped
                    // here.
                    entry.setCode_coun(Long.valueOf(mLocationInfo.regionCode));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            String cd = "";
            String ad = "";
            // cd falls back from city to province to country, and ad falls back from district to
            // street. Example: city "A" with an empty district and street "B" gives "A B"; only a
            // street "B" gives " B", with a leading space.
            if (!TextUtils.isEmpty(mLocationInfo.city)) {
                cd = mLocationInfo.city;
            } else if (!TextUtils.isEmpty(mLocationInfo.province)) {
                cd = mLocationInfo.province;
            } else if (!TextUtils.isEmpty(mLocationInfo.country)) {
                cd = mLocationInfo.country;
            }
            if (!TextUtils.isEmpty(mLocationInfo.district)) {
                ad = mLocationInfo.district;
            } else if (!TextUtils.isEmpty(mLocationInfo.street)) {
                ad = mLocationInfo.street;
            }
            if (!TextUtils.isEmpty(cd) || !TextUtils.isEmpty(ad)) {
                String locationInfo = cd + " " + ad;
                entry.setName(locationInfo);
            }
            if (!TextUtils.isEmpty(mLocationInfo.regionCode)) {
                entry.setCode_coun(Long.valueOf(mLocationInfo.regionCode));
            }
        } else {
            entry.setName(appContext.getResources().getString(StringRes.location_city));
        }
    }

    /**
     * Returns without doing anything if no listener is set. A null result, weather or current part
     * falls back to notifyWeatherCode instead of reporting a code.
     */
    public void handleWeather(WeatherResultBean object) {
        if (listener == null) {
            return;
        }
        if (object == null) {
            notifyWeatherCode();
            return;
        }
        WeatherBean weather = object.getWeather();
        if (weather == null) {
            notifyWeatherCode();
            return;
        }
        WeatherCurrentBean current = weather.getCurrent();
        if (current == null) {
            notifyWeatherCode();
            return;
        }
        // Seeds currentCode so that a later fallback goes through onCodeChanged rather than the
        // first-time callbacks.
        if (currentCode == -1) {
            currentCode = WeatherHelper.defaultCode();
        }
        // The raw condition code is mapped through WeatherHelper.mapCode before it is reported.
        int code = WeatherHelper.mapCode(current.getCode());
        listener.onWeatherCode(code);
    }

    /**
     * Forwards a result only when its key matches the selected entry's id, so a late response for
     * a previously selected city is dropped. locationKey must not be null.
     */
    public void onWeatherResult(String locationKey, WeatherResultBean object) {
        if (cityList == null || cityList.size() <= cityIndex) {
            return;
        }
        CityEntry cityEntry = cityList.get(cityIndex).getCityInfo();
        if (cityEntry == null) {
            return;
        }

        String nowKey = cityEntry.getId();
        if (locationKey.equals(nowKey)) {
            if (listener != null) {
                listener.onWeatherResult(object);
            }
        }
    }

    public final void notifyCityListChanged(int selectedIndex, List<WeatherCityInfo> cities) {
        if (listener != null) {
            listener.onCityListChanged(selectedIndex, cities);
        }
    }

    public void onDestroy() {
    }

    /**
     * Reads the saved id. Two particular ids map straight to the first entry, which needs a
     * non-empty cityList; otherwise a linear search by id returns the match or null.
     */
    public WeatherCityInfo findSavedCity() {
        String id = PrefsHelper.getString(appContext,
            SAVED_CITY_KEY,
            StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(id)
            || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(id)) {
            return cityList.get(0);
        }
        WeatherCityInfo cityInfo = null;
        for (WeatherCityInfo info : cityList) {
            if (id.equals(info.getCityInfo().getId())) {
                cityInfo = info;
                break;
            }
        }
        if (cityInfo == null) return null;
        return cityInfo;
    }

    public CityWeatherManager setListener(WeatherListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Builds the list off the main thread, guarantees at least one entry, restores the selection,
     * then refills cityList in place on the main thread. The argument only controls whether a
     * synthesized entry is saved through CityServices.
     */
    public CityWeatherManager reloadCities(boolean selectCity) {
        Task.callOn(new Callable<CityListResult>() {
            @Override
            public CityListResult call() {
                CityServices.getInstance();
                List<WeatherCityInfo> cities = CityRepository.buildWeatherCityList(SdkApi.getContext());
                if (cities == null) {
                    cities = new ArrayList<>();
                }
                CityListResult result = new CityListResult();

                // An empty result gets one synthesized entry with a fixed id, filled from the last
                // location, so the selection logic below always has index 0.
                if (cities.size() <= 0) {
                    CityEntry city = new CityEntry();
                    city.setId(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    fillLocation(city);
                    if (selectCity) {
                        CityServices.getInstance().saveCity(city);
                    }
                    cities.add(new WeatherCityInfo(city, 0L));
                }

                // A stored id other than one marker value is looked up by position. Example: a
                // match at index 2 selects 2, while no match resets the preference and leaves 0.
                // The marker value instead refreshes the first entry's location.
                String selectedId = PrefsHelper.getString(appContext,
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
                int position = 0;

                if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(selectedId)) {
                    int storedIndex = -1;
                    for (int i = 0; i < cities.size(); i++) {
                        if (selectedId.equals(cities.get(i).getCityInfo().getId())) {
                            storedIndex = i;
                            break;
                        }
                    }
                    if (storedIndex == -1) {
                        PrefsHelper.putString(appContext,
                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    } else {
                        position = storedIndex;
                    }
                } else {
                    WeatherCityInfo info = cities.get(0);
                    CityEntry cityEntry = info.getCityInfo();
                    fillLocation(cityEntry);
                }
                result.selectedIndex = position;
                result.cities = cities;
                return result;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<CityListResult, CityListResult>() {
            @Override
            public CityListResult then(Task<CityListResult> cityListResultTask) {
                CityListResult result = cityListResultTask.getResult();
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    // Clears and refills the existing list instead of swapping the reference, so
                    // lists already returned by getCityList see the new contents.
                    cityList.clear();
                    cityList.addAll(result.cities);
                    notifyCityListChanged(result.selectedIndex, cityList);
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            cityList.clear();
                            cityList.addAll(result.cities);
                            notifyCityListChanged(result.selectedIndex, cityList);
                        }
                    });
                }
                return result;
            }
        }, Task.IMMEDIATE_EXECUTOR);
        return this;
    }

    /**
     * With permission, it delegates to reloadCities(true), which saves any synthesized entry.
     * Without it, a one-entry list is built synchronously, index 0 is announced and onDefaultCity
     * is sent.
     */
    public final void useDefaultCity() {
        boolean havePermission = hasLocationPermission(appContext);
        if (havePermission) {
            reloadCities(true);
        } else {
            // Replaces the list reference, unlike reloadCities, so a list obtained earlier from
            // getCityList does not see this entry.
            cityList = new ArrayList<>();
            CityEntry city = new CityEntry();
            city.setId(StringDecoder.decode(new byte[]{}, new byte[]{}));
            city.setName(appContext.getResources().getString(StringRes.location_city));
            fillLocation(city);
            WeatherCityInfo info = new WeatherCityInfo(city, 0L);
            cityList.add(info);
            notifyCityListChanged(0, cityList);
            if (listener != null) {
                listener.onDefaultCity();
            }
        }
    }

    /**
     * Keeps a location entry saved through CityServices. An empty list gets a new saved entry that
     * is not added to cityList; otherwise the first entry is refreshed and saved only when it has
     * the location id.
     */
    public CityWeatherManager ensureCityEntry() {
        CityEntry defaultCity;
        if (cityList == null || cityList.size() <= 0) {
            defaultCity = new CityEntry();
            defaultCity.setId(StringDecoder.decode(new byte[]{}, new byte[]{}));
            defaultCity.setName(appContext.getResources().getString(StringRes.location_city));
            fillLocation(defaultCity);
            CityServices.getInstance().saveCity(defaultCity);
        } else {
            defaultCity = cityList.get(0).getCityInfo();
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(defaultCity.getId())) {
                fillLocation(defaultCity);
                CityServices.getInstance().saveCity(defaultCity);
            }
        }
        // When the selected entry has one particular id, the list is reloaded without saving a
        // synthesized entry.
        if (cityList.size() > cityIndex) {
            CityEntry innerCity = cityList.get(cityIndex).getCityInfo();
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(innerCity.getId())) {
                reloadCities(false);
            }
        }
        return this;
    }

    /**
     * Below API 23 there are no runtime permissions, so it returns true. From API 23 on, the
     * answer comes from PermissionHelper.hasPermissions for LOCATION_PERMISSIONS.
     */
    public final boolean hasLocationPermission(Context context) {
        return !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            !PermissionHelper.hasPermissions(context, LOCATION_PERMISSIONS));
    }

    /**
     * Returns the live list, not a copy. reloadCities refills it in place on the main thread.
     */
    public List<WeatherCityInfo> getCityList() {
        return cityList;
    }
}
