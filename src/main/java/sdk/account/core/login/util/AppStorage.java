package sdk.account.core.login.util;

import android.content.Context;

import raldeLia.al.rtle.rtle.login.LoginConfig;
import sdk.account.client.core.Sdk;

/** Where the account requests go: the server address of the app's login config (empty when none is set). */
public final class AppStorage {
    private static volatile AppStorage instance;

    private AppStorage() {
    }

    public static AppStorage getInstance(Context context) {
        if (instance == null) {
            synchronized (AppStorage.class) {
                if (instance == null) {
                    instance = new AppStorage();
                }
            }
        }
        return instance;
    }

    public String resolveUserId() {
        LoginConfig config = Sdk.getConverter();
        String url = config == null ? null : config.getServerUrl();
        return url == null ? "" : url;
    }
}
