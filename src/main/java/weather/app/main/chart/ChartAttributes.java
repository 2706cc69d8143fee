package weather.app.main.chart;

import app.main.core.screens.ResourceIdArrays;

/** The temperature chart's styleable (the weather charts' attribute set) and the indices it reads. */
public final class ChartAttributes {
    public static final int[] CHART_STYLEABLE = ResourceIdArrays.chartAttrs;
    public static final int ALIGN_START = ResourceIdArrays.chartBackground;
    public static final int ALIGN_END = ResourceIdArrays.chartBaseHeight;
    public static final int ALIGN_CENTER = ResourceIdArrays.chartItemSpacing;
}
