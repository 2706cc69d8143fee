package app.core.lib.ui;

import com.telvilia.srpprojects.R;

/** Resource ids of the weather screens (names of res/ in this app). */
public final class ResString {
    public static final int forecast_count_none = R.string.wx_forecast_count_none;
    public static final int thunder = R.string.wx_thunder;
    public static final int today = R.string.wx_today;
    public static final int weather_separator = R.string.wx_weather_separator;
}
