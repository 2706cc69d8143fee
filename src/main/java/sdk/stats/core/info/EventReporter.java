/*
 * Packs the nineteen figures of one finished transmission into a fresh Bundle, each under a key
 * spelled like its parameter, and passes it to the shared TelemetryReporter.
 */
package sdk.stats.core.info;

import android.os.Bundle;

import sdk.runtime.TelemetryReporter;

/**
 * Reports the detail of a finished network transmission (from StatsReporter's transmission listener)
 * as one bundle of the telemetry reporter.
 */
final class EventReporter {

    private EventReporter() {
    }

    /**
     * Package-private, so only classes of sdk.stats.core.info can call it. The argument order must
     * match exactly: many neighbouring parameters share type long or String, so a swap still
     * compiles.
     */
    static void reportDetailed(String status, String host, byte roundsType, int roundsCount,
                               long dataSent, long dataReceived, long roundsSize, long startTime,
                               String protocol, String error, long countOut, long countIn, long bytesOut,
                               long countErr, long bytesErr, long timeMs, String transmission,
                               String query, String domain) {
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        bundle.putString("host", host);
        // Stored as a byte, so a reader must use getByte for this key.
        bundle.putByte("roundsType", roundsType);
        bundle.putInt("roundsCount", roundsCount);
        bundle.putLong("dataSent", dataSent);
        bundle.putLong("dataReceived", dataReceived);
        bundle.putLong("roundsSize", roundsSize);
        bundle.putLong("startTime", startTime);
        bundle.putString("protocol", protocol);
        bundle.putString("error", error);
        bundle.putLong("countOut", countOut);
        bundle.putLong("countIn", countIn);
        bundle.putLong("bytesOut", bytesOut);
        bundle.putLong("countErr", countErr);
        bundle.putLong("bytesErr", bytesErr);
        bundle.putLong("timeMs", timeMs);
        bundle.putString("transmission", transmission);
        bundle.putString("query", query);
        bundle.putString("domain", domain);
        TelemetryReporter.getInstance().sendBundle(bundle);
    }
}
