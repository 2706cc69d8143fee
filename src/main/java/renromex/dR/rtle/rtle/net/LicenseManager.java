/*
 * Keeps one license (token, expiry in epoch milliseconds, user id and a status flag) in static
 * fields that cache SecurePrefs storage. activate fills the cache from a fresh grant and may
 * persist it on a background task through storeLicense, which encrypts the token with SecureKeys
 * first. getToken and checkUser load missing fields from storage on demand. verifyLicense compares
 * the stored user with one held in a PropertyStore and wipes both cache and storage on a mismatch.
 * Validity checks and remaining-time figures keep a ten-second margin before the expiry.
 */
package renromex.dR.rtle.rtle.net;

import android.content.Context;
import android.text.TextUtils;

import renromex.dR.rtle.settings.PropertyStore;
import tll.rtle.rtle.support.StringDecoder;

public class LicenseManager {
	public static String token;
    public static String userId;
    public static long expiryTime;
    /**
     * -1 means not yet read from storage; 1 is written with every stored license and set by
     * activate.
     */
    public static int status;
    
    
    static {
    	status = -1;
	}
    
    /**
     * Nothing is written when encryption yields an empty string, so a failed encryption leaves any
     * earlier stored license in place. The int entry is always 1, the status verifyLicense later
     * requires.
     */
    public static void storeLicense(final Context context, final String t, final long i, final String userId) {
    	final String enT = SecureKeys.encrypt(context, t);
    	if (!TextUtils.isEmpty(enT)) {
    		final SecurePrefs.Editor editor = SecurePrefs.edit();
    		editor.putString(StringDecoder.decode(new byte[]{},new byte[]{}), enT);
    		editor.putLong(StringDecoder.decode(new byte[]{},new byte[]{}), i);
    		editor.putInt(StringDecoder.decode(new byte[]{},new byte[]{}), 1);
    		editor.putString(StringDecoder.decode(new byte[]{},new byte[]{}), userId);
    		editor.commit2();
    	}
    }

    public static void persistLicense(final Context context, final String t, final long i, final String userId) {
    	storeLicense(context, t, i, userId);
    }

