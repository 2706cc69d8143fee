/*
 * Holds two fixed integer identifiers, firstId and secondId, as compile-time constants for other
 * code to reference.
 */
package app.base.common.module;

public final class ResourceIds {
    public static final int firstId = 2131755246;
    public static final int secondId = 2131755245;
}
