package app.weather.core.main;

import com.telvilia.srpprojects.R;

public final class LayoutIds {
    public static final int cityItem = R.layout.city_picker_item;
}
