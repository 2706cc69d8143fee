/*
 * Delivers a weather result with a cache file name and hour, plus the inherited onError.
 */
package tll.rtle.rtle.poo.callback;

import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;

public interface WeatherCallback extends ErrorCallback {
    void onWeatherResult(WeatherResultBean bean, String cacheFileName, int hour);
}
