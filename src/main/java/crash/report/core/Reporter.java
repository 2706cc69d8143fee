package crash.report.core;

/** One step of the crash report chain: adds what it knows about a crash to the report being written. */
public abstract class Reporter {

    public abstract void handleReport(CrashReport report, Thread thread, Throwable throwable);
}
