package app.weather.core.ui;

import com.telvilia.srpprojects.R;

/** Resource ids of the weather screens (names of res/ in this app). */
public final class LayoutIds {
    public static final int detailScreen = R.layout.weather_detail_screen;
    public static final int frameImageAltItem = R.layout.weather_frame_image_alt;
    public static final int frameImageItem = R.layout.weather_frame_image;
    public static final int frameListLayout = R.layout.weather_frame_list;
    public static final int frameRootItem = R.layout.weather_frame_root;
    public static final int mainPager = R.layout.weather_main_pager;
    public static final int mapScreenLayout = R.layout.weather_map_screen;
    public static final int threeTextItem = R.layout.weather_three_text;
    public static final int itemWeather = R.layout.weather_item_weather;
}
