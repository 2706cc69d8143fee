/*
 * Turns weather condition keys, sunrise and sunset times, air-quality index values and
 * temperatures into resource ids and display texts. The condition lookups work on parallel arrays:
 * a key's position in altKeys selects an entry in resultCodes and in the descriptions string
 * array, and a key's position in keys selects an entry in codes. Time of day comes in two ways:
 * findCode compares the current time with rise and set through DateUtil, while getTimePeriod
 * parses hours and minutes itself and feeds getPeriodCode's day or night choice. All members are
 * static, no method writes a field, and text lookups use either the Context passed in or the one
 * from SdkApi.
 */
package app.core.weather.module.ui.city.list;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;

import raldeLia.renromex.rtle.SdkApi;
import raldeLia.renromex.rtle.renromex.ResourceUtils;

import tll.rtle.rtle.support.StringDecoder;
import app.main.core.screens.AttrIds;
import app.core.base.main.ResourceIds;
import app.main.core.screens.ResourceIdsSecondary;
import app.core.base.main.StringIds;
import sdk.weather.lib.core.util.DateUtil;

/**
 * Only static members, so callers use it without creating an instance and nothing carries over
 * between calls.
 */
public class WeatherHelper {
    public static final String[] keys = {};
    public static final String[] altKeys = {};
    /**
     * Holds 22 entries: the twenty numbered weather icons followed by the two night icons.
     * Position n must line up with position n in altKeys, because lookupResultCode uses a key's
     * position here directly.
     */
    public static final int[] resultCodes = {
            ResourceIds.weather_01,
            ResourceIds.weather_02,
            ResourceIds.weather_03,
            ResourceIds.weather_04,
            ResourceIds.weather_05,
            ResourceIds.weather_06,
            ResourceIds.weather_07,
            ResourceIds.weather_08,
            ResourceIds.weather_09,
            ResourceIds.weather_10,
            ResourceIds.weather_11,
            ResourceIds.weather_12,
            ResourceIds.weather_13,
            ResourceIds.weather_14,
            ResourceIds.weather_15,
            ResourceIds.weather_16,
            ResourceIds.weather_17,
            ResourceIds.weather_18,
            ResourceIds.weather_19,
            ResourceIds.weather_20,
            ResourceIds.weather_night_2,
            ResourceIds.weather_night_1
    };
    public static final int[] codes = {};

    /**
     * Scans altKeys case-insensitively and stops at the first match, so i is that key's position
     * and the index into resultCodes. For example, a match on the third key leaves i at 2 and
     * returns weather_03. With no match the loop ends with i equal to altKeys' length, and the
     * fallback icon is chosen only when that count equals resultCodes' length.
     */
    public static int lookupResultCode(String abb) {
        Iterator<String> it = Arrays.asList(altKeys).iterator();
        int i = 0;
        while (it.hasNext()) {
            if (it.next().equalsIgnoreCase(abb)) {
                break;
            }
            i++;
        }
        return resultCodes.length == i ? ResourceIds.weather_fallback : resultCodes[i];
    }

