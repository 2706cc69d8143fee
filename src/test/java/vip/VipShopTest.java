package vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import java.time.Duration;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import app.main.core.ui.account.LoginManager;
import app.sdk.core.billing.pay.ReportSender;
import app.sdk.core.billing.pay.SendCallback;
import app.sdk.core.billing.pay.SessionPrefs;
import defPackage.TapSequenceFragment;
import defPackage.VipGoodsActivity;
import trade.cleanup.matrices.paidguide.pay.ReportRequest;
import trade.cleanup.matrices.paidguide.ui.VipViewModel;
import vip.client.sdk.pay.api.IdTimestamp;
import vip.client.sdk.pay.api.VipApiClient;
import vip.client.sdk.pay.net.QueryUtils;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VipShopTest {

    @Before
    public void setUp() {
        VipTestSupport.start();
        WeatherServiceRecorder.register();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The shop opens, asks the VIP server for goods (its address is hidden: no goods) and keeps VIP off. */
    @Test
    public void shopOpensWithoutGoodsAndVipStaysOff() throws Exception {
        VipGoodsActivity activity = Robolectric.buildActivity(VipGoodsActivity.class).setup().get();
        VipViewModel model = new ViewModelProvider(activity).get(VipViewModel.class);
        for (int i = 0; i < 50 && model.getBusyState().getValue() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(Boolean.TRUE, model.getBusyState().getValue());
        assertNull(model.getGoodsListState().getValue());

        model.checkRights(false);
        for (int i = 0; i < 50 && WeatherServiceRecorder.weatherAlerts.isEmpty(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(Boolean.FALSE, WeatherServiceRecorder.weatherAlerts.get(0));
        assertNull(model.getRightsOkState().getValue());
        assertFalse(LoginManager.manager.isAuthAllowed());
    }

    /**
     * The guide: its first tap asks Lottie for the animation under its hidden name (""), which can't load, and the
     * failure Lottie raises for it ends the guide there (the second tap, which opens the shop, is not reached).
     */
    @Test
    public void guideFirstTapStopsOnTheHiddenAnimationName() throws Exception {
        TapSequenceFragment guide = Robolectric.buildActivity(TapSequenceFragment.class).setup().get();
        IllegalStateException failure = null;
        try {
            guide.binding.animationView.performClick();
            for (int i = 0; i < 250; i++) {   // Lottie loads on its own thread and reports on the main one
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (IllegalStateException e) {
            failure = e;
        }
        assertEquals("Unable to parse composition", failure.getMessage());
        assertNull(shadowOf(guide).getNextStartedActivity());
    }
}
