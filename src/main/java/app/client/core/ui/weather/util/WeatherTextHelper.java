package app.client.core.ui.weather.util;

import android.content.Context;

import com.telvilia.srpprojects.R;

/** Texts of the life-index levels (ultraviolet, car wash, cold risk, comfort). */
public final class WeatherTextHelper {

    /** Ultraviolet level, 1 = weakest. */
    public static String getWeatherTypeText(Context context, int level) {
        return pick(context, R.array.wx_levels_ultraviolet, level - 1);
    }

    /** Car wash index, 0 = most suitable. */
    public static String getWeatherWindText(Context context, int index) {
        return pick(context, R.array.wx_levels_car_wash, index);
    }

    /** Cold risk index, 0 = least likely. */
    public static String getTemperatureText(Context context, int index) {
        return pick(context, R.array.wx_levels_cold, index);
    }

    /** Comfort level, 1 = most comfortable. */
    public static String getSkyConditionText(Context context, int level) {
        return pick(context, R.array.wx_levels_comfort, level - 1);
    }

    static String pick(Context context, int arrayRes, int index) {
        String[] texts = context.getResources().getStringArray(arrayRes);
        if (index < 0) {
            index = 0;
        }
        return texts[Math.min(index, texts.length - 1)];
    }
}
