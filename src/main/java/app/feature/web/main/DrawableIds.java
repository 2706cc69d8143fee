/*
 * Holds one int constant named as a drawable resource id.
 */
package app.feature.web.main;

public final class DrawableIds {
    public static final int icon = 2131231778;
}
