package sdk.network.core.hooks;

import android.content.Context;
import android.os.Bundle;

/**
 * Hooks of the small HTTP framework: a service told of server error codes and a reporter of request events.
 * Nothing in the project installs them, so both stay null and the framework skips them.
 */
public final class NetworkHooks {

    public interface Service {
        void report(Context context, int code, String message);
    }

    public interface Reporter {
        void report(int eventId, Bundle bundle);
    }

    private static volatile Service service;
    private static volatile Reporter reporter;

    public static Service getService() {
        return service;
    }

    public static Reporter getReporter() {
        return reporter;
    }
}
