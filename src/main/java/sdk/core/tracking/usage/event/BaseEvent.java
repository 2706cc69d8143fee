/*
 * Holds an event's name, type and delivery flags, and hands each dispatch to TaskDispatcher along
 * with the current time.
 */
package sdk.core.tracking.usage.event;

import android.annotation.SuppressLint;
import android.os.Bundle;

import raldeLia.renromex.rtle.SdkApi;
import appsdk.tracking.core.util.TaskDispatcher;

@SuppressLint({"LongLogTag"})
public class BaseEvent {
    public boolean batched;
    public int eventType;
    public boolean immediate;
    public String name;

    public BaseEvent(String name, int eventType, boolean immediate, boolean batched) {
        this.name = name;
        this.eventType = eventType;
        this.immediate = immediate;
        this.batched = batched;
    }

    // Does nothing while SdkApi has no context, so events sent before then are dropped. The bundle
    // is cloned, a shallow copy, so later changes to the caller's bundle do not reach the
    // dispatched one.
    public final void dispatch(int code, Bundle bundle, int flags, String label, String extra) {
        if (SdkApi.getContext() != null) {
            Bundle clone;
            if (bundle != null) {
                clone = (Bundle) bundle.clone();
            } else {
                clone = null;
            }
            TaskDispatcher.dispatch(this.name, code, flags, label, extra, clone, System.currentTimeMillis(), this.immediate, this.batched, this.eventType);
        }
    }
}
