package app.weather.core.main;

import com.telvilia.srpprojects.R;

public final class ViewIds {
    public static final int cityName = R.id.city_picker_name;
    public static final int HEADER = R.id.city_manage_header;
    public static final int EDIT_BUTTON = R.id.city_manage_edit;
    public static final int CITY_LIST = R.id.city_manage_list;
    public static final int STATUS_ICON = R.id.city_manage_status;
    public static final int LEFT_ICON = R.id.city_manage_left_icon;
    public static final int LEFT_BUTTON = R.id.city_manage_left;
    public static final int EMPTY_HINT = R.id.city_manage_empty_hint;
    public static final int ADD_BUTTON = R.id.city_manage_add;
    public static final int ADD_ICON = R.id.city_manage_add_icon;
}
