/*
 * Holds one fixed layout resource identifier as a compile-time int constant.
 */
package almebex.runtime.core;

public final class LayoutIds {
    public static final int layout = 2131492998;
}
