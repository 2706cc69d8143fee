/*
 * Views of the A-Z city index: its list, the letter bar, the letter popup and a row's name, each
 * dropping the city_index_ prefix.
 */
package app.common.core.feature;

import com.telvilia.srpprojects.R;

public final class ViewIds {
    public static final int city_list = R.id.city_index_list;
    public static final int letter_index = R.id.city_index_letters;
    public static final int letter_popup = R.id.city_index_popup;
    public static final int city_name = R.id.city_index_name;
}
