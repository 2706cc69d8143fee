/*
 * Records request outcomes as typed report objects and keeps them in a per-process JSON cache that
 * is handed on at the next start-up. Each start method builds a report, stores it in requestMap
 * under its report id and returns that id; the matching result method removes it, adds the outcome
 * code and persists it. Persisting and flushing run on a thread pool under the class lock, reading
 * the cache, changing it and writing it back through JCoreManager.onEvent. The enabled flag gates
 * every public method; the non-HTTP methods need init to have run first, while the HTTP pair call
 * init themselves.
 */
package cn.jiguang.eventcache2;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.co.SafeRunnable;
import cn.jiguang.co.ThreadPoolManager;
import cn.jiguang.config3.ActionRunner;
import cn.jiguang.config3.Setting;
import cn.jiguang.event.CodeEvent;
import cn.jiguang.event.ExtendedEvent;
import cn.jiguang.event.LabeledEvent;
import cn.jiguang.event.NetworkEvent;
import cn.jiguang.event.RetryEvent;
import cn.jiguang.event.TimedRetryEvent;
import cn.jiguang.event.ValueEvent;
import cn.jiguang.info.ReportHelper;
import cn.jiguang.log2.Logger;
import cn.jiguang.net.HttpRequest;
import cn.jiguang.net.HttpResponse;
import cn.jiguang.packageutil.PackageHelper;
import cn.jiguang.report5.Report;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class CacheManager {

	/**
	 * Volatile so the double-checked locking in getInstance never hands out a reference to a
	 * half-built object.
	 */
	public static volatile CacheManager instance;
	public Context context;
	/**
	 * Pending reports between a start call and its result call, keyed by report id; it exists only
	 * while recording is enabled, and setEnabled sets it to null when switching off.
	 */
	public ConcurrentHashMap<String, Report> requestMap;
	/**
	 * Starts false, so every method is a no-op until init loads the stored setting or setEnabled
	 * turns it on.
	 */
	public AtomicBoolean enabled = new AtomicBoolean(false);
	/**
	 * Base file name; init appends a per-process suffix once, so each process of the app writes
	 * its own cache file.
	 */
	public String cacheFileName = StringDecoder.decode(new byte[]{}, new byte[]{});

	public static CacheManager getInstance() {
		if (instance == null) {
			synchronized (CacheManager.class) {
				if (instance == null) {
					instance = new CacheManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Unlike the other start methods, the event is completed and persisted at once and no pending
	 * entry is kept, so no result method pairs with it.
	 */
	public String startEventRequest(String msg, int code, int value, int extra) {
		String reportId = "";
		if (!enabled.get()) {
			return reportId;
		}
		try {
			ExtendedEvent event = new ExtendedEvent(context);
			event.recordFull(msg, code, String.valueOf(value), extra);
			persistReport(event);
		} catch (Throwable t) {
			Logger.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
		}
		return reportId;
	}

	/**
	 * The returned id must be passed to onGroupResult; it is empty when disabled or when building
	 * the event throws, and the result methods skip empty ids.
	 */
	public String startGroupRequest(String msg, int code, int value) {
		String reportId = "";
		if (!enabled.get()) {
			return reportId;
		}
		try {
			RetryEvent event = new RetryEvent(context);
			event.recordOutcome(msg, code, "" + value);
			reportId = event.getReportId();
			requestMap.put(reportId, event);
		} catch (Throwable t) {
			Logger.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
		}
		return reportId;
	}

	public String startTimedRequest(String msg, int code, int value) {
		String reportId = "";
		if (!enabled.get()) {
			return reportId;
		}
		try {
			LabeledEvent event = new LabeledEvent(context);
			event.recordDetailCodeLabel(msg, code, "" + value);
			reportId = event.getReportId();
			requestMap.put(reportId, event);
		} catch (Throwable t) {
			Logger.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
		}
		return reportId;
	}

	public String startFileRequest(String msg, int code, int value) {
		String reportId = "";
		if (!enabled.get()) {
			return reportId;
		}
		try {
			TimedRetryEvent event = new TimedRetryEvent(context);
			event.recordResult(msg, code, "" + value);
			reportId = event.getReportId();
			requestMap.put(reportId, event);
		} catch (Throwable t) {
			Logger.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
		}
		return reportId;
	}

	public String startStringRequest(String msg) {
		String reportId = "";
		if (!enabled.get()) {
			return reportId;
		}
		try {
			ValueEvent event = new ValueEvent(context);
			event.recordDetail(msg);
			reportId = event.getReportId();
			requestMap.put(reportId, event);
		} catch (Throwable t) {
			Logger.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
		}
		return reportId;
	}

	public String startQuery(String msg, int code) {
		String reportId = "";
		if (!enabled.get()) {
			return reportId;
		}
		try {
			CodeEvent event = new CodeEvent(context);
			event.recordDetailAndCode(msg, code);
			reportId = event.getReportId();
			requestMap.put(reportId, event);
		} catch (Throwable t) {
			Logger.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
		}
		return reportId;
	}

	/**
	 * Removing before recording means each id completes at most once; an id whose report is not a
	 * RetryEvent is still removed but dropped without being persisted.
	 */
	public void onGroupResult(String reportId, int code) {
		if (!enabled.get()) {
			return;
		}
		try {
			if (!TextUtils.isEmpty(reportId)) {
				Report report = requestMap.remove(reportId);
				if (report != null && report instanceof RetryEvent) {
					RetryEvent event = (RetryEvent) report;
					event.recordRetryOnly(code);
					persistReport(event);
				}
			}
		} catch (Throwable t) {
			Logger.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
		}
	}

	/**
	 * Pairs with startStringRequest; same remove, type-check and persist steps as onGroupResult.
	 */
	public void onStringResult(String reportId, int code) {
		if (!enabled.get()) {
			return;
		}
		try {
			if (!TextUtils.isEmpty(reportId)) {
				Report report = requestMap.remove(reportId);
				if (report != null && report instanceof ValueEvent) {
					ValueEvent event = (ValueEvent) report;
					event.recordCode(code);
					persistReport(event);
				}
			}
		} catch (Throwable t) {
			Logger.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
		}
	}

	/**
	 * Pairs with startTimedRequest, whose reports are LabeledEvent instances.
	 */
	public void onTimedResult(String reportId, int code) {
		if (!enabled.get()) {
			return;
		}
		try {
			if (!TextUtils.isEmpty(reportId)) {
				Report report = requestMap.remove(reportId);
				if (report != null && report instanceof LabeledEvent) {
					LabeledEvent event = (LabeledEvent) report;
					event.recordCode(code);
					persistReport(event);
				}
			}
		} catch (Throwable t) {
			Logger.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
		}
	}

	/**
	 * Pairs with startFileRequest, whose reports are TimedRetryEvent instances.
	 */
	public void onFileResult(String reportId, int code) {
		if (!enabled.get()) {
			return;
		}
		try {
			if (!TextUtils.isEmpty(reportId)) {
				Report report = requestMap.remove(reportId);
				if (report != null && report instanceof TimedRetryEvent) {
					TimedRetryEvent event = (TimedRetryEvent) report;
					event.recordRetry(code);
					persistReport(event);
				}
			}
		} catch (Throwable t) {
			Logger.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
		}
	}

	/**
	 * Pairs with startQuery, whose reports are CodeEvent instances.
	 */
	public void onQueryResult(String reportId, int code) {
		if (!enabled.get()) {
			return;
		}
		try {
			if (!TextUtils.isEmpty(reportId)) {
				Report report = requestMap.remove(reportId);
				if (report != null && report instanceof CodeEvent) {
					CodeEvent event = (CodeEvent) report;
					event.recordCode(code);
					persistReport(event);
				}
			}
		} catch (Throwable t) {
			Logger.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
		}
	}

	/**
	 * 初始化manager的context和开关状态
	 */
	public void init(Context context) {
		// Runs only while context is unset, so the stored switch is read once and later calls
		// change nothing.
		if (this.context == null) {
			synchronized (CacheManager.class) {
				// The application context keeps the long-lived singleton from holding a
				// shorter-lived context.
				this.context = context.getApplicationContext();
				enabled.set(ActionRunner.read(context, Setting.eventCacheEnabled()));
				// The suffix is the process name with the package name cut out: for package
				// com.example.app, process com.example.app gives an empty suffix and
				// com.example.app:push gives :push.
				cacheFileName = cacheFileName + PackageHelper.getProcessName(this.context).replace(this.context.getPackageName(), "");
				Logger.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + enabled.get());
				if (enabled.get()) {
					requestMap = new ConcurrentHashMap<>();
					// Sends whatever an earlier run left in this process's cache file.
					flushCache();
				} else {
					// While disabled, any cache left from an earlier run is deleted so it can
					// never be sent later.
					this.context.deleteFile(cacheFileName);
				}
			}
		}
	}

	/**
	 * 设置开关
	 * @param context 上下文
	 * @param enabled 是否启用
	 */
	public void setEnabled(Context context, boolean enabled) {
		// Calling init first means a later init cannot run and overwrite the value set here with
		// the stored one.
		init(context);
		synchronized (CacheManager.class) {
			// Acts only on a change: the new value is stored, and switching off drops all pending
			// reports so their result calls find nothing.
			if (this.enabled.get() != enabled) {
				this.enabled.set(enabled);
				ActionRunner.write(this.context, new Setting[]{Setting.eventCacheEnabled().setValue(enabled)});
				Logger.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + this.enabled.get());
				if (this.enabled.get()) {
					requestMap = new ConcurrentHashMap<>();
				} else {
					requestMap = null;
				}
			}
		}
	}

	/**
	 * 开始记录事件
	 */
	public String startHttpRequest(Context context, HttpRequest httpRequest, boolean ignoreException) {
		String reportId = "";
		try {
			// Initializes on demand from the given context, so these HTTP methods work even if
			// init was never called directly.
			if (ensureInitialized(context)) {
				NetworkEvent event = new NetworkEvent(this.context);
				event.recordRequest(httpRequest, ignoreException);
				reportId = event.getReportId();
				requestMap.put(reportId, event);
			}
		} catch (Throwable t) {
			Logger.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
		}
		return reportId;
	}

	/**
	 * 结束记录事件
	 */
	public void onHttpResponse(Context context, String reportId, HttpResponse httpResponse) {
		try {
			if (ensureInitialized(context)) {
				if (!TextUtils.isEmpty(reportId)) {
					// Removed before checking the type, so an id from another start method is
					// consumed and discarded here.
					Report report = requestMap.remove(reportId);
					if (report != null) {
						if (report instanceof NetworkEvent) {
							NetworkEvent event = (NetworkEvent) report;
							event.recordResponse(httpResponse);
							persistReport(event);
						}
					}
				}
			}
		} catch (Throwable t) {
			Logger.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
		}
	}

	/**
	 * Returns the switch only after init, so the first call also loads the stored setting.
	 */
	private boolean ensureInitialized(Context context) {
		init(context);
		return enabled.get();
	}

	// 供后台任务访问实例状态的静态方法
	public static JSONObject getCacheJson(CacheManager manager) {
		// Static accessors that the anonymous runnables below use to reach this instance's cache
		// and context.
		return manager.readCache();
	}

	public static boolean writeCacheFor(CacheManager manager, JSONObject cacheJson) {
		return manager.writeCache(cacheJson);
	}

	public static Context getContext(CacheManager manager) {
		return manager.context;
	}

	public static String getCacheFileName(CacheManager manager) {
		return manager.cacheFileName;
	}

	/**
	 * The lock serializes this read-append-write with flushCache and other persists; without it
	 * two concurrent writers could each read the same cache and one appended report would be lost.
	 */
	private void persistReport(Report report) {
		ThreadPoolManager.execute(StringDecoder.decode(new byte[]{}, new byte[]{}), new SafeRunnable() {
			@Override
			public void doWork() {
				try {
					synchronized (CacheManager.class) {
						JSONObject reportJson = report.toJson();
						Logger.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + reportJson);
						JSONObject cacheJson = getCacheJson(CacheManager.this);
						JSONArray records;
						// A missing cache, or one lacking the records key, is replaced by a fresh
						// object carrying a fixed marker field and an empty array.
						if (cacheJson == null || !cacheJson.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
							cacheJson = new JSONObject();
							cacheJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
							records = new JSONArray();
						} else {
							records = cacheJson.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
						}
						records.put(reportJson);
						cacheJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), records);
						writeCacheFor(CacheManager.this, cacheJson);
					}
				} catch (Throwable t) {
					Logger.w(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
				}
			}
		});
	}

	/**
	 * Runs only from init; it enriches the whole cached object with common info and hands it on as
	 * event 39 before clearing it.
	 */
	private void flushCache() {
		ThreadPoolManager.execute(StringDecoder.decode(new byte[]{}, new byte[]{}), new SafeRunnable() {
			@Override
			public void doWork() {
				try {
					synchronized (CacheManager.class) {
						JSONObject cacheJson = getCacheJson(CacheManager.this);
						if (cacheJson != null && cacheJson.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
							Logger.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
							cacheJson = ReportHelper.fillCommonInfo(getContext(CacheManager.this), cacheJson, StringDecoder.decode(new byte[]{}, new byte[]{}));
							JCoreManager.onEvent(getContext(CacheManager.this), StringDecoder.decode(new byte[]{}, new byte[]{}), 39, null, null, cacheJson);
							// Clearing writes null; if that write is not confirmed, the file is
							// deleted so the same batch is not sent again.
							if (!writeCacheFor(CacheManager.this, null)) {
								getContext(CacheManager.this).deleteFile(getCacheFileName(CacheManager.this));
							}
						}
					}
				} catch (Throwable t) {
					Logger.w(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
				}
			}
		});
	}

	/**
	 * Delegates the write to JCoreManager action 41; only a returned Boolean true counts as
	 * success, and any other result or exception yields false.
	 */
	private boolean writeCache(JSONObject cacheJson) {
		try {
			Object result = JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 41, null, null, cacheFileName, cacheJson);
			return result instanceof Boolean ? (Boolean) result : false;
		} catch (Throwable t) {
			Logger.w(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
		}
		return false;
	}

	/**
	 * Delegates the read to action 42; a result that is not a JSONObject becomes null, which
	 * persistReport treats as an empty cache.
	 */
	private JSONObject readCache() {
		try {
			Object result = JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 42, null, null, cacheFileName);
			return result instanceof JSONObject ? (JSONObject) result : null;
		} catch (Throwable t) {
			Logger.w(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
		}
		return null;
	}
}
