/*
 * Turns numeric weather values into display strings. Each method is a static one-liner: some hand
 * the value, with the Context, to WindUtils, WeatherHelper or WeatherTextHelper, and the rest just
 * print the number in decimal. The class keeps no state, so calls are independent and any order
 * works.
 */
package weatherkit.module.core.home.text;

import android.content.Context;

import app.client.core.ui.weather.util.WeatherTextHelper;
import app.core.weather.module.ui.city.list.WeatherHelper;
import app.weather.forecast.main.utils.WindUtils;

/** Texts of the weather service's values, on the project's own text helpers. */
public final class WeatherTextResolver {

    public static String getWindLevelText(Context context, int code) {
        // The fixed true third argument is passed through unchanged to WindUtils.speedText.
        return WindUtils.speedText(context, code, true);
    }

    public static String getHeaderText(Context context, int typeId) {
        // Gives the number's decimal digits, so 3 becomes "3"; the context is not read.
        return String.valueOf(typeId);
    }

    public static String getAirQualityText(Context context, int value) {
        return WeatherHelper.getAqiLevel(context, value);
    }

    public static String getWindDirectionText(Context context, int degree) {
        return WindUtils.directionName(context, degree);
    }

    public static String getUvText(Context context, int level) {
        return WeatherTextHelper.getWeatherTypeText(context, level);
    }

    public static String getHumidityText(Context context, int humidity) {
        return String.valueOf(humidity);
    }

    public static String getWeatherText(Context context, int code) {
        // WeatherHelper.getWeatherText takes the code as a string and no Context, so 5 is turned
        // into "5" before the lookup.
        return WeatherHelper.getWeatherText(String.valueOf(code));
    }

    public static String getPressureText(Context context, int pressure) {
        return String.valueOf(pressure);
    }

    public static String getVisibilityText(Context context, int visibility) {
        return String.valueOf(visibility);
    }

    public static String getColdText(Context context, int index) {
        return WeatherTextHelper.getTemperatureText(context, index);
    }

    public static String getCarWashText(Context context, int index) {
        return WeatherTextHelper.getWeatherWindText(context, index);
    }

    public static String getCarWashDetail(Context context, int index) {
        return String.valueOf(index);
    }
}
