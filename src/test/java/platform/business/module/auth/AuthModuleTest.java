package platform.business.module.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.IllegalCharsetNameException;
import java.util.ArrayList;
import java.util.List;

import org.n.account.parts.api.Account;
import org.n.account.parts.api.AccountPartApi;
import org.n.account.parts.api.RegisterCallback;
import platform.launch.api.AppLifecycle;
import raldeLia.renromex.rtle.SdkApi;
import trade.cleanup.matrices.app.App;
import raldeLia.al.rtle.rtle.error.LoginCodeException;
import raldeLia.al.rtle.rtle.login.LoginConfig;
import raldeLia.al.rtle.rtle.login.LoginStrategy;
import sdk.account.client.core.Sdk;
import sdk.account.client.holder.AccountHolder;

@RunWith(RobolectricTestRunner.class)
public class AuthModuleTest {

    /** The login config AuthHelper gives the SDK: types 9, 11 and 8, no server address of its own. */
    public static final LoginConfig HELPER_CONFIG = new LoginConfig() {
        public boolean isEnabled() { return true; }
        public int getLoginType() { return 1; }
        public int[] getSupportedTypes() { return new int[]{9, 11, 8}; }
        public String getAppId() { return null; }
        public String getServerUrl() { return null; }
        public String getToken() { return null; }
        public String getAccountName() { return null; }
        public String getUserId() { return null; }
        public String getSignature() { return null; }
        public Bundle getExtras() { return new Bundle(); }
    };

    /** The start's sign-in module starts the account SDK; a guest sign-in through its parts API runs to the failed request. */
    @Test
    public void startsTheAccountSdkAndAGuestSignInEndsAtItsHiddenCharset() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Sdk.instance = null;
        AccountHolder.holder.set(null);
        // the agreement's step: the common initializer gives SdkApi the app, the sign-in module starts the SDK
        SdkApi.initialize(app, 0, "", false, "", "", "");
        for (AppLifecycle m : new App(app, 0, false, 0L, 0L, new android.content.Intent()).collect()) {
            if (m instanceof AuthModule) {
                m.onPrivacyAgreementAgreed(app, true);
            }
        }
        ShadowLooper.idleMainLooper();
        AccountPartApi api = AccountHolder.holder.get();
        assertNotNull(api);
        assertFalse(api.isLogined());

        // Without a login config no type is enabled: the factory refuses
        try {
            LoginStrategy.Factory.createStrategy(app, 11);
            throw new AssertionError("type 11 accepted without a config");
        } catch (LoginCodeException expected) {
        }

        Sdk.getInstance().setConverter(HELPER_CONFIG);
        final List<String> events = new ArrayList<>();
        RegisterCallback callback = new RegisterCallback() {
            public void onPreLogin(int loginType) { events.add("pre-login " + loginType); }
            public void onPrePrepare(int type) { events.add("prepare " + type); }
            public void onPrepareFinish() { events.add("prepared"); }
            public void onLoginSuccess(Account account) { events.add("success"); }
            public void onLoginFailed(int error, String reason) { events.add("failed " + error); }
        };
        // The guest (type 11) strategy prepares, then its request task can't be made: its charset name is hidden
        try {
            api.registerGuest(callback);
            throw new AssertionError("the request task was made");
        } catch (IllegalCharsetNameException expected) {
        }
        ShadowLooper.idleMainLooper();
        assertEquals("[prepare 11, prepared]", events.toString());
        assertFalse(api.isLogined());
        assertNull(api.getCurrentAccount().getSupaNo());
    }
}
