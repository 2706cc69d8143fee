/*
 * Holds string resource ids as int constants; @StringRes lets lint flag them if passed where
 * another resource type is expected. string1 is the toast CopyDialog shows after copying.
 */
package app.main.feature.settings;

import androidx.annotation.StringRes;

public final class StringIds {

    @StringRes
    public static final int string1 = 2131689639;

    @StringRes
    public static final int string6 = 2131689621;

    @StringRes
    public static final int string5 = 2131689622;

    @StringRes
    public static final int string3 = 2131689618;

    @StringRes
    public static final int string2 = 2131689620;

    @StringRes
    public static final int string7 = 2131689619;

    @StringRes
    public static final int string4 = 2131689617;
}
