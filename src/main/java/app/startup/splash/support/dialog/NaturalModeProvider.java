/*
 * Serves timing and mode values to startup code through TimeProvider, reading both from the
 * FeatureFlags service on every call.
 */
package app.startup.splash.support.dialog;

import app.core.startup.provider.TimeProvider;
import app.modules.launch.startup.settings.IntKey;
import app.modules.launch.startup.settings.LongKey;
import platform.launch.api.AppConfig;
import modules.services.api.contract.FeatureFlags;

public final class NaturalModeProvider implements TimeProvider {
    public static final NaturalModeProvider INSTANCE = new NaturalModeProvider();

    @Override
    public long getTime() {
        // Unwraps the subscription flag twice to reach its current numeric value.
        return FeatureFlags.COMPANION.get().getSubscriptionFlag().getValue().getValue();
    }

    @Override
    public AppConfig getNaturalMode() {
        final int modeInt = FeatureFlags.COMPANION.get().getCrazySubscriptionFlag().getValue().getValue();
        // Maps the flag integer to a mode: 0 gives NATURAL, 1 gives UNNATURAL, and any other value
        // gives null, so callers must handle a null result.
        final AppConfig naturalMode = switch (modeInt) {
            case 0 -> AppConfig.NATURAL;
            case 1 -> AppConfig.UNNATURAL;
            default -> null;
        };
        return naturalMode;
    }
}
