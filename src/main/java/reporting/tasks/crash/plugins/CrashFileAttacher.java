package reporting.tasks.crash.plugins;

import java.io.PrintWriter;
import java.io.StringWriter;

import sdk.crash.api.ReportBundle;

/** Attaches the whole text of the crash to the report bundle as its crash file entry. */
public class CrashFileAttacher {

    public static final String ENTRY = "crash.log";

    public void collect(ReportBundle bundle, Thread thread, Throwable throwable) {
        StringWriter text = new StringWriter();
        PrintWriter writer = new PrintWriter(text);
        throwable.printStackTrace(writer);
        writer.flush();
        bundle.getStore().putString(ENTRY, text.toString());
    }
}