    /**
     * The user check result is saved back into the store as text. Result 0 (no stored user)
     * returns false without clearing anything. Otherwise a status other than 1, or a different
     * user (2), clears the stored and cached license and returns false. Only a matching user with
     * status 1 reaches the expiry check.
     */
    public static boolean verifyLicense(final PropertyStore propertyStore) {
    	final int nStatus = checkUser(propertyStore.getString(StringDecoder.decode(new byte[]{},new byte[]{})));
    	propertyStore.putString(StringDecoder.decode(new byte[]{},new byte[]{}), nStatus + "");
    	DebugLog.debug(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{})+nStatus);
    	if (nStatus == 0) {
    		return false;
    	} else if (LicenseManager.status == -1) {
    		LicenseManager.status = SecurePrefs.getDefaultInt(StringDecoder.decode(new byte[]{},new byte[]{}), -1);
    	}
    	if (LicenseManager.status != 1) {
    		reset(true, false);
    		SecureKeys.clearStoredKey();
    		DebugLog.debug(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}));
    		return false;
    	} else if (nStatus == 2) {
    		reset(true, false);
    		return false;
    	}
    	return isActive();
    }

    /**
     * Removes the four entries storeLicense writes; apply queues the write, otherwise commit2
     * runs. With all set, the static cache is cleared too, so the next read goes back to storage.
     */
    public static void reset(final boolean all, final boolean apply) {
        final SecurePrefs.Editor editor = SecurePrefs.edit();
        editor.remove2(StringDecoder.decode(new byte[]{},new byte[]{}));
        editor.remove2(StringDecoder.decode(new byte[]{},new byte[]{}));
        editor.remove2(StringDecoder.decode(new byte[]{},new byte[]{}));
        editor.remove2(StringDecoder.decode(new byte[]{},new byte[]{}));
        if (apply) {
            editor.apply();
        }
        else {
            editor.commit2();
        }
        if (all) {
        	LicenseManager.token = null;
        	LicenseManager.userId = null;
        	LicenseManager.expiryTime = 0L;
        	LicenseManager.status = -1;
        }
    }

    /**
     * A cached token wins. Otherwise the stored, encrypted token is read: empty storage gives
     * null, else expiry, user and status are loaded and the decrypted token is cached for later
     * calls.
     */
    public static String getToken(final Context context) {
        String ret = LicenseManager.token;
        if (TextUtils.isEmpty(LicenseManager.token)) {
        	ret = SecurePrefs.getDefaultString(StringDecoder.decode(new byte[]{},new byte[]{}), "");
            if (TextUtils.isEmpty(ret)) {
            	DebugLog.error(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}));
            	ret = null;
            }
            else {
            	LicenseManager.expiryTime = SecurePrefs.getDefaultLong(StringDecoder.decode(new byte[]{},new byte[]{}), 0L);
                LicenseManager.userId = SecurePrefs.getDefaultString(StringDecoder.decode(new byte[]{},new byte[]{}), "");
                LicenseManager.status = SecurePrefs.getDefaultInt(StringDecoder.decode(new byte[]{},new byte[]{}), -1);
                ret = SecureKeys.decrypt(context, ret);
                LicenseManager.token = ret;
            }
        }
        return ret;
    }
    
    /**
     * Needs more than ten seconds left: t equal to now plus 10000 ms gives false, now plus 10001
     * ms gives true.
     */
    public static boolean isValidUntil(final long t) {
    	final long time = System.currentTimeMillis();
        DebugLog.debug(StringDecoder.decode(new byte[]{},new byte[]{}), t+"");
        DebugLog.debug(StringDecoder.decode(new byte[]{},new byte[]{}), time+"");
        return t - time > 10000L;
    }
    
    public static boolean isActive() {
    	if (!TextUtils.isEmpty(LicenseManager.token)) {
    		DebugLog.debug(StringDecoder.decode(new byte[]{},new byte[]{}), LicenseManager.userId + " " + LicenseManager.expiryTime);
    		return isValidUntil(LicenseManager.expiryTime);
    	}
    	final String token = SecurePrefs.getDefaultString(StringDecoder.decode(new byte[]{},new byte[]{}), "");
    	final long expiry = SecurePrefs.getDefaultLong(StringDecoder.decode(new byte[]{},new byte[]{}), 0L);
    	return !TextUtils.isEmpty(token) && isValidUntil(expiry);
    }

    public static long getExpiryTime() {
        return LicenseManager.expiryTime;
    }
    
    // 0: no stored user, 1: same user, 2: another user
    public static int checkUser(final String uuid) {
    	String validUser;
    	if (!TextUtils.isEmpty(LicenseManager.userId)) {
    		validUser = LicenseManager.userId;
    	}
    	else {
    		validUser = SecurePrefs.getDefaultString(StringDecoder.decode(new byte[]{},new byte[]{}), "");
    		LicenseManager.userId = validUser;
    	}
    	if (TextUtils.isEmpty(validUser)) {
    		return 0;
    	}
    	if (validUser.equals(uuid)) {
    		return 1;
    	}
    	return 2;
    }
    
    /**
     * timeout is in seconds; unless all three checks pass, the call changes nothing.
     */
    public static void activate(final Context context, final String token, final long timeout, final String userId, final String lastId) {
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userId) && timeout > 0L) {
        	DebugLog.debug(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{})+userId);
        	LicenseManager.token = token;
        	LicenseManager.expiryTime = System.currentTimeMillis() + timeout * 1000L;
            DebugLog.debug(StringDecoder.decode(new byte[]{},new byte[]{}), LicenseManager.expiryTime + "");
        	LicenseManager.userId = userId;
        	LicenseManager.status = 1;
            if (!StringDecoder.decode(new byte[]{},new byte[]{}).equals(lastId)) {
                // The task reads getExpiryTime when it runs, so it stores whatever expiry is
                // cached at that moment.
                TaskRunner.execute(new TaskRunner.Task() {
                    
                    @Override
                    public void doWork() {
                    	DebugLog.debug(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}));
                        persistLicense(context, token, LicenseManager.getExpiryTime(), userId);
                    }
                });
            }
            // Not persisted: the expiry is capped at one hour.
            else if (1000L * timeout > 3600000L) {
            	LicenseManager.expiryTime = System.currentTimeMillis() + 3600000L;
            }
            else {
            	LicenseManager.expiryTime = System.currentTimeMillis() + 1000L * timeout;
            }
        }
    }
    
    /**
     * Uses the cached values when a token is cached, else storage; with no token anywhere the
     * result is 0.
     */
    public static long getRemainingSeconds() {
    	long res = 0L;
    	final long time = System.currentTimeMillis();
    	if (!TextUtils.isEmpty(LicenseManager.token)) {
    		DebugLog.debug(StringDecoder.decode(new byte[]{},new byte[]{}), LicenseManager.userId + " " + LicenseManager.expiryTime);
    		res = LicenseManager.expiryTime;
    		res -= time + 10000L;
    	}
    	else {
    		final String token = SecurePrefs.getDefaultString(StringDecoder.decode(new byte[]{},new byte[]{}), "");
        	final long expiry = SecurePrefs.getDefaultLong(StringDecoder.decode(new byte[]{},new byte[]{}), 0L);
        	if (!TextUtils.isEmpty(token)) {
        		res = expiry - (time + 10000L);
        	}
    	}
    	// Integer division truncates and negatives clamp to zero: an expiry 65,500 ms ahead leaves
    	// 55,500 ms after the margin, so 55 seconds.
    	return Math.max(res / 1000L, 0L);
    }
}
