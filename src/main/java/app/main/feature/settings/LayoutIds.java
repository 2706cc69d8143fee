/*
 * Holds layout resource ids as int constants, plus a second set of names that alias them. The
 * aliases read the layoutN fields by simple name, so those fields must stay declared above them,
 * as Java rejects forward references in static initializers.
 */
package app.main.feature.settings;

import androidx.annotation.LayoutRes;

public final class LayoutIds {

    @LayoutRes
    public static final int layout1 = 2131492976;

    @LayoutRes
    public static final int layout5 = 2131492972;

    @LayoutRes
    public static final int layout2 = 2131492975;

    @LayoutRes
    public static final int layout4 = 2131492973;

    @LayoutRes
    public static final int layout3 = 2131492971;



    // the names the bindings inflate them by
    public static final int constraintGrid = layout3;
    public static final int constraintImage = layout5;
    public static final int frameList = layout4;
    public static final int imageText = layout2;
    public static final int titleSubtitle = layout1;
}
