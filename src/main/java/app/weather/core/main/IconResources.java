package app.weather.core.main;

import com.telvilia.srpprojects.R;

public final class IconResources {
    public static final int ICON_BACK = R.drawable.city_ic_back;
    public static final int ICON_EDIT = R.drawable.city_ic_edit;
    public static final int ICON_LOADING = R.drawable.city_ic_loading;
    public static final int ICON_DONE = R.drawable.city_ic_done;
}
