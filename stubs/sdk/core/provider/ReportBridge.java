/*
 * Stand-in for the outside report SDK's entry. Its report server can't be had here: init keeps the
 * app's configuration, start marks reporting started, and nothing is sent.
 */
package sdk.core.provider;

import thirdparty.report.core.ReportConfig;

public final class ReportBridge {
    private static volatile ReportConfig config;
    private static volatile boolean started;

    private ReportBridge() {
    }

    public static void init(ReportConfig reportConfig) {
        config = reportConfig;
    }

    public static void start() {
        started = config != null;
    }
}
