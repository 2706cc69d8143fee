package app.weather.core.main;

import com.telvilia.srpprojects.R;

public final class StringIds {
    public static final int cityAlreadyAdded = R.string.city_already_added;
    public static final int cityLimitReached = R.string.city_limit_reached;
    public static final int locatingCity = R.string.locating;
    public static final int locationServiceDisabled = R.string.location_disabled;
}
