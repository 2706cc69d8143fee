package platform.business.module.auth;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import platform.launch.api.BaseLifecycle;
import sdk.account.client.core.Sdk;

/**
 * Start-up module named by App.collect(): the sign-in start. Once the privacy agreement is agreed (at start or
 * later), in the main process, it starts the account SDK (Sdk), which registers its parts API. The start runs
 * once per process, after the modules' current step, as the SDK reads the context SdkApi is given in that step.
 * AuthHelper.initSdk starts the same SDK with the app's login config; it is not compiled yet, so the SDK starts
 * here without one and no login type counts as enabled until a config is set.
 */
public final class AuthModule extends BaseLifecycle {

    @Override
    public void onCreate(Application application, boolean mainProcess, boolean privacyAgreed) {
        if (mainProcess && privacyAgreed) {
            start(application);
        }
    }

    @Override
    public void onPrivacyAgreementAgreed(Application application, boolean mainProcess) {
        if (mainProcess) {
            start(application);
        }
    }

    static void start(final Application application) {
        if (Sdk.instance != null) {
            return;
        }
        Sdk.initialize(application);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Sdk.getInstance().start();
                } catch (Exception e) {
                    // Ignore, as AuthHelper.initSdk does
                }
            }
        });
    }
}
