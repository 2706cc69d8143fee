package app.weather.core.main;

import com.telvilia.srpprojects.R;

public final class ResourceColors {
    public static final int text_highlight = R.color.city_text_highlight;
    public static final int text_normal = R.color.city_text_normal;
}
