package almebex.runtime.core;

/** The crash report an InfoCollector adds to: its extras are written into the report. */
public final class ReportSession {

    public interface Extras {
        void putExtra(String key, String value);
    }

    private final Extras extras;

    public ReportSession(Extras extras) {
        this.extras = extras;
    }

    public Extras getExtras() {
        return extras;
    }
}
