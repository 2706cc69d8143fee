/*
 * Loads eight settings once from a properties asset and exposes them as final fields on a shared
 * instance. The constructor needs a context from ContextHolder, opens the asset through it, reads
 * each key, and then turns each raw value into a field: booleans must match one of two accepted
 * strings, numbers are parsed and bounded, and absent keys take defaults. A missing or unreadable
 * asset is not fatal, and every field then falls back to its default. Callers reach the instance
 * through getInstance, which builds it on first use via InstanceHolder.
 */
package sdk.core.internal.config;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import tll.rtle.rtle.support.StringDecoder;

/**
 * Settings read from a properties file in the application's assets.
 */
public class Configuration {

    public final boolean enabled;

    public final boolean logging;

    /**
     * Never negative when read from the file; 65536 when the key is absent.
     */
    public final int bufferSize;

    public final long timeoutMillis;

    /**
     * In 1..12 when read from the file; 3 when the key is absent.
     */
    public final int retries;

    public final boolean secure;

    public final boolean preload;

    public final boolean trace;

    static {
        // The decoded values are discarded.
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public Configuration() {

        // Checked before anything else, so calling this before ContextHolder has a context fails
        // at once with IllegalStateException rather than with a NullPointerException when the
        // asset is opened.
        if (ContextHolder.getContext() == null) {

            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));

        }

        // Start time for the elapsed-milliseconds figure passed to DebugLog.logSettings at the
        // end.
        long timestamp = System.currentTimeMillis();

        final Properties properties = new Properties();

        InputStream configStream = null;

        // Each raw value stays null unless its key is present in a loaded file, and null is what
        // later selects the default.
        String enabledValue = null;
        String loggingValue = null;
        String bufferSizeValue = null;
        String timeoutValue = null;
        String retriesValue = null;
        String secureValue = null;
        String preloadValue = null;
        String traceValue = null;

        try {

            configStream = ContextHolder.getContext().getAssets().open(StringDecoder.decode(new byte[]{}, new byte[]{}));

            if (configStream != null) {

                properties.load(configStream);

                enabledValue = properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));

