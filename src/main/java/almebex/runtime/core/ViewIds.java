/*
 * Holds two fixed view identifiers as compile-time int constants.
 */
package almebex.runtime.core;

public final class ViewIds {
    public static final int contentView = 2131296472;
    public static final int titleView = 2131296473;
}
