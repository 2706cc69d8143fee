/*
 * View-side contract that extends the start, stop and scale hooks with city binding, weather and
 * hour display, and tint updates. It also adds search and city-dialog actions.
 */
package tll.rtle.rtle.poo.callback;

import java.util.List;

import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;

import weather.matrix.main.api.common.bean.WeatherCityInfo;

public interface WeatherViewCallback extends ViewLifecycle {
    void onSizeChanged(boolean sizeChanged, float scale);
    WeatherCityInfo getCurrentCity();
    void bindCity(WeatherCityInfo WeatherCityInfo);
    /**
     * Receives the result with its city id, hour, whether it came from cache, a source label and
     * the list of city ids.
     */
    void showWeather(WeatherResultBean weatherResultBean, String CityId, int hour, boolean fromCache, String source, List<String> cityIds);
    void showHour(int hour);
    void updateTint(float ratio);
    void openSearch();
    void showCityDialog();
    void onHeaderShown();
    void onHeaderHidden();
}
