/*
 * Each weather and condition code gets a drawable, but only two drawables are used.
 * weather_night_1, weather_night_2 and condition_7 point to the night one, and every other
 * constant points to the day one. Because many constants share an id, comparing them tells
 * nothing: weather_01 == weather_20 is true.
 */
package app.core.base.main;

import com.telvilia.srpprojects.R;

/** Weather icons of the city lists (placeholders: a day and a night icon). */
public final class ResourceIds {
    /**
     * To give one code its own icon, change only its right-hand side here; callers keep using the
     * same field.
     */
    public static final int weather_01 = R.drawable.city_ic_weather;
    public static final int weather_02 = R.drawable.city_ic_weather;
    public static final int weather_03 = R.drawable.city_ic_weather;
    public static final int weather_04 = R.drawable.city_ic_weather;
    public static final int weather_05 = R.drawable.city_ic_weather;
    public static final int weather_06 = R.drawable.city_ic_weather;
    public static final int weather_07 = R.drawable.city_ic_weather;
    public static final int weather_08 = R.drawable.city_ic_weather;
    public static final int weather_09 = R.drawable.city_ic_weather;
    public static final int weather_10 = R.drawable.city_ic_weather;
    public static final int weather_11 = R.drawable.city_ic_weather;
    public static final int weather_12 = R.drawable.city_ic_weather;
    public static final int weather_13 = R.drawable.city_ic_weather;
    public static final int weather_14 = R.drawable.city_ic_weather;
    public static final int weather_15 = R.drawable.city_ic_weather;
    public static final int weather_16 = R.drawable.city_ic_weather;
    public static final int weather_17 = R.drawable.city_ic_weather;
    public static final int weather_18 = R.drawable.city_ic_weather;
    public static final int weather_19 = R.drawable.city_ic_weather;
    public static final int weather_20 = R.drawable.city_ic_weather;
    public static final int weather_night_1 = R.drawable.city_ic_weather_night;
    public static final int weather_night_2 = R.drawable.city_ic_weather_night;
    /**
     * weather_fallback and weather_default are separate fields with the same value, so which one a
     * caller picks makes no visible difference.
     */
    public static final int weather_fallback = R.drawable.city_ic_weather;
    public static final int weather_default = R.drawable.city_ic_weather;
    public static final int condition_1 = R.drawable.city_ic_weather;
    public static final int condition_2 = R.drawable.city_ic_weather;
    public static final int condition_3 = R.drawable.city_ic_weather;
    public static final int condition_4 = R.drawable.city_ic_weather;
    public static final int condition_5 = R.drawable.city_ic_weather;
    public static final int condition_6 = R.drawable.city_ic_weather;
    /**
     * The only condition constant that points to the night drawable.
     */
    public static final int condition_7 = R.drawable.city_ic_weather_night;
    public static final int condition_default = R.drawable.city_ic_weather;
}
