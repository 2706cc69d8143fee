/*
 * Layout ids for the city search screen: the fragment and one result row.
 */
package app.core.main.module;

import com.telvilia.srpprojects.R;

public final class LayoutIds {
    public static final int searchFragment = R.layout.city_search_fragment;
    public static final int searchItem = R.layout.city_search_result_item;
}
