/*
 * Holds five int constants named as style resource ids for transparent, dark, light, accent and
 * default styles.
 */
package app.feature.web.main;

public final class StyleIds {
    public static final int styleTransparent = 2131690146;
    public static final int styleDark = 2131690143;
    public static final int styleLight = 2131690145;
    public static final int styleAccent = 2131690144;
    public static final int styleDefault = 2131690142;
}
