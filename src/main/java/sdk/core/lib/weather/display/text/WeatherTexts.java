/*
 * Turns weather numbers, codes and date strings into display text, colors and numeric values,
 * reading strings, string arrays and colors from Android resources through the given Context.
 * Numeric inputs such as AQI, wind speed and wind degree are matched against ascending thresholds,
 * and the first band that contains the value wins. Forecast codes are looked up case-insensitively
 * in forecastCodes, and the position found selects the entry at the same position in codeValues,
 * so the two static arrays act as one table. All shared state is the four static final fields,
 * which are set once when the class loads and only read afterwards.
 */
package sdk.core.lib.weather.display.text;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import sdk.core.lib.weather.ErrorCodes;
import sdk.core.lib.weather.Base64Util;
import app.main.core.screens.AttrIds;
import sdk.core.lib.weather.StringIds;
import sdk.weather.lib.core.util.DateUtil;
import tll.rtle.rtle.support.StringDecoder;

import trade.cleanup.matrices.base.bean.weather.ForecastBean;

/**
 * 天气文本解析类
 */
public class WeatherTexts {

	/**
	 * Appended instead of a direction by getWindDirectionDegreeText when the degree is outside 0
	 * to 360.
	 */
	public static final String noDataText;
	/**
	 * Key column of the code table: a code's position here is the index read from codeValues, so
	 * inserting or removing an entry shifts every later value unless codeValues changes the same
	 * way.
	 */
	public static final String[] forecastCodes;
	/**
	 * Codes compared without regard to case against a forecast's day and night codes in
	 * hasAlertCode.
	 */
	public static final String[] alertCodes;
	/**
	 * Value column matching forecastCodes by position; a lookup that finds nothing ends with an
	 * index equal to the array length, which is treated as not found.
	 */
	public static final int[] codeValues;

	static {
		// All four final fields are assigned in this block, so they are ready before any static
		// method can run.
		StringDecoder.decode(new byte[] {}, new byte[] {});
		noDataText = StringDecoder.decode(new byte[] {}, new byte[] {});
		StringDecoder.decode(new byte[] {}, new byte[] {});
		forecastCodes = new String[] {};
		StringDecoder.decode(new byte[] {}, new byte[] {});
		StringDecoder.decode(new byte[] {}, new byte[] {});
		StringDecoder.decode(new byte[] {},
				new byte[] {});
		StringDecoder.decode(new byte[] {}, new byte[] {});
		StringDecoder.decode(new byte[] {}, new byte[] {});
		StringDecoder.decode(new byte[] {}, new byte[] {});
		StringDecoder.decode(new byte[] {}, new byte[] {});
		StringDecoder.decode(new byte[] {}, new byte[] {});
		StringDecoder.decode(new byte[] {}, new byte[] {});
		StringDecoder.decode(new byte[] {}, new byte[] {});
		StringDecoder.decode(new byte[] {}, new byte[] {});
		StringDecoder.decode(new byte[] {}, new byte[] {});
		StringDecoder.decode(new byte[] {}, new byte[] {});
		StringDecoder.decode(new byte[] {}, new byte[] {});
		StringDecoder.decode(new byte[] {}, new byte[] {});
		StringDecoder.decode(new byte[] {}, new byte[] {});
		StringDecoder.decode(new byte[] {}, new byte[] {});
		StringDecoder.decode(new byte[] {}, new byte[] {});
		StringDecoder.decode(new byte[] {}, new byte[] {});
		StringDecoder.decode(new byte[] {}, new byte[] {});
		StringDecoder.decode(new byte[] {}, new byte[] {});
		StringDecoder.decode(new byte[] {},
				new byte[] {});
		alertCodes = new String[] {};
		codeValues = new int[] {};
	}

