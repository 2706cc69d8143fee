/*
 * Holds one place's weather as a serializable bundle: current conditions, daily forecast, hourly
 * entries, alerts, minute-level data, extra data, an id and a city code. Every field is public and
 * also reachable through a getter and setter pair. The constructor fills five fields, while
 * minutely, extra and cityCode are left for their setters. getCurrent does not hand back null,
 * because it substitutes an empty current bean when none is set.
 */
package trade.cleanup.matrices.base.bean.weather;

import java.io.Serializable;
import java.util.List;

public class WeatherBean implements Serializable {

    public WeatherCurrentBean current;
    public List<ForecastBean> forecast;
    public List<Hour24WthBean> hours_wth;
    public long id;
    public List<AlertBean> alert;
    public MinutelyBean minutely;
    public ExtraBean extra;
    public long cityCode;

    /**
     * minutely and extra stay null and cityCode stays 0 until their setters are called.
     */
    public WeatherBean(WeatherCurrentBean currentBean, List<ForecastBean> forecastBeans, List<Hour24WthBean> hour24_wth, long id, List<AlertBean> alertBeans) {
        this.current = currentBean;
        this.forecast = forecastBeans;
        this.hours_wth = hour24_wth;
        this.id = id;
        this.alert = alertBeans;
    }

    public long getCityCode() {
        return cityCode;
    }

    /**
     * When current is null, a fresh WeatherCurrentBean is built on every call and is not stored,
     * so changes made to it are lost on the next call.
     */
    public WeatherCurrentBean getCurrent() {
        if (this.current != null) {
            return this.current;
        }
        return new WeatherCurrentBean();
    }

    public ExtraBean getExtra() {
        return this.extra;
    }

    public List<ForecastBean> getForecast() {
        return this.forecast;
    }

    /**
     * getHour24_wth and setHour24_wth read and write the hours_wth field.
     */
    public List<Hour24WthBean> getHour24_wth() {
        return this.hours_wth;
    }

    public long getId() {
        return this.id;
    }

    public MinutelyBean getMinutely() {
        return this.minutely;
    }

    /**
     * getWarn and setWarn read and write the alert field, despite the differing name.
     */
    public List<AlertBean> getWarn() {
        return this.alert;
    }

    public void setCityCode(long cityCode) {
        this.cityCode = cityCode;
    }

    public void setCurrent(WeatherCurrentBean currentBean) {
        this.current = currentBean;
    }

    public void setExtra(ExtraBean extraBean) {
        this.extra = extraBean;
    }

    public void setForecast(List<ForecastBean> forecastBeans) {
        this.forecast = forecastBeans;
    }

    public void setHour24_wth(List<Hour24WthBean> hour24WthBeans) {
        this.hours_wth = hour24WthBeans;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMinutely(MinutelyBean minutelyBean) {
        this.minutely = minutelyBean;
    }

    public void setWarn(List<AlertBean> alertBeans) {
        this.alert = alertBeans;
    }
}
