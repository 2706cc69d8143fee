/*
 * Drives the city-list screen: it keeps the edit-mode flag and the list of cities picked in edit
 * mode, and passes each change to CityListView. Row taps add or remove cities in selectedCities,
 * and the selection bar is shown or hidden as that list reaches one or zero entries. onRefresh
 * either opens search or removes every selected city from the city repository and reloads.
 * loadWeather rebuilds the rows with stored weather for each city, while onAddCity and
 * checkLocationPermission store the chosen city and open the main screen.
 */
package app.core.weather.module.ui.city.list;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import app.base.common.module.util.ToastHelper;
import app.weather.core.main.ResourceStrings;
import app.core.common.weather.city.CityRepository;
import app.core.common.weather.city.ModuleManager;
import app.core.common.weather.city.CityWeatherManager;
import sdk.app.core.service.system.location.LocationService;
import app.sdk.core.analytics.events.EventReporter;
import sdk.weather.lib.core.util.PrefsUtil;
import app.weather.core.main.util.system.DeviceUtils;
import app.base.lib.ui.helper.util.PermissionHelper;
import tll.rtle.rtle.support.StringDecoder;

import raldeLia.renromex.rtle.SdkApi;

import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;

import weather.matrix.main.api.common.bean.CityEntry;
import weather.matrix.main.api.common.bean.WeatherCityInfo;

/**
 * 列表的Presenter
 */
public class CityListPresenterImpl2 implements CityListPresenter {

    public Activity activity;
    public CityListView view;
    /**
     * Cities picked in edit mode, matched by equals when toggled; isCityAdded searches it by id.
     */
    public List<CityEntry> selectedCities;
    public boolean inEditMode = false;
    /**
     * Any toggle sets this false, and only resetSelection or a deletion sets it back to true, so a
     * city picked and then unpicked still leaves it false.
     */
    public boolean nothingSelected = true;

    public CityListPresenterImpl2(Activity activity, CityListView view) {
        this.activity = activity;
        this.view = view;
        inEditMode = false;
        nothingSelected = true;
        selectedCities = new ArrayList<>();
    }

