/*
 * Turns wind readings into display text and maps string keys to ids and labels. directionName
 * picks a localized compass name from a bearing. speedText picks a banded string by km/h speed and
 * can wrap it in the speedFormat resource pattern. indexForKey and labelForKey both scan
 * directionKeys case-insensitively and use the position found to index keyValues or the keyLabels
 * string array. The class holds no mutable state, so its methods can be called in any order.
 */
package app.weather.forecast.main.utils;

import android.content.Context;

import raldeLia.renromex.rtle.SdkApi;
import raldeLia.renromex.rtle.renromex.ResourceUtils;

import tll.rtle.rtle.ipRdpl.weather.MiscIds;
import app.weather.forecast.main.WeatherIds;
import tll.rtle.rtle.ipRdpl.weather.WindStringIds;
import tll.rtle.rtle.support.StringDecoder;

public class WindUtils {

    /**
     * Lookup keys for indexForKey and labelForKey. A key's position here is the index used into
     * keyValues and into the keyLabels string array, so the three must stay in the same order.
     */
    public static final String[] directionKeys = {};

    /**
     * Ids returned by indexForKey, chosen by the position of the matched key in directionKeys.
     * Reordering either array changes which id a key yields.
     */
    public static final int[] keyValues = new int[]{WeatherIds.labelText1,
            WeatherIds.labelText2,
            WeatherIds.labelText3,
            WeatherIds.labelText4,
            WeatherIds.labelText5,
            WeatherIds.moonPhaseText,
            WeatherIds.labelText6,
            WeatherIds.forecastIconView,
            WeatherIds.dewPointText,
            WeatherIds.humidityText,
            WeatherIds.uvIndexText,
            WeatherIds.labelText7,
            WeatherIds.tabListView,
            WeatherIds.labelText8,
            WeatherIds.windSpeedText,
            WeatherIds.pressureText,
            WeatherIds.labelText9,
            WeatherIds.tabDayContainer,
            WeatherIds.labelText11,
            WeatherIds.labelText10,
            WeatherIds.dateTomorrowText,
            WeatherIds.sunriseTimeText};

