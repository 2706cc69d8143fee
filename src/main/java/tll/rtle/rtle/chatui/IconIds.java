/*
 * Holds two integer icon ids fixed once in a static initializer.
 */
package tll.rtle.rtle.chatui;

public final class IconIds {
    public static final int iconDrawable;
    public static final int iconTinted;

    static {
        iconDrawable = 2131230904;
        iconTinted = 2131230903;
    }
}
