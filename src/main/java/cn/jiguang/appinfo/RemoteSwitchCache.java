/*
 * Keeps a process-wide on/off flag with an absolute expiry time, stored in SharedPreferences and
 * refreshed from a server. The first isEnabled(Context) call made with a non-empty app key loads
 * the cached value into the static fields and, if the cached expiry has passed, schedules
 * SwitchRequestTask on the thread pool. That task posts the app key, a user key and a random
 * request id to the URL from getUrl, and only a 0-code reply that echoes the same id reaches
 * handleResponse and parseSwitch. parseSwitch clamps the server interval, persists the result with
 * saveCache and applies it with updateSwitch, which raises event 81 when the flag changes.
 */
package cn.jiguang.appinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.base.ByteDecoder;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log2.Logger;
import cn.jiguang.net.HttpHelper;
import cn.jiguang.net.HttpResponse;
import cn.jiguang.config3.ActionRunner;
import cn.jiguang.config3.Setting;
import cn.jiguang.co.SafeRunnable;
import cn.jiguang.co.ThreadPoolManager;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

/**
 * 从服务端获取开关状态
 */
public class RemoteSwitchCache {

  public static final String tagName = ByteDecoder.decode(new byte[] {});
  /**
   * Current flag, false until a cache load or server reply sets it; updates replace the whole
   * AtomicBoolean instead of calling set, so the field reference itself changes.
   */
  public static AtomicBoolean enabled = new AtomicBoolean(false);
  /**
   * Absolute wall-clock time in milliseconds after which the flag counts as stale; the starting
   * value 0 is always in the past, so an empty cache leads to a fetch.
   */
  public static long expireTime = 0;
  /**
   * Null until isEnabled(Context) runs its one-time load, then TRUE; nothing in this class resets
   * it.
   */
  public static Boolean initialized = null;

  /**
   * Writes the encoded "flag, separator, expiry" string under one fixed key with apply(), so the
   * disk write happens asynchronously; a failure is logged and otherwise ignored.
   */
  public static void saveCache(Context context, String data) {
    try {
      Logger.debug(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + data);
      SharedPreferences editor = context.getSharedPreferences(StringDecoder.decode(new byte[] {}, new byte[] {}), Context.MODE_PRIVATE);
      editor.edit().putString(StringDecoder.decode(new byte[] {}, new byte[] {}), data).apply();
    } catch (Throwable e) {
      Logger.warn(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + e.getMessage());
    }
  }

  public static void handleResponse(Context context, JSONObject payload) {
    parseSwitch(context, payload);
  }

