/*
 * Keeps a snapshot of the saved weather cities (cityInfos) and their ids (cityIds), which
 * reloadCities builds from CityRepository when the object is constructed. The adapter's queries
 * are answered from that snapshot. onAddCity rejects duplicates and full lists with toasts;
 * otherwise it submits a job, stores the id, sets the current city and asks the view to navigate.
 * checkLocationPermission may set a placeholder "locating" city, then either opens location
 * settings or refreshes the location. The first entry of cityInfos is treated as the located city
 * throughout.
 */
package tll.rtle.rtle.poo.ttpalolat.rdRe.tttldRrrp.citypicker;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.sdk.core.runtime.jobs.JobRequest;
import tll.rtle.rtle.support.StringDecoder;
import app.weather.core.main.StringIds;
import app.core.common.weather.city.CityRepository;
import app.core.common.weather.city.ModuleManager;
import sdk.app.core.service.system.location.LocationService;
import sdk.weather.lib.core.util.PrefsUtil;
import app.weather.core.main.util.system.DeviceUtils;
import app.weather.core.main.util.system.SettingsNavigator;
import app.base.common.module.util.ToastHelper;

import raldeLia.renromex.rtle.SdkApi;

import weather.matrix.main.api.common.bean.CityEntry;
import weather.matrix.main.api.common.bean.WeatherCityInfo;

public class CityPickerPresenter implements CityPickerContract {
    static {
        StringDecoder.decode(new byte[] {}, new byte[] {});
        StringDecoder.decode(new byte[] {}, new byte[] {});
    }

    public Activity activity;
    /**
     * May be null; onAddCity, loadCachedCities and notifyViewUpdate skip view work when it is.
     */
    public CityListView callback;

    /**
     * cityInfos and cityIds are rebuilt together by reloadCities, with cityIds holding each
     * entry's id as a string.
     */
    public List<WeatherCityInfo> cityInfos;
    public List<String> cityIds;
    /**
     * Overwritten by getCityNameText with the first saved city's name.
     */
    public String locatedCityName = StringDecoder.decode(new byte[] {}, new byte[] {});

    public CityPickerPresenter(Activity activity, CityListView view) {
        this.activity = activity;
        this.callback = view;
        // Loads the lists at construction, so containsCityId and isCityAdded have data before any
        // bind.
        loadData();
    }

    @Override
    public boolean isLocatedCity() {
        // False when there are no saved cities, no name yet, or the name equals the decoded
        // placeholder.
        if (cityInfos == null
                || cityInfos.isEmpty()
                || TextUtils.isEmpty(locatedCityName)
                || TextUtils.equals(StringDecoder.decode(new byte[] {}, new byte[] {}), locatedCityName)) {
            return false;
        }

        // The first saved entry counts as the located city, so it must carry a CityEntry.
        WeatherCityInfo cityInfo = cityInfos.get(0);
        CityEntry cityEntry = cityInfo.getCityInfo();
        return locatedCityName.equals(cityEntry.getName());
    }

    public boolean containsCityId(String cityId) {
        return cityIds.contains(cityId);
    }

    @Override
    public void loadCachedCities() {
        if (callback == null) {
            return;
        }

        List<CityEntry> cityEntries = null;
        try {
            // Any exception during the asset load is handled like an empty result and hides the
            // list.
            cityEntries = ModuleManager.getCityRepository().loadCitiesFromAssets();
        } catch (Exception e) {
            cityEntries = null;
        }
        if (cityEntries == null || cityEntries.size() <= 0) {
            callback.hideList();
            return;
        }
        callback.showCities(cityEntries);
    }

    @Override
    public List<WeatherCityInfo> getCityInfos() {
        return cityInfos;
    }

