package app.startup.splash.support.dialog;

import app.core.startup.provider.TimeProvider;
import app.common.base.store.entry.IntEntry;
import app.common.base.store.entry.LongEntry;
import app.model.mode.NaturalMode;
import modules.services.api.contract.FeatureFlags;

public final class NaturalModeProvider implements TimeProvider {
    public static final NaturalModeProvider INSTANCE = new NaturalModeProvider();

    @Override
    public long getTime() {
        return ((LongEntry) FeatureFlags.INSTANCE.getSettings().getTime().getValue()).getLong();
    }

    @Override
    public NaturalMode getNaturalMode() {
        final int modeInt = ((IntEntry) FeatureFlags.INSTANCE.getSettings().getMode().getValue()).getInt();
        final NaturalMode naturalMode = switch (modeInt) {
            case 0 -> NaturalMode.NATURAL;
            case 1 -> NaturalMode.UNNATURAL;
            default -> null;
        };
        return naturalMode;
    }
}
