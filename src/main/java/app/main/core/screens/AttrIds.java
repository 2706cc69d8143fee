/*
 * Both fields point at the same city weather descriptions string array.
 */
package app.main.core.screens;

import com.telvilia.srpprojects.R;

public final class AttrIds {
    public static final int descriptions = R.array.city_weather_descriptions;
    public static final int weatherCodesAttr = R.array.city_weather_descriptions;
}
