package app.core.weather.module.ui.city.list;

import java.util.List;

import weather.matrix.main.api.common.bean.WeatherCityInfo;

public interface CityListView
{
    void showCheckmarks();

    void enterEditMode();

    void refreshList();

    void showCities(List<WeatherCityInfo> cities);

    void hideEditMode();

    void hideLoading();

    void exitEditMode();

    void hideEditActions();

    void clearCheckmarks();

    void onCityAdded();

    void showEditActions();

    void hideEditHint();

    void finishPage();
}
