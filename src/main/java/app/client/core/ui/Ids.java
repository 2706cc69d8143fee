/*
 * Each constant copies the R.id field of the same name, so renaming a view id in a layout needs
 * the matching change here.
 */
package app.client.core.ui;

import com.telvilia.srpprojects.R;

/** Resource ids of the weather screens (names of res/ in this app). */
public final class Ids {
    public static final int card_root = R.id.card_root;
    public static final int chart_top_layout = R.id.chart_top_layout;
    public static final int fl_index_icon_bg = R.id.fl_index_icon_bg;
    public static final int hourly_chart = R.id.hourly_chart;
    public static final int hourly_scroll_view = R.id.hourly_scroll_view;
    /**
     * The four item_ ids share their suffixes with the Drawables constants and the Strings life_
     * labels: car_wash, cold, comfort and ultraviolet.
     */
    public static final int item_car_wash = R.id.item_car_wash;
    public static final int item_cold = R.id.item_cold;
    public static final int item_comfort = R.id.item_comfort;
    public static final int item_ultraviolet = R.id.item_ultraviolet;
    public static final int iv_index_icon = R.id.iv_index_icon;
    /**
     * The tv_ fields are text view ids by their prefix; the chart ones come as left, middle,
     * right, scroll and top.
     */
    public static final int tv_aqi = R.id.tv_aqi;
    public static final int tv_chart_left = R.id.tv_chart_left;
    public static final int tv_chart_middle = R.id.tv_chart_middle;
    public static final int tv_chart_right = R.id.tv_chart_right;
    public static final int tv_chart_scroll = R.id.tv_chart_scroll;
    public static final int tv_chart_top = R.id.tv_chart_top;
    public static final int tv_hourly_desc = R.id.tv_hourly_desc;
    public static final int tv_index_name = R.id.tv_index_name;
    public static final int tv_index_value = R.id.tv_index_value;
    public static final int tv_max_temp = R.id.tv_max_temp;
    public static final int tv_min_temp = R.id.tv_min_temp;
    public static final int tv_sunrise = R.id.tv_sunrise;
    public static final int tv_sunset = R.id.tv_sunset;
    public static final int tv_weather = R.id.tv_weather;
}
