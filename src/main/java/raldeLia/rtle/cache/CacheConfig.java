/*
 * Configuration contract supplying a key, user and session identifiers, and support flags.
 */
package raldeLia.rtle.cache;

import sdk.core.env.info.AppStatus;

public interface CacheConfig extends AppStatus {
    String getKey();

    boolean isSupported();

    String getUserId();

    boolean isEnabled();

    String getSessionToken();
}
