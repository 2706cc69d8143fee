/*
 * View ids inside a city management row: its container, location and extra icons, name, range, air
 * quality, temperature, weather icon and action button.
 */
package app.core.weather.module;

import com.telvilia.srpprojects.R;

public final class ViewIds {
    public static final int containerId = R.id.city_item_container;
    public static final int locationIconId = R.id.city_item_location;
    public static final int nameId = R.id.city_item_name;
    public static final int rangeId = R.id.city_item_range;
    public static final int aqiId = R.id.city_item_aqi;
    public static final int extraIconId = R.id.city_item_extra;
    public static final int tempId = R.id.city_item_temp;
    public static final int weatherIconId = R.id.city_item_weather_icon;
    public static final int actionButtonId = R.id.city_item_action;
}
