/*
 * Groups the free-text parts of a weather answer with one extra day's forecast. Serializable, with
 * public fields and matching getters and setters.
 */
package trade.cleanup.matrices.base.bean.weather;

import java.io.Serializable;

/** Extra texts of the weather: key point, hourly description, and yesterday's forecast. */
public class ExtraBean implements Serializable {

    public String forecast_keypoint;
    public String hourly_desc;
    /**
     * Reuses the daily forecast type for this day, so serializing this bean also serializes a
     * ForecastBean; it is null until set.
     */
    public ForecastBean last_day;

    public String getForecast_keypoint() {
        return forecast_keypoint;
    }

    public void setForecast_keypoint(String forecast_keypoint) {
        this.forecast_keypoint = forecast_keypoint;
    }

    public String getHourly_desc() {
        return hourly_desc;
    }

    public void setHourly_desc(String hourly_desc) {
        this.hourly_desc = hourly_desc;
    }

    public ForecastBean getLast_day() {
        return last_day;
    }

    public void setLast_day(ForecastBean last_day) {
        this.last_day = last_day;
    }

}
