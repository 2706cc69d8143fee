/*
 * Tests the order web page and the VIP offer dialog. setUp runs VipTestSupport.start and reads the
 * name of the countdown flag. tearDown puts "0" under that name so that the "1" set by the
 * countdown test does not carry over through the RemoteConfig singleton. The goods helper builds
 * one product whose fourth argument, "98", is the price the dialog shows. With the looper paused,
 * the countdown moves forward only through idleFor.
 */
package vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import app.core.main.vip.dialog.VipOfferDialog;
import app.core.modules.account.ViewIds;
import app.feature.impl.FeatureFlagsImpl;
import defPackage.WebViewActivity;
import kotlin.Unit;
import thirdparty.config.remote.RemoteConfig;
import trade.cleanup.matrices.paidguide.api.VipGoods;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VipPagesTest {
    private String crazyKey;

    @Before
    public void setUp() {
        VipTestSupport.start();
        // The flag's name is the RemoteConfig key the dialog reads for the countdown switch.
        crazyKey = FeatureFlagsImpl.getInstance().getCrazySubscriptionFlag().name;
    }

    @After
    public void tearDown() {
        RemoteConfig.INSTANCE.put(crazyKey, "0");
    }

    private static VipGoods goods() {
        return new VipGoods("e", "g1", "Year", "98", "198", "0", 365, 0, 1,
                Collections.emptyList(), Collections.emptyList(), null, "", null, null);
    }

    /** The order page loads its page and answers the page's actions through the JS bridge (a refresh reloads page 1). */
    @Test
    public void orderPageAnswersPageActions() {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        // setup loads the page, and its last loaded URL is "/".
        assertEquals("/", shadowOf(page.binding.webView).getLastLoadedUrl());
        // Requesting page 3 sets the view model's page to 3, so the reset that follows can be
        // seen.
        page.getViewModel().getOrderList(3);
        assertEquals(3, page.getViewModel().getPage());
        // The custom action posts its work; only after the idle is the page back at 1.
        page.jsBuilder.onCustomAction("", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.getViewModel().getPage());
        // the VIP server's address is hidden: no orders come back
        assertNull(page.getViewModel().getOrders().getValue());
    }

    /** The offer dialog: confirm runs the purchase action and closes; the close button cancels. */
    @Test
    public void offerDialogConfirmAndClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // calls[0] counts confirm actions and calls[1] counts close actions.
        final int[] calls = {0, 0};
        VipOfferDialog dialog = new VipOfferDialog(activity, goods(), () -> {
            calls[0]++;
            return Unit.INSTANCE;
        }, () -> {
            calls[1]++;
            return Unit.INSTANCE;
        });
        dialog.show();
        // Only the first two characters are compared, so the shown price may carry text after
        // "98".
        assertEquals("98", ((TextView) dialog.findViewById(ViewIds.priceText)).getText().toString().substring(0, 2));
        dialog.findViewById(ViewIds.confirmButton).performClick();
        assertEquals(1, calls[0]);
        assertFalse(dialog.isShowing());

        // The second dialog's confirm is a no-op, so a click on it could not change calls[0].
        VipOfferDialog second = new VipOfferDialog(activity, goods(), () -> Unit.INSTANCE, () -> {
            calls[1]++;
            return Unit.INSTANCE;
        });
        second.show();
        // The header view acts as the close button: it must run the close action once and dismiss
        // the dialog.
        second.findViewById(ViewIds.viewHeader).performClick();
        assertEquals(1, calls[1]);
        assertFalse(second.isShowing());
    }

    /** With the countdown switch on, the dialog confirms by itself when the countdown ends. */
    @Test
    public void offerDialogCountdownConfirmsAtTheEnd() {
        // The flag is set before the dialog is built so that show sees it and starts the timer.
        RemoteConfig.INSTANCE.put(crazyKey, "1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] confirmed = {0};
        VipOfferDialog dialog = new VipOfferDialog(activity, goods(), () -> {
            confirmed[0]++;
            return Unit.INSTANCE;
        }, () -> Unit.INSTANCE);
        dialog.show();
        assertTrue(dialog.countdownTimer != null);
        // No confirm after 3 seconds but one after 7 in total, so the countdown ends between those
        // times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, confirmed[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, confirmed[0]);
        // Confirming at the end of the countdown also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }
}