    @Override
    public void onPause() {
        EventReporter.reportSimple(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Leaving the screen during editing reloads the list before the loading indicator is
        // shown.
        if (inEditMode) {
            loadWeather();
        }
        if (null != view) {
            view.showLoading();
        }
    }

    @Override
    public void enterEditMode() {
        EventReporter.reportSimple(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (view != null) {
            inEditMode = true;
            // The hint is shown, the rows are refreshed, and the hint is hidden again, all within
            // this one call.
            view.showEditHint();
            view.refreshItems();
            view.hideEditHint();
        }
    }

    @Override
    public void toggleCity(CityEntry cityInfo) {
        nothingSelected = false;
        if (selectedCities.contains(cityInfo)) {
            selectedCities.remove(cityInfo);
        } else {
            selectedCities.add(cityInfo);
        }
        // The bar changes only when the selection moves between zero and one entry; going from 2
        // to 3 leaves it unchanged.
        if (selectedCities.size() == 1) {
            view.showSelectionBar();
        } else if (selectedCities.size() == 0) {
            view.hideSelectionBar();
        }
    }

    @Override
    public void resetSelection() {
        // The same reset that onRefresh performs, without deleting anything.
        inEditMode = false;
        view.hideSelectionBar();
        view.hideEditMode();
        view.clearCheckmarks();
        view.hideLoading();
        nothingSelected = true;
        selectedCities.clear();
    }

    @Override
    public void refreshView() {
        if (null != view) {
            view.exitEditMode();
        }
    }

    @Override
    public void onRefresh() {
        // If nothing has been toggled since the last reset, this opens search; otherwise it resets
        // the screen, removes each selected city from the repository and reloads. Example: with
        // two cities selected, both are removed, the selection is cleared and the list is rebuilt.
        if (nothingSelected) {
            view.openSearch();
        } else {
            EventReporter.reportAlias(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), null, null, null);

            inEditMode = false;
            view.hideSelectionBar();
            view.hideEditMode();
            view.clearCheckmarks();
            view.hideLoading();
            nothingSelected = true;
            for (CityEntry info : selectedCities) {
                ModuleManager.getCityRepository().removeCity(info);
            }
            selectedCities.clear();
            loadWeather();
        }
    }

    @Override
    public void loadWeather() {
        // The repository is fetched before the static list is built; the returned instance is not
        // kept.
        ModuleManager.getCityRepository();
        List<WeatherCityInfo> listCity;
        listCity = CityRepository.buildWeatherCityList(SdkApi.getContext());
        for (WeatherCityInfo item : listCity) {
            CityEntry cityInfo = item.getCityInfo();
            // Stored weather is looked up by city id; a null result leaves the item's own weather
            // info as it was.
            WeatherResultBean result = ModuleManager.getCityRepository().fetchWeather(cityInfo.getId());
            if (result != null) {
                item.setWeatherInfo(result);
            }
        }
        // Reports the number of cities loaded.
        EventReporter.reportCustom(StringDecoder.decode(new byte[]{}, new byte[]{}), null, null,
                String.valueOf(listCity.size()),
                null);

        if (null != view) {
            view.showCities(listCity);
        }
    }

    @Override
    public void onAddCity(CityEntry city) {
        // The city with the decoded constant id also refreshes location and stores a decoded
        // preference value; any other city stores its own id under a decoded key.
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(city.getId())) {
            ModuleManager.getCityRepository().setCurrentCity(city);
            LocationService.getInstance().refreshLocation();
            PrefsUtil.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            PrefsUtil.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), city.getId());
            ModuleManager.getCityRepository().setCurrentCity(city);
        }
        // Sets the shared enabled flag before the main screen opens.
        CityWeatherManager.enabled = true;
        view.navigateToMain();
    }

    @Override
    public void onDestroy() {
        view = null;
        activity = null;
    }

    @Override
    public void onBackPressed() {
        // Does nothing once onDestroy has cleared the view.
        if (null == view) {
            return;
        }
        // Back in edit mode leaves editing instead of closing the screen.
        if (inEditMode) {
            EventReporter.reportAlias(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), null, null, null);
            resetSelection();
        } else {
            view.finishScreen();
        }
    }

    @Override
    public void checkLocationPermission() {
        ModuleManager.getCityRepository();
        // Creates an entry with the decoded constant id, named with the current-location string,
        // only when the repository has no such entry.
        if (CityRepository.findCityEntry(StringDecoder.decode(new byte[]{}, new byte[]{})) == null) {
            CityEntry cityInfo = new CityEntry();
            cityInfo.setId(StringDecoder.decode(new byte[]{}, new byte[]{}));
            cityInfo.setName(activity.getResources().getString(ResourceStrings.current_location));
            ModuleManager.getCityRepository().setCurrentCity(cityInfo);
        }

        // If the secure setting is off, the permission request runs; otherwise location is
        // refreshed, a decoded preference is stored and the main screen opens.
        if (!DeviceUtils.isSecureSettingEnabled(activity)) {
            requestLocationPermission();
        } else {
            LocationService.getInstance().refreshLocation();
            PrefsUtil.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (null != view) {
                view.navigateToMain();
            }
        }
    }

    @Override
    public void requestLocationPermission() {
        // Shows the location-permission tip, then opens the permission settings for the activity.
        ToastHelper.showResText(SdkApi.getContext(),
                ResourceStrings.location_permission_tip, 1);
        PermissionHelper.openPermissionSettings(activity);
    }

    @Override
    public boolean isCityAdded(String cityCode) {
        // Linear scan of the selection by id that stops at the first match; it returns false when
        // the selection is empty.
        boolean added = false;
        for (CityEntry cityInfo : selectedCities) {
            added = cityCode.equals(cityInfo.getId());
            if (added) {
                break;
            }
        }
        return added;
    }

}