	/**
	 * Upper bounds are inclusive, so 50 is good, 150 is lightly polluted and 151 is moderately
	 * polluted; values above 300 and very large values all map to severely polluted, and negative
	 * values fall into the first band.
	 */
	public static String getAqiLevelText(Context context, int aqi) {
		int resId = 0;
		if (aqi <= 50) {
			resId = StringIds.aqiGood;
		} else if (aqi <= 100) {
			resId = StringIds.aqiModerate;
		} else if (aqi <= 150) {
			resId = StringIds.aqiLightlyPolluted;
		} else if (aqi <= 200) {
			resId = StringIds.aqiModeratelyPolluted;
		} else if (aqi <= 300) {
			resId = StringIds.aqiHeavilyPolluted;
		} else {
			resId = StringIds.aqiSeverelyPolluted;
		}
		return context.getResources().getString(resId);
	}

	/**
	 * Uses coarser bands than getAqiLevelText: 0 to 50, 51 to 100, and everything above 100 shares
	 * one color, so 101 and 400 give the same result.
	 */
	public static int getAqiColor(Context context, int aqi) {
		int resId = 0;
		if (aqi <= 50) {
			resId = Base64Util.aqiGoodColor;
		} else if (aqi <= 100) {
			resId = Base64Util.aqiModerateColor;
		} else {
			resId = Base64Util.aqiPollutedColor;
		}
		int color = context.getResources().getColor(resId);
		return color;
	}


	/**
	 * index picks one of eight resource string arrays (1 to 8); any other index leaves the empty
	 * array in place and the method returns an empty string.
	 */
	public static String getIndexedText(Context context, int index, int value) {
		String[] texts = new String[0];
		// 读取资源文件
		Resources res = context.getResources();
		switch (index) {
			case 1:
				texts = res.getStringArray(AttrIds.weatherTypeTexts);
				break;
			case 2:
				texts = res.getStringArray(AttrIds.weatherWindTexts);
				break;
			case 3:
				texts = res.getStringArray(AttrIds.skyConditionTexts);
				break;
			case 4:
				texts = res.getStringArray(AttrIds.temperatureTexts);
				break;
			case 5:
				texts = res.getStringArray(AttrIds.indexedTexts5);
				break;
			case 6:
				texts = res.getStringArray(AttrIds.indexedTexts6);
				break;
			case 7:
				texts = res.getStringArray(AttrIds.indexedTexts7);
				break;
			case 8:
				texts = res.getStringArray(AttrIds.indexedTexts8);
				break;
		}
		if (texts.length == 0) {
			return "";
		}
		// value is clamped rather than rejected: negatives give the first entry and values past
		// the end give the last, so for an array of 5, value 7 returns texts[4].
		if (value < 0) {
			return texts[0];
		}
		if (value < texts.length) {
			return texts[value];
		}
		return texts[texts.length - 1];
	}

	/**
	 * Uses array 1 of getIndexedText, with its clamping of value.
	 */
	public static String getWeatherTypeText(Context context, int value) {
		return getIndexedText(context, 1, value);
	}

