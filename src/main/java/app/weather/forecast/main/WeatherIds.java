package app.weather.forecast.main;

import com.telvilia.srpprojects.R;

/** Drawable ids of the weather-key icons (WindUtils.keyValues); one placeholder icon until the art exists. */
public final class WeatherIds {
    public static final int NONE = R.drawable.city_ic_weather;
    public static final int labelText1 = R.drawable.city_ic_weather;
    public static final int labelText2 = R.drawable.city_ic_weather;
    public static final int labelText3 = R.drawable.city_ic_weather;
    public static final int labelText4 = R.drawable.city_ic_weather;
    public static final int labelText5 = R.drawable.city_ic_weather;
    public static final int labelText6 = R.drawable.city_ic_weather;
    public static final int labelText7 = R.drawable.city_ic_weather;
    public static final int labelText8 = R.drawable.city_ic_weather;
    public static final int labelText9 = R.drawable.city_ic_weather;
    public static final int labelText10 = R.drawable.city_ic_weather;
    public static final int labelText11 = R.drawable.city_ic_weather;
    public static final int moonPhaseText = R.drawable.city_ic_weather_night;
    public static final int forecastIconView = R.drawable.city_ic_weather;
    public static final int dewPointText = R.drawable.city_ic_weather;
    public static final int humidityText = R.drawable.city_ic_weather;
    public static final int uvIndexText = R.drawable.city_ic_weather;
    public static final int tabListView = R.drawable.city_ic_weather;
    public static final int windSpeedText = R.drawable.city_ic_weather;
    public static final int pressureText = R.drawable.city_ic_weather;
    public static final int tabDayContainer = R.drawable.city_ic_weather;
    public static final int dateTomorrowText = R.drawable.city_ic_weather;
    public static final int sunriseTimeText = R.drawable.city_ic_weather_night;
}
