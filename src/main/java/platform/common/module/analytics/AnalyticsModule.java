package platform.common.module.analytics;

import android.app.Application;

import almebex.runtime.core.CrashSdk;
import app.core.startup.sdk.crash.TpInitializer;
import platform.launch.api.BaseLifecycle;

/**
 * Start-up module named by App.collect(): the stats and reporting start. Once the privacy agreement is
 * agreed (the common AppInitializer, listed before it, has filled the SDK facade), the main process starts
 * the crash capture.
 */
public final class AnalyticsModule extends BaseLifecycle {

    @Override
    public void onPrivacyAgreementAgreed(Application application, boolean mainProcess) {
        super.onPrivacyAgreementAgreed(application, mainProcess);
        if (mainProcess) {
            TpInitializer.instance.start(application);
            CrashSdk.startCrashCore();
        }
    }
}
