package sdk.client.core.main.util;

import sdk.account.client.core.data.AccountRecord;

/** The signing fields of an account row: body = account number, key = session token, secret = session key. */
public final class ClientInfoFields {
    private ClientInfoFields() {
    }

    public static String getBody(AccountRecord record) {
        return record.supaNo;
    }

    public static String getKey(AccountRecord record) {
        return record.sessionToken;
    }

    public static String getSecret(AccountRecord record) {
        return record.sessionKey;
    }
}
