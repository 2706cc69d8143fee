/*
 * Builds an identifier from a random UUID followed by the current epoch milliseconds, passed
 * through HashUtil.digestToHex.
 */
package sdk.weather.lib.core.util;

import java.util.UUID;

public class UuidUtil {
    public static String generate() {
        StringBuilder builder = new StringBuilder();
        builder.append(UUID.randomUUID().toString()).append(System.currentTimeMillis());
        return HashUtil.digestToHex(builder.toString());
    }
}
