package tll.rtle.rtle.ipRdpl.weather;

import com.telvilia.srpprojects.R;

/** Resource ids of the weather screens (names of res/ in this app). */
public final class WeatherViewIds {
    public static final int container = R.id.container;
    public static final int icon = R.id.icon;
    public static final int label = R.id.label;
}
