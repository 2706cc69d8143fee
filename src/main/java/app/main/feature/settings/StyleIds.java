/*
 * Holds the style id CopyDialog passes as its dialog theme.
 */
package app.main.feature.settings;

import androidx.annotation.StyleRes;

public final class StyleIds {

    @StyleRes
    public static final int dialogTheme = 2131755811;


}
