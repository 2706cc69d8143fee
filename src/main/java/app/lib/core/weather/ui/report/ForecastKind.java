package app.lib.core.weather.ui.report;

/** The kinds of item the spoken weather report is built from, in the order it speaks them. */
public enum ForecastKind {
    CITY_WEATHER, CITY_WEATHER_ALT, CITY_CODE, CONSTANT, SUN_PHASE, ICON, WEATHER_ALERT, DAY_NIGHT, TEMPERATURE,
    WIND, AIR_QUALITY, FALLBACK;

    public final String kind = name();

    public static ForecastKind[] allKinds() {
        return values();
    }
}
