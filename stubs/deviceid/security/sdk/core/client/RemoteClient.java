/*
 * Stand-in for the client of a phone maker's device-id service (connected once, then asked for the id).
 * No such service exists here: connect() reports it could not be bound (0), so the provider gives no id.
 */
package deviceid.security.sdk.core.client;

import android.content.Context;

public class RemoteClient {

    public int connect(Context context, Object callback) {
        return 0;
    }

    public boolean isRemoteAvailable() {
        return false;
    }

    public String queryRemote() {
        return null;
    }
}
