/*
 * Resets the stats SDK's static start flags and gives the privacy agreement through the current
 * cache entry. It then subscribes a collector under the telemetry reporter's name, launches an
 * activity and waits for the usage tracker's report code to arrive at that collector.
 */
package sdk.core.tracking.usage;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import platform.launch.api.CacheEntry;
import sdk.runtime.TelemetryReporter;
import sdk.stats.core.EventRouter;

@RunWith(RobolectricTestRunner.class)
public class UsageTrackerStartTest {

    @org.junit.Before
    public void notYetStarted() {
        // the stats SDK's one-time start may have run for an earlier test's agreement and application
        app.core.common.startup.device.ConfigInitializer.instance.initialized.set(false);
        sdk.stats.core.info.StatsReporter.started = false;
        // The tracker's first-start flag is static; setting it back to true lets this test's
        // activity launch count as a first start again.
        UsageTracker.isFirstStart = true;
    }

    /** Once the stats SDK runs, the first activity start is reported by the usage tracker to its log's collectors. */
    @Test
    public void anActivityStartAfterTheAgreementIsReported() throws Exception {
        RuntimeEnvironment.getApplication();
        CacheEntry.getCurrent().onPrivacyAgreementAgreed();
        // The collector's key is read from the running reporter at run time, not written out.
        final String log = TelemetryReporter.getInstance().getName();
        // A copy-on-write list, because the report may be added from another thread while the test
        // thread polls it.
        final List<Integer> codes = new CopyOnWriteArrayList<>();
        TelemetryReporter.getInstance().addCollector(new EventRouter.Collector() {
            @Override
            public String getKey() {
                return log;
            }

            @Override
            public void onEvent(int code, Bundle bundle) {
                codes.add(code);
            }
        });

        Robolectric.buildActivity(Activity.class).setup();
        // Polls at most 50 times at 100 ms, about five seconds, because delivery is asynchronous;
        // the loop ends as soon as the code appears.
        for (int i = 0; i < 50 && !codes.contains(84019829); i++) {
            Thread.sleep(100);
        }
        assertTrue(codes.contains(84019829));
    }
}
