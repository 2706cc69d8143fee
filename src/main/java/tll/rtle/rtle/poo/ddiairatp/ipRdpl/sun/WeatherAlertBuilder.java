/*
 * Turns a weather snapshot into an ordered list of alert tracks, chosen by where the current time
 * falls relative to sunrise and sunset. collect hands an empty list to addAlerts. Before sunrise,
 * addAlerts adds one alert for the current condition; otherwise it hands off to addDayAlerts or
 * addNightAlerts. Every condition code becomes an icon name through iconFor, and every track is
 * built by newAlert, so all tracks share the WEATHER_ALERT kind and the flag from isNightOnly.
 * When the forecast moves between two different icons, a transition track sits between them.
 */
package tll.rtle.rtle.poo.ddiairatp.ipRdpl.sun;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.core.common.media.StringRes;
import app.core.common.media.audio.Track;
import app.lib.core.weather.ui.report.ForecastKind;
import app.lib.core.weather.ui.report.WeatherItemSource;
import tll.rtle.rtle.poo.ddiairatp.storage.Constants;
import app.core.common.media.audio.util.DateRangeUtil;
import tll.rtle.rtle.support.StringDecoder;
import raldeLia.renromex.rtle.SdkApi;

import trade.cleanup.matrices.base.bean.weather.ForecastBean;
import trade.cleanup.matrices.base.bean.weather.WeatherBean;

public class WeatherAlertBuilder implements WeatherItemSource {
    /**
     * All of these names are decoded once at class load. Each icon field is a possible result of
     * iconFor, and alertPrefix follows the name suffix at the front of every icon alert.
     */
    public static final String alertPrefix = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String defaultIcon = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String stormIcon = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String sunIcon = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String mistIcon = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String clearIcon = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String snowIcon = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String rainIcon = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String drizzleIcon = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String fogIcon = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String thunderIcon = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String sleetIcon = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String nightCloudIcon = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String windIcon = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String smokeIcon = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String hazeIcon = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String hailIcon = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String tornadoIcon = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String cloudyIcon = StringDecoder.decode(new byte[]{}, new byte[]{});

    @Override
    public ArrayList<Track> collect(WeatherBean weatherBean) {
        ArrayList<Track> list = new ArrayList<>();
        addAlerts(weatherBean, list);
        return list;
    }


