/*
 * Checks the VIP client's signature rule and one payment failure path. parseSession must reject an
 * unsigned reply and leave the stored status at 0. QueryUtils.verify accepts only a signature made
 * by sign over the same map and key. ReportSender must report failure through its callback.
 */
package vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.sdk.core.billing.pay.ReportSender;
import app.sdk.core.billing.pay.SendCallback;
import app.sdk.core.billing.pay.SessionPrefs;
import trade.cleanup.matrices.paidguide.pay.ReportRequest;
import vip.client.sdk.pay.api.IdTimestamp;
import vip.client.sdk.pay.api.VipApiClient;
import vip.client.sdk.pay.net.QueryUtils;

@RunWith(RobolectricTestRunner.class)
public class VipClientTest {

    @Before
    public void setUp() {
        VipTestSupport.start();
    }

    /** A rights reply is believed only with the server's signature: an unsigned "VIP active" changes nothing. */
    @Test
    public void unsignedRightsReplyIsRefused() throws Exception {
        // The reply carries no signature field that parseSession accepts, so it returns null.
        JSONObject reply = new JSONObject().put("", 1).put("x", "forged");
        IdTimestamp session = VipApiClient.parseSession(VipApiClient.INSTANCE, reply);
        assertNull(session);
        assertEquals(0, SessionPrefs.prefs.getStatus());
        // An empty signature fails, while a signature from sign over the same empty map and key
        // passes: a sign-then-verify round trip.
        assertFalse(QueryUtils.verify(new TreeMap<>(), "", ""));
        assertTrue(QueryUtils.verify(new TreeMap<>(), "", QueryUtils.sign(new TreeMap<>(), "")));
    }

    /** WeChat pay without the WeChat app answers failure, never success. */
    @Test
    public void wechatPayWithoutPayAppFails() {
        // A one-slot array lets the anonymous callback record its outcome, since captured locals
        // must be effectively final.
        final String[] outcome = {null};
        ReportSender.INSTANCE.send(VipTestSupport.start(), new ReportRequest("", "", "", "params"), new SendCallback() {
            @Override
            public void onSuccess() {
                outcome[0] = "paid";
            }

            @Override
            public void onFailure() {
                outcome[0] = "failed";
            }
        });
        // There is no looper idle, so the callback must already have run before send returned.
        assertEquals("failed", outcome[0]);
    }

}
