/*
 * Callbacks through which the city list adapter and screen drive selection, edit mode, location
 * handling and weather loading, implemented by CityListPresenterImpl.
 */
package app.core.weather.module.ui.city.list;

import weather.matrix.main.api.common.bean.CityEntry;

public interface CityListPresenter
{
    void refreshView();

    void onAddCity(CityEntry cityInfo);

    void loadWeather();

    void checkLocationPermission();

    void requestLocationPermission();

    void onDestroy();

    void resetSelection();

    void enterEditMode();

    void toggleCity(CityEntry cityInfo);

    void onRefresh();

    void onBackPressed();

    void onPause();

    boolean isCityAdded(String s);

}
