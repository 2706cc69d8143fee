/*
 * An abstract layer over BaseEvent for the log event types that passes constructor arguments
 * straight through and adds no state.
 */
package sdk.core.tracking.usage.event.log;

import android.annotation.SuppressLint;

import sdk.core.tracking.usage.event.BaseEvent;

@SuppressLint({"LongLogTag"})
public abstract class AbstractEvent extends BaseEvent {
    public AbstractEvent(String name, int eventType, boolean immediate, boolean batched) {
        super(name, eventType, immediate, batched);
    }
}
