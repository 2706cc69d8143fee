package app.main.core.screens;

import android.content.Context;

/** Holds whether the weather alert is shown (the VIP rights check tells it). */
public final class WeatherAlertHelper {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public volatile boolean shown;

        public final void showWeatherAlert(Context context, boolean show) {
            shown = show;
        }
    }
}
