package app.client.core.ui;

import com.telvilia.srpprojects.R;

/** Resource ids of the weather screens (names of res/ in this app). */
public final class Strings {
    public static final int life_car_wash = R.string.wx_life_car_wash;
    public static final int life_cold = R.string.wx_life_cold;
    public static final int life_comfort = R.string.wx_life_comfort;
    public static final int life_ultraviolet = R.string.wx_life_ultraviolet;
    public static final int today = R.string.wx_today;
    public static final int weather_keyword = R.string.wx_weather_keyword;
    public static final int weather_separator = R.string.wx_weather_separator;
}
