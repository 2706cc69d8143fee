/*
 * Holds view ids as int constants, followed by descriptive aliases that point at them. Because the
 * aliases read the viewN fields by simple name in static initializers, each viewN must be declared
 * above them or compilation fails. The aliases are compile-time constants, so code using them
 * holds the copied values until it is recompiled.
 */
package app.main.feature.settings;

import androidx.annotation.IdRes;

public final class ViewIds {



    @IdRes
    public static final int view15 = 2131297037;

    @IdRes
    public static final int view3 = 2131297038;

    @IdRes
    public static final int view23 = 2131297127;

    @IdRes
    public static final int view7 = 2131296686;

    @IdRes
    public static final int view8 = 2131296647;

    @IdRes
    public static final int view21 = 2131296854;

    @IdRes
    public static final int view5 = 2131297105;

    @IdRes
    public static final int view1 = 2131296676;

    @IdRes
    public static final int view22 = 2131296537;

    @IdRes
    public static final int view18 = 2131296638;

    @IdRes
    public static final int view10 = 2131296367;

    @IdRes
    public static final int view16 = 2131296684;

    @IdRes
    public static final int view20 = 2131296787;

    @IdRes
    public static final int view11 = 2131296517;

    @IdRes
    public static final int view6 = 2131297041;

    @IdRes
    public static final int view9 = 2131297052;

    @IdRes
    public static final int view12 = 2131296450;

    @IdRes
    public static final int view14 = 2131296720;

    @IdRes
    public static final int view2 = 2131296355;

    @IdRes
    public static final int view13 = 2131296687;

    @IdRes
    public static final int view17 = 2131296674;

    @IdRes
    public static final int view4 = 2131296660;
    @IdRes
    public static final int view19 = 2131296648;

    // the names the settings, options and copy dialog bindings look their views up by
    public static final int row = view1;
    public static final int heading = view2;
    /**
     * image1 to image7 share names with the seven click targets SettingsFragment wires, and text1
     * to text3 below share names with its three text rows.
     */
    public static final int image1 = view3;
    public static final int image2 = view4;
    public static final int image3 = view5;
    public static final int image4 = view6;
    public static final int image5 = view7;
    public static final int image6 = view8;
    public static final int image7 = view9;
    public static final int image8 = view10;
    public static final int text1 = view11;
    public static final int text2 = view12;
    public static final int text3 = view13;
    /**
     * image, primaryText, secondaryText and tertiaryText share names with the CopyDialog binding's
     * close image and three texts.
     */
    public static final int image = view14;
    public static final int textContainer = view15;
    public static final int primaryText = view16;
    public static final int secondaryText = view17;
    public static final int tertiaryText = view18;
    public static final int frame = view19;
    public static final int recyclerView = view20;
    public static final int icon = view21;
    public static final int label = view22;
    public static final int title = view23;
}