  /**
   * The expiry is stored on every call, but the Bundle and event 81 are sent only when the value
   * differs from the current flag, so repeating the same value raises no event.
   */
  public static void updateSwitch(Context context, boolean newEnableValue, long newExpireTime) {
    expireTime = newExpireTime;

    if (enabled.get() != newEnableValue) {
      Logger.debug(StringDecoder.decode(new byte[] {}, new byte[] {}),
                 StringDecoder.decode(new byte[] {}, new byte[] {}) + newEnableValue);
      if (!newEnableValue) {
        enabled = new AtomicBoolean(newEnableValue);
      }
      Bundle bundle = new Bundle();
      bundle.putBoolean(StringDecoder.decode(new byte[] {}, new byte[] {}), newEnableValue);
      JCoreManager.onEvent(context, "", 81, null, bundle);
    }

    if (newEnableValue) {
      Logger.fatal(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}));
    }
    // Applied after the event is fired, so the event is sent while the old flag is still in place
    // for a change to true.
    enabled = new AtomicBoolean(newEnableValue);

    Logger.info(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + newEnableValue + StringDecoder.decode(new byte[] {}, new byte[] {}) + expireTime);
  }

  /**
   * Before the one-time load, uses the application context from JConstants; if none is available,
   * returns the current flag without marking the class initialized, so a later call can still
   * load.
   */
  public static boolean isEnabled() {
    if (initialized == null) {
      Context context = JConstants.getAppContext(null);
      if (context != null) {
        return isEnabled(context);
      }
    }
    return enabled.get();
  }

  /**
   * Synchronized so concurrent first callers perform only one load and schedule at most one fetch;
   * without an app key it returns early and leaves initialized null, so the load is retried once a
   * key exists.
   */
  public static synchronized boolean isEnabled(Context context) {
    if (TextUtils.isEmpty(AppInfoHelper.getAppKey(context))) {
      return enabled.get();
    }
    if (initialized != null) {
      return enabled.get();
    }
    // Set before loading so later calls return the flag straight away instead of repeating the
    // load.
    initialized = Boolean.TRUE;
    Logger.debug(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}));
    loadCache(context);
    // For example a cached expiry of 1000 ms with the clock at 5000 ms schedules the fetch; the
    // value returned below is still the cached one, because the task runs asynchronously and
    // updates the fields later.
    if (System.currentTimeMillis() > expireTime) {
      ThreadPoolManager.execute(StringDecoder.decode(new byte[] {}, new byte[] {}), new SwitchRequestTask(context), 0, false);
    } else {
      if (enabled.get()) {
        Logger.fatal(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}));
      }
      Logger.debug(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}));
    }

    return enabled.get();
  }

  public static String getUrl() {
    return tagName;
  }

  public static void parseSwitch(Context context, JSONObject payload) {
    // A null payload, or one without the nested switch object, leaves the current flag and expiry
    // untouched.
    if (payload == null) return;

    try {
      JSONObject switchObject = payload.optJSONObject(StringDecoder.decode(new byte[] {}, new byte[] {}));
      if (switchObject != null) {
        // The flag is true only when the field's string equals one fixed value exactly; any other
        // string gives false.
        boolean enable = StringDecoder.decode(new byte[] {}, new byte[] {}).equals(switchObject.optString(StringDecoder.decode(new byte[] {}, new byte[] {})));
        // The interval is in seconds, with 43200 used when the field is missing or not numeric.
        long expireTime = switchObject.optLong(StringDecoder.decode(new byte[] {}, new byte[] {}), 43200L);
        Logger.debug(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + enable + StringDecoder.decode(new byte[] {}, new byte[] {}) + expireTime);

        // clamp the interval (seconds) to [0, 86400] and turn it into an absolute time
        expireTime = expireTime <= 0 ? 0 : expireTime;
        // For example 100000 becomes 86400 and then now + 86,400,000 ms; -5 becomes 0, which
        // expires at once, so the next load fetches again.
        expireTime = expireTime >= 86400 ? 86400 : expireTime;
        expireTime = System.currentTimeMillis() + (expireTime * 1000);

        // Persisted before being applied, in the same separator format that loadCache splits.
        saveCache(context, enable + StringDecoder.decode(new byte[] {}, new byte[] {}) + expireTime);
        updateSwitch(context, enable, expireTime);
      }
    } catch (Throwable e) {
      Logger.warn(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + e.getMessage());
    }
  }

  /**
   * Returns true only when a non-empty cached string parses; an empty entry returns false with the
   * fields unchanged, and a malformed one throws before either field is assigned, so no
   * half-update happens.
   */
  public static boolean loadCache(Context context) {
    try {
      SharedPreferences pref = context.getSharedPreferences(StringDecoder.decode(new byte[] {}, new byte[] {}), Context.MODE_PRIVATE);
      String kv = pref.getString(StringDecoder.decode(new byte[] {}, new byte[] {}), "");
      Logger.info(StringDecoder.decode(new byte[] { 79, 94, 65, 70, 71, 108, 107, 99, 96, 105, 77, 104, 105, 125, 96, 127 }, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + kv);
      if (!TextUtils.isEmpty(kv)) {
        String[] cache = kv.split(StringDecoder.decode(new byte[] {}, new byte[] {}));
        boolean enable = Boolean.parseBoolean(cache[0]);
        long time = Long.parseLong(cache[1]);
        Logger.debug(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + enable + StringDecoder.decode(new byte[] {}, new byte[] {}) + time);

        expireTime = time;
        enabled = new AtomicBoolean(enable);
        return true;
      }
    } catch (Throwable t) {
      Logger.warn(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + t);
    }
    return false;
  }

  /**
   * One server fetch per instance, run on the thread pool that isEnabled(Context) schedules it on.
   */
  public static class SwitchRequestTask extends SafeRunnable {
    public Context appContext;

    public SwitchRequestTask(Context context) {
      this.appContext = context;
      this.name = StringDecoder.decode(new byte[] {}, new byte[] {});
    }

    /**
     * Returns 0 for response code 0 even if the body is empty or its id does not match, -2 for
     * code -3, and -1 for a missing app key, an empty URL, any other code or any thrown exception.
     */
    private int requestSwitchState(Context context) {
      try {
        String appkey = AppInfoHelper.getAppKey(context);
        if (TextUtils.isEmpty(appkey)) {
          Logger.warn(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}));
          return -1;
        }
        long userKey = ActionRunner.get(context, Setting.userKey());
        String url = RemoteSwitchCache.getUrl();
        // A fresh random id per request; the reply must echo it before its switch data is applied.
        String reqId = UUID.randomUUID().toString();
        JSONObject request = new JSONObject();
        request.put(StringDecoder.decode(new byte[] {}, new byte[] {}), appkey);
        request.put(StringDecoder.decode(new byte[] {}, new byte[] {}), userKey);
        request.put(StringDecoder.decode(new byte[] {}, new byte[] {}), reqId);

        Logger.debug(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + url + StringDecoder.decode(new byte[] {}, new byte[] {}) + request.toString());

        if (TextUtils.isEmpty(url)) {
          Logger.warn(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}));
          return -1;
        }

        HttpResponse response = HttpHelper.sendRequest(url, request.toString(), context, false, 3, 3);

        int code = response.getCode();
        String raw = response.getBody();
        Logger.debug(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + code + StringDecoder.decode(new byte[] {}, new byte[] {}) + raw);

        switch (response.getCode()) {
          case -3:
            return -2;
          case -1:
            Logger.debug(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + request.toString() + StringDecoder.decode(new byte[] {}, new byte[] {}) + response.getBody());
            break;

          case 0:
            if (!TextUtils.isEmpty(raw)) {
              JSONObject data = new JSONObject(raw);
              String respId = data.optString(StringDecoder.decode(new byte[] {}, new byte[] {}));
              // only accept the answer to this request
              if (reqId.equals(respId)) {
                handleResponse(context, new JSONObject(raw));
              } else {
                Logger.warn(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + reqId + StringDecoder.decode(new byte[] {}, new byte[] {}) + respId);
              }
            }
            // Code 0 counts as success whether or not handleResponse was reached.
            return 0;

          default:
            Logger.debug(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + request.toString() + StringDecoder.decode(new byte[] {}, new byte[] {}));
            break;
        }
      } catch (Throwable e) {
      }
      return -1;
    }

    @Override
    public void doWork() {
      Logger.debug(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}));
      // A failed fetch is only logged; since initialized stays TRUE, isEnabled(Context) does not
      // schedule another fetch in this process.
      int ret = requestSwitchState(appContext);
      if (ret != 0) {
        Logger.warn(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + ret);
      }
    }
  }
}
