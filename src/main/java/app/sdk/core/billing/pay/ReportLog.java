package app.sdk.core.billing.pay;

/** Debug logging switch of the pay sender (off in the app). */
public final class ReportLog {
    private static boolean enabled;

    private ReportLog() {
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
