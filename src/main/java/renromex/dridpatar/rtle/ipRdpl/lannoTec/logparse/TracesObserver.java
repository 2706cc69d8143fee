/*
 * Watches tracesDir for close-after-write events and completes a dump that NativeAnrCallback
 * started. It accepts only names that pass isTracesName, and only while the dumping flag is held.
 * It derives a time value from the name and passes that time with the full path to handleTrace
 * through recordAnr.
 */
package renromex.dridpatar.rtle.ipRdpl.lannoTec.logparse;

import android.os.FileObserver;

import sdk.monitor.core.util.DebugLog;
import sdk.monitor.core.util.FileHelper;
import tll.rtle.rtle.support.StringDecoder;

public final class TracesObserver extends FileObserver {
    public AnrWatcher watcher;

    public TracesObserver(final AnrWatcher watcher, final String s, final int n) {
        // The mask is always 8, FileObserver.CLOSE_WRITE, whatever n is passed.
        super(s, 8);
        this.watcher = watcher;
    }

    @Override
    public final void onEvent(final int n, final String s) {
        if (s == null) {
            return;
        }
        DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}), AnrWatcher.getTracesDir(this.watcher), s);
        if (!AnrWatcher.isTracesName(s)) {
            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        // Without a dump in progress the file is ignored, so files written outside a dump trigger
        // nothing.
        if (!this.watcher.isDumping()) {
            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        // The time comes from the file name and two decoded strings, not from the file's contents.
        final long time = FileHelper.readLong(s, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        AnrWatcher.recordAnr(this.watcher, time, AnrWatcher.getTracesDir(this.watcher) + StringDecoder.decode(new byte[]{}, new byte[]{}) + s);
        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
