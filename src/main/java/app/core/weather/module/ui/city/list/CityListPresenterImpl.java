/*
 * Keeps the edit-mode flag and the pending city selection, reads and changes cities through
 * ModuleManager's city repository, and tells the CityListView what to show. enterEditMode starts
 * edit mode and toggleCity builds the selection. onRefresh deletes the selected cities and reloads
 * through loadWeather, while resetSelection and onBackPressed drop the selection without deleting
 * anything. onAddCity and checkLocationPermission make a city current and open the add-city
 * screen, and the location path also refreshes the location service. onDestroy nulls view and
 * activity, and only some methods check for that.
 */
package app.core.weather.module.ui.city.list;

import android.app.Activity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import app.core.common.weather.city.ModuleManager;
import app.core.common.weather.city.CityRepository;
import app.core.weather.module.StringIds;
import app.sdk.core.analytics.events.EventReporter;
import sdk.weather.lib.core.util.PrefsUtil;
import app.core.common.weather.city.CityWeatherManager;
import sdk.app.core.service.system.location.LocationService;
import app.weather.core.main.util.system.DeviceUtils;
import app.base.lib.ui.helper.util.PermissionHelper;
import tll.rtle.rtle.support.StringDecoder;
import app.base.common.module.util.ToastHelper;

import raldeLia.renromex.rtle.SdkApi;

import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;

import weather.matrix.main.api.common.bean.CityEntry;
import weather.matrix.main.api.common.bean.WeatherCityInfo;

public class CityListPresenterImpl implements CityListPresenter
{
    public Activity activity;
    public CityListView view;
    public boolean editMode = false;
    /**
     * Stays true until toggleCity runs and is set back only by resetSelection and onRefresh.
     * onRefresh tests this flag rather than the list size, so a selection toggled back to empty
     * still takes the delete branch.
     */
    public boolean noSelection = true;
    /**
     * toggleCity's contains and remove calls rely on CityEntry.equals.
     */
    public List<CityEntry> selectedCities;

    public CityListPresenterImpl(Activity activity, CityListView view) {
        this.activity = activity;
        this.view = view;
        editMode = false;
        noSelection = true;
        selectedCities = new ArrayList<CityEntry>();
    }

    @Override
    public void onPause() {
        EventReporter.reportSimple(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Leaving the screen in edit mode reloads the list; editMode itself is not cleared here.
        if(editMode == true) {
            loadWeather();
        }
        if(view != null) {
            view.openSearch();
        }
    }

    @Override
    public void toggleCity(CityEntry entry) {
        noSelection = false;
        if(selectedCities.contains(entry)) {
            selectedCities.remove(entry);
        } else {
            selectedCities.add(entry);
        }
        // Only the changes between 0 and 1 selected entries touch the action bar. Selecting A
        // shows it, adding B changes nothing, removing B shows it again and removing A hides it.
        if(selectedCities.size() == 1) {
            view.showEditActions();
        } else if(selectedCities.size() == 0) {
            view.hideEditActions();
        }
    }

    @Override
    public void loadWeather() {
        ModuleManager.getCityRepository();
        List<WeatherCityInfo> cities = CityRepository.buildWeatherCityList(SdkApi.getContext());
        for(WeatherCityInfo wc : cities) {
            CityEntry c = wc.getCityInfo();
            WeatherResultBean result = ModuleManager.getCityRepository()
                    .fetchWeather(c.getId());
            // A null fetch keeps whatever weather the entry already carried.
            if(result != null)
                wc.setWeatherInfo(result);
        }
        EventReporter.reportCustom(StringDecoder.decode(new byte[]{}, new byte[]{}),
                null,
                null,
                String.valueOf(cities.size()),
                null);

        if(view != null) {
            view.showCities(cities);
        }
    }

    @Override
    public void resetSelection() {
        editMode = false;
        // Drops the selection without removing any city. The view is called without a null check,
        // so this must run before onDestroy.
        view.hideEditActions();
        view.hideEditMode();
        view.clearCheckmarks();
        view.hideLoading();
        noSelection = true;
        selectedCities.clear();
    }

    @Override
    public void onRefresh() {
        if(noSelection) {
            view.openSearch();
        } else {
            EventReporter.reportAlias(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    null,
                    null,
                    null);
            editMode = false;
            view.hideEditActions();
            view.hideEditMode();
            view.clearCheckmarks();
            view.hideLoading();
            noSelection = true;
            // Removes each selected city before the list is cleared. loadWeather runs afterwards,
            // so the rebuilt list is read after the removals.
            for(CityEntry c : selectedCities) {
                ModuleManager.getCityRepository().removeCity(c);
            }
            selectedCities.clear();

            loadWeather();

        }
    }

    @Override
    public void onAddCity(CityEntry city) {
        // The city matching the decoded id takes the location path: it becomes the current city,
        // the location is refreshed and a decoded preference value is stored. Any other city
        // stores its own id as the preference value.
        if(StringDecoder.decode(new byte[]{}, new byte[]{}).equals(city.getId())) {
            ModuleManager.getCityRepository().setCurrentCity(city);
            LocationService.getInstance().refreshLocation();
            PrefsUtil.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            PrefsUtil.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), city.getId());
            ModuleManager.getCityRepository().setCurrentCity(city);
        }
        CityWeatherManager.enabled = true;
        // view is used without a check, so this requires that onDestroy has not run.
        view.openAddCity();
    }

    @Override
    public void onDestroy() {
        view = null;
        activity = null;
    }

    @Override
    public void onBackPressed() {
        if(view == null)
            return;
        if(editMode == true) {
            EventReporter.reportAlias(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    null,
                    null,
                    null);
            resetSelection();
        } else {
            view.closeView();
        }
    }

    @Override
    public void refreshView() {
        if(view != null) {
            view.exitEditMode();
        }
    }

    @Override
    public void checkLocationPermission() {
        ModuleManager.getCityRepository();
        // Makes sure a location entry exists first, creating one with the decoded id and the
        // locatingCityName text and making it the current city.
        if(CityRepository.findCityEntry(StringDecoder.decode(new byte[]{}, new byte[]{})) == null) {
            CityEntry locationEntry = new CityEntry();
            locationEntry.setId(StringDecoder.decode(new byte[]{}, new byte[]{}));
            locationEntry.setName(activity.getResources().getString(StringIds.locatingCityName));
            ModuleManager.getCityRepository().setCurrentCity(locationEntry);
        }

        // activity is used directly here and in requestLocationPermission, so both require that
        // onDestroy has not run.
        if(!DeviceUtils.isSecureSettingEnabled(activity)) {
            requestLocationPermission();
        } else {
            LocationService.getInstance().refreshLocation();
            PrefsUtil.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            if(view != null) {
                view.openAddCity();
            }
        }

    }

    @Override
    public void requestLocationPermission() {
        ToastHelper.showResText(SdkApi.getContext(), StringIds.locationPermissionMessage, Toast.LENGTH_LONG);
        PermissionHelper.openPermissionSettings(activity);
    }

    @Override
    public void enterEditMode() {
        EventReporter.reportSimple(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if(view != null) {
            // editMode turns on only when a view is attached. The hint is shown and hidden again
            // around the list refresh within this one call.
            editMode = true;
            view.showEditHint();
            view.refreshList();
            view.hideEditHint();
        }
    }

    @Override
    public boolean isCityAdded(String id) {
        boolean added = false;
        for(CityEntry c : selectedCities) {
            added = id.equals(c.getId());
            if(added) {
                break;
            }
        }
        return added;
    }

}
