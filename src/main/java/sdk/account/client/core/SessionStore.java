/*
 * Reads, builds, clears and refreshes the stored account record. fromJson turns a server response
 * plus an optional token map into an AccountRecord, and fromCursor maps one content-provider row
 * into the same type. queryAccount and hasAccount read from DbProvider.getTypeZeroUri. hasAccount
 * keeps its answer in the shared static DbProvider.dbReady, which clearAccount sets back to null
 * so that the next call queries again. syncAccount and fetchAccount first check queryAccount to
 * decide whether to start login or network work.
 */
package sdk.account.client.core;

import sdk.account.client.core.data.AccountRecord;
import sdk.account.login.core.strategy.impl.AccountApi;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;
import org.n.account.core.data.DbProvider;

import accountkit.sdk.core.account.common.AccountUtils;
import accountkit.sdk.core.account.config.AccountConfig;
import raldeLia.al.rtle.rtle.error.LoginCodeException;
import raldeLia.al.rtle.rtle.login.LoginCallback;
import raldeLia.al.rtle.rtle.login.LoginStrategy;
import sdk.account.client.core.data.DbCleaner;
import raldeLia.al.rtle.rtle.lannoTec.BroadcastHelper;
import raldeLia.al.rtle.rtle.lannoTec.DbProviderHelper;
import sdk.account.client.net.request.RequestCallback2;

import tll.rtle.rtle.support.StringDecoder;

