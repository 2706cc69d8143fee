package app.weather.sdk.core;

import com.telvilia.srpprojects.R;

/** String resources of the weather data layer. */
public final class StringRes {
    public static final int location_city = R.string.weather_data_location_city;
}
