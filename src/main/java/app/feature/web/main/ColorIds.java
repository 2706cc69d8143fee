/*
 * Holds two int constants named as color resource ids.
 */
package app.feature.web.main;

public final class ColorIds {
    public static final int colorAccent = 2131100136;
    public static final int colorPrimary = 2131100135;
}
