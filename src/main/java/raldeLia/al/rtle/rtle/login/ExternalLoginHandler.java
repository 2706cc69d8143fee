/*
 * Contract for handing a login to other code with a context, an int account and a type string.
 */
package raldeLia.al.rtle.rtle.login;

import android.content.Context;

public interface ExternalLoginHandler {
    void handleExternal(Context context, int account, String type);
}
