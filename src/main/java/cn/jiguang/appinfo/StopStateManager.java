/*
 * Keeps a process-wide "stopped" flag for the SDK, backed by a cached server decision with an
 * expiry time. The first isStopped call that passes its guards goes through refresh, which loads
 * the cached value from SharedPreferences. If that value has expired, refresh starts a background
 * RequestTask. The task posts SDK and app-key info to the URL held by the tag, and a successful
 * reply goes through handleConfig and applyConfig. applyConfig persists the reply as a flag plus
 * expiry, then updates the in-memory state through setStopped, which raises event 81 whenever the
 * flag changes.
 */
package cn.jiguang.appinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.base.ByteDecoder;
import cn.jiguang.boot.JCoreBootstrap;
import cn.jiguang.co.SafeRunnable;
import cn.jiguang.co.ThreadPoolManager;
import cn.jiguang.internal.ActionManager;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log2.Logger;
import cn.jiguang.net.HttpHelper;
import cn.jiguang.net.HttpResult;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class StopStateManager {
	public static final String tag = ByteDecoder.decode(new byte[]{});
	/**
	 * The reference is replaced with a new AtomicBoolean on each update instead of calling set, so
	 * callers should re-read the field rather than hold the object.
	 */
	public static AtomicBoolean stopped = new AtomicBoolean(false);
	/**
	 * Wall-clock milliseconds after which the cached decision must be re-fetched; 0 until
	 * something is loaded or applied, which counts as already expired.
	 */
	public static long expireTime = 0;
	/**
	 * Null means no check has run in this process yet; once it is set to true, isStopped and
	 * refresh only return the cached flag.
	 */
	public static Boolean checkDone = null;

	public static void saveConfig(Context context, String str) {
		try {
			Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + str);
			SharedPreferences.Editor edit = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), 0).edit();
			// apply() writes asynchronously, so a crash right after may lose the value while the
			// in-memory state is already updated.
			edit.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), str).apply();
		} catch (Throwable th) {
			Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
		}
	}

	public static void handleConfig(Context context, JSONObject jSONObject) {
		applyConfig(context, jSONObject);
	}

	public static void setStopped(Context context, boolean z, long j) {
		expireTime = j;
		// The old value is compared before the field is replaced, so event 81 with the new flag is
		// sent only on a real transition, not on every refresh.
		if (stopped.get() != z) {
			Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + z);
			if (!z) {
				stopped = new AtomicBoolean(z);
			}
			Bundle bundle = new Bundle();
			bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), z);
			JCoreManager.onEvent(context, "", 81, null, bundle);
		}
		if (z) {
			Logger.debugPlain(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + getAppKeyFlag());
			Logger.fatal(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
		}
		// The flag is replaced on every call, even when it did not change.
		stopped = new AtomicBoolean(z);
		Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + z + StringDecoder.decode(new byte[]{}, new byte[]{}) + expireTime);
	}

	public static boolean isStopped() {
		try {
			Context context = JConstants.getAppContext(null);
			// Without an app key no request could be built, so the current flag is returned and no
			// check is started.
			if (TextUtils.isEmpty(AppInfoHelper.getAppKey(context))) {
				return stopped.get();
			}
			// A mismatch between the bootstrap version and the constant version, or a check that
			// already ran, also skips the check.
			if (JCoreBootstrap.sdkVersionCode != JConstants.SDK_VERSION_INT || checkDone != null) {
				return stopped.get();
			}

			JSONObject jSONObject = new JSONObject();
			if (!ActionManager.wrapSdkTypeVersionInfo(jSONObject)) {
				// If SDK info cannot be gathered, the check is marked done for this process
				// without loading or requesting anything.
				checkDone = true;
			} else if (context != null) {
				return refresh(context);
			}
		} catch (Throwable th) {
			Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
		}
		return stopped.get();
	}

	public static boolean isStopStatus(int status) {
        // True for statuses 1, 3, 4 and 5; every other value, including 0 and negatives, is false.
        if (status != 1 && status != 4 && status != 5) {
            if (status != 3) {
                return false;
            }
        }
        return true;
    }

	/**
	 * Synchronized and re-checking checkDone so that only the first caller loads and requests;
	 * checkDone is set before the work, so a failed request is not retried in this process.
	 */
	public static synchronized boolean refresh(Context context) {
		if (checkDone != null) {
			return stopped.get();
		}
		checkDone = true;

		loadState(context);
		// Also true when nothing was stored, because expireTime stays 0. The request runs
		// asynchronously, so this call returns the old or loaded flag, not the server answer.
		if (System.currentTimeMillis() > expireTime) {
			ThreadPoolManager.execute(StringDecoder.decode(new byte[]{}, new byte[]{}), new RequestTask(context), 0, false);
		} else {
			if (stopped.get()) {
				Logger.debugPlain(StringDecoder.decode(new byte[]{}, new byte[]{}),
						StringDecoder.decode(new byte[]{}, new byte[]{}) + getAppKeyFlag());
				Logger.fatal(StringDecoder.decode(new byte[]{}, new byte[]{}),
						StringDecoder.decode(new byte[]{}, new byte[]{}));
			}
			Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
		}
		return stopped.get();
	}

	public static int getAppKeyFlag() {
		return !TextUtils.isEmpty(JCoreBootstrap.serviceName) ? 1 : 0;
	}

	public static void applyConfig(Context context, JSONObject jSONObject) {
		if (jSONObject == null) {
			return;
		}
		try {
			boolean z = true;
			// A missing key gives 0, so only an explicit 1 means stopped.
			int optInt = jSONObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
			if (optInt != 1) {
				z = false;
			}
			// Seconds until the next check, defaulting to 43200 (12 hours). It is clamped to the
			// range 0 to 86400: for example, 100000 becomes 86400, giving an expiry of now plus
			// 86,400,000 ms, while -5 becomes 0 and expires at once.
			long optLong = jSONObject.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 43200);
			Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + z + StringDecoder.decode(new byte[]{}, new byte[]{}) + optLong);
			long j = optLong <= 0 ? 0 : optLong;
			if (j >= 86400) {
				j = 86400;
			}
			long currentTimeMillis = System.currentTimeMillis() + (1000 * j);
			// Saved as the flag, a separator and the expiry millis, the same form loadState splits
			// back apart.
			saveConfig(context, z + StringDecoder.decode(new byte[]{}, new byte[]{}) + currentTimeMillis);
			setStopped(context, z, currentTimeMillis);
		} catch (Throwable th) {
			Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
		}
	}

	public static boolean loadState(Context context) {
		try {
			// An empty default means nothing stored, in which case the state is left unchanged and
			// false is returned.
			String string = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), 0).getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
			Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + string);
			if (!TextUtils.isEmpty(string)) {
				// String.split treats the separator as a regular expression. Malformed data with
				// too few parts or a non-numeric time throws, is caught below, and leaves the
				// state untouched.
				String[] split = string.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
				boolean parseBoolean = Boolean.parseBoolean(split[0]);
				long parseLong = Long.parseLong(split[1]);
				Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + parseBoolean + StringDecoder.decode(new byte[]{}, new byte[]{}) + parseLong);
				expireTime = parseLong;
				stopped = new AtomicBoolean(parseBoolean);
				return true;
			}
		} catch (Throwable th) {
			Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
		}
		return false;
	}

	public static class RequestTask extends SafeRunnable {
		public Context appContext;

		public RequestTask(Context context) {
			appContext = context;
			name = StringDecoder.decode(new byte[]{}, new byte[]{});
		}

		/**
		 * Returns 0 on success, -2 when the HTTP helper reports -3, and -1 for every other
		 * failure, including exceptions.
		 */
		private int sendRequest(Context context) {
			try {
				String appKey = AppInfoHelper.getAppKey(context);
				if (TextUtils.isEmpty(appKey)) {
					Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
					return -1;
				}
				String str = getTag();
				JSONObject jSONObject = new JSONObject();
				ActionManager.getInstance();
				if (!ActionManager.wrapSdkTypeVersionInfo(jSONObject)) {
					Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
					return -1;
				}
				// The app key and the extra field are added only when SDK info filled the object.
				if (jSONObject.length() > 0) {
					jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appKey);
					jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
				}
				Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
						StringDecoder.decode(new byte[]{}, new byte[]{}) + str + StringDecoder.decode(new byte[]{}, new byte[]{}) + jSONObject.toString());
				if (TextUtils.isEmpty(str)) {
					Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
					return -1;
				}
				HttpResult result = HttpHelper.post(str, jSONObject.toString(), context, false, 3, 3);
				int code = result.getCode();
				String body = result.getBody();
				Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
						StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + body);
				int status = result.getCode();
				if (status == -3) {
					return -2;
				}
				if (status == 0) {
					if (!TextUtils.isEmpty(body)) {
						// A body that is not valid JSON throws here and yields -1. Config errors
						// inside applyConfig are caught there, so they still return 0.
						handleConfig(context, new JSONObject(body));
					}
					return 0;
				} else if (status == -1) {
					Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
							StringDecoder.decode(new byte[]{}, new byte[]{}) + jSONObject.toString() + StringDecoder.decode(new byte[]{}, new byte[]{}) + result.getBody());
				} else {
					Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
							StringDecoder.decode(new byte[]{}, new byte[]{}) + jSONObject.toString() + StringDecoder.decode(new byte[]{}, new byte[]{}));
				}
				return -1;
			} catch (Throwable th) {
				return -1;
			}
		}

		@Override
		public void doWork() {
			Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
			int sendRequest = sendRequest(appContext);
			// A failure is only logged. Because refresh already set checkDone, no new request is
			// made until the process restarts.
			if (sendRequest != 0) {
				Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
						StringDecoder.decode(new byte[]{}, new byte[]{}) + sendRequest);
			}
		}
	}

	public static String getTag() {
		return tag;
	}

}
