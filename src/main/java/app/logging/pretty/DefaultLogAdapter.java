/*
 * Implementation of LogAdapter that PrettyLogger.Builder installs when none is set.
 */
package app.logging.pretty;

public class DefaultLogAdapter implements LogAdapter {
}
