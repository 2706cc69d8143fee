/*
 * Holds the layout id of one row in the city management list.
 */
package app.core.weather.module;

import com.telvilia.srpprojects.R;

public final class LayoutIds {
    public static final int itemCityLayout = R.layout.city_manage_item;
}
