/*
 * Holds integer layout resource ids as compile-time constants, so uses of them are inlined where
 * they are read.
 */
package tll.rtle.rtle.ipRdpl.weather;

/**
 * Resource identifiers.
 */
public final class WeatherResIds {
    public static final int layoutHeader = 2131492965;
    public static final int layoutTabContent = 2131492969;
    public static final int layoutIndex = 2131492963;
    public static final int layoutThird = 2131492964;
    public static final int layoutClose = 2131492960;
    public static final int layoutBackground = 2131492970;
    public static final int layoutDialog = 2131492962;
    /**
     * WeatherWidgetAdapter passes this id to BaseQuickAdapter as the layout inflated for every
     * entry row.
     */
    public static final int itemLayout = 2131492961;
    public static final int layoutFirst = 2131492959;
    public static final int layoutPlaceholder = 2131492968;
    public static final int layoutFirstView = 2131492967;
    public static final int layoutFourth = 2131492966;
}
