/*
 * Checks the stats SDK's start and its event routing. After its static flags are reset, the
 * privacy agreement is given, and the test asserts that the reporter started with the device info
 * implementation as its reporter class and that the telemetry reporter runs. A collector is then
 * added for the event reporter's dispatch target, and one summary report must arrive as a single
 * event with the expected code.
 */
package sdk.stats.core.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.common.startup.device.DeviceInfoImpl;
import app.sdk.core.analytics.events.EventReporter;
import platform.launch.api.CacheEntry;
import sdk.runtime.TelemetryReporter;
import sdk.stats.core.EventRouter;

@RunWith(RobolectricTestRunner.class)
public class StatsStartTest {

    /**
     * Both flags are static. Without the reset, an earlier test's start would leave started true,
     * and the first assertion would pass whether or not this test's agreement did anything.
     */
    @org.junit.Before
    public void notYetStarted() {
        // the stats SDK's one-time start may have run for an earlier test's agreement and application
        app.core.common.startup.device.ConfigInitializer.instance.initialized.set(false);
        sdk.stats.core.info.StatsReporter.started = false;
    }

    /** After the agreement the stats SDK runs, and an event the app reports reaches a collector of its key. */
    @Test
    public void theAgreementStartsTheStatsSdkAndAppEventsReachItsCollectors() {
        RuntimeEnvironment.getApplication();
        CacheEntry.getCurrent().onPrivacyAgreementAgreed();
        assertTrue(StatsReporter.started);
        assertEquals(DeviceInfoImpl.class, StatsReporter.reporterClass);
        assertTrue(TelemetryReporter.getInstance().isRunning());

        // A plain list and no waiting: the assertions straight after the report require
        // reportSummary to deliver on this thread before it returns.
        final List<Integer> codes = new ArrayList<>();
        EventRouter.forKey(EventReporter.dispatchTarget).add(new EventRouter.Collector() {
            @Override
            public String getKey() {
                return EventReporter.dispatchTarget;
            }

            @Override
            public void onEvent(int code, Bundle bundle) {
                codes.add(code);
            }
        });
        EventReporter.reportSummary("data", "extra", 1500L, "entry", "page", "user");
        // Exactly one event must arrive, so a report dispatched twice to this collector also fails
        // the test.
        assertEquals(1, codes.size());
        assertEquals(67240565, (int) codes.get(0));
    }
}
