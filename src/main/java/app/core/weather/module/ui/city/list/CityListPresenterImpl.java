package app.core.weather.module.ui.city.list;

import android.app.Activity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import app.core.weather.module.data.CityDataManager;
import app.core.weather.module.StringIds;
import app.core.weather.module.util.ReportingManager;
import app.core.weather.module.util.PreferenceHelper;
import app.core.weather.module.data.CityStorage;
import app.core.common.weather.city.CityWeatherManager;
import sdk.app.core.service.system.location.LocationService;
import app.core.weather.module.util.permission.DeviceHelper;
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
    public boolean noSelection = true;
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
        ReportingManager.reportPageView(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if(editMode == true) {
            loadWeather();
        }
        if(view != null) {
            view.finishPage();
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
        if(selectedCities.size() == 1) {
            view.showEditActions();
        } else if(selectedCities.size() == 0) {
            view.hideEditActions();
        }
    }

    @Override
    public void loadWeather() {
        CityDataManager.getCityRepository();
        List<WeatherCityInfo> cities = CityStorage.loadWeatherCities(SdkApi.getContext());
        for(WeatherCityInfo wc : cities) {
            CityEntry c = wc.getCityInfo();
            WeatherResultBean result = CityDataManager.getCityRepository()
                    .getWeatherResult(c.getId());
            if(result != null)
                wc.setWeatherInfo(result);
        }
        ReportingManager.reportCustom(StringDecoder.decode(new byte[]{}, new byte[]{}),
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
            view.finishPage();
        } else {
            ReportingManager.reportAlias(StringDecoder.decode(new byte[]{}, new byte[]{}),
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
            for(CityEntry c : selectedCities) {
                CityDataManager.getCityRepository().removeCity(c);
            }
            selectedCities.clear();

            loadWeather();

        }
    }

    @Override
    public void onAddCity(CityEntry city) {
        if(StringDecoder.decode(new byte[]{}, new byte[]{}).equals(city.getId())) {
            CityDataManager.getCityRepository().setCurrentCity(city);
            LocationService.getInstance().refreshLocation();
            PreferenceHelper.putStringIn(activity, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            PreferenceHelper.putStringIn(activity, StringDecoder.decode(new byte[]{}, new byte[]{}), city.getId());
            CityDataManager.getCityRepository().setCurrentCity(city);
        }
        CityWeatherManager.cityListDirty = true;
        view.onCityAdded();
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
            ReportingManager.reportAlias(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    null,
                    null,
                    null);
            resetSelection();
        } else {
            view.enterEditMode();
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
        CityDataManager.getCityRepository();
        if(CityStorage.findCityEntry(StringDecoder.decode(new byte[]{}, new byte[]{})) == null) {
            CityEntry locationEntry = new CityEntry();
            locationEntry.setId(StringDecoder.decode(new byte[]{}, new byte[]{}));
            locationEntry.setName(activity.getResources().getString(StringIds.locatingCityName));
            CityDataManager.getCityRepository().setCurrentCity(locationEntry);
        }

        if(!DeviceHelper.isSecureSettingEnabled(activity)) {
            requestLocationPermission();
        } else {
            LocationService.getInstance().refreshLocation();
            PreferenceHelper.putStringIn(activity, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            if(view != null) {
                view.onCityAdded();
            }
        }

    }

    @Override
    public void requestLocationPermission() {
        ToastHelper.showToast(SdkApi.getContext(), StringIds.locationPermissionMessage, Toast.LENGTH_LONG);
        PermissionHelper.openPermissionSettings(activity);
    }

    @Override
    public void enterEditMode() {
        ReportingManager.reportPageView(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if(view != null) {
            editMode = true;
            view.showCheckmarks();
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