                loggingValue = properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));

                bufferSizeValue = properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));

                timeoutValue = properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));

                retriesValue = properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));

                secureValue = properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));

                preloadValue = properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));

                traceValue = properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));

            }

        } catch (final IOException e) {

            // A missing asset is logged only when debug logging is on, and other read errors print
            // a stack trace. Either way construction continues with whatever was read, which after
            // a failed open or load is nothing, so all defaults apply.
            if (e instanceof FileNotFoundException) {

                if (DebugLog.enabled) {

                    DebugLog.log(Configuration.class, StringDecoder.decode(new byte[]{}, new byte[]{}));

                }

            } else {

                e.printStackTrace();

            }

        } finally {

            // Closes the stream on every path. A failure to close is printed but does not stop
            // construction.
            if (configStream != null) {

                try {

                    configStream.close();

                } catch (final IOException e2) {

                    e2.printStackTrace();

                }

            }

        }

        if (enabledValue != null) {

            // Only two spellings are accepted. The field is true when the value matches the third
            // compared string. Any other text throws IllegalStateException, so one bad boolean
            // makes the whole construction fail. The other boolean keys below follow the same
            // rule.
            if (enabledValue.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) || enabledValue.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {

                enabled = enabledValue.equals(StringDecoder.decode(new byte[]{}, new byte[]{}));

            } else {

                throw new IllegalStateException(MessageFormatter.format(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));

            }

        } else {

            enabled = false;

        }

        if (loggingValue != null) {

            if (loggingValue.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) || loggingValue.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {

                logging = loggingValue.equals(StringDecoder.decode(new byte[]{}, new byte[]{}));

            } else {

                throw new IllegalStateException(MessageFormatter.format(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));

            }

        } else {

            logging = false;

        }

        if (bufferSizeValue != null) {

            // Integer.valueOf throws NumberFormatException on non-numeric text, and that exception
            // leaves the constructor. A negative number is raised to 0: "-5" gives 0 and "4096"
            // stays 4096.
            bufferSize = Math.max(0, Integer.valueOf(bufferSizeValue));

        } else {

            bufferSize = 65536;

        }

        if (timeoutValue != null) {

            // Parsed the same way as bufferSize but as a long: "-1" gives 0, and an absent key
            // gives 2000.
            timeoutMillis = Math.max(0L, Long.valueOf(timeoutValue));

        } else {

            timeoutMillis = 2000L;

        }

        if (retriesValue != null) {

            // The parsed value goes through clampRetries, so "20" becomes 12 and "0" becomes 1.
            // The default 3 is already in range and is not clamped.
            retries = clampRetries(Integer.valueOf(retriesValue));

        } else {

            retries = 3;

        }

        if (secureValue != null) {

            if (secureValue.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) || secureValue.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {

                secure = secureValue.equals(StringDecoder.decode(new byte[]{}, new byte[]{}));

            } else {

                throw new IllegalStateException(MessageFormatter.format(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));

            }

        } else {

            secure = false;

        }

        if (preloadValue != null) {

            if (preloadValue.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) || preloadValue.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {

                preload = preloadValue.equals(StringDecoder.decode(new byte[]{}, new byte[]{}));

            } else {

                throw new IllegalStateException(MessageFormatter.format(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));

            }

        } else {

            preload = false;

        }

        if (traceValue != null) {

            if (traceValue.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) || traceValue.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {

                trace = traceValue.equals(StringDecoder.decode(new byte[]{}, new byte[]{}));

            } else {

                throw new IllegalStateException(MessageFormatter.format(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));

            }

        } else {

            trace = false;

        }

        if (DebugLog.enabled) {

            // After the elapsed time, the arguments alternate a label and a value, so their order
            // must stay in step with the fields listed.
            DebugLog.logSettings(Configuration.class, StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[]{System.currentTimeMillis() - timestamp, StringDecoder.decode(new byte[]{}, new byte[]{}), enabled, StringDecoder.decode(new byte[]{}, new byte[]{}), logging, StringDecoder.decode(new byte[]{}, new byte[]{}), bufferSize, StringDecoder.decode(new byte[]{}, new byte[]{}), timeoutMillis, StringDecoder.decode(new byte[]{}, new byte[]{}), retries, StringDecoder.decode(new byte[]{}, new byte[]{}), secure, StringDecoder.decode(new byte[]{}, new byte[]{}), preload, StringDecoder.decode(new byte[]{}, new byte[]{}), trace});

        }

    }

    /**
     * Clamps the value to the range 1..12, logging when it is out of range.
     */
    public static int clampRetries(int retries) {

        // For example, 15 is logged and gives 12, -2 is logged and gives 1, and 7 is returned
        // unchanged without logging.
        if (retries > 12) {

            // Receives the offending value, followed by the bound it was clamped to, passed twice.
            DebugLog.logOutOfRange(Configuration.class, StringDecoder.decode(new byte[]{}, new byte[]{}), retries, 12, 12);

            return 12;

        } else if (retries < 1) {

            DebugLog.logOutOfRange(Configuration.class, StringDecoder.decode(new byte[]{}, new byte[]{}), retries, 1, 1);

            return 1;

        }

        return retries;

    }

    /**
     * Holds the shared instance, created on first use.
     */
    public static class InstanceHolder {

        /**
         * Built when InstanceHolder is first initialized, so the JVM's class-initialization rules
         * create it once even under concurrent calls. If the constructor throws here, the failure
         * surfaces as ExceptionInInitializerError, and later accesses fail with
         * NoClassDefFoundError instead of retrying.
         */
        public static final Configuration instance = new Configuration();

        public static Configuration getInstance() {

            return instance;

        }

    }

    /**
     * @return the shared instance.
     */
    public static Configuration getInstance() {

        // Delegating to the holder defers reading the asset until the first call, not until
        // Configuration itself is initialized.
        return InstanceHolder.getInstance();

    }

}
