/*
 * Makes Tinker's install happen once per process and holds the ApplicationLike for later calls.
 * start() does nothing until installTinker has run, and initTinker turns on retrying a cut-short
 * patch.
 */
package hotfix.patch.manager;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

/**
 * Installs Tinker's patch loading for the application, and retries a patch whose install was cut short.
 */
public final class TinkerManager {
    private static ApplicationLike applicationLike;
    private static boolean installed;

    private TinkerManager() {
    }

    public static synchronized void installTinker(ApplicationLike appLike) {
        // The newest ApplicationLike is kept even when the install has already run, so start()
        // uses it.
        applicationLike = appLike;
        if (installed) {
            return;
        }
        TinkerInstaller.install(appLike);
        installed = true;
    }

    public static synchronized void initTinker(ApplicationLike appLike) {
        applicationLike = appLike;
        UpgradePatchRetry.getInstance(appLike.getApplication()).setRetryEnable(true);
    }

    public static synchronized void start() {
        // With no install or no ApplicationLike, the retry load is skipped.
        if (installed && applicationLike != null) {
            UpgradePatchRetry.getInstance(applicationLike.getApplication()).onPatchRetryLoad();
        }
    }
}
