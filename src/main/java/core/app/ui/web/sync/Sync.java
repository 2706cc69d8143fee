package core.app.ui.web.sync;

/** Remembers that a refund went through on the order page. */
public final class Sync {
    public static final Sync INSTANCE = new Sync();
    private volatile boolean refunded;

    private Sync() {
    }

    public final boolean getRefunded() {
        return refunded;
    }

    public final void setRefunded(boolean refunded) {
        this.refunded = refunded;
    }
}
