/*
 * The constant drops the city_ prefix of its R.layout name.
 */
package app.base.common.res;

import com.telvilia.srpprojects.R;

public final class Layouts {
    public static final int search_associate_item = R.layout.city_search_associate_item;
}
