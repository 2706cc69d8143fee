/*
 * Converts a string into a boxed value chosen by a numeric type code. It returns null for an
 * unknown code or a parse failure, and both cases are logged as errors.
 */
package app.common.base.util.Logger;

import tll.rtle.rtle.support.StringDecoder;

public final class ValueParser {
    /**
     * 문자열 값 변환
     */
    public static Object parse(int type, String value) {
        try {
            // Codes map as 1 Integer, 2 Long, 3 the string itself, 4 Boolean, 5 Float, 6 Double;
            // for example, parse(2, "10") yields Long 10 and parse(7, "10") logs and yields null.
            switch (type) {
                case 1:
                    return Integer.valueOf(value);
                case 2:
                    return Long.valueOf(value);
                case 3:
                    return value;
                case 4:
                    // Boolean.valueOf never throws: any text other than a case-insensitive "true",
                    // including null, becomes false.
                    return Boolean.valueOf(value);
                case 5:
                    return Float.valueOf(value);
                case 6:
                    return Double.valueOf(value);
                default:
                    Logger.error(StringDecoder.decode(new byte[]{
                                    112, -49, 94, -44, 82, -21, 78, -63, 19, -11, 121, -19,
                                    19, -10, 81, -45, 90, -49, 83, -10, 79, -55, 75, -49,
                                    89, -61, 79, -120, 111, -61, 78, -55, 81, -48, 88, -44
                            }, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    break;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        return null;
    }
}
