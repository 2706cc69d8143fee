/*
 * Reads an id from a RemoteClient that is connected once per instance, on the first call with a
 * non-null context. Later calls reuse the stored connection result and also check that the remote
 * side is still available before querying it.
 */
package deviceid.security.sdk.core.provider;

import android.content.Context;

import deviceid.security.sdk.core.client.RemoteClient;
import app.sdk.device.identity.debug.DebugLog;
import renromex.lrptl.rtle.rdRe.lookup.IdResolver;
import tll.rtle.rtle.support.StringDecoder;

/**
 * ID provider backed by a remote client that is connected once
 */
public class CachedIdProvider implements IdResolver {
    public RemoteClient mRemoteClient;

    public boolean mInitialized = false;
    public boolean mAvailable = false;

    @Override
    public String resolveId(Context context) {
        if (context == null) {
            return null;
        }
        // A failed connect is never retried: mInitialized is set whatever the status, and only
        // status 1 marks the client usable.
        if (!mInitialized) {
            mRemoteClient = new RemoteClient();
            int bindStatus = mRemoteClient.connect(context, null);
            mAvailable = bindStatus == 1;
            mInitialized = true;
        }
        Object[] args = {};
        DebugLog.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), args);
        if (!mAvailable) {
            return null;
        }
        // Checked on every call because the remote side can become unavailable after a successful
        // connect.
        if (!mRemoteClient.isRemoteAvailable()) {
            return null;
        }
        return mRemoteClient.queryRemote();
    }
}
