package app.weather.core.main;

import com.telvilia.srpprojects.R;

public final class ResourceStrings {
    public static final int current_location = R.string.default_city_name;
    public static final int locating = R.string.locating;
    public static final int location_permission_tip = R.string.city_permission_tip;
}
