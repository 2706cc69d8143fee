/*
 * Creates named plain events and sends codes, with an optional bundle, through BaseEvent.dispatch.
 * build copies the current settings into a TimedEvent for duration reporting, and reportName
 * passes name updates to a background executor.
 */
package sdk.core.tracking.usage.event.log;

import android.os.Bundle;
import android.text.TextUtils;

import sdk.core.tracking.model.EventKind;
import sdk.runtime.TaskExecutor;
import sdk.runtime.TelemetryReporter;
import tll.rtle.rtle.support.StringDecoder;

public class LogEvent extends AbstractEvent {
    public LogEvent(String name, int eventType, boolean immediate, boolean batched) {
        super(name, eventType, immediate, batched);
    }

    public static LogEvent createDefault() {
        return create(StringDecoder.decode(new byte[0], new byte[0]), false, true);
    }

    /**
     * A null or empty name throws IllegalArgumentException. createDefault and createForName both
     * use immediate false and batched true.
     */
    public static LogEvent create(String name, boolean immediate, boolean batched) {
        if (!TextUtils.isEmpty(name)) {
            return new LogEvent(name, EventKind.PLAIN.ordinal(), immediate, batched);
        }
        throw new IllegalArgumentException(StringDecoder.decode(new byte[0], new byte[0]));
    }

    public static LogEvent createForName(String name) {
        return create(name, false, true);
    }

    public LogEvent sendCode(int code) {
        dispatch(code, null, 0, StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
        return this;
    }

    public LogEvent sendWithBundle(final int code, final Bundle bundle) {
        dispatch(code, bundle, 0, StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
        return this;
    }

    /**
     * Skips null, empty and two decoded reserved names. The update runs on TaskExecutor.EXECUTOR,
     * so the caller does not wait for it.
     */
    public void reportName(final String name) {
        if (name != null && !"".equals(name) && !StringDecoder.decode(new byte[0], new byte[0]).equals(name) && !StringDecoder.decode(new byte[0], new byte[0]).equals(name)) {
            TaskExecutor.EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    TelemetryReporter.getInstance().updateName(name);
                }
            });
        }
    }

    /**
     * Returns a new object with copied fields, so calling normalizeMode on it leaves this event's
     * type unchanged.
     */
    public TimedEvent build() {
        return new TimedEvent(this.name, this.eventType, this.immediate, this.batched);
    }
}