	/**
	 * Checks ascending limits and returns at the first band that holds speed: the first band is
	 * strictly below 1.0, every later limit is inclusive, and anything above 220 (and NaN, since
	 * every comparison with NaN is false) takes the final branch. For example 11.0 falls in the
	 * band up to 11 and 11.5 in the band up to 19. With showUnit true, the band's text is placed
	 * into the windLevelFormat resource; otherwise the band's text is returned on its own.
	 */
	public static String getWindSpeedText(Context context, float speed,boolean showUnit) {

		if (speed < 1.0f) {
			return showUnit ? String.format(context.getResources().getString(StringIds.windLevelFormat),StringDecoder.decode(new byte[]{}, new byte[]{})):StringDecoder.decode(new byte[]{}, new byte[]{});
		} else if (speed <= 5.0f) {
			return showUnit ? String.format(context.getResources().getString(StringIds.windLevelFormat), StringDecoder.decode(new byte[]{}, new byte[]{})):StringDecoder.decode(new byte[]{}, new byte[]{});
		} else if (speed <= 11.0f) {
			return showUnit ? String.format(context.getResources().getString(StringIds.windLevelFormat), StringDecoder.decode(new byte[]{}, new byte[]{})):StringDecoder.decode(new byte[]{}, new byte[]{});
		} else if (speed <= 19.0f) {
			return showUnit ? String.format(context.getResources().getString(StringIds.windLevelFormat), StringDecoder.decode(new byte[]{}, new byte[]{})):StringDecoder.decode(new byte[]{}, new byte[]{});
		} else if (speed <= 28.0f) {
			return showUnit ? String.format(context.getResources().getString(StringIds.windLevelFormat), StringDecoder.decode(new byte[]{}, new byte[]{})):StringDecoder.decode(new byte[]{}, new byte[]{});
		} else if (speed <= 38.0f) {
			return showUnit ? String.format(context.getResources().getString(StringIds.windLevelFormat), StringDecoder.decode(new byte[]{}, new byte[]{})):StringDecoder.decode(new byte[]{}, new byte[]{});
		} else if (speed <= 49.0f) {
			return showUnit ? String.format(context.getResources().getString(StringIds.windLevelFormat), StringDecoder.decode(new byte[]{}, new byte[]{})):StringDecoder.decode(new byte[]{}, new byte[]{});
		} else if (speed <= 61.0f) {
			return showUnit ? String.format(context.getResources().getString(StringIds.windLevelFormat), StringDecoder.decode(new byte[]{}, new byte[]{})):StringDecoder.decode(new byte[]{}, new byte[]{});
		} else if (speed <= 74.0f) {
			return showUnit ? String.format(context.getResources().getString(StringIds.windLevelFormat), StringDecoder.decode(new byte[]{}, new byte[]{})):StringDecoder.decode(new byte[]{}, new byte[]{});
		} else if (speed <= 88.0f) {
			return showUnit ? String.format(context.getResources().getString(StringIds.windLevelFormat),StringDecoder.decode(new byte[]{}, new byte[]{})):StringDecoder.decode(new byte[]{}, new byte[]{});
		} else if (speed <= 102.0f) {
			return showUnit ? String.format(context.getResources().getString(StringIds.windLevelFormat), StringDecoder.decode(new byte[]{}, new byte[]{})):StringDecoder.decode(new byte[]{}, new byte[]{});
		} else if (speed <= 117.0f) {
			return showUnit ? String.format(context.getResources().getString(StringIds.windLevelFormat), StringDecoder.decode(new byte[]{}, new byte[]{})):StringDecoder.decode(new byte[]{}, new byte[]{});
		} else if (speed <= 133.0f) {
			return showUnit ? String.format(context.getResources().getString(StringIds.windLevelFormat),StringDecoder.decode(new byte[]{}, new byte[]{})):StringDecoder.decode(new byte[]{}, new byte[]{});
		} else if (speed <= 149.0f) {
			return showUnit ? String.format(context.getResources().getString(StringIds.windLevelFormat),StringDecoder.decode(new byte[]{}, new byte[]{})):StringDecoder.decode(new byte[]{}, new byte[]{});
		} else if (speed <= 166.0f) {
			return showUnit ? String.format(context.getResources().getString(StringIds.windLevelFormat), StringDecoder.decode(new byte[]{}, new byte[]{})):StringDecoder.decode(new byte[]{}, new byte[]{});
		} else if (speed <= 183.0f) {
			return showUnit ? String.format(context.getResources().getString(StringIds.windLevelFormat),StringDecoder.decode(new byte[]{}, new byte[]{})):StringDecoder.decode(new byte[]{}, new byte[]{});
		} else if (speed <= 201.0f) {
			return showUnit ? String.format(context.getResources().getString(StringIds.windLevelFormat), StringDecoder.decode(new byte[]{}, new byte[]{})):StringDecoder.decode(new byte[]{}, new byte[]{});
		} else if (speed <= 220.0f) {
			return showUnit ? String.format(context.getResources().getString(StringIds.windLevelFormat),StringDecoder.decode(new byte[]{}, new byte[]{})):StringDecoder.decode(new byte[]{}, new byte[]{});
		} else {
			return showUnit ? String.format(context.getResources().getString(StringIds.windLevelFormat), StringDecoder.decode(new byte[]{}, new byte[]{})) : StringDecoder.decode(new byte[]{}, new byte[]{});
		}
	}

