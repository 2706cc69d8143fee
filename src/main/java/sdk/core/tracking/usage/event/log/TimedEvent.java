/*
 * Adds a start time to an event's bundle. withSession registers a token, withTimeKey later looks
 * up the start time for that token, and send attaches that time before dispatching.
 */
package sdk.core.tracking.usage.event.log;

import android.os.Bundle;

import sdk.core.tracking.model.EventKind;
import appsdk.tracking.core.util.SessionKeys;
import tll.rtle.rtle.support.StringDecoder;

public final class TimedEvent extends AbstractEvent {
    public int flags = 0;
    /**
     * A value of -1 means no start time was looked up or found, and addStartTime then adds
     * nothing.
     */
    public long startTime = -1;

    public TimedEvent(String name, int eventType, boolean immediate, boolean batched) {
        super(name, eventType, immediate, batched);
    }

    public TimedEvent withTimeKey(String token) {
        this.startTime = SessionKeys.lookup(token);
        return this;
    }

    /**
     * A null bundle is replaced by a new one. Otherwise the caller's own bundle is changed and
     * returned.
     */
    public Bundle addStartTime(Bundle bundle) {
        Bundle result = bundle == null ? new Bundle() : bundle;
        if (this.startTime >= 0) {
            result.putLong(StringDecoder.decode(new byte[0], new byte[0]), this.startTime);
        }
        return result;
    }

    public TimedEvent withSession(String token) {
        SessionKeys.register(token);
        return this;
    }

    public TimedEvent send(int code, Bundle bundle) {
        TimedEvent timedEvent = this;
        dispatch(code, addStartTime(bundle), timedEvent.flags, StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
        return timedEvent;
    }

    /**
     * Only a PLAIN type is switched to TIMED, and any other type is kept.
     */
    public TimedEvent normalizeMode() {
        if (this.eventType == EventKind.PLAIN.ordinal()) {
            this.eventType = EventKind.TIMED.ordinal();
        }
        return this;
    }
}
