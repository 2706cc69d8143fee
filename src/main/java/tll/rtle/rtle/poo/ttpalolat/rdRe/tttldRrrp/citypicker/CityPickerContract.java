/*
 * Connects the city list adapter and the presenter: queries about saved and located cities, plus
 * actions to load, add a city and check location; CityPickerPresenter implements it.
 */
package tll.rtle.rtle.poo.ttpalolat.rdRe.tttldRrrp.citypicker;

import java.util.List;

import weather.matrix.main.api.common.bean.CityEntry;
import weather.matrix.main.api.common.bean.WeatherCityInfo;

public interface CityPickerContract {
    boolean isLocatedCity();

    void loadCachedCities();

    List<WeatherCityInfo> getCityInfos();

    /**
     * Returns true when the city matches a saved one by id or by either name.
     */
    boolean isCityAdded(String id, String shortname, String name);

    String getLocatedCityName();

    void onAddCity(CityEntry cityEntry);

    CharSequence getCityNameText();

    void loadData();

    void checkLocationPermission();

    CityEntry getLocatedCity();

    void notifyViewUpdate();
}
