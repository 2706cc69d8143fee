package almebex.runtime.core;

/** A collector of extra facts for a crash report, run when the report is written. */
public abstract class InfoCollector {

    public abstract void collect(ReportSession session, Thread thread, Throwable throwable);
}
