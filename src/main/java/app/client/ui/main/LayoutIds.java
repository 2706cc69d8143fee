package app.client.ui.main;

import com.telvilia.srpprojects.R;

/** Layouts of the home's page indicator (defPackage.SearchBar). */
public final class LayoutIds {
    public static final int INDICATOR_ITEM = R.layout.weather_indicator_item;
}
