/*
 * Watches a fixed decoded path for close-after-write events and runs AnrWatcher.processTraces for
 * matching files on the owner's scheduler. It is used on API 19 and below, where the SampleMonitor
 * route is not started.
 */
package renromex.dridpatar.rtle.ipRdpl.lannoTec.logparse;

import android.os.FileObserver;

import sdk.monitor.core.util.DebugLog;
import tll.rtle.rtle.support.StringDecoder;

/**
 *旧观察者
 */
public final class LegacyObserver extends FileObserver {
    public final AnrWatcher owner;

    public LegacyObserver(final AnrWatcher owner, final String s, final int n) {
        // The mask is always 8, FileObserver.CLOSE_WRITE, whatever n is passed.
        super(s, 8);
        this.owner = owner;
    }

    @Override
    public final void onEvent(final int n, final String s) {
        if (s == null) {
            return;
        }
        // Builds the full path from a decoded prefix plus the event name. Paths without the
        // decoded marker are logged and ignored.
        final String string = new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})).append(s).toString();
        DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}), string);
        if (!string.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}), string);
            return;
        }
        // Parsing runs on the scheduler instead of the observer's event thread.
        AnrWatcher.getDispatcher(this.owner).execute(new Runnable() {
            @Override
            public final void run() {
                AnrWatcher.processTraces(owner, string);
            }
        });
    }
}