	public static String getWindDirectionText(Context context, int degree) {
		// Sectors are 22.5 degrees wide and centered on the compass points; this first test covers
		// the wrap-around at north. Since degree is an int, north covers 349 to 360 and 0 to 11,
		// so 11 is north and 12 is northeast. A negative degree also passes the second test and
		// gives north.
		if (degree >= 348.76d || degree < 11.26d) {
			return context.getResources().getString(StringIds.windNorth);
		} else if (degree >= 11.26d && degree < 33.76d) {
			// The three sectors between north and east all return the northeast string, and the
			// same grouping of three sectors is repeated for southeast, southwest and northwest.
			return context.getResources().getString(StringIds.windNortheast);
		} else if (degree >= 33.76d && degree < 56.26d) {
			return context.getResources().getString(StringIds.windNortheast);
		} else if (degree >= 56.26d && degree < 78.76d) {
			return context.getResources().getString(StringIds.windNortheast);
		} else if (degree >= 78.76d && degree < 101.26d) {
			return context.getResources().getString(StringIds.windEast);
		} else if (degree >= 101.26d && degree < 123.76d) {
			return context.getResources().getString(StringIds.windSoutheast);
		} else if (degree >= 123.76d && degree < 146.26d) {
			return context.getResources().getString(StringIds.windSoutheast);
		} else if (degree >= 146.26d && degree < 168.76d) {
			return context.getResources().getString(StringIds.windSoutheast);
		} else if (degree >= 168.76d && degree < 191.26d) {
			return context.getResources().getString(StringIds.windSouth);
		} else if (degree >= 191.26d && degree < 213.76d) {
			return context.getResources().getString(StringIds.windSouthwest);
		} else if (degree >= 213.76d && degree < 236.26d) {
			return context.getResources().getString(StringIds.windSouthwest);
		} else if (degree >= 236.26d && degree < 258.76d) {
			return context.getResources().getString(StringIds.windSouthwest);
		} else if (degree >= 258.76d && degree < 281.26d) {
			return context.getResources().getString(StringIds.windWest);
		} else if (degree >= 281.26d && degree < 303.76d) {
			return context.getResources().getString(StringIds.windNorthwest);
		} else if (degree >= 303.76d && degree < 326.26d) {
			return context.getResources().getString(StringIds.windNorthwest);
		} else if (degree >= 326.26d && degree < 348.76d) {
			return context.getResources().getString(StringIds.windNorthwest);
		}
		return StringDecoder.decode(new byte[]{}, new byte[]{});
	}

	/**
	 * Only 0 to 360 inclusive is turned into a direction; the float is truncated by the cast, so
	 * 11.9 becomes 11 and reads as north. The suffix is appended in both cases, including after
	 * noDataText.
	 */
	public static String getWindDirectionDegreeText(Context context, float degree) {
		String direction = "";
		if (degree >= 0 && degree <= 360)
			direction = getWindDirectionText(context, (int) degree);
		else direction = noDataText;
		direction += context.getResources().getString(StringIds.windSuffix);
		return direction;
	}

