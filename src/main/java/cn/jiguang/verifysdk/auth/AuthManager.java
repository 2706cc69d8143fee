/*
 * Obtains the SDK's server-issued configuration (SdkConfig) and a session key, caches them, and
 * decides whether an authorization task may go ahead. tryAuthorize drives the flow: it reuses the
 * in-memory or cached configuration when it can, and otherwise calls fetchSession. fetchSession
 * first calls refresh, which calls requestToken, so each configuration fetch makes two
 * VerifyClient round trips. The mutable session field is shared by all these methods and replaced
 * on every successful fetch. setFactory must be called before the first getInstance.
 */
package cn.jiguang.verifysdk.auth;

import android.content.Context;
import android.util.Pair;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.verifysdk.config.AuthSourceManager;
import cn.jiguang.verifysdk.impl.BaseVerifyService;
import cn.jiguang.verifysdk.prefs.PrefsCache;
import cn.jiguang.verifysdk.test.EventReporter;
import cn.jiguang.verifysdk.util2.DeviceInfo;
import cn.jiguang.verifysdk.util2.LogUtil;
import cn.jiguang.verifysdk.util2.VerifyClient;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public abstract class AuthManager {
    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance
     * to another thread.
     */
    public static volatile AuthManager instance;
    public static final Object lock = new Object();
    public static Factory factory;

    /**
     * Current configuration; null until a fetch succeeds or hasSession loads it from PrefsCache.
     */
    public SdkConfig session;

    /**
     * The first call invokes factory.create once under the lock; if setFactory was never called,
     * factory is null and this throws NullPointerException.
     */
    public static AuthManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = factory.create();
                }
            }
        }
        return instance;
    }

    public static void setFactory(Factory p) {
        factory = p;
    }

    public static boolean isSessionRecent(AuthManager auth) {
        return auth.isTimestampRecent();
    }

    /**
     * Returns (error, null) on failure or (null, config) on success, so callers test which half is
     * non-null.
     */
    public Pair<Pair<Integer, String>, SdkConfig> fetchSession(Context ctx, final Listener2 listener) {
        // The token request runs synchronously and its result is ignored here, so a token failure
        // does not stop the configuration request.
        refresh(ctx);

        long start = System.currentTimeMillis();

        LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

        int code;
        String msg;
        String key = KeyBuilder.buildKey();
        VerifyClient client = new VerifyClient(key);

        try {
            String appKey = JCoreInterface.getAppKey();

            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appKey);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo.getSignatureHash(ctx));
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), buildPackageArray(ctx));
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

            LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + key);
            EventReporter.report(5001, StringDecoder.decode(new byte[]{}, new byte[]{}), key);

            // The listener, when non-null, is handed to the client; tryAuthorize uses it to signal
            // request start and end to its callback.
            Pair<Integer, String> p = client.submit(json.toString(), appKey, true, listener);

            code = p.first;
            msg = p.second;

            if (code == 0) {
                // The old cache is cleared before parsing, so a parse exception leaves it empty
                // and ends in the catch below as 2011.
                PrefsCache.clearValues();
                session = SdkConfig.parse(msg);
                PrefsCache.saveWithTimestamp(msg);
            }
        } catch (Throwable e) {
            // Any exception, including a JSON or parse error, is folded into the generic 2011
            // failure code.
            code = 2011;
            msg = e.toString();
        }

        if (code == 0) {
            EventReporter.report(5003, StringDecoder.decode(new byte[]{}, new byte[]{}), msg);
            LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
            LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + (System.currentTimeMillis() - start));

            // Returns the field rather than a local, so the caller gets the object that was just
            // parsed.
            return new Pair<>(null, session);
        } else {
            LogUtil.warnIfLoggable(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
            LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + (System.currentTimeMillis() - start));

            // these server codes map to 2013; any other failure keeps its original code in the message
            switch (code) {
                case 2998:
                case 3001:
                case 3003:
                case 3004:
                    code = 2013;
                    break;
                // Example: submit returns (3002, m), so the message becomes "3002" plus the
                // separator plus m and the code becomes 2011; an exception already set to 2011
                // gets "2011" prefixed in the same way.
                default:
                    msg = code + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg;
                    code = 2011;
                    break;
            }

            EventReporter.report(5004, StringDecoder.decode(new byte[]{}, new byte[]{}), msg);

            return new Pair<>(new Pair<>(code, msg), null);
        }
    }

    /**
     * Copies the allowed names from AuthSourceManager in iteration order; an empty list yields an
     * empty array.
     */
    private JSONArray buildPackageArray(Context ctx) {
        JSONArray arr = new JSONArray();

        for (String name : AuthSourceManager.getAllowed()) {
            arr.put(name);
        }

        return arr;
    }

    /**
     * The task is returned unstarted; it does nothing until the caller runs it or submits it to an
     * executor.
     */
    public FutureTask<Boolean> fetchSessionAsync(final Context ctx) {
        return new FutureTask<>(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                boolean result = false;
                try {
                    // Fetches again only when the cached timestamp is more than a day old or
                    // missing; otherwise it reports success without any network call.
                    if (!AuthManager.isSessionRecent(AuthManager.this)) {
                        EventReporter.report(5005, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

                        Pair<Pair<Integer, String>, SdkConfig> np = AuthManager.getInstance().fetchSession(ctx, null);
                        // A non-null config half means the fetch succeeded.
                        result = np.second != null;
                    } else {
                        EventReporter.report(5006, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        result = true;
                    }
                } catch (Throwable e) {
                    // On an exception the result stays false, and event 5007 is still reported.
                    LogUtil.warnIfLoggable(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                }

                EventReporter.report(5007, StringDecoder.decode(new byte[]{}, new byte[]{}), result);

                return result;
            }
        });
    }

    // the cached session counts as recent for one day
    private boolean isTimestampRecent() {
        // A missing timestamp reads as -1, far from now, so it counts as stale; Math.abs also
        // treats a timestamp up to a day in the future as recent.
        return Math.abs(System.currentTimeMillis() - PrefsCache.getLong(-1L)) < 24 * 60 * 60 * 1000;
    }

    /**
     * Synchronized, so concurrent tasks cannot interleave updates to session; returns true only
     * when a usable config has been placed in task.config.
     */
    public synchronized boolean tryAuthorize(boolean hasTask, String section, final AuthTask task) {
        try {
            EventReporter.report(5009, StringDecoder.decode(new byte[]{}, new byte[]{}), hasTask);

            // Short-circuit: hasSession runs only when hasTask is true, and it may load session
            // from the cache before the check below; a background refresh is then queued.
            if (hasTask && AuthManager.getInstance().hasSession()) {
                BaseVerifyService.getInstance().submitTask(fetchSessionAsync(task.context));
            }

            if (session == null || session.checkSection(section)) {
                // This fetch forwards request start and end to the task's callback; the retry
                // further down passes no listener.
                Pair<Pair<Integer, String>, SdkConfig> np = fetchSession(task.context, new Listener2() {
                    @Override
                    public void onBegin() {
                        task.callback.onRequestStart();
                    }

                    @Override
                    public void onFinish() {
                        task.callback.onRequestEnd();
                    }
                });

                // On failure the task carries the mapped code and message, and authorization
                // stops.
                if (np.first != null) {
                    task.message = np.first.second;

                    task.setCode(np.first.first);

                    return false;
                } else {
                    session = np.second;
                    task.fetched = true;
                }
            } else {
                // The existing config is reused; fetched=false records that no network request was
                // made for this task.
                task.config = session;
                task.fetched = false;
            }

            // A non-null session for which hasItems is false skips to the per-section error codes
            // below.
            if (session == null || session.hasItems(section)) {
                if (session != null && session.checkSection(section)) {
                    // A second fetch runs if the config still fails checkSection for this section
                    // after the first step.
                    Pair<Pair<Integer, String>, SdkConfig> np = fetchSession(task.context, null);

                    if (np.first != null) {
                        task.message = np.first.second;

                        task.setCode(np.first.first);

                        return false;
                    } else {
                        session = np.second;
                        task.fetched = true;
                    }
                }

                if (session == null || session.checkSection(section)) {
                    // Code 2006 is set when no fetch could produce a config that passes
                    // checkSection.
                    task.setCode(2006);
                } else {
                    task.config = session;

                    // The flag in BaseVerifyService is set only on this success path.
                    BaseVerifyService.getInstance().configReady.set(true);
                    return true;
                }
            } else {
                // Only these two section names get a specific message and code; any other section
                // returns false without setting a code.
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(section)) {
                    task.message = StringDecoder.decode(new byte[]{}, new byte[]{});

                    task.setCode(4031);
                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(section)) {
                    task.message = StringDecoder.decode(new byte[]{}, new byte[]{});

                    task.setCode(4033);
                }

                return false;
            }

            return false;
        } catch (Throwable e) {
            // Any exception is logged and the method returns false, leaving the task's code as it
            // was.
            LogUtil.fatal(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }

        return false;
    }

    /**
     * Same request shape as fetchSession, but it uses the fallback key and has its own event and
     * error codes (19001–19005). On success the response text itself is the session key.
     */
    public Pair<Pair<Integer, String>, String> requestToken(Context ctx, final Listener2 listener) {
        long start = System.currentTimeMillis();

        String key = KeyBuilder.buildFallbackKey();

        LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + key);

        int code;
        String sessionKey = null;
        String msg = null;
        VerifyClient client = new VerifyClient(key);

        try {
            String appKey = JCoreInterface.getAppKey();

            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appKey);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo.getSignatureHash(ctx));
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), buildPackageArray(ctx));
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

            LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + key);
            EventReporter.report(19001, StringDecoder.decode(new byte[]{}, new byte[]{}), key);

            Pair<Integer, String> p = client.submit(json.toString(), appKey, true, listener);

            code = p.first;
            msg = p.second;

            if (code == 0) {
                sessionKey = msg;
            }
        } catch (Throwable e) {
            code = 19005;
            msg = e.toString();
        }

        if (code == 0) {
            EventReporter.report(19003, StringDecoder.decode(new byte[]{}, new byte[]{}), msg);
            LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);

            // The key is persisted through PreferenceStore rather than PrefsCache.
            PreferenceStore.getInstance().storeSession(ctx, msg);

            LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + (System.currentTimeMillis() - start));

            return new Pair<>(null, sessionKey);
        } else {
            LogUtil.warnIfLoggable(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
            LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + (System.currentTimeMillis() - start));

            // these server codes map to 2013; any other failure keeps its original code in the message
            switch (code) {
                case 2998:
                case 3001:
                case 3003:
                case 3004:
                    code = 2013;
                    break;
                default:
                    msg = code + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg;
                    // Unmapped failures, including exceptions, end up as 19005, with the original
                    // code prefixed to the message.
                    code = 19005;
                    break;
            }

            EventReporter.report(19004, StringDecoder.decode(new byte[]{}, new byte[]{}), msg);

            return new Pair<>(new Pair<>(code, msg), null);
        }
    }

    public SdkConfig getSession() {
        return session;
    }

    /**
     * The no-op listener means the token request reports no start or end events to any caller.
     */
    public synchronized void refresh(Context ctx) {
        requestToken(ctx, new Listener2() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Loads the config from PrefsCache only when none is held in memory; event 5008 reports the
     * outcome either way.
     */
    public boolean hasSession() {
        if (session != null) {
            EventReporter.report(5008, StringDecoder.decode(new byte[]{}, new byte[]{}), Boolean.TRUE);
            return true;
        }

        String cfg = PrefsCache.getCachedString(null);

        if (cfg != null) {
            try {
                EventReporter.report(5011, StringDecoder.decode(new byte[]{}, new byte[]{}), cfg);
                session = SdkConfig.parse(cfg);
            } catch (JSONException e) {
                // An unparsable cached string is only printed, so session stays null and the
                // method returns false.
                e.printStackTrace();
            }
        }

        EventReporter.report(5008, StringDecoder.decode(new byte[]{}, new byte[]{}), session != null);
        return session != null;
    }

    public interface Factory {
        AuthManager create();
    }

    public interface Listener2 {
        void onBegin();

        void onFinish();
    }
}
