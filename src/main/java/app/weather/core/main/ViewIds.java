package app.weather.core.main;

import com.telvilia.srpprojects.R;

public final class ViewIds {
    public static final int cityName = R.id.city_picker_name;
}
