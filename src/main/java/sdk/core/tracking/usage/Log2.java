package sdk.core.tracking.usage;

import sdk.core.tracking.usage.event.log.LogEvent;

/**
 * The usage tracker's default event log.
 */
final class Log2 {

    private static volatile LogEvent defaultEvent;

    private Log2() {
    }

    static LogEvent defaultEvent() {
        if (defaultEvent == null) {
            defaultEvent = LogEvent.createDefault();
        }
        return defaultEvent;
    }
}
