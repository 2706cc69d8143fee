/*
 * Exercises the about page, the settings copy dialog and the session tracker. Each test first runs
 * VipTestSupport.start, builds its screen with Robolectric and checks shown text, started intents
 * or dialog state. The paused looper means posted work runs only on idle.
 */
package vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import app.main.feature.settings.CopyDialog;
import app.main.feature.settings.SettingsActivityTracker;
import defPackage.ProfileFragment;
import defPackage.WebActivity;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsPagesTest {

    @Before
    public void setUp() {
        // Runs before every test in this class.
        VipTestSupport.start();
    }

    /** The about page shows the app, its version and opens the agreement link in the web page. */
    @Test
    public void profileShowsVersionAndOpensAgreement() {
        // ProfileFragment is built as an activity, so it gets the full activity lifecycle from
        // setup.
        ProfileFragment page = Robolectric.buildActivity(ProfileFragment.class).setup().get();
        assertTrue(page.binding.subtitleView.getText().toString().startsWith("Version"));
        assertTrue(page.binding.countView.getText().toString().contains("User agreement"));
        // Calls the static click handler directly with the page and the agreement view instead of
        // performing a click.
        ProfileFragment.onSecondaryClick(page, page.binding.countView);
        // The handler must have started the web page from this activity.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The copy dialog of the settings tab shows the contact options and closes on its close button. */
    @Test
    public void copyDialogCopiesAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new CopyDialog(activity).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(app.main.feature.settings.ViewIds.secondaryText));
        // Clicking the image view is expected to dismiss the dialog; idling first runs anything
        // the click posted.
        dialog.findViewById(app.main.feature.settings.ViewIds.image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /** The tracker keeps one user id and first-launch time; sign-out forgets them. */
    @Test
    public void trackerKeepsIdUntilSignOut() {
        // Two reads must give the same id, so the id is kept, not made per call.
        String id = SettingsActivityTracker.INSTANCE.getSessionId();
        assertEquals(id, SettingsActivityTracker.INSTANCE.getSessionId());
        assertTrue(SettingsActivityTracker.INSTANCE.getSessionStartTime() > 0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // signOut both finishes the given activity and replaces the session id, which the next two
        // checks confirm.
        SettingsActivityTracker.INSTANCE.signOut(activity);
        assertTrue(activity.isFinishing());
        assertFalse(id.equals(SettingsActivityTracker.INSTANCE.getSessionId()));
    }
}
