/*
 * Pairs a CityEntry with a timestamp fixed at construction. The weather starts null and is filled
 * later through setWeatherInfo, so readers must handle a null weather for a city not yet fetched.
 */
package weather.matrix.main.api.common.bean;

import java.io.Serializable;

import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;

/** A saved city with the time its weather was last updated and its weather. */
public class WeatherCityInfo implements Serializable {

    public CityEntry cityInfo;
    /**
     * Has no setter, but the field is public, so code can still reassign it directly.
     */
    public long updateTime;
    public WeatherResultBean weatherInfo;

    public WeatherCityInfo(CityEntry cityInfo, long updateTime) {
        this.cityInfo = cityInfo;
        this.updateTime = updateTime;
    }

    public CityEntry getCityInfo() {
        return cityInfo;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public WeatherResultBean getWeatherInfo() {
        return weatherInfo;
    }

    public void setWeatherInfo(WeatherResultBean weatherInfo) {
        this.weatherInfo = weatherInfo;
    }
}
