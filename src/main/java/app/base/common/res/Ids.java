/*
 * View ids of one search suggestion row, each copying the R.id field of the same name, so renaming
 * an id in its layout needs the matching change here.
 */
package app.base.common.res;

import com.telvilia.srpprojects.R;

/** View ids of the search suggestion item (SearchAssociateAdapter). */
public final class Ids {
    public static final int city_title = R.id.city_title;
    public static final int action_container = R.id.action_container;
    public static final int search_location_line = R.id.search_location_line;
    public static final int city_status_select = R.id.city_status_select;
}
