/*
 * Static helpers that turn AQI text and numbers into display values. formatValue and parseCode
 * take the part of the text before a decoded separator and, when it begins with one of the
 * prefixes entries, parse it as an integer; otherwise they fall back to the original text or -1.
 * Numeric AQI values fall into six bands with inclusive upper bounds 50, 100, 150, 200 and 300,
 * which choose a label, a text size and a color resource. alphaForAqi maps a level from 0 to 5 to
 * an opacity.
 */
package app.weather.sdk.main.ui.chart;

import android.content.Context;
import android.text.TextUtils;

import com.telvilia.srpprojects.R;
import tll.rtle.rtle.support.StringDecoder;

public class AqiFormatter {

    public static final String[] prefixes = {
             StringDecoder.decode(new byte[]{}, new byte[]{}),  StringDecoder.decode(new byte[]{}, new byte[]{}),  StringDecoder.decode(new byte[]{}, new byte[]{}),  StringDecoder.decode(new byte[]{}, new byte[]{}),  StringDecoder.decode(new byte[]{}, new byte[]{}),  StringDecoder.decode(new byte[]{}, new byte[]{}),  StringDecoder.decode(new byte[]{}, new byte[]{}),  StringDecoder.decode(new byte[]{}, new byte[]{}),  StringDecoder.decode(new byte[]{}, new byte[]{}),  StringDecoder.decode(new byte[]{}, new byte[]{})
    };


    /**
     * aqi must be non-null, or startsWith throws; the callers in this class catch that. The result
     * is a boxed Boolean.
     */
    public static Boolean startsWithPrefix(String aqi) {
        for (String prefix : prefixes) {
            if (aqi.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public static String formatValue(String aqiText) {
        try {
            // A null aqiText or a first part that does not parse throws here or below; the
            // exception is caught and printed, and aqiText comes back unchanged.
            String[] split = aqiText.split( StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (split != null && split.length > 0) {
                String first = split[0];
                if(!TextUtils.isEmpty(first)) {
                    if(startsWithPrefix(first)) {
                        int num = Integer.parseInt(first);
                        // Integer.parseInt normalises the text, so a first part of 042 would be
                        // rebuilt as 42 before the suffix is added.
                        String text = num +  StringDecoder.decode(new byte[]{}, new byte[]{});
                        return text;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aqiText;
    }

    /**
     * Levels 0 and 1 share 0.2, and each level from 2 to 5 adds 0.1; any other level, including
     * negatives, keeps 0.7.
     */
    public static float alphaForAqi(int level) {
        float al = 0.7f;
        switch (level) {
            case 0:
                al = 0.2f;
                break;
            case 1:
                al = 0.2f;
                break;
            case 2:
                al = 0.3f;
                break;
            case 3:
                al = 0.4f;
                break;
            case 4:
                al = 0.5f;
                break;
            case 5:
                al = 0.6f;
                break;
        }
        return al;
    }

    /**
     * The bounds are inclusive: 50 gets the first label and 51 the second; negative values get the
     * first label and anything above 300 the last.
     */
    public static String describeAqi(int value) {
        if (value <= 50) {
            return  StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (value <= 100) {
            return  StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (value <= 150) {
            return  StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (value <= 200) {
            return  StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (value <= 300) {
            return  StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return  StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * This uses the same split and prefix rules as formatValue, but returns the number itself,
     * with -1 when nothing parses.
     */
    public static int parseCode(String aqiText) {
        try {
            String[] split = aqiText.split( StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (split != null && split.length > 0) {
                String first = split[0];
                if(!TextUtils.isEmpty(first)) {
                    if(startsWithPrefix(first)) {
                        int num = Integer.parseInt(first);
                        return num;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * The size grows by 4 for each band, from 20 up to 40; for example, 120 falls in the third
     * band and gets 28.
     */
    public static int textSizeForAqi(int value) {
        if (value <= 50) {
            return 20;
        }
        if (value <= 100) {
            return 24;
        }
        if (value <= 150) {
            return 28;
        }
        if (value <= 200) {
            return 32;
        }
        if (value <= 300) {
            return 36;
        }
        return 40;
    }

    /**
     * This uses the same six bands as describeAqi, each mapped to its own color resource through
     * Resources.getColor.
     */
    public static int getAqiColor(Context context, int aqi) {
        int color;
        if (aqi <= 50) {
            color = context.getResources().getColor(R.color.olp);
        }else if (aqi <= 100) {
            color = context.getResources().getColor(R.color.tll);
        }else if (aqi <= 150) {
            color = context.getResources().getColor(R.color.paR);
        }else if (aqi <= 200) {
            color = context.getResources().getColor(R.color.aapdpdp);
        }else if (aqi <= 300) {
            color = context.getResources().getColor(R.color.rRr);
        }else {
            color = context.getResources().getColor(R.color.arlrld);
        }
        return color;
    }
}
