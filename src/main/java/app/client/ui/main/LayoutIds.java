package app.client.ui.main;

import com.telvilia.srpprojects.R;

public final class LayoutIds {
    public static final int INDICATOR_ITEM = R.layout.city_indicator_item;
}
