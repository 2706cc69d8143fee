package app.core.main.vip.config;

import app.feature.impl.FeatureFlagsImpl;

/** Whether the VIP offer dialog counts down and then confirms by itself (the remote "crazy subscription" switch). */
public final class FeatureFlags {
    public static final FeatureFlags INSTANCE = new FeatureFlags();

    private FeatureFlags() {
    }

    public final boolean isFlagEnabled() {
        return FeatureFlagsImpl.getInstance().getCrazySubscriptionFlag().getValue().getValue() == 1;
    }
}
