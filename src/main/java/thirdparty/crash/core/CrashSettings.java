package thirdparty.crash.core;

import java.util.ArrayList;
import java.util.List;

import almebex.runtime.core.Log2;

/** Crash settings: the report key (from Log2) and the events added from the app configuration. */
public abstract class CrashSettings extends Log2 {

    public final List<CrashEvent> events = new ArrayList<>();

    public void addEvent(CrashEvent event) {
        events.add(event);
    }
}
