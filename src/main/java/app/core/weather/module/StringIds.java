/*
 * String ids a city row uses for its city name texts and for asking for location permission.
 */
package app.core.weather.module;

import com.telvilia.srpprojects.R;

public final class StringIds {
    public static final int placeholderCityName = R.string.locating;
    public static final int locatingCityName = R.string.default_city_name;
    public static final int locationPermissionMessage = R.string.city_permission_tip;
}
