/*
 * View ids of the forecast screens, aliased from R.id under the same names. The day_ ids cover the
 * parts of one forecast day: date, label, icon, weather, high and low temperature, wind direction
 * and speed, air quality, extra text and chart container. The forecast_ ids cover the list, its
 * container, the count and range texts, the expand control and the mode group with its horizontal
 * and vertical choices. The night_ ids cover a night icon and weather text.
 */
package app.core.lib.ui;

import com.telvilia.srpprojects.R;

/** Resource ids of the weather screens (names of res/ in this app). */
public final class ResId {
    /**
     * Each alias reads an R field directly, so removing or renaming that id in the layouts makes
     * this line fail to compile.
     */
    public static final int day_aqi = R.id.day_aqi;
    public static final int day_chart_container = R.id.day_chart_container;
    public static final int day_container = R.id.day_container;
    public static final int day_date = R.id.day_date;
    public static final int day_extra = R.id.day_extra;
    public static final int day_icon = R.id.day_icon;
    public static final int day_label = R.id.day_label;
    public static final int day_low_temperature = R.id.day_low_temperature;
    public static final int day_temperature = R.id.day_temperature;
    public static final int day_weather = R.id.day_weather;
    public static final int day_wind_direction = R.id.day_wind_direction;
    public static final int day_wind_speed = R.id.day_wind_speed;
    public static final int forecast_container = R.id.forecast_container;
    public static final int forecast_count_text = R.id.forecast_count_text;
    public static final int forecast_expand = R.id.forecast_expand;
    public static final int forecast_list = R.id.forecast_list;
    public static final int forecast_mode_group = R.id.forecast_mode_group;
    public static final int forecast_mode_horizontal = R.id.forecast_mode_horizontal;
    public static final int forecast_mode_vertical = R.id.forecast_mode_vertical;
    public static final int forecast_range_text = R.id.forecast_range_text;
    public static final int night_icon = R.id.night_icon;
    public static final int night_weather = R.id.night_weather;
}
