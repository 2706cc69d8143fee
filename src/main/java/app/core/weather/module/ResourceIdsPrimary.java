/*
 * Drawable ids for a city row's checked and unchecked state icons.
 */
package app.core.weather.module;

import com.telvilia.srpprojects.R;

public final class ResourceIdsPrimary {
    public static final int iconChecked = R.drawable.city_ic_checked;
    public static final int iconUnchecked = R.drawable.city_ic_unchecked;
}
