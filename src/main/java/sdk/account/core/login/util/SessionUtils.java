/*
 * Null-safe readers of an AccountRecord's signing fields: each returns null, or false for isValid,
 * when no record is given.
 */
package sdk.account.core.login.util;

import android.content.Context;
import android.text.TextUtils;

import sdk.account.client.core.SessionStore;
import sdk.account.client.core.data.AccountRecord;

/** Reads the signing fields of a stored session. */
public final class SessionUtils {
    private SessionUtils() {
    }

    public static String getToken(AccountRecord session) {
        return session == null ? null : session.sessionToken;
    }

    public static String getSessionKey(AccountRecord session) {
        return session == null ? null : session.sessionKey;
    }

    public static String getAccountId(AccountRecord session) {
        return session == null ? null : session.accountId;
    }

    /**
     * Validity rests on supaNo alone being non-empty; the token and the key are not checked.
     */
    public static boolean isValid(AccountRecord session) {
        return session != null && !TextUtils.isEmpty(session.supaNo);
    }

    /**
     * If the store gives no account, the result is null rather than an exception.
     */
    public static String loadSessionKey(Context context) {
        return getSessionKey(SessionStore.queryAccount(context));
    }
}
