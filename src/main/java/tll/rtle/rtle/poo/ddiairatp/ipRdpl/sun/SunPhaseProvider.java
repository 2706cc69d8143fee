/*
 * Picks a time-of-day label for the current moment and emits it as one Track in the sun-phase
 * category. describe reads the sunrise and sunset strings from the current astronomy data and
 * parses them, along with several fixed decoded clock strings, using one decoded SimpleDateFormat
 * pattern. It then tests the current time against a sequence of ranges with
 * DateRangeUtil.isDateBetween, and the first range that matches decides the label. If none match,
 * or a ParseException is thrown, unknownPeriod is returned. collect prefixes the label with the
 * name suffix and keySuffix.
 */
package tll.rtle.rtle.poo.ddiairatp.ipRdpl.sun;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.core.common.media.audio.Track;
import app.lib.core.weather.ui.report.ForecastKind;
import app.lib.core.weather.ui.report.WeatherItemSource;
import tll.rtle.rtle.poo.ddiairatp.storage.Constants;
import app.core.common.media.audio.util.DateRangeUtil;
import tll.rtle.rtle.support.StringDecoder;

import trade.cleanup.matrices.base.bean.weather.WeatherBean;

@SuppressLint("LongLogTag")
public class SunPhaseProvider implements WeatherItemSource {
    static {
        // decoded value is not used
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public final static String keySuffix = StringDecoder.decode(new byte[]{(byte) 0x58,
            (byte) 0x50, (byte) 0x60, (byte) 0x71, (byte) 0x56, (byte) 0x69, (byte) 0x51,
            (byte) 0x62, (byte) 0x6C, (byte) 0x6E, (byte) 0x65, (byte) 0x6E, (byte) 0x6C,
            (byte) 0x8A, (byte) 0x74, (byte) 0x71, (byte) 0x58, (byte) 0x7C, (byte) 0x72},
            new byte[]{(byte) 0x33, (byte) 0x52, (byte) 0x06, (byte) 0x16, (byte) 0x30,
                    (byte) 0x18, (byte) 0x1C, (byte) 0x0F, (byte) 0x18, (byte) 0x29,
                    (byte) 0x01, (byte) 0x1E, (byte) 0x28, (byte) 0x05, (byte) 0x45,
                    (byte) 0x15, (byte) 0x14, (byte) 0x4D, (byte) 0x1B});

    /**
     * Label returned when no range matches or parsing throws ParseException.
     */
    public final static String unknownPeriod = StringDecoder.decode(new byte[]{(byte) 0x67,
            (byte) 0x65, (byte) 0x81, (byte) 0x63, (byte) 0x99, (byte) 0x65},
            new byte[]{(byte) 0x26, (byte) 0x26, (byte) 0x10, (byte) 0x16, (byte) 0x0A,
                    (byte) 0x0A});
    public final static String sunrisePeriod = StringDecoder.decode(new byte[]{(byte) 0x66,
            (byte) 0x52, (byte) 0x74, (byte) 0x51, (byte) 0x65, (byte) 0x65, (byte) 0x66,
            (byte) 0x52, (byte) 0x74, (byte) 0x64},
            new byte[]{(byte) 0x37, (byte) 0x37, (byte) 0x17, (byte) 0x33, (byte) 0x11,
                    (byte) 0x11, (byte) 0x37, (byte) 0x37, (byte) 0x17, (byte) 0x51});
    public final static String morningPeriod = StringDecoder.decode(new byte[]{(byte) 0x66,
            (byte) 0x69, (byte) 0x80, (byte) 0x8D, (byte) 0x65, (byte) 0x65, (byte) 0x76,
            (byte) 0x59},
            new byte[]{(byte) 0x37, (byte) 0x0D, (byte) 0x30, (byte) 0x18, (byte) 0x11,
                    (byte) 0x11, (byte) 0x27, (byte) 0x7B});
    public final static String afternoonPeriod = StringDecoder.decode(new byte[]{(byte) 0x7D,
            (byte) 0x80, (byte) 0x53, (byte) 0x8E, (byte) 0x65, (byte) 0x76},
            new byte[]{(byte) 0x1F, (byte) 0x44, (byte) 0x09, (byte) 0x2E, (byte) 0x57,
                    (byte) 0x1F});
    public final static String eveningPeriod = StringDecoder.decode(new byte[]{(byte) 0x5D,
            (byte) 0x4E, (byte) 0x65, (byte) 0x76},
            new byte[]{(byte) 0x0D, (byte) 0x1E, (byte) 0x57, (byte) 0x1F});

    public boolean isEnabled() {
        return true;
    }

    public String describe(WeatherBean obj) {
        try {
            String sunrise = obj.getCurrent().getAstronomy().getSunrise(); //日出时间
            String sunset = obj.getCurrent().getAstronomy().getSunset(); //日落时间
            SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(new byte[]{(byte) 0x67,
                    (byte) 0x67, (byte) 0x3A, (byte) 0x6D, (byte) 0x6D},
                    new byte[]{(byte) 0x12, (byte) 0x12, (byte) 0x4B, (byte) 0x1D, (byte) 0x1D}));
            // Formatting and then reparsing now with the same pattern drops every field the
            // pattern does not carry, so now is compared on the same footing as the times parsed
            // with that pattern.
            Date now = format.parse(format.format(new Date()));

            // sunrise and sunset must fit the decoded pattern; otherwise parse throws
            // ParseException and the method ends with unknownPeriod.
            Date rise = format.parse(sunrise);
            Date sunriseEnd = format.parse(StringDecoder.decode(new byte[]{(byte) 0x31, (byte) 0x32, (byte) 0x3A, (byte) 0x30, (byte) 0x30},
                    new byte[]{(byte) 0x1A, (byte) 0x04, (byte) 0x0B, (byte) 0x04, (byte) 0x2F}));
            // Ranges are tested in this fixed order and the first hit returns, so an instant that
            // lies in two ranges gets the label of the earlier one.
            if (DateRangeUtil.isDateBetween(now, rise, sunriseEnd)) {
                return sunrisePeriod;
            }

            Date morningStart = format.parse(StringDecoder.decode(new byte[]{(byte) 0x31, (byte) 0x30, (byte) 0x3A, (byte) 0x30, (byte) 0x30},
                    new byte[]{(byte) 0x1A, (byte) 0x1E, (byte) 0x3D, (byte) 0x4F, (byte) 0x67}));
            // Reuses sunriseEnd from the previous check as its upper bound, so the two ranges
            // share an end point.
            if (DateRangeUtil.isDateBetween(now, morningStart, sunriseEnd)) {
                return morningPeriod;
            }

            Date afternoonStart = format.parse(StringDecoder.decode(new byte[]{(byte) 0x31, (byte) 0x36, (byte) 0x3A, (byte) 0x30, (byte) 0x30},
                    new byte[]{(byte) 0x1A, (byte) 0x5A, (byte) 0x68, (byte) 0x16, (byte) 0x76}));
            // Sunset is parsed inline here, and setDate below parses the same string again for the
            // evening range.
            if (DateRangeUtil.isDateBetween(now, afternoonStart, format.parse(sunset))) {
                return afternoonPeriod;
            }

            Date setDate = format.parse(sunset);
            Date endDate = format.parse(StringDecoder.decode(new byte[]{(byte) 0x32, (byte) 0x34, (byte) 0x3A, (byte) 0x30, (byte) 0x30},
                    new byte[]{(byte) 0x0D, (byte) 0x47, (byte) 0x32, (byte) 0x47, (byte) 0x2B}));
            // Both this range and the next one return eveningPeriod, so times after sunset and
            // times before sunrise get the same label.
            if (DateRangeUtil.isDateBetween(now, setDate, endDate)) {
                return eveningPeriod;
            }

            Date startDate = format.parse(StringDecoder.decode(new byte[]{(byte) 0x30, (byte) 0x30, (byte) 0x3A, (byte) 0x30, (byte) 0x30},
                    new byte[]{(byte) 0x38, (byte) 0x09, (byte) 0x44, (byte) 0x09, (byte) 0x6B}));
            if (DateRangeUtil.isDateBetween(now, startDate, rise)) {
                return eveningPeriod;
            }
        } catch (ParseException e) {
            // The exception is only printed; control falls through to unknownPeriod.
            e.printStackTrace();
        }
        return unknownPeriod;
    }

    @Override
    public ArrayList<Track> collect(WeatherBean obj) {
        // The key is the name suffix, then keySuffix, then the label from describe.
        String itemKey = Constants.getNameSuffix() + keySuffix;
        ArrayList<Track> list = new ArrayList<>();
        Track item;
        item = new Track(itemKey + describe(obj), isEnabled(), ForecastKind.SUN_PHASE.kind);
        list.add(item);
        return list;
    }
}
