/*
 * Stand-in for the hand-over from the H5 pay container to the outside pay app. No pay app is present:
 * it is never available and every request answers unpaid (failure).
 */
package sdk.client.core.web.result;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import sdk.client.core.web.config.Settings;

public final class ExternalRequest {

    public interface Callback {
        void onResult(boolean success, JSONObject data, String msg);
    }

    private ExternalRequest() {
    }

    public static boolean isAvailable(Settings settings, Context context) {
        return false;
    }

    public static void start(Settings settings, Activity activity, int requestCode, String requestId,
                             String requestName, Callback callback) {
        callback.onResult(false, null, "unpaid");
    }
}
