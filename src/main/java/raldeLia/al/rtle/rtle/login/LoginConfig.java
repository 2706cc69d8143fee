/*
 * Read-only view of login settings: whether login is enabled, the active and supported types, app
 * and server identifiers, credentials and extra Bundle data.
 */
package raldeLia.al.rtle.rtle.login;

import android.os.Bundle;
import tll.rtle.rtle.support.StringDecoder;

public interface LoginConfig {
    boolean isEnabled();

    int getLoginType();

    int[] getSupportedTypes();

    String getAppId();

    String getServerUrl();

    String getToken();

    String getAccountName();

    String getUserId();

    String getSignature();

    Bundle getExtras();

    static boolean init() {
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        return true;
    }

    /**
     * Interface fields are implicitly static final, so init runs once when LoginConfig is
     * initialized and this field is always true.
     */
    boolean initialized = init();
}
