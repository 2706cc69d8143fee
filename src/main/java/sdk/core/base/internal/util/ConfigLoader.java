/*
 * Extracts one value from sectioned text and keeps it encrypted under the fixed KEY through
 * ConfigStore. parseValue splits the text into sections, looks inside each one framed by
 * BLOCK_START and BLOCK_END, and takes the value from the first part that is quoted or carries
 * PLAIN_PREFIX. storeValue parses and saves only a non-empty value, while loadValue reads the
 * stored one back.
 */
package sdk.core.base.internal.util;

import android.content.Context;
import android.text.TextUtils;

import app.security.device.core.model.ReportConfig;
import app.security.device.core.trace.TraceLogger;
import tll.rtle.rtle.support.StringDecoder;

public class ConfigLoader {
    public static final String KEY = StringDecoder.decode(new byte[]{},new byte[]{});
    public static final String SPLIT_SEPARATOR = StringDecoder.decode(new byte[]{},new byte[]{});
    public static final String BLOCK_START = StringDecoder.decode(new byte[]{},new byte[]{});
    public static final String BLOCK_END = StringDecoder.decode(new byte[]{},new byte[]{});
    public static final String QUOTED_PREFIX = StringDecoder.decode(new byte[]{},new byte[]{});
    public static final String QUOTED_SUFFIX = StringDecoder.decode(new byte[]{},new byte[]{});
    public static final String PLAIN_PREFIX = StringDecoder.decode(new byte[]{},new byte[]{});

    public static String parseValue(String rawText) {
        if (TextUtils.isEmpty(rawText)) {
            return null;
        }
        String[] sections = rawText.split(SPLIT_SEPARATOR);
        String extracted = null;
        // Every section is scanned without stopping, so the value from the last block that holds
        // one is returned.
        for (int i = 0; i < sections.length; i++) {
            if (sections[i].startsWith(BLOCK_START) && sections[i].endsWith(BLOCK_END)) {
                // Cuts 8 characters from the front and 1 from the end, so a 20-character section
                // keeps indices 8 through 18; a section shorter than 9 characters throws.
                String body = sections[i].substring(8, sections[i].length() - 1);
                String[] parts = body.split(StringDecoder.decode(new byte[]{},new byte[]{}));
                int p = 0;
                for (p = 0; p < parts.length; p++) {
                    if (parts[p].startsWith(QUOTED_PREFIX) && parts[p].endsWith(QUOTED_SUFFIX)) {
                        // The quoted form drops 13 leading characters and the last one, and the
                        // plain form below drops 12 leading characters; the first matching part in
                        // a block decides.
                        extracted = parts[p].substring(13, parts[p].length() - 1);
                        break;
                    } else if (parts[p].startsWith(PLAIN_PREFIX)) {
                        extracted = parts[p].substring(12);
                        break;
                    }
                }
            }
        }
        return extracted;
    }

    public static void storeValue(ReportConfig sdkConfig, Context context, String rawText) {
        try {
            // parseValue catches nothing, so an index error from a short block is caught below and
            // only logged.
            String value = parseValue(rawText);
            Logger.logMessage(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}) + value);
            // An empty or missing value leaves any earlier stored value in place.
            if (!TextUtils.isEmpty(value)) {
                ConfigStore.saveConfig(sdkConfig, context, KEY, value);
            }
        } catch (Throwable e) {
            TraceLogger.logError(sdkConfig, StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}), e);
            Logger.logThrowable(e);
        }
    }

    public static String loadValue(ReportConfig config, Context context) {
        // Yields null rather than the empty default when nothing is stored or decryption gives
        // nothing, because fetchConfig decrypts only non-empty text.
        String value = ConfigStore.fetchConfig(config, context, KEY, "");
        Logger.logMessage(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}) + value);
        return value;
    }
}
