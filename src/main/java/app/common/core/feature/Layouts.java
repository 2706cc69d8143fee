/*
 * Layouts of the A-Z city index, the fragment and one city row, taken from the city_index_ names.
 */
package app.common.core.feature;

import com.telvilia.srpprojects.R;

public final class Layouts {
    public static final int fragment_city_list = R.layout.city_index_fragment;
    public static final int item_city = R.layout.city_index_item;
}
