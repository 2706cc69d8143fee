/*
 * City search messages: already added, limit reached, and unnamedCity, which points at the
 * locating string.
 */
package app.core.main.module;

import com.telvilia.srpprojects.R;

public final class StringResources {
    public static final int cityAlreadyAdded = R.string.city_already_added;
    public static final int cityLimitReached = R.string.city_limit_reached;
    public static final int unnamedCity = R.string.locating;
}
