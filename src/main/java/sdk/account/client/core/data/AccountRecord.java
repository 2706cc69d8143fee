/*
 * Holds one stored account row and writes it through the DbProvider type-zero content URI, using
 * column names and selections built with StringDecoder. rowId stays -1 until save inserts a row
 * and reads the id from the returned URI, and updateStatus and updateExtra do nothing while it is
 * negative. save first clears the current account through SessionStore, then resets the status of
 * the record it queries next when that record's loginType is 4, inserts every field, and on
 * success sets DbProvider.dbReady and stores supaNo through DbProviderHelper.
 */
package sdk.account.client.core.data;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

import org.n.account.core.data.DbProvider;

import sdk.account.client.core.SessionStore;
import raldeLia.al.rtle.rtle.lannoTec.DbProviderHelper;
import tll.rtle.rtle.support.StringDecoder;

public class AccountRecord {

    /**
     * Written by save and by updateExtra; updateExtra writes nothing when it is null or empty.
     */
    public String extra;
    /**
     * -1 means the record has not been inserted; save sets it from the second path segment of the
     * insert URI.
     */
    public long rowId = -1;

    public String supaNo = null;
    public String sessionToken = null;
    public int status = -1;
    public String nickname = null;

    public String appId = null;
    public String sessionKey = null;
    public int loginType = 0;
    public int version = 2;
    public String clientId = null;
    public String deviceId = null;
    public long timestamp = -1;
    public String packageName =  null;
    public String channel = null;
    public String callerPackage = null;
    public String accountId = null;
    public String refreshToken = null;
    public String avatar = null;
    public long expireTime = 0;
    public long createTime = 0;

    // Decoded once when the class is loaded; the result is not used.
    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public boolean updateStatus(Context context, int status, int login) {
        if (rowId < 0) {
            return false;
        }
        // Only statuses 0 and 4 lead to an update; any other status leaves the database untouched.
        if (status == 0 || status == 4) {
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), status);
            // A non-negative login adds a second condition built from the login value to the row
            // selection; a negative one selects by rowId alone.
            if (login >= 0) {
                context.getContentResolver().update(DbProvider.getTypeZeroUri(context), values, StringDecoder.decode(new byte[]{}, new byte[]{}) + rowId
                        + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + login, null);
            } else {
                context.getContentResolver().update(DbProvider.getTypeZeroUri(context), values, StringDecoder.decode(new byte[]{}, new byte[]{}) + rowId, null);
            }
        }
        return false;
    }

    public boolean updateExtra(Context context) {
        if (rowId < 0) {
            return false;
        }
        ContentValues values = new ContentValues();
        // An empty extra leaves values empty, so no update runs and the method returns false.
        if (!TextUtils.isEmpty(extra)) {
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), extra);
        }
        int count = 0;
        if (values.size() > 0) {
            count = context.getContentResolver().update(DbProvider.getTypeZeroUri(context), values, StringDecoder.decode(new byte[]{}, new byte[]{}) + rowId, null);
        }
        return count > 0;
    }

    public boolean save(Context context, boolean force) {
        // The current account is cleared before the query; if the record then read back has
        // loginType 4, its status is set to 0 for that login type.
        SessionStore.clearAccount(context);
        AccountRecord last = SessionStore.queryAccount(context);
        if (last != null && last.loginType == 4) {
            last.updateStatus(context, 0, last.loginType);
        }

        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), supaNo);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionToken);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), status);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), nickname);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appId);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), channel);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionKey);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), loginType);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), version);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), clientId);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceId);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), timestamp);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), packageName);
        // Falls back to this app's package name when no caller package is set; the field itself
        // stays unchanged.
        String callerPackage = this.callerPackage;
        if (TextUtils.isEmpty(callerPackage)) {
            callerPackage = context.getPackageName();
        }
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), callerPackage);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), extra);

        Uri uri = null;
        try {
            // Insert failures are swallowed, leaving uri null so the method returns false.
            uri = context.getContentResolver().insert(DbProvider.getTypeZeroUri(context), values);
        } catch (Exception ex) {
            ;
        }
        if (uri != null) {
            DbProvider.dbReady = true;
            DbProviderHelper.storeValue(context, supaNo);
            List<String> segments = uri.getPathSegments();
            // Example: a returned URI with path /table/42 has segments [table, 42], so rowId
            // becomes 42; a non-numeric second segment throws NumberFormatException.
            if (segments != null && segments.size() >= 2) {
                rowId = Long.parseLong(segments.get(1));
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // Builds a readable dump of the main fields, with the string fields wrapped in single
        // quotes.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + rowId + StringDecoder.decode(new byte[]{}, new byte[]{}) + supaNo +
                '\'' + StringDecoder.decode(new byte[]{}, new byte[]{}) + status + StringDecoder.decode(new byte[]{}, new byte[]{}) + nickname + '\'' +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + appId + '\'' + StringDecoder.decode(new byte[]{}, new byte[]{}) + sessionKey + '\'' +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + loginType + StringDecoder.decode(new byte[]{}, new byte[]{}) + version +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + clientId + '\'' + StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceId + '\'' +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + timestamp + StringDecoder.decode(new byte[]{}, new byte[]{}) + packageName + '\'' + StringDecoder.decode(new byte[]{}, new byte[]{}) + '}';
    }
}
