package app.client.main.ui.forecast;

import dR.plaao.arlrld_2;

/**
 * Holds time config for day-based UI. Exposes day length in ms.
 */
public final class TimeConfig extends arlrld_2 {
    public final int dayMillis = 86400000;

    /** Duration of a single day in milliseconds. */
    public final int getDayMillis() {
        return dayMillis;
    }
}
