package telemetry.core;

import java.util.concurrent.Executor;

import tasks.Executors2;

/**
 * The executors the stats SDK runs its deferred work on.
 */
public final class TelemetryExecutors {
    public static final Executor DEFAULT = Executors2.backgroundExecutor();

    private TelemetryExecutors() {
    }
}
