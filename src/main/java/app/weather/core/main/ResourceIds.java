package app.weather.core.main;

import com.telvilia.srpprojects.R;

public final class ResourceIds {
    public static final int swipe_container = R.id.city_item2_swipe;
    public static final int selected_icon = R.id.city_item2_selected;
    public static final int city_name = R.id.city_item2_name;
    public static final int temp_range = R.id.city_item2_range;
    public static final int aqi_text = R.id.city_item2_aqi;
    public static final int weather_icon = R.id.city_item2_weather_icon;
    public static final int current_temp = R.id.city_item2_temp;
    public static final int day_night_icon = R.id.city_item2_day_night;
    public static final int added_indicator = R.id.city_item2_added;
    public static final int delete_button = R.id.city_item2_delete;
}
