package app.main.core.weather;

import com.telvilia.srpprojects.R;

/** Resource ids of the weather screens (names of res/ in this app). */
public final class DrawableIds {
    public static final int alert_icon = R.drawable.wx_alert_icon;
    public static final int loading_spinner = R.drawable.wx_loading_spinner;
}
