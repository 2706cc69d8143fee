package app.client.ui.main;

import com.telvilia.srpprojects.R;

/** Views of the home's page indicator item. */
public final class ViewIds {
    public static final int INDICATOR_TEXT = R.id.indicator_text;
    public static final int INDICATOR_IMAGE = R.id.indicator_image;
}
