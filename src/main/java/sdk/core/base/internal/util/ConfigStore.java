/*
 * Keeps string settings in the app's default SharedPreferences, encrypted by CryptoHelper with a
 * prefix built from the package name plus the preference key. Both access methods are synchronized
 * on the class and log every exception instead of throwing it, so callers see null or a write that
 * did nothing.
 */
package sdk.core.base.internal.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.security.device.core.crypto.CryptoHelper;
import app.security.device.core.model.ReportConfig;
import app.security.device.core.trace.TraceLogger;
import tll.rtle.rtle.support.StringDecoder;

public class ConfigStore {
	/**
	 * Set once by getPrefix; later calls reuse it even when they pass a different context.
	 */
	public static String cachedPrefix;

	public static synchronized String fetchConfig(ReportConfig sdkConfig, Context context, String key, String defaultValue) {
		String restored = null;
		try {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			String encrypted = prefs.getString(key, defaultValue);
			if (!TextUtils.isEmpty(encrypted)) {
				restored = CryptoHelper.decryptString(getPrefix(context), encrypted, key);
			}
			// Non-empty stored text that decrypts to empty is written to the operation trace, and
			// null or empty is still returned.
			if (!TextUtils.isEmpty(encrypted) && TextUtils.isEmpty(restored)) {
				String message = String.format(StringDecoder.decode(new byte[]{},new byte[]{}), key, encrypted);
				TraceLogger.logOperation(sdkConfig, StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}),
						message);
			}
		} catch (Exception exception) {
			Logger.logThrowable(exception);
		}
		return restored;
	}

	public static synchronized void saveConfig(ReportConfig config, Context context, String key, String plainToken) {
		try {
			String prefix = getPrefix(context);
			String encrypted = CryptoHelper.encryptString(prefix, plainToken, key);
			// An empty encryption of a non-empty token is traced, and that empty result is still
			// written over the old value.
			if (!TextUtils.isEmpty(plainToken) && TextUtils.isEmpty(encrypted)) {
				String message = String.format(StringDecoder.decode(new byte[]{},new byte[]{}), key, plainToken);
				TraceLogger.logOperation(config, StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}),
						message);
			}
			// apply commits asynchronously, so this returns before the value reaches disk.
			PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, encrypted).apply();
		} catch (Throwable throwable) {
			Logger.logThrowable(throwable);
		}
	}

	/** Builds the 24-character key prefix from the package name once and caches it. */
	public static String getPrefix(Context context) {
		if (TextUtils.isEmpty(cachedPrefix)) {
			String value = "";
			try {
				value = context.getApplicationContext().getPackageName();
			} catch (Throwable th) {
				Logger.logThrowable(th);
				// After a failure the prefix is built from the appended text alone.
				value = "";
			}

			// Text shorter than 24 characters makes substring throw, leaving cachedPrefix unset;
			// fetchConfig and saveConfig then log the error and store or return nothing.
			cachedPrefix = (value + StringDecoder.decode(new byte[]{},new byte[]{})).substring(0, 24);
		}
		return cachedPrefix;
	}
}
