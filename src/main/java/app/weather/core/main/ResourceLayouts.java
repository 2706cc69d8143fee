package app.weather.core.main;

import com.telvilia.srpprojects.R;

public final class ResourceLayouts {
    public static final int item_city = R.layout.city_manage_item2;
}
