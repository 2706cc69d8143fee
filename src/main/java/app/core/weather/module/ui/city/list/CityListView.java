/*
 * Every callback has an empty default body, so a call the screen doesn't override returns without
 * effect and gives the presenter no sign of it. CityListPresenterImpl calls these in fixed
 * sequences, such as hideEditActions, hideEditMode, clearCheckmarks and hideLoading when it leaves
 * edit mode.
 */
package app.core.weather.module.ui.city.list;

import java.util.List;

import weather.matrix.main.api.common.bean.WeatherCityInfo;

/**
 * The city-management screen as both presenters see it. HomeActivity and defPackage.CityListFragment each
 * implement the part they show; the rest does nothing on that screen.
 */
public interface CityListView
{
    default void showCheckmarks() {}

    default void enterEditMode() {}

    default void refreshList() {}

    /**
     * Receives the list built by CityListPresenterImpl.loadWeather, with weather set on each entry
     * whose fetch returned a result.
     */
    default void showCities(List<WeatherCityInfo> cities) {}

    default void hideEditMode() {}

    default void hideLoading() {}

    default void exitEditMode() {}

    default void hideEditActions() {}

    default void clearCheckmarks() {}

    default void onCityAdded() {}

    default void showEditActions() {}

    default void hideEditHint() {}

    default void finishPage() {}

    default void showLoading() {}

    default void showEditHint() {}

    default void refreshItems() {}

    default void showSelectionBar() {}

    default void hideSelectionBar() {}

    default void refreshCityList() {}

    /**
     * Called from onPause, and from onRefresh when nothing has been selected.
     */
    default void openSearch() {}

    default void onLocationRequested() {}

    default void navigateToMain() {}

    default void hideLocateButton() {}

    default void showEmptyState() {}

    default void showErrorState() {}

    default void hideAddButton() {}

    default void finishScreen() {}

    default void hideEmptyHint() {}

    default void showEmptyHint() {}

    default void openAddCity() {}

    default void openLocatedCity() {}

    default void closeView() {}

    default void hideRightButton() {}
}