    /**
     * Only set is compared, using TextUtils.equals against a fixed series of decoded strings in
     * order. The first equal string decides the condition resource, so a string placed earlier
     * wins over one placed later.
     */
    public static int findResultCode(String abb, String rise, String set) {
        if (TextUtils.equals(set, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return ResourceIds.condition_default;
        }
        if (TextUtils.equals(set, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return ResourceIds.condition_default;
        }
        if (TextUtils.equals(set, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return ResourceIds.condition_7;
        }
        // From here the nested negated tests form an ordered list. A set equal to either of these
        // two strings returns condition_1, one of the next three returns condition_2, and one of
        // the following four returns condition_3.
        if (!TextUtils.equals(set, StringDecoder.decode(new byte[]{}, new byte[]{})) && !TextUtils.equals(set, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            if (!TextUtils.equals(set, StringDecoder.decode(new byte[]{}, new byte[]{})) && !TextUtils.equals(set, StringDecoder.decode(new byte[]{}, new byte[]{})) && !TextUtils.equals(set, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                if (!TextUtils.equals(set, StringDecoder.decode(new byte[]{}, new byte[]{})) && !TextUtils.equals(set, StringDecoder.decode(new byte[]{}, new byte[]{})) && !TextUtils.equals(set, StringDecoder.decode(new byte[]{}, new byte[]{})) && !TextUtils.equals(set, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    if (TextUtils.equals(set, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        return ResourceIds.condition_4;
                    }
                    // After the single condition_4 test, these four strings also lead to
                    // condition_3. Of the rest, two give condition_5 and one gives condition_6,
                    // and a value matching none of the tests in this method ends at
                    // condition_default.
                    if (!TextUtils.equals(set, StringDecoder.decode(new byte[]{}, new byte[]{})) && !TextUtils.equals(set, StringDecoder.decode(new byte[]{}, new byte[]{})) && !TextUtils.equals(set, StringDecoder.decode(new byte[]{}, new byte[]{})) && !TextUtils.equals(set, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        if (TextUtils.equals(set, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            return ResourceIds.condition_5;
                        }
                        if (TextUtils.equals(set, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            return ResourceIds.condition_5;
                        }
                        if (TextUtils.equals(set, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            return ResourceIds.condition_6;
                        }
                        return ResourceIds.condition_default;
                    }
                    return ResourceIds.condition_3;
                }
                return ResourceIds.condition_3;
            }
            return ResourceIds.condition_2;
        }
        return ResourceIds.condition_1;
    }

    /**
     * Finds abb's position in keys case-insensitively and uses it to index codes. The fallback
     * check comes before the day and night tests, so an unmatched abb never reaches them.
     */
    public static int findCode(String abb, String rise, String set) {
        int i = 0;
        Iterator<String> it = Arrays.asList(keys).iterator();
        while (it.hasNext()) {
            if (it.next().equalsIgnoreCase(abb)) {
                break;
            }
            i++;
        }
        if (codes.length == i) {
            return ResourceIds.weather_fallback;
        }
        // These two codes have a separate icon outside the sunrise-sunset window
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(abb)) {
            // Daytime needs both conditions: the current time is after rise, and set is after the
            // current time. Before sunrise or after sunset, the night icon replaces codes[i]; the
            // next test does the same with the other night icon.
            return DateUtil.isAfter(DateUtil.formatNow(), rise) && DateUtil.isAfter(set, DateUtil.formatNow()) ? codes[i] : ResourceIds.weather_night_1;
        }
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(abb)) {
            return DateUtil.isAfter(DateUtil.formatNow(), rise) && DateUtil.isAfter(set, DateUtil.formatNow()) ? codes[i] : ResourceIds.weather_night_2;
        }
        return codes[i];
    }

    // the names CityWeatherManager, WeatherServiceBridge and HourlyWeatherChart call these by
    public static int defaultCode() {
        return getDefault();
    }

    /**
     * Delegates to getPeriodCode, so it returns the day or night resource for the current hour
     * rather than a per-city value.
     */
    public static int defaultCityCode() {
        return getPeriodCode();
    }

    public static int mapCode(String code) {
        return lookupIcon(code);
    }

    public static String getLevelText(Context context, int aqi) {
        return getAqiLevel(context, aqi);
    }

    public static String getWeatherText(String icon) {
        return getDescription(icon);
    }

    public static int getDefault() {
        return ResourceIds.weather_default;
    }

    /**
     * Every branch of this comparison chain returns weather_default, so the returned id is the
     * same whatever code is passed.
     */
    public static int lookupIcon(String code) {
        if (TextUtils.equals(code, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return ResourceIds.weather_default;
        }
        if (TextUtils.equals(code, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return ResourceIds.weather_default;
        }
        if (TextUtils.equals(code, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return ResourceIds.weather_default;
        }
        if (!TextUtils.equals(code, StringDecoder.decode(new byte[]{}, new byte[]{})) && !TextUtils.equals(code, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            if (!TextUtils.equals(code, StringDecoder.decode(new byte[]{}, new byte[]{})) && !TextUtils.equals(code, StringDecoder.decode(new byte[]{}, new byte[]{})) && !TextUtils.equals(code, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                if (!TextUtils.equals(code, StringDecoder.decode(new byte[]{}, new byte[]{})) && !TextUtils.equals(code, StringDecoder.decode(new byte[]{}, new byte[]{})) && !TextUtils.equals(code, StringDecoder.decode(new byte[]{}, new byte[]{})) && !TextUtils.equals(code, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    if (TextUtils.equals(code, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        return ResourceIds.weather_default;
                    }
                    if (!TextUtils.equals(code, StringDecoder.decode(new byte[]{}, new byte[]{})) && !TextUtils.equals(code, StringDecoder.decode(new byte[]{}, new byte[]{})) && !TextUtils.equals(code, StringDecoder.decode(new byte[]{}, new byte[]{})) && !TextUtils.equals(code, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        if (TextUtils.equals(code, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            return ResourceIds.weather_default;
                        }
                        if (TextUtils.equals(code, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            return ResourceIds.weather_default;
                        }
                        if (TextUtils.equals(code, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            return ResourceIds.weather_default;
                        }
                        return ResourceIds.weather_default;
                    }
                    return ResourceIds.weather_default;
                }
                return ResourceIds.weather_default;
            }
            return ResourceIds.weather_default;
        }
        return ResourceIds.weather_default;
    }

    // Maps an index value to its level text using the 50/100/150/200/300 brackets
    public static String getAqiLevel(Context context, int aqi) {
        Resources resources;
        int levelRes;
        // Each bracket's upper bound is inclusive, so 50 gives aqi_0_50 and 100 gives aqi_51_100.
        // Zero and negative values also land in the first bracket.
        if (aqi <= 50) {
            resources = context.getResources();
            levelRes = StringIds.aqi_0_50;
        } else if (aqi <= 100) {
            resources = context.getResources();
            levelRes = StringIds.aqi_51_100;
        } else if (aqi <= 150) {
            resources = context.getResources();
            levelRes = StringIds.aqi_101_150;
        } else if (aqi <= 200) {
            resources = context.getResources();
            levelRes = StringIds.aqi_151_200;
        } else {
            resources = context.getResources();
            // Everything above 200 ends here. For example, 250 gives aqi_201_300, 300 stays in
            // that bracket, and 301 gives aqi_over_300.
            levelRes = aqi <= 300 ? StringIds.aqi_201_300 : StringIds.aqi_over_300;
        }
        return resources.getString(levelRes);
    }

    public static String getDescription(String icon) {
        // The descriptions array is read from the SdkApi context on every call and must have an
        // entry for each altKeys position, in the same order.
        String[] descriptions = SdkApi.getContext().getResources().getStringArray(AttrIds.descriptions);
        int index = 0;
        Iterator<String> it = Arrays.asList(altKeys).iterator();
        while (it.hasNext()) {
            if (it.next().equalsIgnoreCase(icon)) {
                break;
            }
            index++;
        }
        // When no altKeys entry matches, index equals altKeys' length and a string resource is
        // looked up by a decoded name. Otherwise the description at the matched position is
        // returned.
        return altKeys.length == index ? ResourceUtils.getStringResourceByName(SdkApi.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})) : descriptions[index];
    }

    // Returns 0 between rise and set, 2 during the hour after set, 1 otherwise
    public static int getTimePeriod(String rise, String set) {
        // Hour and minute come from the device's local calendar and are compared with rise and
        // set, which are split into hour and minute parts.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        int period = 0;
        // A null argument, a missing minute part or a non-numeric part throws here and is handled
        // by the catch block, which judges day or night from the hour alone.
        try {
            String[] risehour_minute = rise.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int riseHour = Integer.parseInt(risehour_minute[0]);
            int rideMinute = Integer.parseInt(risehour_minute[1]);
            String[] setHour_minute = set.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int setHour = Integer.parseInt(setHour_minute[0]);
            int setMinute = Integer.parseInt(setHour_minute[1]);
            // This after-sunset test runs before the daytime test, so the exact sunset minute
            // returns 2. For example, with set at 18:30 the window covers 18:30 through 19:30, so
            // 19:15 returns 2 and 19:45 falls through to 1. If setHour is 23, hour never equals
            // setHour + 1, so the window ends at 23:59.
            if ((hour == setHour && minute >= setMinute) || (hour == setHour + 1 && minute <= setMinute)) {
                return 2;
            }
            // Both bounds are inclusive to the minute. For example, with rise at 6:10 and set at
            // 18:30, 6:10 and 12:00 return 0, while 6:05 fails the minute check and falls through
            // to 1.
            if (hour >= riseHour && (hour != riseHour || minute >= rideMinute) && hour <= setHour && (hour != setHour || minute <= setMinute)) {
                return period;
            }
        } catch (Exception e) {
            // Without usable times, 0:00-5:59 and 19:00-23:59 count as night
            if ((hour < 0 || hour >= 6) && (hour < 19 || hour >= 24)) {
                return period;
            }
        }
        return 1;
    }

    public static int getPeriodCode() {
        // Any non-zero period, whether the hour after sunset (2) or night (1), maps to the night
        // resource, and 0 maps to day.
        return (getTimePeriod("", "") > 0) ? ResourceIdsSecondary.night : ResourceIdsSecondary.day;
    }

    /**
     * Sorts the value into bands whose upper bounds are inclusive, checked from coldest to
     * hottest. The first band whose bound is not exceeded supplies the decoded text. When
     * withLabel is true, that text is inserted into level_label_format; otherwise it is returned
     * bare.
     */
    public static String describeTemperature(Context context, float temperature, boolean withLabel) {
        // Only this first band uses a strict bound, so exactly 1.0 falls into the next band, as do
        // values up to 5.0. For example, 15.0 passes the 1, 5 and 11 checks and stops at the 19.0
        // band.
        if (temperature < 1.0f) {
            return withLabel ? String.format(context.getResources().getString(StringIds.level_label_format), StringDecoder.decode(new byte[]{}, new byte[]{})) : StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (temperature <= 5.0f) {
            return withLabel ? String.format(context.getResources().getString(StringIds.level_label_format), StringDecoder.decode(new byte[]{}, new byte[]{})) : StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (temperature <= 11.0f) {
            return withLabel ? String.format(context.getResources().getString(StringIds.level_label_format), StringDecoder.decode(new byte[]{}, new byte[]{})) : StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (temperature <= 19.0f) {
            return withLabel ? String.format(context.getResources().getString(StringIds.level_label_format), StringDecoder.decode(new byte[]{}, new byte[]{})) : StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (temperature <= 28.0f) {
            return withLabel ? String.format(context.getResources().getString(StringIds.level_label_format), StringDecoder.decode(new byte[]{}, new byte[]{})) : StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (temperature <= 38.0f) {
            return withLabel ? String.format(context.getResources().getString(StringIds.level_label_format), StringDecoder.decode(new byte[]{}, new byte[]{})) : StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (temperature <= 49.0f) {
            return withLabel ? String.format(context.getResources().getString(StringIds.level_label_format), StringDecoder.decode(new byte[]{}, new byte[]{})) : StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (temperature <= 61.0f) {
            return withLabel ? String.format(context.getResources().getString(StringIds.level_label_format), StringDecoder.decode(new byte[]{}, new byte[]{})) : StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (temperature <= 74.0f) {
            return withLabel ? String.format(context.getResources().getString(StringIds.level_label_format), StringDecoder.decode(new byte[]{}, new byte[]{})) : StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (temperature <= 88.0f) {
            return withLabel ? String.format(context.getResources().getString(StringIds.level_label_format), StringDecoder.decode(new byte[]{}, new byte[]{})) : StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (temperature <= 102.0f) {
            return withLabel ? String.format(context.getResources().getString(StringIds.level_label_format), StringDecoder.decode(new byte[]{}, new byte[]{})) : StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (temperature <= 117.0f) {
            return withLabel ? String.format(context.getResources().getString(StringIds.level_label_format), StringDecoder.decode(new byte[]{}, new byte[]{})) : StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (temperature <= 133.0f) {
            return withLabel ? String.format(context.getResources().getString(StringIds.level_label_format), StringDecoder.decode(new byte[]{}, new byte[]{})) : StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (temperature <= 149.0f) {
            return withLabel ? String.format(context.getResources().getString(StringIds.level_label_format), StringDecoder.decode(new byte[]{}, new byte[]{})) : StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (temperature <= 166.0f) {
            return withLabel ? String.format(context.getResources().getString(StringIds.level_label_format), StringDecoder.decode(new byte[]{}, new byte[]{})) : StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (temperature <= 183.0f) {
            return withLabel ? String.format(context.getResources().getString(StringIds.level_label_format), StringDecoder.decode(new byte[]{}, new byte[]{})) : StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (temperature <= 201.0f) {
            return withLabel ? String.format(context.getResources().getString(StringIds.level_label_format), StringDecoder.decode(new byte[]{}, new byte[]{})) : StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (temperature <= 220.0f) {
            return withLabel ? String.format(context.getResources().getString(StringIds.level_label_format), StringDecoder.decode(new byte[]{}, new byte[]{})) : StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        // Reached by anything above 220 and also by NaN, because every comparison with NaN is
        // false.
        return withLabel ? String.format(context.getResources().getString(StringIds.level_label_format), StringDecoder.decode(new byte[]{}, new byte[]{})) : StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
