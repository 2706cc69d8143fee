/*
 * Listener on the SampleMonitor that starts a dump when a sample reports a problem. It proceeds
 * only if no dump is running, the process check passes, isTooSoon accepts the current time, and it
 * wins the dumping flag. After that it either calls the native handler's plaao(), or writes a file
 * named from the current time into tracesDir. The flag stays held, so TracesObserver will act on
 * the file that later appears in tracesDir and pass it to handleTrace, which releases the flag.
 */
package renromex.dridpatar.rtle.ipRdpl.lannoTec.logparse;

import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;

import sdk.monitor.core.util.DebugLog;
import sdk.monitor.core.util.FileHelper;
import sdk.monitor.core.util.ProcessInfoReader;
import sdk.monitor.core.util.SampleMonitor;
import tll.rtle.rtle.support.StringDecoder;

import java.io.File;

public final class NativeAnrCallback implements SampleMonitor.Listener {
    public AnrWatcher watcher;

    public NativeAnrCallback(final AnrWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public final void onSample(final boolean b, final long n) {
        // Only samples with b true go further.
        if (!b) {
            return;
        }
        if (this.watcher.isDumping()) {
            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), n);
        if (!ProcessInfoReader.isProcessAlive(AnrWatcher.getActivityManager(this.watcher))) {
            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        final long currentTimeMillis = System.currentTimeMillis();
        // On acceptance this stores currentTimeMillis as lastAnrTime, so the later handleTrace
        // call through TracesObserver is not checked again.
        if (AnrWatcher.shouldSkip(this.watcher, currentTimeMillis)) {
            return;
        }
        // Stops if another dump already holds the flag.
        if (!AnrWatcher.tryStartDump(this.watcher, true)) {
            return;
        }
        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
        final NativeCrashHandler handler = NativeCrashHandler.Rttaoritp();
        // The native route is used only when a handler exists and its dridpatar() returns true.
        if (handler != null && handler.dridpatar()) {
            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
            handler.plaao();
        }
        else {
            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
            final File file = new File(AnrWatcher.getTracesDir(this.watcher), new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})).append(currentTimeMillis).append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString());
            DebugLog.logInfoMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), file.getAbsoluteFile());
            // Writes a decoded body with a size limit of 101376.
            FileHelper.writeFile(file, StringDecoder.decode(new byte[]{}, new byte[]{}), 101376L, true);
        }
    }
}
