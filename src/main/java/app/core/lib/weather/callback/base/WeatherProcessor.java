/*
 * Turns an API DataBean into a WeatherResultBean and tidies its weather data. parseWeather casts
 * the result and stamps it with the log id. It fills in the daily description, then marks each
 * hourly entry against the current hour. Last, it patches missing forecast highs and lows from the
 * current conditions. One static RequestClient is shared by every instance and subclass, while
 * each instance gets its own callback list and error handler.
 */
package app.core.lib.weather.callback.base;

import network.RequestContext;
import network.RequestClient;

import common.base.error.ErrorHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import sdk.weather.lib.core.util.WeatherDescriptions;

import trade.cleanup.matrices.base.bean.weather.ForecastBean;
import trade.cleanup.matrices.base.bean.weather.Hour24WthBean;
import trade.cleanup.matrices.base.bean.weather.WeatherBean;
import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;

import weather.matrix.main.api.common.bean.base.DataBean;

/**
 * 将接口返回的DataBean转换为WeatherResultBean，并整理其中的天气数据。
 */
public abstract class WeatherProcessor {

    /**
     * Created lazily by getClient, which also sets its 10-second timeout; a client assigned here
     * directly skips that setup.
     */
    public static RequestClient client;
    public List<RequestContext> callbacks;
    public ErrorHandler errorCallback;

    {
        // Runs for every constructor, so each instance starts with an empty callback list and a
        // new error handler.
        callbacks = new ArrayList<>();
        errorCallback = new ErrorHandler();
    }

    public RequestClient getClient() {
        // The timeout is set only when the client is first built, so later calls return the same
        // configured instance.
        if (null == client) {
            client = new RequestClient();
            client.getConfig().setTimeout(10L, TimeUnit.SECONDS);
        }
        return client;
    }

    /**
     * 标记24小时天气中每项的时间状态：已过为-1，当前为0，之后为1
     */
    public final void markHourTimeouts(WeatherBean weatherBean, boolean needHourCheck, int hour) {
        // While needHourCheck is true, entries whose hour differs get -1, and the first match gets
        // 0 and clears the flag; later entries then get 0 or 1. For hours 8, 9, 10 and hour 9 this
        // yields -1, 0, 1. If no entry matches, every non-null entry gets -1, and null entries are
        // skipped.
        final List<Hour24WthBean> hour24WthBeans = weatherBean.getHour24_wth();
        if ((hour24WthBeans != null) && !(hour24WthBeans.size() == 0)) {
            for (Hour24WthBean bean : hour24WthBeans) {
                if (null == bean)
                    continue;
                if (needHourCheck) {
                    int hourNow = hour;
                    if ((hourNow > bean.getHour()) || (hourNow < bean.getHour())) {
                        bean.setIsTimeOut(-1);
                        continue;
                    }
                }
                if (hour == bean.getHour())
                    bean.setIsTimeOut(0);
                else
                    bean.setIsTimeOut(1);

                // Cleared after the first entry that reaches this point, so entries after the
                // current hour are no longer marked as past.
                needHourCheck = false;

            }
        }
    }

    /**
     * 有关ForecastBean中最大值最小值的遮盖
     */
    public final void fillForecastDefaults(WeatherBean weather) {
        // A max or min of -1000 or 0 is treated as missing and replaced with the current
        // conditions' value; e.g. a forecast max of -1000 with a current max of 25 becomes 25.
        final List<ForecastBean> list = weather.getForecast();
        if (null == list || list.size() == 0)
            return;
        for (ForecastBean temp : list) {
            if (temp.getMax() == -1000 || temp.getMax() == 0)
                temp.setMax(weather.getCurrent().getMax());
            if (temp.getMin() == -1000 || temp.getMin() == 0)
                temp.setMin(weather.getCurrent().getMin());
        }
    }

    public final void adjustWeather(WeatherBean weather) {
    }

    /**
     * 从DataBean中取出WeatherResultBean
     */
    public WeatherResultBean parseWeather(DataBean data) {
        // The log id is copied onto the result as its weather id.
        long currentWeatherID = data.getLogId();
        // The cast throws ClassCastException if the result is not a WeatherResultBean.
        WeatherResultBean resultBean = (WeatherResultBean) data.getResult();

        resultBean.setWeatherid(currentWeatherID);
        final WeatherBean weather = resultBean.getWeather();
        if (weather != null) {
            // The description is built from the whole result before the hourly and forecast data
            // are modified.
            weather.getCurrent().setDailyDesc(WeatherDescriptions.getWeatherDescription(resultBean));

            Calendar calendar = Calendar.getInstance();
            // Hour 0–23 in the device's default time zone, used to mark each hourly entry.
            int hourNow = calendar.get(Calendar.HOUR_OF_DAY);
            markHourTimeouts(weather, true, hourNow);
            adjustWeather(weather);

            fillForecastDefaults(weather);
        }
        // The result is returned even when it has no weather, with only its id set.
        return resultBean;
    }
}