	/**
	 * Same table lookup as getCodeValue, but two particular codes return their value only while
	 * DateUtil.isAfter reports that now is after begin and that end is after now; outside that
	 * window each of the two has its own ErrorCodes value.
	 */
	public static int getCodeValueForDate(String code, String begin, String end) {
		int index = 0;
		// The loop stops at the first code that matches without regard to case; a null code
		// matches nothing, because equalsIgnoreCase returns false for null, and so it gives
		// ErrorCodes.fallback.
		for (String tmpCode : forecastCodes) {
			if (tmpCode.equalsIgnoreCase(code)) {
				break;
			}
			index++;
		}
		if (codeValues.length == index)
			return ErrorCodes.fallback;

		// The date window is checked only after the lookup has succeeded, so a code missing from
		// forecastCodes returns fallback without any date being read.
		if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(code)) {
			if (DateUtil.isAfter(DateUtil.getNow(), begin) && DateUtil.isAfter(end, DateUtil.getNow()))
				return codeValues[index];
			else return ErrorCodes.firstTimedFallback;
		} else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(code)) {
			if (DateUtil.isAfter(DateUtil.getNow(), begin) && DateUtil.isAfter(end, DateUtil.getNow()))
				return codeValues[index];
			else return ErrorCodes.secondTimedFallback;
		} else {
			return codeValues[index];
		}
	}

	/**
	 * Same lookup as getCodeValueForDate with no date window: a match returns the value at the
	 * same position in codeValues, and no match returns ErrorCodes.fallback.
	 */
	public static int getCodeValue(String code) {
		int index = 0;
		for (String tmpCode : forecastCodes) {
			if (tmpCode.equalsIgnoreCase(code)) {
				break;
			}
			index++;
		}
		if (codeValues.length == index)
			return ErrorCodes.fallback;
		return codeValues[index];
	}

	/**
	 * Parses dateStr with the decoded pattern and builds month, separator, day; the month has 1
	 * added because Calendar.MONTH counts from 0, so March 5 gives 3 and 5 joined by the
	 * separator. A ParseException is printed and the empty initial string is returned.
	 */
	public static String formatMonthDay(String dateStr) {
		String display = "";
		DateFormat df = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
		try {
			long time = df.parse(dateStr).getTime();
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(time);
			display = (calendar.get(Calendar.MONTH) + 1) + StringDecoder.decode(new byte[]{}, new byte[]{}) + calendar.get(Calendar.DAY_OF_MONTH);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return display;
	}

	/**
	 * First tries a relative label: diffDays is today minus the weather day, so a weather day one
	 * later than today gives -1 and the tomorrow string. The difference is computed only when both
	 * dates share a year, so Dec 31 against Jan 1 gets no relative label and falls through to the
	 * weekday branch.
	 */
	public static String getRelativeDayLabel(Context context, String code, String dateStr) {
		String label = "";
		String dateTag = StringDecoder.decode(new byte[]{}, new byte[]{});
		DateFormat df = new SimpleDateFormat(dateTag);
		try {
			long time = df.parse(dateStr).getTime();
			Calendar today = Calendar.getInstance();
			Calendar weatherDay = Calendar.getInstance();
			weatherDay.setTimeInMillis(time);
			if (today.get(Calendar.YEAR) == weatherDay.get(Calendar.YEAR)) {
				int diffDays = today.get(Calendar.DAY_OF_YEAR) - weatherDay.get(Calendar.DAY_OF_YEAR);
				if (diffDays == 0) {
					label = context.getResources().getString(StringIds.today);
				} else if (diffDays == -1) {
					label = context.getResources().getString(StringIds.tomorrow);
				} else if (diffDays == 1) {
					label = context.getResources().getString(StringIds.yesterday);
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A relative label takes priority over the code; only when none was set is code matched
		// against the seven weekday codes, and an unmatched code returns an empty string.
		if (!TextUtils.isEmpty(label))
			return label;
		if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(code)) {
			label = context.getResources().getString(StringIds.weekday1);
		} else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(code)) {
			label = context.getResources().getString(StringIds.weekday2);
		} else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(code)) {
			label = context.getResources().getString(StringIds.weekday3);
		} else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(code)) {
			label = context.getResources().getString(StringIds.weekday4);
		} else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(code)) {
			label = context.getResources().getString(StringIds.weekday5);
		} else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(code)) {
			label = context.getResources().getString(StringIds.weekday6);
		} else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(code)) {
			label = context.getResources().getString(StringIds.weekday7);
		}
		return label;
	}

	/**
	 * Uses array 3 of getIndexedText, clamped the same way.
	 */
	public static String getSkyConditionText(Context context, int value) {
		return getIndexedText(context, 3, value);
	}

	/**
	 * Uses array 2 of getIndexedText.
	 */
	public static String getWeatherWindText(Context context, int value) {
		return getIndexedText(context, 2, value);
	}
	/**
	 * Uses array 4 of getIndexedText.
	 */
	public static String getTemperatureText(Context context, int value) {
		return getIndexedText(context, 4, value);
	}

	// 判断当前代码是否需要提示
	public static boolean hasAlertCode(ForecastBean bean) {
		// A null bean gives false; otherwise true as soon as any alert code matches either the
		// night or the day code, ignoring case.
		if (bean != null) {
			for (String alertCode : alertCodes) {
				if (alertCode.equalsIgnoreCase(bean.getNight_code()) || alertCode.equalsIgnoreCase(bean.getDay_code())) {
					return true;
				}
			}
		}
		return false;
	}
}
