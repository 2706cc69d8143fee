/*
 * Static aliases of R.string ids for the city screen: six air-quality index bands, from 0–50 up to
 * over 300, plus the format string for a level label.
 */
package app.core.base.main;

import com.telvilia.srpprojects.R;

public final class StringIds {
    public static final int aqi_0_50 = R.string.city_aqi_0_50;
    public static final int aqi_51_100 = R.string.city_aqi_51_100;
    public static final int aqi_101_150 = R.string.city_aqi_101_150;
    public static final int aqi_151_200 = R.string.city_aqi_151_200;
    public static final int aqi_201_300 = R.string.city_aqi_201_300;
    public static final int aqi_over_300 = R.string.city_aqi_over_300;
    public static final int level_label_format = R.string.city_level_label_format;
}