    @Override
    public boolean isCityAdded(String cityId, String shortName, String name) {
        // An id match wins; otherwise saved names are compared with both the short and the full
        // name.
        if (containsCityId(cityId)) {
            return true;
        }
        if (cityInfos == null || cityInfos.size() <= 0) {
            return false;
        }
        for (WeatherCityInfo weatherCityInfo : cityInfos) {
            CityEntry cityEntry = weatherCityInfo.getCityInfo();
            if (cityEntry == null) {
                continue;
            }
            String cityName = cityEntry.getName();
            if (TextUtils.isEmpty(cityName)) {
                continue;
            }
            if (cityName.equals(shortName) || cityName.equals(name)) {
                return true;
            }
            // Compare with the last character removed, or with a suffix appended
            if (cityName.endsWith(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                String name1 = cityName.substring(0, cityName.length() - 1);
                if (name1.equals(shortName) || name1.equals(name)) {
                    return true;
                }
            } else {
                String name2 = cityName + StringDecoder.decode(new byte[] {}, new byte[] {});
                if (name2.equals(shortName) || name2.equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String getLocatedCityName() {
        return locatedCityName;
    }

    @Override
    public void onAddCity(CityEntry cityEntry) {
        if (callback == null) {
            return;
        }
        if (cityEntry == null) {
            return;
        }
        if (cityIds == null || cityInfos == null) {
            // Rebuilds the snapshot only if a list is missing; the check below reads cityInfos
            // without a further null check.
            reloadCities();
        }
        if (isCityAdded(String.valueOf(cityEntry.getId()), cityEntry.getShortname(), cityEntry.getName())) {
            callback.showToast(activity.getResources().getString(StringIds.cityAlreadyAdded));
            return;
        }
        // Up to 9 saved cities still allow an add, so the list tops out at 10.
        if (cityInfos.size() > 9) {
            callback.showToast(activity.getResources().getString(StringIds.cityLimitReached));
            return;
        }

        // The job is skipped for an empty name and for the "locating" placeholder text.
        if (!TextUtils.isEmpty(cityEntry.getName())
                && !TextUtils.equals(cityEntry.getName(), activity.getResources().getString(StringIds.locatingCity))) {
            JobRequest jobRequest = new JobRequest();
            jobRequest.setName(StringDecoder.decode(new byte[] {}, new byte[] {}));
            jobRequest.setBody(StringDecoder.decode(new byte[] {}, new byte[] {}));
            jobRequest.setTitle(cityEntry.getName());
            jobRequest.build().submit();
        }

        // The id is stored and the current city set before the view is asked to navigate.
        PrefsUtil.putString(StringDecoder.decode(new byte[] {}, new byte[] {}), cityEntry.getId());
        ModuleManager.getCityRepository().setCurrentCity(cityEntry);
        callback.navigateToSettings();
    }

    @Override
    public CharSequence getCityNameText() {
        if (cityInfos != null && !cityInfos.isEmpty()) {
            WeatherCityInfo cityInfo = cityInfos.get(0);
            CityEntry cityEntry = cityInfo.getCityInfo();
            // Caches the first entry's name, which isLocatedCity compares against later; returns
            // null when nothing is saved.
            locatedCityName = cityEntry.getName();
            return locatedCityName;
        }
        return null;
    }

    @Override
    public void loadData() {
        reloadCities();
    }

    @Override
    public void checkLocationPermission() {
        ModuleManager.getCityRepository();
        // When the repository has no entry for the decoded key, a placeholder entry named with the
        // "locating" text becomes the current city.
        if (CityRepository.findCityEntry(StringDecoder.decode(new byte[] {}, new byte[] {})) == null) {
            CityEntry locatedEntry = new CityEntry();
            locatedEntry.setId(StringDecoder.decode(new byte[] {}, new byte[] {}));
            locatedEntry.setName(activity.getResources().getString(StringIds.locatingCity));
            ModuleManager.getCityRepository().setCurrentCity(locatedEntry);
        }
        // When the setting check fails, a toast is shown and location settings are opened;
        // otherwise the location is refreshed, a preference written and the view navigates.
        if (!DeviceUtils.isSecureSettingEnabled(activity)) {
            ToastHelper.showResText(SdkApi.getContext(), StringIds.locationServiceDisabled, 1);
            SettingsNavigator.openLocationSettings(activity);
        } else {
            LocationService.getInstance().refreshLocation();
            PrefsUtil.putString(StringDecoder.decode(new byte[] {}, new byte[] {}),
                    StringDecoder.decode(new byte[] {}, new byte[] {}));
            if (callback != null) {
                callback.navigateToSettings();
            }
        }
    }

    public final void reloadCities() {
        ModuleManager.getCityRepository();
        // Replaces both lists and fills cityIds in the same order; each built entry must carry a
        // CityEntry.
        cityInfos = CityRepository.buildWeatherCityList(SdkApi.getContext());
        cityIds = new ArrayList<>();
        for (WeatherCityInfo weatherCityInfo : cityInfos) {
            CityEntry cityEntry = weatherCityInfo.getCityInfo();
            cityIds.add(String.valueOf(cityEntry.getId()));
        }
    }

    @Override
    public CityEntry getLocatedCity() {
        // Same first-entry rule as isLocatedCity; null when nothing is saved.
        return cityInfos != null && !cityInfos.isEmpty() ? cityInfos.get(0).getCityInfo() : null;
    }

    @Override
    public void notifyViewUpdate() {
        if (callback != null) {
            callback.showLoading();
        }
    }
}
