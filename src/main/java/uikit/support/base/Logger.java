/*
 * Static logging calls that pass each message to a single replaceable `Delegate` held in a static
 * field. Each method checks for a null delegate and drops the call silently, so anything logged
 * before a delegate is set is lost rather than failing.
 */
package uikit.support.base;

/**
 * Static logging entry points that forward to an optional {@link Delegate}.
 */
public class Logger {
    /**
     * Assigning this routes all four methods to it; setting it back to null turns logging off.
     */
    public static Delegate delegate;

    public interface Delegate {

        /**
         * The varargs array is passed through unchanged, so any formatting of message with it is
         * left to the implementation.
         */
        void e(String log, String message, Object... objects);

        void w(String log, String message, Object... objects);

        void printErrStackTrace(String log, Throwable exception, String message, Object... objects);

        void d(String log, String message, Object... objects);
    }

    /*
     * Log error message
     */
    public static void error(String log, String message, Object... objects) {
        if (delegate == null){
            return;
        }
        delegate.e(log, message, objects);
    }

    /*
     * Log warn message
     */
    public static void warn(String log, String message, Object... objects) {
        if (delegate == null){
            return;
        }
        delegate.w(log, message, objects);
    }

    /*
     * Log error message and stack trace
     */
    public static void printErrStackTrace(String log, Throwable exception, String message, Object... objects) {
        if (delegate == null){
            return;
        }
        delegate.printErrStackTrace(log, exception, message, objects);
    }

    /*
     * Log debug message
     */
    public static void debug(String log, String message, Object... objects) {
        if (delegate == null){
            return;
        }
    delegate.d(log, message, objects);
    }
}
