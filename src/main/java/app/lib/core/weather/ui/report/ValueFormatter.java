/*
 * Formats a temperature as a label built from a name suffix and decoded text pieces, and gives an
 * empty string when the absolute value falls outside 0 to 100.
 */
package app.lib.core.weather.ui.report;

import tll.rtle.rtle.support.StringDecoder;
import tll.rtle.rtle.poo.ddiairatp.storage.Constants;

public class ValueFormatter {
    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static String format(int temperature) {
        // For example, -5 becomes 5 and is formatted, while Integer.MIN_VALUE stays negative under
        // Math.abs and returns "".
        if (temperature < 0) {
            temperature = Math.abs(temperature);
        }
        if (temperature<0||temperature>100){
            return "";
        } else {
            return Constants.getNameSuffix() + StringDecoder.decode(new byte[]{}, new byte[]{}) + temperature
                    + StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }
}
