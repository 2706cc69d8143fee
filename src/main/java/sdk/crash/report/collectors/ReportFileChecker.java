package sdk.crash.report.collectors;

import android.content.Context;

import reporting.tasks.crash.plugins.CrashFileAttacher;
import sdk.crash.api.ReportBundle;

/**
 * Marks the crash file entry of a bundle to be checked against the ones already sent: an entry with the
 * same stack and content as a sent one goes as a reference, not again in full.
 */
public class ReportFileChecker {

    public final Context context;

    public ReportFileChecker(Context context) {
        this.context = context;
    }

    public void collect(ReportBundle bundle, Thread thread, Throwable throwable) {
        bundle.putListener(CrashFileAttacher.ENTRY, ReportBundle.ReportConstants.STACK_AND_CONTENT);
        bundle.getStore().putProp("package", context.getPackageName());
    }
}
