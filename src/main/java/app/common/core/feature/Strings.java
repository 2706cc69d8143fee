/*
 * String ids for a city already added and for the city limit reached, under the same R names.
 */
package app.common.core.feature;

import com.telvilia.srpprojects.R;

public final class Strings {
    public static final int city_already_added = R.string.city_already_added;
    public static final int city_limit_reached = R.string.city_limit_reached;
}
