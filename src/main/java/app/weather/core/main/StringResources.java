package app.weather.core.main;

import com.telvilia.srpprojects.R;

public final class StringResources {
    public static final int TITLE = R.string.city_list_title;
    public static final int PERMISSION_RATIONALE = R.string.permission_message;
    public static final int POSITIVE_BUTTON = R.string.go_to_settings;
    public static final int NEGATIVE_BUTTON = R.string.cancel;
    public static final int CURRENT_CITY_NAME = R.string.default_city_name;
    public static final int PERMISSION_DENIED_TOAST = R.string.location_unavailable;
}
