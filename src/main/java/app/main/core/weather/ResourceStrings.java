/*
 * Constants mirroring the weather screens' string ids: the default and placeholder city names, the
 * alert, empty and loading status texts, and the outdated and updated weather notices.
 */
package app.main.core.weather;

import com.telvilia.srpprojects.R;

/** Resource ids of the weather screens (names of res/ in this app). */
public final class ResourceStrings {
    public static final int default_city_name = R.string.wx_default_city_name;
    public static final int placeholder_city_name = R.string.wx_placeholder_city_name;
    public static final int status_alert = R.string.wx_status_alert;
    public static final int status_empty = R.string.wx_status_empty;
    public static final int status_loading = R.string.wx_status_loading;
    public static final int weather_outdated = R.string.wx_weather_outdated;
    public static final int weather_updated = R.string.wx_weather_updated;
}
