/*
 * Holds two fixed integer constants, `FIRST` and `SECOND`, and nothing else.
 */
package uikit.support.base;

public final class IconIds {

    public static final int FIRST = 2131231452;

    public static final int SECOND = 2131231448;
}
