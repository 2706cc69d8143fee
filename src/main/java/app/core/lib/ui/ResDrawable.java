/*
 * Drawable ids for the forecast views: left and right bubble backgrounds, the expand and collapse
 * icons, two night icons, and the placeholder WeatherUiUtil returns when a weather code is empty.
 */
package app.core.lib.ui;

import com.telvilia.srpprojects.R;

/** Resource ids of the weather screens (names of res/ in this app). */
public final class ResDrawable {
    public static final int bubbleLeft = R.drawable.wx_bubble_left;
    public static final int bubbleRight = R.drawable.wx_bubble_right;
    public static final int ic_forecast_collapse = R.drawable.wx_ic_forecast_collapse;
    public static final int ic_forecast_expand = R.drawable.wx_ic_forecast_expand;
    /**
     * getNightIcon picks between this and variant two by comparing the sunrise time with now.
     */
    public static final int ic_night_variant_one = R.drawable.wx_ic_night_variant_one;
    public static final int ic_night_variant_two = R.drawable.wx_ic_night_variant_two;
    public static final int ic_weather_placeholder = R.drawable.wx_ic_weather_placeholder;
}
