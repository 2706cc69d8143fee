package app.client.ui.main;

import com.telvilia.srpprojects.R;

public final class ViewIds {
    public static final int INDICATOR_TEXT = R.id.city_indicator_text;
    public static final int INDICATOR_IMAGE = R.id.city_indicator_image;
}
