/*
 * Each constant copies one R.id field, so renaming an id in a layout needs the matching change
 * here.
 */
package app.client.core.main;

import com.telvilia.srpprojects.R;

/** View ids of the view bindings in app.client.core.main.databinding. */
public final class ViewIds {
    /**
     * The search, result and search-state fields keep the names of their R.id fields unchanged.
     */
    public static final int searchBarLayout = R.id.search_bar_layout;
    public static final int searchInputLayout = R.id.search_input_layout;
    public static final int searchInput = R.id.search_input;
    public static final int searchBackIcon = R.id.search_back_icon;
    public static final int searchClearIcon = R.id.search_clear_icon;
    public static final int searchLocateIcon = R.id.search_locate_icon;
    public static final int resultContainer = R.id.result_container;
    public static final int searchProgress = R.id.search_progress;
    public static final int resultFrame = R.id.result_frame;
    public static final int searchTitle = R.id.search_title;
    public static final int searchHint = R.id.search_hint;
    public static final int searchEmpty = R.id.search_empty;
    public static final int searchDivider = R.id.search_divider;
    /**
     * The item fields drop the city_bind_ prefix of their ids, so itemTitle is city_bind_title and
     * itemArrow is city_bind_arrow.
     */
    public static final int itemContainer = R.id.city_bind_container;
    public static final int itemTitle = R.id.city_bind_title;
    public static final int itemIcon = R.id.city_bind_icon;
    public static final int itemBadge = R.id.city_bind_badge;
    public static final int itemMark = R.id.city_bind_mark;
    public static final int itemFlag = R.id.city_bind_flag;
    public static final int itemIndicator = R.id.city_bind_indicator;
    public static final int itemArrow = R.id.city_bind_arrow;
    public static final int itemSubtitle = R.id.city_bind_subtitle;
    public static final int itemDetail = R.id.city_bind_detail;
}
