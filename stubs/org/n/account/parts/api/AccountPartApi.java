// Stand-in for the account SDK's parts API (org.n.account), the interface the app's AccountPartApiAdapter implements.
package org.n.account.parts.api;

import android.content.res.Resources;

public interface AccountPartApi {
    boolean isLogined();

    Account getCurrentAccount();

    void registerGuest(RegisterCallback callback);

    boolean windowIsTranslucent();

    boolean checkLocaleAndUpdate(Resources resources);

    String getAppId();

    String composeCookieWithSession(String cookie) throws AuthFailure;
}
