/*
 * Holds one shared set of spoken-report settings: three voice URLs, empty by default, plus sound
 * and alternate flags. forContext ignores its context and always returns INSTANCE, so every caller
 * reads and writes the same public fields.
 */
package app.core.sdk.weather.broadcast.config;

import android.content.Context;

/** The spoken report's settings: the chosen voices (none chosen: the default voice) and whether it speaks. */
public final class AppConfig {
    public static final AppConfig INSTANCE = new AppConfig();

    public String primaryUrl = "";
    public String altUrl = "";
    public String secondaryUrl = "";
    public boolean soundEnabled = true;
    public boolean altEnabled;

    public static AppConfig forContext(Context context) {
        return INSTANCE;
    }

    public String getPrimaryUrl() {
        return primaryUrl;
    }

    public String getAltUrl() {
        return altUrl;
    }

    public String getSecondaryUrl() {
        return secondaryUrl;
    }

    public boolean isAltEnabled() {
        return altEnabled;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }
}
