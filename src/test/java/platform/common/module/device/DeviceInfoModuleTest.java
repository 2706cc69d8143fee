/*
 * Finds the device-info module among the modules the app host collects and drives its lifecycle by
 * hand. onCreate must leave the vendor flag untouched, and the privacy-agreement callback must set
 * it without the state helper reporting itself enabled.
 */
package platform.common.module.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sdk.device.identity.state.StateHelper;
import deviceid.sdk.provider.vendor.signature.Flags;
import platform.launch.api.AppLifecycle;
import trade.cleanup.matrices.app.App;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoModuleTest {

    /** The start's device module sets up the vendor id state only after the agreement; no vendor service here. */
    @Test
    public void setsUpTheVendorIdStateOnceThePrivacyAgreementIsAgreed() {
        Application app = RuntimeEnvironment.getApplication();
        AppLifecycle module = null;
        // If several modules matched, the last one wins; if none matched, module stays null and
        // the onCreate call below throws NullPointerException.
        for (AppLifecycle m : new App(app, 0, false, 0L, 0L, new android.content.Intent()).collect()) {
            if (m instanceof DeviceInfoModule) {
                module = m;
            }
        }
        // The flag is static and an earlier test may have set it, so it is cleared first to make
        // the check after onCreate meaningful.
        Flags.otherFlag = false;
        module.onCreate(app, true, false);
        assertFalse(Flags.otherFlag);

        module.onPrivacyAgreementAgreed(app, true);
        assertTrue(Flags.otherFlag);
        assertFalse(StateHelper.isEnabled());
    }
}