    /**
     * Appends to the caller's list instead of returning a new one. If the time falls in none of
     * the three windows, or a parse fails, the list is left unchanged.
     */
    public void addAlerts(WeatherBean weatherBean, ArrayList<Track> list) {
        try {
            String prefix = Constants.getNameSuffix() + alertPrefix;
            // These calls assume that the current entry and its astronomy data are present. A null
            // at either level throws a NullPointerException, which the ParseException handler does
            // not catch.
            String sunrise = weatherBean.getCurrent().getAstronomy().getSunrise();
            String sunset = weatherBean.getCurrent().getAstronomy().getSunset();
            SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Formatting the current date and parsing it back keeps only the fields in this
            // format's pattern. That way now compares on the same terms as the sunrise and sunset
            // strings parsed with the same format.
            Date now = format.parse(format.format(new Date()));
            Date dayStart = format.parse(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The windows are tested in order and the first match wins. Before sunrise, only the
            // current condition code is used, giving exactly one alert.
            if (DateRangeUtil.isDateBetween(now, dayStart, format.parse(sunrise))) {
                list.add(newAlert(prefix + iconFor(weatherBean.getCurrent().getCode())));
            } else if (DateRangeUtil.isDateBetween(now, format.parse(sunrise), format.parse(sunset))) {
                // да, день
                addDayAlerts(weatherBean, list, prefix);
            } else if (DateRangeUtil.isDateBetween(now, format.parse(sunset), format.parse(StringDecoder.decode(new byte[]{}, new byte[]{})))) {
                // After sunset, the night alerts describe tonight and then the next forecast day.
                addNightAlerts(weatherBean, list, prefix);
            }
        } catch (ParseException parseException) {
            // Every parse runs before anything is added to the list, so a bad sunrise, sunset or
            // pattern string leaves the list untouched.
            parseException.printStackTrace();
        }
    }

    /**
     * Needs the entry labelled as today and the entry right after it. If today is the last
     * element, or no entry matches, nothing is added.
     */
    public final void addNightAlerts(WeatherBean weatherBean, ArrayList<Track> list, String prefix) {
        List<ForecastBean> forecast = weatherBean.getForecast();
        if (forecast == null || forecast.size() <= 0) {
            return;
        }
        ForecastBean todayForecast = null;
        int i = -1;
        for (int index = 0; index < forecast.size(); index++) {
            ForecastBean candidate = forecast.get(index);
            // Today is found by comparing the display label for each date with the localized today
            // string, so the match depends on the device's resources, not on a raw date
            // comparison.
            if (TextUtils.equals(DateRangeUtil.getDateLabel(SdkApi.getContext(), "", candidate.getDate()), SdkApi.getContext().getResources().getString(StringRes.labelToday))) {
                todayForecast = candidate;
                i = index;
                break;
            }
        }
        if (i == -1 || forecast.size() <= i + 1) {
            return;
        }
        ForecastBean nextForecast = forecast.get(i + 1);
        if (todayForecast == null || nextForecast == null) {
            return;
        }
        String nightIcon = iconFor(todayForecast.getNight_code());
        String nextDayIcon = iconFor(nextForecast.getDay_code());
        String last;
        // When tonight and the next day map to the same icon, one alert is added. Otherwise three
        // are added in order: tonight, the transition, then the next day.
        if (TextUtils.equals(nightIcon, nextDayIcon)) {
            last = prefix + nightIcon;
        } else {
            String first = prefix + nightIcon;
            // The transition name gets the name suffix but not alertPrefix, unlike the icon alerts
            // on either side of it.
            String transition = Constants.getNameSuffix() + StringDecoder.decode(new byte[]{}, new byte[]{});
            last = prefix + nextDayIcon;
            list.add(newAlert(first));
            list.add(newAlert(transition));
        }
        list.add(newAlert(last));
    }

    // Weather codes are matched by hash first, then by their decoded value
    public final String iconFor(String code) {
        // Comparing the full string after the hash match keeps a different code that happens to
        // share a hash from being taken as a match. Such a code stays at -1 and gets defaultIcon.
        // A null code throws on hashCode.
        int index = -1;
        switch (code.hashCode()) {
            case 69790:
                index = code.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 12 : -1;
                break;
            case 2110130:
                index = code.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 17 : -1;
                break;
            case 2537604:
                index = code.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 18 : -1;
                break;
            case 2664456:
                index = code.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 19 : -1;
                break;
            case 305717133:
                index = code.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 5 : -1;
                break;
            case 306014525:
                index = code.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 8 : -1;
                break;
            case 306057004:
                index = code.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 13 : -1;
                break;
            case 675785344:
                index = code.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 2 : -1;
                break;
            case 899112444:
                index = code.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 3 : -1;
                break;
            case 914632608:
                index = code.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 6 : -1;
                break;
            case 914930000:
                index = code.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 9 : -1;
                break;
            case 914972479:
                index = code.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 14 : -1;
                break;
            case 1516967530:
                index = code.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 0 : -1;
                break;
            case 1665536330:
                index = code.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 11 : -1;
                break;
            case 1665578809:
                index = code.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 16 : -1;
                break;
            case 1821341542:
                index = code.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 1 : -1;
                break;
            case 1842989692:
                index = code.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 7 : -1;
                break;
            case 1843287084:
                index = code.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 10 : -1;
                break;
            case 1843329563:
                index = code.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 15 : -1;
                break;
            case 1990778084:
                index = code.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 4 : -1;
                break;
            default:
                break;
        }
        // Indices 0 and 1 have no case here, so those codes also fall back to defaultIcon. Indices
        // 2 and 3 both map to stormIcon. For example, a code whose hash is 1990778084 and whose
        // text matches gets index 4, which returns sunIcon.
        switch (index) {
            case 2:
            case 3:
                return stormIcon;
            case 4:
                return sunIcon;
            case 5:
                return mistIcon;
            case 6:
                return clearIcon;
            case 7:
                return snowIcon;
            case 8:
                return rainIcon;
            case 9:
                return drizzleIcon;
            case 10:
                return fogIcon;
            case 11:
                return thunderIcon;
            case 12:
                return sleetIcon;
            case 13:
                return nightCloudIcon;
            case 14:
                return windIcon;
            case 15:
                return smokeIcon;
            case 16:
                return hazeIcon;
            case 17:
                return hailIcon;
            case 18:
                return tornadoIcon;
            case 19:
                return cloudyIcon;
            default:
                return defaultIcon;
        }
    }

    /**
     * Uses only today's entry: its day code and its night code. If no entry carries the today
     * label, nothing is added.
     */
    public final void addDayAlerts(WeatherBean weatherBean, ArrayList<Track> list, String prefix) {
        List<ForecastBean> forecast = weatherBean.getForecast();
        if (forecast != null && forecast.size() > 0) {
            ForecastBean todayForecast = null;
            for (int i = 0; i < forecast.size(); i++) {
                ForecastBean candidate = forecast.get(i);
                if (TextUtils.equals(DateRangeUtil.getDateLabel(SdkApi.getContext(), "", candidate.getDate()), SdkApi.getContext().getResources().getString(StringRes.labelToday))) {
                    todayForecast = candidate;
                    break;
                }
            }
            if (todayForecast != null) {
                String dayIcon = iconFor(todayForecast.getDay_code());
                String nightIcon = iconFor(todayForecast.getNight_code());
                // With matching icons, a single alert is added. Otherwise the day, transition and
                // night alerts are added in that order, mirroring addNightAlerts.
                if (TextUtils.equals(dayIcon, nightIcon)) {
                    list.add(newAlert(prefix + dayIcon));
                } else {
                    String dayItem = prefix + dayIcon;
                    String transition = Constants.getNameSuffix() + StringDecoder.decode(new byte[]{}, new byte[]{});
                    String nightItem = prefix + nightIcon;
                    list.add(newAlert(dayItem));
                    list.add(newAlert(transition));
                    list.add(newAlert(nightItem));
                }
            }
        }
    }

    /**
     * Every alert this class adds goes through here, so the kind and the night-only flag are set
     * in one place.
     */
    public final Track newAlert(String name) {
        return new Track(name, isNightOnly(), ForecastKind.WEATHER_ALERT.kind);
    }

    /**
     * This method is not final, so a subclass that overrides it changes the flag on every track
     * newAlert builds.
     */
    public boolean isNightOnly() {
        return false;
    }
}
