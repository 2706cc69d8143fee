package app.client.main.ui.forecast;

import androidx.lifecycle.ViewModel;

/**
 * Holds time config for day-based UI. Exposes day length in ms.
 */
public final class TimeConfig extends ViewModel {
    public final int dayMillis = 86400000;

    /** Duration of a single day in milliseconds. */
    public final int getDayMillis() {
        return dayMillis;
    }
}
