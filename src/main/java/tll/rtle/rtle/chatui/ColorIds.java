/*
 * Holds two integer color ids, assigned once in a static initializer.
 */
package tll.rtle.rtle.chatui;

public final class ColorIds {
    public static final int colorPrimary;
    public static final int colorSecondary;

    static {
        colorPrimary = 2131099790;
        colorSecondary = 2131099789;
    }
}
