package app.core.weather.module.ui.city.list;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import app.base.common.module.util.ToastHelper;
import app.weather.core.main.ResourceStrings;
import app.weather.core.main.data.CityManager;
import app.weather.core.main.data.CityStore;
import app.core.common.weather.city.CityWeatherManager;
import sdk.app.core.service.system.location.LocationService;
import app.weather.core.main.util.EventReporter;
import app.weather.core.main.util.Preferences;
import app.weather.core.main.util.device.DeviceUtils;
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
    public List<CityEntry> selectedCities;
    public boolean inEditMode = false;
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
        EventReporter.reportPage(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (inEditMode) {
            loadWeather();
        }
        if (null != view) {
            view.showLoading();
        }
    }

    @Override
    public void enterEditMode() {
        EventReporter.reportPage(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (view != null) {
            inEditMode = true;
            view.showEditHint();
            view.refreshItems();
            view.hideEditHint();
        }
    }

    @Override
    public void toggleSelection(CityEntry cityInfo) {
        nothingSelected = false;
        if (selectedCities.contains(cityInfo)) {
            selectedCities.remove(cityInfo);
        } else {
            selectedCities.add(cityInfo);
        }
        if (selectedCities.size() == 1) {
            view.showSelectionBar();
        } else if (selectedCities.size() == 0) {
            view.hideSelectionBar();
        }
    }

    @Override
    public void resetSelection() {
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
        if (nothingSelected) {
            view.showLoading();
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
                CityManager.getCityRepository().removeCity(info);
            }
            selectedCities.clear();
            loadWeather();
        }
    }

    @Override
    public void loadWeather() {
        CityManager.getCityRepository();
        List<WeatherCityInfo> listCity;
        listCity = CityStore.loadCities(SdkApi.getContext());
        for (WeatherCityInfo item : listCity) {
            CityEntry cityInfo = item.getCityInfo();
            WeatherResultBean result = CityManager.getCityRepository().getWeatherResult(cityInfo.getId());
            if (result != null) {
                item.setWeatherInfo(result);
            }
        }
        EventReporter.reportCustom(StringDecoder.decode(new byte[]{}, new byte[]{}), null, null,
                String.valueOf(listCity.size()),
                null);

        if (null != view) {
            view.showCities(listCity);
        }
    }

    @Override
    public void onAddCity(CityEntry city) {
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(city.getId())) {
            CityManager.getCityRepository().setCurrentCity(city);
            LocationService.getInstance().refreshLocation();
            Preferences.putString(activity, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            Preferences.putString(activity, StringDecoder.decode(new byte[]{}, new byte[]{}), city.getId());
            CityManager.getCityRepository().setCurrentCity(city);
        }
        CityWeatherManager.needsRefresh = true;
        view.refreshCityList();
    }

    @Override
    public void onDestroy() {
        view = null;
        activity = null;
    }

    @Override
    public void onBackPressed() {
        if (null == view) {
            return;
        }
        if (inEditMode) {
            EventReporter.reportAlias(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), null, null, null);
            resetSelection();
        } else {
            view.enterEditMode();
        }
    }

    @Override
    public void ensureCurrentLocation() {
        CityManager.getCityRepository();
        if (CityStore.findCityEntry(StringDecoder.decode(new byte[]{}, new byte[]{})) == null) {
            CityEntry cityInfo = new CityEntry();
            cityInfo.setId(StringDecoder.decode(new byte[]{}, new byte[]{}));
            cityInfo.setName(activity.getResources().getString(ResourceStrings.current_location));
            CityManager.getCityRepository().setCurrentCity(cityInfo);
        }

        if (!DeviceUtils.isSecureSettingEnabled(activity)) {
            showPermissionTip();
        } else {
            LocationService.getInstance().refreshLocation();
            Preferences.putString(activity, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (null != view) {
                view.refreshCityList();
            }
        }
    }

    @Override
    public void showPermissionTip() {
        ToastHelper.showToast(SdkApi.getContext(),
                ResourceStrings.location_permission_tip, 1);
        PermissionHelper.openPermissionSettings(activity);
    }

    @Override
    public boolean isCityAdded(String cityCode) {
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
