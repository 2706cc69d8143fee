package sdk.core.tracking.usage;

import sdk.core.tracking.usage.event.log.LogEvent;
import sdk.runtime.TelemetryReporter;

/**
 * The usage tracker's default event log: the log under the name the telemetry reporter runs with
 * (the name LogEvent.reportName updates). The tracker is registered only once the reporter started.
 */
final class Log2 {

    private static volatile LogEvent defaultEvent;

    private Log2() {
    }

    static LogEvent defaultEvent() {
        String name = TelemetryReporter.getInstance().getName();
        LogEvent event = defaultEvent;
        if (event == null || !event.name.equals(name)) {
            event = LogEvent.createForName(name);
            defaultEvent = event;
        }
        return event;
    }
}
