/*
 * Shorter aliases of the city search screen's R.id values: associateList and resultList with their
 * containers and the result title, then the name, address, action, divider, added mark and icon of
 * a result row.
 */
package app.core.main.module;

import com.telvilia.srpprojects.R;

public final class ResourceIds {
    public static final int associateList = R.id.city_associate_list;
    public static final int resultList = R.id.city_result_list;
    public static final int cityTitle = R.id.city_result_title;
    public static final int associateContainer = R.id.city_associate_container;
    public static final int resultContainer = R.id.city_result_container;
    public static final int itemName = R.id.city_result_name;
    public static final int itemAddress = R.id.city_result_address;
    public static final int itemAction = R.id.city_result_action;
    public static final int itemDivider = R.id.city_result_divider;
    public static final int itemAddedIcon = R.id.city_result_added;
    public static final int itemIcon = R.id.city_result_icon;
}
