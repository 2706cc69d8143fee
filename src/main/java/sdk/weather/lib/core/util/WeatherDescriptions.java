/*
 * Turns the weather code of a result's current conditions into a localized text. It matches the
 * code against the codes array and uses the same index in the string-array resource
 * AttrIds.weatherCodesAttr. When the weather is missing or the code is unknown, it falls back to a
 * named string resource. Separately, postTimeOfDayMessage stores the current time under one of
 * three preference keys, chosen by the hour.
 */
package sdk.weather.lib.core.util;

import java.util.Calendar;

import android.content.Context;

import raldeLia.renromex.rtle.SdkApi;
import raldeLia.renromex.rtle.renromex.ResourceUtils;

import app.main.core.screens.AttrIds;
import tll.rtle.rtle.support.StringDecoder;

import trade.cleanup.matrices.base.bean.weather.WeatherBean;
import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;

/**
 * Descriptions for weather codes.
 */
public class WeatherDescriptions {

    public static final String[] codes = {
    };

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }


    public static String getWeatherDescription(WeatherResultBean weather) {
        if (weather != null) {
            // A null result or a null weather bean skips the lookup and goes straight to the
            // fallback resource.
            final WeatherBean wB = weather.getWeather();
            if (wB != null) {
                return descriptionForCode(wB.getCurrent().getCode());
            }
        }
        return ResourceUtils.getStringResourceByName(SdkApi.getContext(),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }


    /**
     * Stores the current time under the key for the current part of the day.
     */
    public static void postTimeOfDayMessage() {
        int timeOfDay;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // HOUR_OF_DAY runs 0–23, so hours 0–5 match no branch and nothing is stored; for example,
        // 14:30 gives 14 and writes the second key.
        timeOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        if ((timeOfDay >= 6) && (timeOfDay < 12)) {
            PrefsUtil.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    System.currentTimeMillis() + "");
        } else if ((timeOfDay >= 12) && (timeOfDay < 18)) {
            PrefsUtil.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    System.currentTimeMillis() + "");
        } else if ((timeOfDay >= 18) && (timeOfDay < 24)) {
            PrefsUtil.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    System.currentTimeMillis() + "");
        }
    }


    public static String descriptionForCode(String anotherKey) {
        final Context context = SdkApi.getContext();
        // The resource array must be parallel to codes: the description at index i belongs to
        // codes[i], and a shorter array would throw on the lookup.
        final String[] descriptions = context.getResources().getStringArray(AttrIds.weatherCodesAttr);
        int i = 0;
        for (String aKey : codes) {
            // The match is case-insensitive and the first hit wins; a null key never matches and
            // leads to the fallback.
            if (aKey.equalsIgnoreCase(anotherKey)) {
                break;
            }
            i++;
        }
        // The index reaches codes.length only when the loop ran through without a match.
        if (codes.length == i) {
            return ResourceUtils.getStringResourceByName(SdkApi.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return descriptions[i];
    }
}