    // Maps a bearing in degrees to one of 16 compass sectors of 22.5 degrees each
    public static String directionName(Context context, int degree) {
        // north
        if (degree >= 348.76 ||
                degree < 11.26) {
            // The int bearing is widened to double for these comparisons, so this range wraps
            // around zero. It takes any value from 349 up, including values above 360, and any
            // value below 12, including negatives. For example, 350, -5 and 11 all give north,
            // while 12 falls through to the next range.
            return context.getResources().getString(WindStringIds.north);
        }
        // The three consecutive sectors from 11.26 up to 78.76 all return the northEast string, so
        // 20, 45 and 70 give the same name.
        if (degree >= 11.26 && degree < 33.76) {
            return context.getResources().getString(WindStringIds.northEast);
        }
        if (degree >= 33.76 && degree < 56.26) {
            return context.getResources().getString(WindStringIds.northEast);
        }
        if (degree >= 56.26 && degree < 78.76) {
            return context.getResources().getString(WindStringIds.northEast);
        }
        // east
        if (degree >= 78.76 && degree < 101.26) {
            // Each range is closed at its lower bound and open at its upper bound. For int input,
            // 101 is still east (101 < 101.26) and 102 starts the southEast run.
            return context.getResources().getString(WindStringIds.east);
        }
        // As with north-east, the sectors from 101.26 to 168.76 share southEast, those from 191.26
        // to 258.76 share southWest, and those from 281.26 to 348.76 share northWest.
        if (degree >= 101.26 && degree < 123.76) {
            return context.getResources().getString(WindStringIds.southEast);
        }
        if (degree >= 123.76 && degree < 146.26) {
            return context.getResources().getString(WindStringIds.southEast);
        }
        if (degree >= 146.26 && degree < 168.76) {
            return context.getResources().getString(WindStringIds.southEast);
        }
        if (degree >= 168.76 && degree < 191.26) {
            // South is centred on 180, so ints 169 through 191 land here.
            return context.getResources().getString(WindStringIds.south);
        }
        if (degree >= 191.26 && degree < 213.76) {
            return context.getResources().getString(WindStringIds.southWest);
        }
        if (degree >= 213.76 && degree < 236.26) {
            return context.getResources().getString(WindStringIds.southWest);
        }
        if (degree >= 236.26 && degree < 258.76) {
            return context.getResources().getString(WindStringIds.southWest);
        }
        if (degree >= 258.76 && degree < 281.26) {
            // West covers ints 259 through 281.
            return context.getResources().getString(WindStringIds.west);
        }
        if (degree >= 281.26 && degree < 303.76) {
            return context.getResources().getString(WindStringIds.northWest);
        }
        if (degree >= 303.76 && degree < 326.26) {
            return context.getResources().getString(WindStringIds.northWest);
        }
        if (degree >= 326.26 && degree < 348.76) {
            return context.getResources().getString(WindStringIds.northWest);
        }

        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    // Thresholds follow the Beaufort scale bands in km/h
    public static String speedText(Context context, float speedKmh,
                                   boolean withUnit) {
        // The first band is open below 1, so it also catches zero and negative speeds. Every later
        // band uses an inclusive upper bound: 5.0 falls in the second band and 5.01 in the third.
        if (speedKmh < 1) {
            // When withUnit is true, the band string is passed as the argument to the speedFormat
            // pattern through String.format; otherwise the band string is returned bare. Every
            // band repeats this shape.
            return withUnit ? String.format(context.getResources().
                            getString(WindStringIds.speedFormat),
                    StringDecoder.decode(new byte[]{}, new byte[]{})) :
                    StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (speedKmh <= 5.0f) {
            return withUnit ? String.format(context.getResources().
                            getString(WindStringIds.speedFormat),
                    StringDecoder.decode(new byte[]{}, new byte[]{})) :
                    StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (speedKmh <= 11.0f) {
            return withUnit ? String.format(context.getResources().
                            getString(WindStringIds.speedFormat),
                    StringDecoder.decode(new byte[]{}, new byte[]{})) :
                    StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (speedKmh <= 19.0f) {
            return withUnit ? String.format(context.getResources().
                            getString(WindStringIds.speedFormat),
                    StringDecoder.decode(new byte[]{}, new byte[]{})) :
                    StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (speedKmh <= 28.0f) {
            return withUnit ? String.format(context.getResources().
                            getString(WindStringIds.speedFormat),
                    StringDecoder.decode(new byte[]{}, new byte[]{})) :
                    StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (speedKmh <= 38.0f) {
            return withUnit ? String.format(context.getResources().
                            getString(WindStringIds.speedFormat),
                    StringDecoder.decode(new byte[]{}, new byte[]{})) :
                    StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (speedKmh <= 49.0f) {
            return withUnit ? String.format(context.getResources().
                            getString(WindStringIds.speedFormat),
                    StringDecoder.decode(new byte[]{}, new byte[]{})) :
                    StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (speedKmh <= 61.0f) {
            // For example, 50 km/h fails the 49 test and passes the 61 test, so it is handled
            // here.
            return withUnit ? String.format(context.getResources().
                            getString(WindStringIds.speedFormat),
                    StringDecoder.decode(new byte[]{}, new byte[]{})) :
                    StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (speedKmh <= 74.0f) {
            return withUnit ? String.format(context.getResources().
                            getString(WindStringIds.speedFormat),
                    StringDecoder.decode(new byte[]{}, new byte[]{})) :
                    StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (speedKmh <= 88.0f) {
            return withUnit ? String.format(context.getResources().
                            getString(WindStringIds.speedFormat),
                    StringDecoder.decode(new byte[]{}, new byte[]{})) :
                    StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (speedKmh <= 102.0f) {
            return withUnit ? String.format(context.getResources().
                            getString(WindStringIds.speedFormat),
                    StringDecoder.decode(new byte[]{}, new byte[]{})) :
                    StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (speedKmh <= 117.0f) {
            return withUnit ? String.format(context.getResources().
                            getString(WindStringIds.speedFormat),
                    StringDecoder.decode(new byte[]{}, new byte[]{})) :
                    StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (speedKmh <= 133.0f) {
            return withUnit ? String.format(context.getResources().
                            getString(WindStringIds.speedFormat),
                    StringDecoder.decode(new byte[]{}, new byte[]{})) :
                    StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (speedKmh <= 149.0f) {
            return withUnit ? String.format(context.getResources().
                            getString(WindStringIds.speedFormat),
                    StringDecoder.decode(new byte[]{}, new byte[]{})) :
                    StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (speedKmh <= 166.0f) {
            return withUnit ? String.format(context.getResources().
                            getString(WindStringIds.speedFormat),
                    StringDecoder.decode(new byte[]{}, new byte[]{})) :
                    StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (speedKmh <= 183.0f) {
            return withUnit ? String.format(context.getResources().
                            getString(WindStringIds.speedFormat),
                    StringDecoder.decode(new byte[]{}, new byte[]{})) :
                    StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (speedKmh <= 201.0f) {
            return withUnit ? String.format(context.getResources().
                            getString(WindStringIds.speedFormat),
                    StringDecoder.decode(new byte[]{}, new byte[]{})) :
                    StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (speedKmh <= 220.0f) {
            return withUnit ? String.format(context.getResources().
                            getString(WindStringIds.speedFormat),
                    StringDecoder.decode(new byte[]{}, new byte[]{})) :
                    StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        // Reached for speeds above 220 and for NaN, because every comparison with NaN is false.
        return withUnit ? String.format(context.getResources().
                        getString(WindStringIds.speedFormat),
                StringDecoder.decode(new byte[]{}, new byte[]{})) :
                StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Returns the entry of keyValues at the matched position, or WeatherIds.NONE when the scan
     * position equals keyValues.length.
     */
    public static int indexForKey(String key) {
        int index = 0;
        // The scan stops at the first case-insensitive match, so with duplicate keys the earliest
        // one wins. With no match, index ends equal to directionKeys.length. A null key matches
        // nothing, because equalsIgnoreCase returns false for null.
        for (String existingKey : directionKeys) {
            if (existingKey.equalsIgnoreCase(key)) {
                break;
            }
            index++;
        }
        if (keyValues.length == index) {
            return WeatherIds.NONE;
        } else {
            return keyValues[index];
        }
    }

    /**
     * Finds key with the same scan as indexForKey. The label is read from the keyLabels string
     * array in the resources of SdkApi's context.
     */
    public static String labelForKey(String key) {
        String array[] = SdkApi.getContext().getResources().
                getStringArray(MiscIds.keyLabels);
        int index = 0;
        for (String existingKey : directionKeys) {
            if (existingKey.equalsIgnoreCase(key)) {
                break;
            }
            index++;
        }
        // With no match, index equals directionKeys.length, and the label comes from a string
        // resource looked up by a decoded name through ResourceUtils. Otherwise array[index] is
        // used, so keyLabels needs at least as many entries as directionKeys or this throws
        // ArrayIndexOutOfBoundsException.
        return (directionKeys.length == index) ? ResourceUtils.getStringResourceByName(
                SdkApi.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}))
                : array[index];
    }
}
