package tll.rtle.rtle.ipRdpl.weather;

import com.telvilia.srpprojects.R;

/** Resource ids of the weather screens (names of res/ in this app). */
public final class WeatherIcons {
    public static final int noopIcon = R.drawable.wx_tool_noop;
    public static final int openAppIcon = R.drawable.wx_tool_open_app;
    public static final int openMapIcon = R.drawable.wx_tool_map;
    public static final int refreshWeatherIcon = R.drawable.wx_tool_refresh;
    public static final int requestLocationIcon = R.drawable.wx_tool_locate;
}
