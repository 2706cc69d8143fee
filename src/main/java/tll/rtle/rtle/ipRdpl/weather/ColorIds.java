/*
 * Collects the color resource ids the weather screens use, copied from R when the class loads.
 * Each field holds an R.color id, not a color value, so resolve it through Resources before
 * drawing.
 */
package tll.rtle.rtle.ipRdpl.weather;

import com.telvilia.srpprojects.R;

/** Resource ids of the weather screens (names of res/ in this app). */
public final class ColorIds {
    public static final int tick = R.color.wx_tick;
    public static final int colorAccentBlue = R.color.wx_colorAccentBlue;
    public static final int colorDividerDark = R.color.wx_colorDividerDark;
    public static final int colorSurfaceAlt = R.color.wx_colorSurfaceAlt;
    public static final int colorTextPrimary = R.color.wx_colorTextPrimary;
    public static final int colorTextSecondary = R.color.wx_colorTextSecondary;
    public static final int colorTextSelected = R.color.wx_colorTextSelected;
    /**
     * The one entry taken from a map_ color rather than a wx_ one.
     */
    public static final int statusBar = R.color.map_status_bar;
    public static final int colorCardBackground = R.color.wx_colorCardBackground;
    public static final int colorTextMuted = R.color.wx_colorTextMuted;
    public static final int colorRangeBar = R.color.wx_colorRangeBar;
}
