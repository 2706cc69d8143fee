package app.weather.core.main;

import com.telvilia.srpprojects.R;

public final class ResourceDrawables {
    public static final int default_weather_icon = R.drawable.city_ic_weather;
}
