package platform.common.module.device;

import android.app.Application;

import app.device.common.telephony.OperatorInfo;
import app.sdk.device.identity.state.StateHelper;
import platform.launch.api.BaseLifecycle;

/**
 * Start-up module named by App.collect(): the device identity start. Once the privacy agreement is agreed (at
 * start or later), in the main process, it reads the SIM/network operator and sets up the vendor id state; the
 * vendor id itself is read off the main thread, as its client requires.
 */
public final class DeviceInfoModule extends BaseLifecycle {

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
        OperatorInfo.loadOperators(application);
        StateHelper.init(application);
        if (StateHelper.isEnabled()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    StateHelper.readString(application);
                }
            }, "device-id").start();
        }
    }
}
