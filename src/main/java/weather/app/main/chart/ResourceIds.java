package weather.app.main.chart;

import com.telvilia.srpprojects.R;

/** Images of the temperature chart: the range-group bitmaps and the tooltip bubble. */
public final class ResourceIds {
    public static final int chartBackground = R.drawable.city_ic_weather;
    public static final int comfortTimeText = R.drawable.city_ic_weather_night;
    public static final int indexDescriptionText = R.drawable.city_ic_weather;
    public static final int closeButton = R.drawable.wx_bubble_left;
    public static final int firstTabContent = R.drawable.wx_bubble_right;
}
