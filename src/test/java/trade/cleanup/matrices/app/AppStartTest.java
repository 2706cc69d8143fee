package trade.cleanup.matrices.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.telvilia.srpprojects.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.core.main.router.MainActivity;
import app.feature.web.page.lifecycle.PageDelegate;
import defPackage.HostActivity;
import services.registry.core.base.ServiceRegistry;
import shell.ui.base.common.PrivacyGate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the Application boots App's modules, the launcher asks for the privacy agreement. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStartTest {

    @org.junit.Before
    public void notYetAgreed() {
        // the privacy store keeps its preferences in a static field, which outlives one test's application
        PrivacyGate.PROVIDER.get().resetAgreement(RuntimeEnvironment.getApplication());
        // and the SDK layer's one-time start may have run for an earlier test's agreement
        app.core.common.startup.sdk.SdkInitializer.instance.initialized.set(false);
    }

    private HostActivity launch() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Dialog privacyDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void agreeLeadsToTheMainScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SecurityApplication);
        // the modules' registrants ran: the launcher's presenter factory is registered
        assertTrue(ServiceRegistry.INSTANCE.getServices().get(PageDelegate.Factory.class) instanceof PageDelegate.Factory);

        HostActivity activity = launch();
        privacyDialog().findViewById(R.id.d0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        assertTrue(PrivacyGate.PROVIDER.get().isPrivacyAgreementAgreed(activity));
        // agreeing started what waited for it: the common initializer started the SDK layer
        assertEquals(RuntimeEnvironment.getApplication(), raldeLia.renromex.rtle.SdkApi.getApplication());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // the main screen's two tabs host the fragments registered for them at start
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        app.main.core.screens.WeatherFragment home = (app.main.core.screens.WeatherFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(home.visible);
        android.view.View settingsTab = ((android.view.ViewGroup) ((android.view.ViewGroup) main.findViewById(R.id.main_container).getParent()).getChildAt(1)).getChildAt(1);
        settingsTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof app.main.feature.settings.SettingsFragment && f.isVisible()));
        // the hidden tab's page is told it is no longer seen (the lazy base class), and again when it comes back
        assertFalse(home.visible);
        ((android.view.ViewGroup) settingsTab.getParent()).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.visible && !home.firstVisible);
    }

    @Test
    public void disagreeFinishes() {
        HostActivity activity = launch();
        privacyDialog().findViewById(R.id.d2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(PrivacyGate.PROVIDER.get().isPrivacyAgreementAgreed(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
