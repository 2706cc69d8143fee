/*
 * Each constant copies one R.layout id; the item_weather_ ones keep their names, while card, panel
 * and row drop the weather_ prefix.
 */
package app.client.core.ui;

import com.telvilia.srpprojects.R;

/** Resource ids of the weather screens (names of res/ in this app). */
public final class Layouts {
    public static final int card = R.layout.weather_card;
    public static final int item_weather_forecast = R.layout.item_weather_forecast;
    public static final int item_weather_hourly = R.layout.item_weather_hourly;
    public static final int item_weather_life_index = R.layout.item_weather_life_index;
    public static final int item_weather_tomorrow = R.layout.item_weather_tomorrow;
    public static final int panel = R.layout.weather_panel;
    public static final int row = R.layout.weather_row;
}
