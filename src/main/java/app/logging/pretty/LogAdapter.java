/*
 * Empty interface typing the adapter that PrettyLogger.Builder carries into PrettyLogger.
 */
package app.logging.pretty;

public interface LogAdapter {
}
