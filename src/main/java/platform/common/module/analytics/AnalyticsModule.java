package platform.common.module.analytics;

import android.app.Application;

import almebex.runtime.core.CrashSdk;
import app.core.common.startup.sdk.SdkInitializer;
import app.core.startup.sdk.crash.TpInitializer;
import platform.launch.api.BaseLifecycle;

/**
 * Start-up module named by App.collect(): the stats and reporting start. Once the privacy agreement is
 * agreed, the main process fills the SDK facade and starts the crash capture.
 */
public final class AnalyticsModule extends BaseLifecycle {

    @Override
    public void onPrivacyAgreementAgreed(Application application, boolean mainProcess) {
        super.onPrivacyAgreementAgreed(application, mainProcess);
        if (mainProcess) {
            SdkInitializer.instance.start(application);
            TpInitializer.instance.start(application);
            CrashSdk.startCrashCore();
        }
    }
}
