package raldeLia.al.rtle.rtle.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import platform.business.module.auth.AuthModuleTest;
import sdk.account.client.core.Sdk;
import sdk.account.client.core.data.AccountRecord;

@RunWith(RobolectricTestRunner.class)
public class LoginStrategyTest {

    /** The one-tap (9) and verify (8) strategies end without a request when what they need is missing. */
    @Test
    public void strategiesEndBeforeTheRequestWhenTheirInputIsMissing() throws Exception {
        Sdk.initialize(null).setConverter(AuthModuleTest.HELPER_CONFIG);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        LoginCallback callback = new LoginCallback() {
            public void onPrePrepare(int type) { events.add("prepare " + type); }
            public void onPrepareFinish() { events.add("prepared"); }
            public void onPreLogin(int type) { events.add("pre-login " + type); }
            public void onLoginSuccess(AccountRecord loginResult) { events.add("success"); }
            public void onLoginFailed(int code, String message) { events.add("failed " + code); }
        };

        // One-tap: the bundle holds no account under its (hidden) key, so the status request is refused at once
        LoginStrategy.Factory.createStrategy(activity, 9).startLogin(new Bundle(), callback);
        assertEquals("[prepare 9, prepared, failed -4113]", events.toString());

        // Verify without a bundle ends after preparing, and without a callback it ends quietly
        events.clear();
        LoginStrategy verify = LoginStrategy.Factory.createStrategy(activity, 8);
        verify.startLogin(null, callback);
        verify.startLogin(null, null);
        assertEquals("[prepare 8, prepared]", events.toString());
    }
}