public class SessionStore {

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Starts the type-11 login strategy only when AccountUtils reports error code 11 and no stored
     * account is found. The early returns do not call callback. A LoginCodeException is printed
     * and swallowed, so the callback may get no call at all.
     */
    public static void syncAccount(Context context, LoginCallback callback) {
        if (!AccountUtils.containsErrorCode(11)) {
            return;
        }
        if (queryAccount(context) != null) {
            return;
        }
        try {
            LoginStrategy
                    .Factory
                    .createStrategy(context, 11)
                    .startLogin(callback);
        } catch (LoginCodeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a record from the nested object under a fixed key of json. Any exception, such as a
     * missing required key or a non-numeric value, makes it return null instead of a partial
     * record.
     */
    public static AccountRecord fromJson(Context context, JSONObject json, Map<String, String> tokenItem, int status) {
        try {
            AccountRecord account = new AccountRecord();

            JSONObject sessionData = json.getJSONObject(StringDecoder.decode(new byte[]{96, 32, 112, 32}, new byte[]{}));
            // getString throws when the key is missing, so such a response yields null from
            // fromJson. The fields read with optString fall back to an empty string instead.
            String supaNo = sessionData.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String sessionToken = sessionData.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String sessionKey = null;
            // Only statuses 3 and 14 carry a session key. For any other status, sessionKey stays
            // null in the record.
            if (status == 3 || status == 14) {
                sessionKey = sessionData.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            String deviceId = sessionData.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sessionData.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (status != 14) {
                sessionData.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                TextUtils.isEmpty(sessionData.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
            }
            // appId and refreshToken stay null rather than empty when their keys are absent,
            // unlike the optString fields.
            String appId = null;
            if (sessionData.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                appId = sessionData.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            String refreshToken = null;
            if (sessionData.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                refreshToken = sessionData.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (sessionData.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                // A value that is not a number makes the whole parse fail
                Integer.parseInt(sessionData.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
            }
            account.supaNo = supaNo;
            account.sessionToken = sessionToken;
            account.deviceId = deviceId;
            account.appId = appId;
            account.refreshToken = refreshToken;
            // Without a token map, channel, expireTime and extra are left unset on the new record.
            if (tokenItem != null) {

                String userType = tokenItem.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                account.channel = userType;
                Object expireTime = tokenItem.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (expireTime != null) {
                    // A non-numeric expiry string throws NumberFormatException, which the catch
                    // below turns into a null result for the whole call.
                    account.expireTime = Long.parseLong(tokenItem.get(StringDecoder.decode(new byte[]{}, new byte[]{})));
                }
                account.extra = tokenItem.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            account.status = status;
            // loginType 4 and version 1 are fixed for every record built here, whatever the
            // response holds.
            account.loginType = 4;
            account.version = 1;
            account.sessionKey = sessionKey;

            // A missing key gives 0, so the AccountConfig singleton's feature flag is switched on
            // only when the value is exactly 1. This runs as a side effect of parsing, before the
            // record is returned.
            int apiVersion = sessionData.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            AccountConfig.getInstance().setFeatureEnabled(apiVersion == 1);

            return account;
        } catch (Exception ignore) {
            return null;
        }
    }

    /**
     * Copies the row at the cursor's current position into a new record, so the caller must
     * already have moved onto a row. queryAccount passes a null projection, so all columns are
     * available there, and it catches anything thrown here.
     */
    public static AccountRecord fromCursor(Cursor cursor) {
        AccountRecord account = new AccountRecord();
        account.supaNo = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
        account.sessionToken = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
        account.status = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
        account.deviceId = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
        account.appId = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
        account.refreshToken = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
        account.sessionKey = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
        account.loginType = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
        account.version = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
        account.channel = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
        account.createTime = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
        account.nickname = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
        account.avatar = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
        account.expireTime = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
        account.packageName = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
        account.extra = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
        return account;
    }

    /**
     * Queries with a fixed selection and maps only the first matching row. Returns null when the
     * cursor is null or empty, or when fromCursor throws, since that exception is swallowed. The
     * cursor is closed in every case.
     */
    public static AccountRecord queryAccount(Context context) {
        Cursor cursor = context
                .getContentResolver()
                .query(DbProvider.getTypeZeroUri(context), null, StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);
        AccountRecord account = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    account = fromCursor(cursor);
                }
            } catch (Exception e) {
            } finally {
                AccountUtils.closeQuietly(cursor);
            }
        }
        return account;
    }

    /**
     * Clears data through DbCleaner, resets the config singleton and stores an empty value. It
     * then writes 0 into one column of the matching rows instead of deleting them. An exception
     * silently skips the remaining steps in the try block.
     */
    public static void clearAccount(Context context) {
        try {
            // Nulling the cache forces the next hasAccount call to query the provider again rather
            // than return a stale true.
            DbProvider.dbReady = null;
            DbCleaner.clean(context);

            AccountConfig info = AccountConfig.getInstance();
            info.reset();

            DbProviderHelper.storeValue(context, "");

            ContentValues values = new ContentValues();
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            context.getApplicationContext()
                    .getContentResolver()
                    .update(DbProvider.getTypeZeroUri(context), values, StringDecoder.decode(new byte[]{}, new byte[]{}), null);

        } catch (Exception e) {
        }
        // Sent outside the try block, so the broadcast goes out even when clearing failed part
        // way.
        BroadcastHelper.sendBroadcast(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    // The result is cached in DbProvider.dbReady until clearAccount resets it
    public static boolean hasAccount(Context context) {
        // Only a null cache triggers a query. A stored true or false is returned without touching
        // the provider.
        if (DbProvider.dbReady == null) {
            Cursor cursor = null;
            try {
                cursor = context
                        .getContentResolver()
                        .query(DbProvider.getTypeZeroUri(context), null, StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    DbProvider.dbReady = true;
                } else {
                    DbProvider.dbReady = false;
                }
            } catch (Exception e) {
                // A failed query leaves the cache null so the next call retries. This call still
                // returns false through the line below.
                DbProvider.dbReady = null;
            } finally {
                AccountUtils.closeQuietly(cursor);
            }
        }
        // Unboxes the cached value, mapping null to false.
        return DbProvider.dbReady != null ? DbProvider.dbReady : false;
    }

    /**
     * Requests a session only when a stored record exists and its extra field is null. Otherwise
     * it returns at once without calling callback. All four events are forwarded, and callback may
     * be null.
     */
    public static void fetchAccount(final Context context, final RequestCallback2<AccountRecord> callback) {
        AccountRecord accountInfo = queryAccount(context);
        if (accountInfo != null && accountInfo.extra == null) {
            new AccountApi(context)
                    .requestSession(new RequestCallback2<AccountRecord>() {
                        @Override
                        public void onStart() {
                            if (callback != null) {
                                callback.onStart();
                            }
                        }

                        @Override
                        public void onSuccess(AccountRecord obj) {
                            // The record runs updateExtra with the context before the caller's
                            // onSuccess receives it.
                            obj.updateExtra(context);

                            if (callback != null) {
                                callback.onSuccess(obj);
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            if (callback != null) {
                                callback.onError(code, msg);
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (callback != null) {
                                callback.onFinish();
                            }
                        }
                    });
        }
    }
}
