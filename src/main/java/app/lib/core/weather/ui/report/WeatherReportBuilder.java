/*
 * Builds a playlist state from a weather bean. buildReport walks the forecast kinds in order, gets
 * a matching item source from collectFor and appends that source's tracks. It then takes the
 * current track from a fallback city entry and sets done from isNightMatchingNextDay. That check
 * finds today's forecast by its localized date label and compares its night weather text with the
 * following day's daytime text.
 */
package app.lib.core.weather.ui.report;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.core.common.media.StringRes;
import app.core.common.media.audio.Track;
import app.core.common.media.audio.playback.PlaylistState;
import app.core.common.media.audio.util.DateRangeUtil;
import app.core.weather.module.ui.city.list.WeatherHelper;
import raldeLia.renromex.rtle.SdkApi;

import trade.cleanup.matrices.base.bean.weather.ForecastBean;
import trade.cleanup.matrices.base.bean.weather.WeatherBean;

public class WeatherReportBuilder {


    /**
     * 构建天气列表
     */
    public static PlaylistState buildReport(WeatherBean weatherBean) {
        // A null bean gives null rather than an empty state, so callers must check the result.
        if (weatherBean == null) {
            return null;
        }
        PlaylistState weatherListBean = new PlaylistState();
        ArrayList<Track> contentList = new ArrayList<>();
        ForecastKind[] values = ForecastKind.allKinds();
        // Null arrays and null entries are skipped, and the order from allKinds decides the track
        // order.
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                ForecastKind forecastKind = values[i];
                if (forecastKind != null) {
                    // addAll needs a non-null list, so each kind that reaches here must have a
                    // source in collectFor.
                    contentList.addAll(collectFor(forecastKind, weatherBean));
                }
            }
        }

        weatherListBean.setTracks(contentList);
        // The current track is the first item the fallback city entry collects, so get(0) needs
        // that list to be non-empty.
        weatherListBean.setCurrent((Track) new tll.rtle.rtle.poo.ddiairatp.ipRdpl.city.FallbackCityEntry()
                .collect(weatherBean).get(0));
        weatherListBean.done = isNightMatchingNextDay(weatherBean);
        return weatherListBean;
    }

    /**
     * 当天夜间天气与次日白天天气是否一致
     */
    public static boolean isNightMatchingNextDay(WeatherBean weatherBean) {

        List<ForecastBean> daily_forecasts = weatherBean.getForecast();
        // Missing or empty forecasts give false.
        if (daily_forecasts != null && daily_forecasts.size() > 0) {
            // If no entry is labelled today, index stays 0 and todayWeather stays null, so the
            // result is false.
            int index = 0;
            ForecastBean todayWeather = null;
            ForecastBean tomorrowWeather = null;
            for (int i = 0; i < daily_forecasts.size(); i++) {
                ForecastBean day = daily_forecasts.get(i);

                // Each date becomes a label using the app context and is matched against the
                // localized today string, and the first match wins.
                String date = DateRangeUtil.getDateLabel(
                        SdkApi.getContext(), "", (day.getDate()));
                if (TextUtils.equals(date,
                        SdkApi.getContext().getResources().getString(StringRes.labelToday))) {
                    //这对天气预报应该是当天
                    todayWeather = day;
                    index = i + 1;//指向后一天
                    break;
                }

            }
            // For example, three days with today at position 2 give index 3, which equals the
            // size, so there is no next day and the answer is false.
            if (daily_forecasts.size() <= index) {
                return false;
            }
            tomorrowWeather = daily_forecasts.get(index);
            if (todayWeather != null && tomorrowWeather != null) {
                // The comparison uses display text, not codes, so different codes with the same
                // text still count as a match.
                return TextUtils.equals(WeatherHelper.getWeatherText(todayWeather.getNight_code()),
                        WeatherHelper.getWeatherText(tomorrowWeather.getDay_code()));
            }
            return false;
        }
        return false;
    }

    /**
     * Maps each kind to a new item source, and a kind with no case leaves source null and returns
     * null.
     */
    public static ArrayList<Track> collectFor(ForecastKind kind, WeatherBean data) {
        app.lib.core.weather.ui.report.WeatherItemSource source = null;
        switch (kind) {
            case CONSTANT:
                source = new tll.rtle.rtle.poo.ddiairatp.ipRdpl.sun.ConstantProvider();
                break;
            case CITY_CODE:
                source = new tll.rtle.rtle.poo.ddiairatp.ipRdpl.sun.CityCodeProvider();
                break;
            case WIND:
                source = new tll.rtle.rtle.poo.ddiairatp.ipRdpl.sun.WindProvider();
                break;
            case CITY_WEATHER_ALT:
                source = new tll.rtle.rtle.poo.ddiairatp.ipRdpl.city.CityWeatherAltEntry();
                break;
            case AIR_QUALITY:
                source = new tll.rtle.rtle.poo.ddiairatp.ipRdpl.sun.AqiProvider();
                break;

            case TEMPERATURE:
                source = new tll.rtle.rtle.poo.ddiairatp.ipRdpl.sun.TemperatureForecast();
                break;
            case WEATHER_ALERT:
                source = new tll.rtle.rtle.poo.ddiairatp.ipRdpl.sun.WeatherAlertBuilder();
                break;
            case DAY_NIGHT:
                source = new tll.rtle.rtle.poo.ddiairatp.ipRdpl.sun.DayNightForecast();
                break;
            case ICON:
                source = new tll.rtle.rtle.poo.ddiairatp.ipRdpl.sun.NightAlertBuilder();
                break;
            case SUN_PHASE:
                source = new tll.rtle.rtle.poo.ddiairatp.ipRdpl.sun.SunPhaseProvider();
                break;
            case FALLBACK:
                source = new tll.rtle.rtle.poo.ddiairatp.ipRdpl.sun.FallbackProvider();
                break;
            case CITY_WEATHER:
                source = new tll.rtle.rtle.poo.ddiairatp.ipRdpl.city.CityWeatherEntry();
                break;


        }
        if (source == null) {
            return null;
        } else {
            return source.collect(data);
        }
    }

}
