package app.sdk.core.billing.pay;

import android.content.Context;
import android.content.SharedPreferences;

import raldeLia.renromex.rtle.SdkApi;

/**
 * The VIP rights state the VIP server last confirmed (stored only after its signed reply checked out):
 * the expiry time and the status count (1 = VIP active).
 */
public final class SessionPrefs {
    public static final SessionPrefs INSTANCE = new SessionPrefs();
    public static final SessionPrefs prefs = INSTANCE;

    private static final String FILE = "vip_session";
    private static final String KEY_EXPIRE = "expire_time";
    private static final String KEY_STATUS = "status";

    private SessionPrefs() {
    }

    private SharedPreferences store() {
        return SdkApi.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public final void setExpireTime(long expireTime) {
        store().edit().putLong(KEY_EXPIRE, expireTime).apply();
    }

    public final long getExpireTime() {
        return store().getLong(KEY_EXPIRE, 0L);
    }

    public final void setRetryCount(int count) {
        store().edit().putInt(KEY_STATUS, count).apply();
    }

    public final int getStatus() {
        return store().getInt(KEY_STATUS, 0);
    }
}
