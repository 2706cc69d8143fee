/*
 * Sends tag and alias operations to a server through cn.jiguang.bs.e, and keeps local tag and
 * alias caches and a sync state in step with the replies. Most public operations read the
 * registration id from cn.jiguang.bs.g.c and return the error Bundle from d(Context, String) when
 * it is empty. Otherwise they turn the JSON reply into a Bundle holding an integer code (0 on
 * success, -1 when the call or parsing throws) and a message string. Full syncs are scheduled by
 * a(Context, long, String, boolean), which hands b(Context, String, boolean) to f.a as a Runnable.
 * That sync rewrites both caches through c and d and sets the static a_5 flag. Once a_5 is set,
 * every sync returns at once until a(Context) clears it; the tag and content operations clear it
 * after each reply they parse.
 */
package cn.jiguang.bp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class d {

	// 同步成功（或返回 4001）后为 true，重置前跳过后续同步
	public static boolean a_5;

	/**
	 * Returns the server's full JSON reply under the message key only when the code is 0. A null
	 * or malformed reply throws inside the try and yields code -1 with the exception message, so
	 * callers always get a Bundle.
	 */
	public static Bundle a(Context context, int type, JSONObject body) {
		String registrationId = cn.jiguang.bs.g.c(context);

		Bundle checkBundle = d(context, registrationId);
		if (checkBundle != null) {
			return checkBundle;
		}

		Bundle result = new Bundle();
		String response = cn.jiguang.bs.e.a(context, type, registrationId);
		try {
			JSONObject json = new JSONObject(response);
			int errorCode = json.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
			result.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), errorCode);
			if (0 == errorCode) {
				result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), response);

			} else {
				cn.jiguang.bs.h.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + json);
				result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
			}

		} catch (Throwable e) {
			cn.jiguang.bs.h.b(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + response + StringDecoder.decode(new byte[]{}, new byte[]{}), e);
			result.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
			result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), e.getMessage());
		}

		return result;
	}

	/**
	 * The class lock serialises this with the other synchronized operations and with the full
	 * sync. Missing result fields make getString or getJSONObject throw, which the catch turns
	 * into code -1.
	 */
	public static synchronized Bundle a(Context context, String registrationId, String alias, JSONObject extras) {
		Bundle ret = new Bundle();

		try {
			String response = cn.jiguang.bs.e.a(context, registrationId, alias, extras);
			JSONObject json = new JSONObject(response);
			int errorCode = json.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
			ret.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), errorCode);

			if (0 == errorCode) {
				JSONObject setResult = json.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
				String newAlias = setResult.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
				String newAliasExtra = setResult.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
				int startup = setResult.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);

				// The stored values change only when the reply carries a non-empty alias that
				// differs from the decoded constant. An empty or matching alias leaves the local
				// state as it was.
				if (!TextUtils.isEmpty(newAlias) && !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(newAlias)) {
					cn.jiguang.bs.h.a(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + newAlias);
					cn.jiguang.bs.g.a(context, newAlias);
					cn.jiguang.bs.g.b(context, newAliasExtra);
					// When the returned value differs from the value passed in, both cache expiry
					// times are reset to 0. Both caches are then overwritten with an empty JSON
					// array "[]", and a(Context) clears a_5 so the forced sync below refetches
					// everything.
					if (!newAlias.equals(registrationId)) {
						cn.jiguang.bs.g.b(context, 0L);
						cn.jiguang.bs.g.a(context, 0L);

						// 返回值与传入的不同时，清空此前的缓存并重新同步
						c(context, new JSONArray().toString());
						a(context, new JSONArray().toString());
						a(context);
					}
				}

				// A startup value of 1 in the reply triggers i.a; any other value, or a missing
				// field, does nothing.
				if (1 == startup) {
					i.a(context);
				}
			} else {
				cn.jiguang.bs.h.d(StringDecoder.decode(new byte[]{117, 14, 79, 36, 77, 32, 75, 36, 118, 44, 79}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + response);
				ret.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
			}
		} catch (Throwable e) {
			cn.jiguang.bs.h.b(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), e);
			ret.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
			ret.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), e.getMessage());
		}

		return ret;
	}

	/**
	 * Sends the reformed tags and puts a fixed message on success. On success, the getJSONObject
	 * call only checks that the result object exists; if it is missing, the call throws and the
	 * method falls into the catch.
	 */
	public static Bundle a(Context context, String reformedTags, JSONObject extras) {
		String registrationId = cn.jiguang.bs.g.c(context);

		Bundle checkBundle = d(context, registrationId);
		if (checkBundle != null) {
			return checkBundle;
		}
		Bundle ret = new Bundle();
		String response = cn.jiguang.bs.e.b(context, registrationId, reformedTags, extras);

		try {
			JSONObject json = new JSONObject(response);
			int errorCode = json.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
			ret.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), errorCode);

			if (0 == errorCode) {
				json.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
				ret.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
			} else {
				cn.jiguang.bs.h.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + json);
				ret.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
			}

			//重置并且发起sync
			a(context);
		} catch (Throwable e) {
			cn.jiguang.bs.h.b(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + response + StringDecoder.decode(new byte[]{}, new byte[]{}), e);
			ret.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
			ret.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), e.getMessage());
		}

		return ret;
	}

	/**
	 * An empty value from f.e returns -1 before the registration-id check, so unlike d it
	 * schedules no sync. A null extras throws a NullPointerException at extras.length(), because
	 * that line sits outside any try block.
	 */
	public static synchronized Bundle a(Context context, JSONObject extras) {
		String registrationId = cn.jiguang.bs.g.c(context);
		String alias = f.e(context);
		if (TextUtils.isEmpty(alias)) {
			cn.jiguang.bs.h.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
			Bundle resultBundle = new Bundle();
			resultBundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
			resultBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
			return resultBundle;
		}

		Bundle checkBundle = d(context, registrationId);
		if (checkBundle != null) {
			return checkBundle;
		}

		if (extras.length() == 0) {
			cn.jiguang.bs.h.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
			Bundle resultBundle = new Bundle();
			resultBundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
			resultBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
			return resultBundle;
		}

		return a(context, registrationId, alias, extras);
	}

	/**
	 * Clearing a_5 first matters: the forced sync below would otherwise return at its first check.
	 * Example: after a successful sync has set a_5, calling this is the only way shown to let
	 * another sync run.
	 */
	public static void a(Context context) {
		a_5 = false;
		a(context, 0, null, true);
	}

	/**
	 * delayMs is not used for timing; the work runs whenever f.a runs the posted Runnable. b
	 * repeats the a_5 and throttle checks when the task actually runs, under the class lock.
	 */
	public static void a(Context context, long delayMs, final String regId, final boolean updateFlag) {
		final Context appContext = context.getApplicationContext();
		if (a_5) {
			cn.jiguang.bs.h.a(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
			return;
		}
		// A forced call skips the throttle. Otherwise, with lastTime 1000, delayTime 600000 and
		// the clock at 300000, the difference 299000 is below 600000 and nothing is scheduled.
		if (!updateFlag) {
			long lastTime = cn.jiguang.bs.g.q(appContext);
			long delayTime = cn.jiguang.bs.g.p(appContext);
			boolean needRefresh = (System.currentTimeMillis() - lastTime < delayTime);
			if (needRefresh) {
				cn.jiguang.bs.h.a(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
				return;
			}
		}

		String tempRegId;
		// A null regId is replaced by f.e. If that is empty too, no task is posted, so a sync
		// needs that value to be present.
		if (regId == null) {
			tempRegId = f.e(appContext);
			if (TextUtils.isEmpty(tempRegId)) {
				cn.jiguang.bs.h.a(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
				return;
			}
		} else {
			tempRegId = regId;
		}

		final String finalRegId = tempRegId;
		f.a(new Runnable() {
			@Override
			public void run() {
				// This resolves to a(Context, String, boolean), which passes finalRegId to b as
				// the version argument of the sync request.
				d.a(appContext, finalRegId, updateFlag);
			}
		});
	}

	public static void a(Context context, String theirVersion, boolean needFreshTag) {
		b(context, theirVersion, needFreshTag);
	}

	/**
	 * Receives the serialized tag map from a(Context, Map, long), or an empty array to clear it.
	 * After passing the string to f.f, it hands null to g.e.
	 */
	public static void a(Context context, String aliasOperators) {
		cn.jiguang.bs.f.f(context, aliasOperators);
		cn.jiguang.bs.g.e(context, null);
	}

	/**
	 * Receives the serialized alias set from a(Context, Set, long), or an empty array to clear it.
	 * After passing the string to f.e, it hands null to g.d.
	 */
	public static void c(Context context, String tagsOpertators) {
		cn.jiguang.bs.f.e(context, tagsOpertators);
		cn.jiguang.bs.g.d(context, null);
	}

	/**
	 * Updates the shared holder from a.a(context) first, so the serialized form written next
	 * already reflects the new tags. The expiry goes to g.a, which the full sync reads back as
	 * atag.
	 */
	public static void a(Context context, Map<String, cn.jiguang.bq.a> tags, long queryTagsExpiryTime) {
		a.a(context).a(tags);

		a(context, a.a(context).c().toString());
		cn.jiguang.bs.g.a(context, queryTagsExpiryTime);
	}

	/**
	 * Mirrors the tag method for aliases: the expiry goes to g.b, read back as aalias during the
	 * full sync. With an empty set and 0, as the 4001 branch passes, both the cache and the expiry
	 * are cleared.
	 */
	public static void a(Context context, Set<String> aliases, long queryAliasesExpiryTime) {
		a.a(context).a(aliases);

		cn.jiguang.bs.g.b(context, queryAliasesExpiryTime);
		c(context, a.a(context).a().toString());
	}

	public static void c(Context context, JSONObject tagsJson) {
		JSONObject tagSetObj = tagsJson.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
		// A reply without the nested object leaves the tag cache untouched. A present object
		// without the array is treated as an empty list and clears the cache.
		if (tagSetObj == null) {
			cn.jiguang.bs.h.a(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
			return;
		}
		JSONArray tagsArray = tagSetObj.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
		if (tagsArray == null) {
			tagsArray = new JSONArray();
		}

		// A missing expiry field becomes 0.
		a(context, a.b(tagsArray), tagsJson.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0));
	}

	// 参数为空时返回错误结果并触发一次同步，否则返回 null
	public static Bundle d(Context context, String registrationId) {
		if (TextUtils.isEmpty(registrationId)) {
			cn.jiguang.bs.h.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
			Bundle resultBundle = new Bundle();
			resultBundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
			resultBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
			// This requests a forced sync but does not clear a_5, so when a_5 is already true the
			// request returns without sending anything.
			a(context, 0L, null, true);
			return resultBundle;
		}
		return null;
	}

	/**
	 * Same shape as c(Context, JSONObject), but for aliases. Here a.a turns the array into a set,
	 * and a missing object leaves the alias cache as it is.
	 */
	public static void d(Context context, JSONObject aliasJson) {
		JSONObject aliasSetObj = aliasJson.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
		if (aliasSetObj == null) {
			cn.jiguang.bs.h.a(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
			return;
		}
		JSONArray aliasArray = aliasSetObj.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
		if (aliasArray == null) {
			aliasArray = new JSONArray();
		}

		a(context, a.a(aliasArray), aliasJson.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0));
	}

	/**
	 * Takes the registration id from the caller rather than checking it. On success only the code
	 * is set, and unlike the tag and content operations it schedules no resync.
	 */
	public static synchronized Bundle b(Context context, String registrationId, JSONObject extras) {
		Bundle ret = new Bundle();
		String response = cn.jiguang.bs.e.a(context, registrationId, extras);
		try {
			JSONObject json = new JSONObject(response);
			int errorCode = json.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
			ret.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), errorCode);
			if (0 != errorCode) {
				cn.jiguang.bs.h.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + json);
				ret.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
			}
		} catch (Throwable e) {
			cn.jiguang.bs.h.b(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + response + StringDecoder.decode(new byte[]{}, new byte[]{}), e);
			ret.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
			ret.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), e.getMessage());
		}

		return ret;
	}

	public static synchronized Bundle b(Context context, JSONObject extras) {
		String registrationId = cn.jiguang.bs.g.c(context);

		Bundle checkBundle = d(context, registrationId);
		if (checkBundle != null) {
			return checkBundle;
		}
		return b(context, registrationId, extras);
	}

	/**
	 * Always returns a Bundle despite the Object return type. It follows the same flow as the
	 * reformed-tags method: check the id, send, map the code, then clear a_5 and resync only when
	 * the reply parses.
	 */
	public static Object b(Context context, String content) {
		String registrationId = cn.jiguang.bs.g.c(context);

		Bundle checkBundle = d(context, registrationId);
		if (checkBundle != null) {
			return checkBundle;
		}
		Bundle ret = new Bundle();
		String response = cn.jiguang.bs.e.a(context, registrationId, content);

		try {
			JSONObject json = new JSONObject(response);
			int errorCode = json.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
			ret.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), errorCode);

			if (0 == errorCode) {
				json.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
				ret.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
			} else {
				cn.jiguang.bs.h.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + json);
				ret.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
			}

			//重置并且发起sync
			a(context);
		} catch (Throwable e) {
			cn.jiguang.bs.h.b(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + response + StringDecoder.decode(new byte[]{}, new byte[]{}), e);
			ret.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
			ret.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), e.getMessage());
		}

		return ret;
	}

	/**
	 * The full sync; the class lock keeps concurrent posted tasks from running it twice at once.
	 * Any Throwable is only logged and leaves a_5 false, so a later call may retry, subject to the
	 * throttle.
	 */
	public static synchronized void b(Context appContext, String theirVersion, boolean needFreshTag) {
		try {
			cn.jiguang.bs.h.a(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + a_5);
			if (a_5) {
				return;
			}
			if (!needFreshTag) {
				long lastTime = cn.jiguang.bs.g.q(appContext);
				long delayTime = cn.jiguang.bs.g.p(appContext);
				boolean needRefresh = (System.currentTimeMillis() - lastTime < delayTime);
				if (needRefresh) {
					cn.jiguang.bs.h.a(StringDecoder.decode(new byte[]{5, 50, 63, 24, 61, 28, 59, 24, 6, 16, 63}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
					return;
				}
			}
			// The stored tag and alias expiry values are sent with the request. After the tag or
			// alias cache is reset, both are 0.
			long atag = cn.jiguang.bs.g.a(appContext);
			long aalias = cn.jiguang.bs.g.b(appContext);
			String body = cn.jiguang.bs.e.a(appContext, cn.jiguang.bs.g.c(appContext), theirVersion, atag, aalias);
			cn.jiguang.bs.h.a(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + body);
			JSONObject response = new JSONObject(body);
			int errorCode = response.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
			long serverAtag = response.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
			long currentTimeMillis = System.currentTimeMillis();

			// The server value and the current time are stored before the code is checked. They
			// are therefore written for every reply that parses, including error codes and a
			// success reply whose result object later proves missing.
			cn.jiguang.bs.g.c(appContext, serverAtag);
			cn.jiguang.bs.g.d(appContext, currentTimeMillis);

			if (0 == errorCode) {
				JSONObject tagAliasResult = response.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
				String newAlias = tagAliasResult.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
				String newAliasExtra = tagAliasResult.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
				String newRegistrationId = tagAliasResult.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
				int startup = tagAliasResult.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
				// The tag and alias caches are refreshed from the result before the alias check. A
				// result lacking either nested object leaves that cache as it was.
				c(appContext, tagAliasResult);
				d(appContext, tagAliasResult);
				if (!TextUtils.isEmpty(newAlias) && !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(newAlias)) {
					cn.jiguang.bs.h.a(StringDecoder.decode(new byte[]{0, -74, 58, -100, 56, -104, 62, -100, 3, -108, 58}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + newAlias);
					cn.jiguang.bs.g.a(appContext, newAlias);
					cn.jiguang.bs.g.b(appContext, newAliasExtra);
					cn.jiguang.bs.g.c(appContext, newRegistrationId);
				}

				if (1 == startup) {
					i.a(appContext);
				}
				// a_5 is set only after all steps above have succeeded, so an exception in them
				// leaves later syncs allowed.
				a_5 = true;
				cn.jiguang.bs.g.b(appContext, false);
				cn.jiguang.bs.h.a(StringDecoder.decode(new byte[]{-48, -76, -22, -98, -24, -102, -18, -98, -45, -106, -22}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
			} else if (4001 == errorCode) {
				// 清空本地缓存，重置前不再同步
				a_5 = true;
				cn.jiguang.bs.g.b(appContext, true);
				a(appContext, new HashSet<String>(), 0L);
				a(appContext, new HashMap<String, cn.jiguang.bq.a>(), 0L);
				cn.jiguang.bs.f.a(appContext, null);
				cn.jiguang.bs.f.c(appContext, null);
				cn.jiguang.bs.h.a(StringDecoder.decode(new byte[]{84, 89, 110, 115, 108, 119, 106, 115, 87, 123, 110}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
			} else {
				// Any other code is only logged: a_5 stays false and the caches keep their
				// previous contents.
				cn.jiguang.bs.h.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + body);
			}

		} catch (Throwable e) {
			cn.jiguang.bs.h.f(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
		}
	}
}
