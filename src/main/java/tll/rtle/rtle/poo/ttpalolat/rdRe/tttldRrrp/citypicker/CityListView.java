/*
 * Screen operations the presenter calls to show loading, list cities, hide the list, toast or open
 * settings.
 */
package tll.rtle.rtle.poo.ttpalolat.rdRe.tttldRrrp.citypicker;

import java.util.List;

import weather.matrix.main.api.common.bean.CityEntry;

public interface CityListView {

    void showLoading();

    void showCities(List<CityEntry> cityLists);

    void hideList();
    void showToast(String message);
    void navigateToSettings();
}
