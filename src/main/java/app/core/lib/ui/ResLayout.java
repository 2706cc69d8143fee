package app.core.lib.ui;

import com.telvilia.srpprojects.R;

/** Resource ids of the weather screens (names of res/ in this app). */
public final class ResLayout {
    public static final int item_forecast_chart = R.layout.item_forecast_chart;
    public static final int item_forecast_day = R.layout.item_forecast_day;
}
