package app.common.launch;

import platform.launch.api.CacheEntry;

/**
 * Starts what waits for the privacy agreement once the user agrees on the launcher screen: the
 * application delegate tells every module that the agreement is agreed.
 */
public final class MainLauncher {
    public static final MainLauncher INSTANCE = new MainLauncher();

    private MainLauncher() {
    }

    public final void start() {
        CacheEntry<?> delegate = CacheEntry.getCurrent();
        if (delegate != null) {
            delegate.onPrivacyAgreementAgreed();
        }
    }
}
