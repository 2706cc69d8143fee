/*
 * Queues one telemetry event on TaskExecutor.executor. On the worker thread the event is filtered
 * with EventFilter.checkBundle and forwarded to TelemetryReporter. Names equal to either of two
 * decoded strings go to reportEventWithPrefix, and all others go to reportEvent with the same
 * arguments.
 */
package appsdk.tracking.core.util;

import android.os.Bundle;

import tll.rtle.rtle.support.StringDecoder;
import telemetry.filter.EventFilter;
import sdk.runtime.TaskExecutor;
import sdk.runtime.TelemetryReporter;

public class TaskDispatcher {

    public static void dispatch(final String eventName, final int type, final int level, final String label, final String extra, final Bundle bundle, final long timestamp, final boolean immediate, final boolean skipPrefix, final int flag) {
        // The event is dropped without any notice when the executor queue already holds 1023 or
        // more tasks.
        if (TaskExecutor.executor.getQueue().size() < 1023) {
            TaskExecutor.executor.execute(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    // The filter runs on the worker thread, so a rejected event has still taken a
                    // queue slot.
                    if (!EventFilter.checkBundle(type, bundle)) {
                        return;
                    }
                    // The decoded constant is the receiver of equals, so a null eventName takes
                    // the reportEvent branch instead of throwing.
                    if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(eventName) || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(eventName)) {
                        TelemetryReporter.getInstance().reportEventWithPrefix(eventName, type, bundle, level, flag, timestamp, immediate, skipPrefix, label, extra);
                    } else {
                        TelemetryReporter.getInstance().reportEvent(eventName, type, bundle, level, flag, timestamp, immediate, skipPrefix, label, extra);
                    }
                }
            });
        }
    }
}
