package accountkit.sdk.core.account.common;

import android.database.Cursor;

import raldeLia.al.rtle.rtle.login.LoginConfig;
import sdk.account.client.core.Sdk;

/** Helpers of the account SDK: whether a login type is one the app's login config supports, closing cursors. */
public final class AccountUtils {
    private AccountUtils() {
    }

    public static boolean containsErrorCode(int type) {
        LoginConfig config = Sdk.getConverter();
        int[] types = config == null ? null : config.getSupportedTypes();
        if (types == null) {
            return false;
        }
        for (int t : types) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }

    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ignored) {
            }
        }
    }
}
