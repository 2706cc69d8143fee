/*
 * Constants mirroring the R.id values of the weather screens' views, such as the city name,
 * location and loading icons, page indicator, refresh button and status text, so their code reads
 * ids from one place.
 */
package app.main.core.weather;

import com.telvilia.srpprojects.R;

/** Resource ids of the weather screens (names of res/ in this app). */
public final class ResourceIds {
    public static final int action_icon = R.id.action_icon;
    public static final int action_text = R.id.action_text;
    public static final int add_icon = R.id.add_icon;
    public static final int city_name = R.id.city_name;
    public static final int loading_icon = R.id.loading_icon;
    public static final int location_icon = R.id.location_icon;
    public static final int page_indicator = R.id.page_indicator;
    public static final int refresh_button = R.id.refresh_button;
    public static final int status_text = R.id.status_text;
}
