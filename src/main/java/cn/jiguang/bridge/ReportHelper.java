/*
 * Builds, filters, buffers and uploads analytics event reports as JSON. Public entry points such
 * as reportEventSync, reportEventFiltered and the bundle handlers lead into processReport.
 * processReport hands a task to ProcessUtils.execute that merges JsonCache data with the caller's
 * payload and rejects oversize input. It then either queues a legacy-shaped event in
 * pendingEvents, sends a full report at once after a deep link, or buffers it in cachedEvents.
 * Both arrays mirror newline-separated JSON text kept through FileStorage, are guarded by their
 * own lock objects, and are sent in batches through uploadEvents. Static fields hold process-wide
 * state set by checkStartup, the enable and disable calls, parseExtraData and handleDeepLink.
 */
package cn.jiguang.bridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.jiguang.cache2.JsonCache;
import cn.jiguang.base.AppInfo;
import cn.jiguang.base.FileStorage;
import cn.jiguang.base.Logger;
import cn.jiguang.base.PrefsStorage;
import cn.jiguang.base.ReportPayload;
import cn.jiguang.common.StateProvider;
import cn.jiguang.base.TimerCache;
import cn.jiguang.model2.PayloadEntry;
import tll.rtle.rtle.support.StringDecoder;

public class ReportHelper {
	/**
	 * Held by queueOrFlushEvents around every read and write of pendingEvents and its stored text;
	 * that method takes sessionLock inside it through flushCachedFiles, so sessionLock must never
	 * be held while taking this lock.
	 */
	public static final Object pendingLock = new Object();
	/**
	 * Held by cacheEventLocked around cachedEvents; like pendingLock it is taken before
	 * sessionLock, and that order must stay the same to avoid deadlock.
	 */
	public static final Object cachedLock = new Object();
	/**
	 * Serializes flushCachedFiles and writeReportCache, which read, upload and clear or write the
	 * same two single-report stores.
	 */
	public static final Object sessionLock = new Object();
	/**
	 * Cleared by the first onStartup call, so the first-launch branch of onStartup runs once per
	 * process.
	 */
	public static boolean firstLaunch = true;
	/**
	 * Toggled by disableReporting and enableReporting; buildSessionReport writes it into each
	 * session object as 1 or 0, reading it when the report is built on the executor, not when the
	 * event was requested.
	 */
	public static boolean reportEnabled = true;
	/**
	 * Zero until checkStartup sees the first non-pause call in the main process;
	 * buildSessionReport derives the elapsed seconds from it.
	 */
	public static long startTime = 0;
	/**
	 * Non-zero once checkStartup has consumed the enabled-by-default flag; buildSessionReport
	 * reports 1 when it is non-zero and 0 otherwise.
	 */
	public static long resumeTime = 0;
	/**
	 * Replaced as a whole by parseExtraData; when non-null, addReportInfo merges its keys over a
	 * copy of each event payload, and those keys win on collision.
	 */
	public static JSONObject extraData = null;
	/**
	 * Loaded lazily from FileStorage.readDefault text on first use and swapped for a new empty
	 * array after each upload; only touched under cachedLock.
	 */
	public static JSONArray cachedEvents = null;
	/**
	 * Loaded lazily from FileStorage.readFallback text; set back to null after each flush so the
	 * next call reloads it from storage.
	 */
	public static JSONArray pendingEvents = null;
	/**
	 * Set to true once by handleDeepLink and never reset here; while true, processReport sends
	 * reports directly and handleDeepLink ignores later intents.
	 */
	public static boolean deepLinkOpened = false;
	public static String deepLinkParam = null;
	public static String deepLinkScheme = null;

	/**
	 * Runs its body only while startTime is 0 and isPause is false, and only when the current
	 * process name equals the package name. In any other process startTime stays 0, so later calls
	 * test again. When the stored enabled-by-default flag is set, it records resumeTime, clears
	 * the flag so later launches skip this step, and reports a decoded event with an empty
	 * payload.
	 */
	public static synchronized void checkStartup(final Context context, boolean isPause) {
		if (0 == startTime && !isPause) {
			if (context.getPackageName().equals(ProcessUtils.getProcessName(context))) {
				startTime = System.currentTimeMillis();
				if (PrefsStorage.isEnabledDefault(context)) {
					resumeTime = System.currentTimeMillis();
					PrefsStorage.setDefaultBoolean(context, false);
					reportEventSync(context, StringDecoder.decode(new byte[]{}, new byte[]{}), new JSONObject());
				}
			}
		}
	}

	public static boolean isDeepLinkOpened() {
		return deepLinkOpened;
	}
	
	/**
	 * Passing null for both name and payload makes queueOrFlushEvents flush instead of add;
	 * processReport relies on this.
	 */
	public static void queueEvent(Context context, String str, JSONObject config){
		queueOrFlushEvents(context, str, config);
	}
	
	/**
	 * Names matching either of the two decoded constants are kept out of pendingEvents and
	 * cachedEvents and their stored text. A null name returns false, because equals(null) is
	 * false.
	 */
	public static boolean isIgnoredEvent(String str){
		if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(str))
		{
			return true;
		}
		
		if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(str))
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Refreshes a stored event before upload. It reads the nested object under a decoded key,
	 * rebuilds the app-info section from current CacheManager entries, and re-adds the report
	 * section using the stored name and code. If the nested object is missing, getJSONObject
	 * throws and the event comes back unchanged. If the inner cache object is missing,
	 * addReportInfo fails inside its own catch and leaves the report section as it was.
	 */
	public static JSONObject decorateEvent(final Context context, JSONObject jsonObject){
		try
		{
			{
				JSONObject inputConfig = jsonObject.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
				JSONObject cacheInfo = inputConfig.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
				putAppInfo(context, cacheInfo, jsonObject);
				String eventName = inputConfig.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
				int eventCode = inputConfig.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
				addReportInfo(eventCode, eventName, cacheInfo, jsonObject, context);
			}
		}catch (Throwable e){
		}
		
		return jsonObject;
	}
	
	/**
	 * Overwrites two decoded keys with the current process id from ProcessUtils and the text from
	 * PrefsStorage.getDefaultText, then returns the same object it was given; buildBaseReport
	 * writes the same two keys when a report is first built.
	 */
	public static JSONObject putTimestampInfo(Context context, JSONObject jsonObject){
		try
		{
			long processId = ProcessUtils.getProcessId(context);
			String driverId = PrefsStorage.getDefaultText(context);
			jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), processId);
			jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), driverId);
		}catch (Throwable e){
		}
		
		return jsonObject;
	}
	
	/**
	 * Copies the value of every CacheManager entry into a fresh object and stores the entries'
	 * JSON form through TagAliasAction.cacheAlias. It then nests the copy under a decoded key and
	 * puts that object on jsonObject, replacing any earlier one. The final put comes last, so a
	 * failure earlier leaves jsonObject unchanged.
	 */
	public static void putAppInfo(final Context context, JSONObject cacheInfo, JSONObject jsonObject){
		try
		{
			JSONObject appInfo = new JSONObject();
			
			JSONObject caches = new JSONObject();
			Set<Map.Entry<String, PayloadEntry>> payloads = CacheManager.getInstance(context).getEntries();
			
			for (Map.Entry<String, PayloadEntry> payload : payloads)
			{
				caches.put(payload.getKey(), payload.getValue().getValue());
			}
			
			TagAliasAction.cacheAlias(context, CacheManager.getInstance(context).entriesToJson().toString());
			
			appInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), caches);
			jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appInfo);
		}catch (Throwable e){
		}
	}
	
	/**
	 * Parses newline-separated JSON objects; null input gives an empty array. For example,
	 * "\n{\"a\":1}\nbad" splits into "", "{\"a\":1}" and "bad": the empty line is skipped, the
	 * middle becomes an object, and the malformed line is dropped by the catch. The leading
	 * newline written by appendEventLog and rewriteEventLog is why the first line is often empty.
	 */
	public static JSONArray parseEventLines(String deviceId)
	{
		JSONArray cachedArray = new JSONArray();
		String[] lines = null;
		if (null != deviceId)
		{
	        lines = deviceId.split("\n");
		}
		
		if (null != lines)
		{
			for (int i = 0; i < lines.length; i++)
			{
				Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})+i+StringDecoder.decode(new byte[]{}, new byte[]{})+lines[i]);
				try
				{
					if (!TextUtils.isEmpty(lines[i]))
					{
						cachedArray.put(new JSONObject(lines[i]));
					}
				}
				catch (Throwable e)
				{
				}
			}
		}
		
		return cachedArray;
	}
	
	public static void persistReport(Context context, int eventCode, String eventName, JSONObject jsonObject, boolean isSilent){
		writeReportCache(context, eventCode, eventName, jsonObject, isSilent);
	}
	
	public static boolean isEventTooLong(String eventName, JSONObject jsonObject){
		return checkEventLength(eventName, jsonObject);
	}
	
	// Returns true when the event name or a key is too long; the first over-long value is truncated in place.
	public static boolean checkEventLength(String eventName, JSONObject jsonObject)
	{
		Iterator<String> tmpIt = jsonObject.keys();
		String keyName = eventName;
		
		// One limit covers the event name, every key, and the string form of every value, so
		// nested objects and arrays count by their serialized length.
		int maxEventLength = 256;
		
		// An over-long name rejects the event before any key is looked at.
		if (keyName.length() > maxEventLength)
		{
			Logger.errorOnlyLocal(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})+keyName);
			return true;
		}
		else 
		{
			while (tmpIt.hasNext()) 
			{
				keyName = tmpIt.next();
				if (keyName.length() > maxEventLength)
				{
					Logger.errorOnlyLocal(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})+keyName);
					return true;
				}
				else 
				{
					Object jsonValue = jsonObject.opt(keyName);
					String valueString = String.valueOf(jsonValue);
					
					// Numbers and booleans rarely pass the limit, because String.valueOf gives
					// their short text form.
					if (valueString.length() > maxEventLength)
					{
						// Arrays are rebuilt element by element: only the elements that are too
						// long become prefix strings, and short ones keep their original type.
						if (jsonValue instanceof JSONArray)
						{
							JSONArray tmpJsonObject = (JSONArray)jsonValue;
							
							JSONArray cacheArray = new JSONArray();
							
							for (int i = 0; i < tmpJsonObject.length(); i++)
							{
								Object objectValue = tmpJsonObject.opt(i);
								String objectString = String.valueOf(objectValue);
								if (objectString.length() > maxEventLength)
								{
									Logger.warnLocal(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + objectValue);
									objectValue = objectString.substring(0, maxEventLength + 1);
								}
								cacheArray.put(objectValue);
							}
							
							try
							{
								// Putting an existing key back replaces its value without adding a
								// key, and the method returns right after, so the keys iterator is
								// not advanced again after this change.
								jsonObject.put(keyName, cacheArray);
							}
							catch (Throwable e)
							{
							}
						}
						else 
						{
							Logger.warnLocal(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + jsonValue);
							try
							{
								valueString = valueString.substring(0, maxEventLength + 1);
								jsonObject.put(keyName, valueString);
							}
							catch (Throwable e)
							{
							}
						}
						
						// Returns after the first truncated value, so keys after it are neither
						// length-checked nor truncated.
						return false;
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Turns a bundle into a timer action for dispatchBundle. It reads an event name, a key name,
	 * an int code and an Intent, then forms sizeKey from the key name, a decoded separator and the
	 * code. For example, key "home" with code 3 gives "home", the separator, then "3". A missing
	 * key name is joined as "null". Four decoded event names each build a fresh bundle with
	 * forceReport false. Other names do nothing, and every path returns null.
	 */
	public static Object scheduleBundle(Context context, Bundle bundle){
		if (null == bundle)
		{
			return null;
		}
		else 
		{
			String eventName = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
			String keyName = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
			int eventCode = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
			String sizeKey = keyName + StringDecoder.decode(new byte[]{}, new byte[]{})+eventCode;
			Intent messageIntent = bundle.getParcelable(StringDecoder.decode(new byte[]{}, new byte[]{}));
			
			Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})+eventName);
			Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})+keyName);
			Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})+messageIntent);
			
			if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(eventName))
			{
				// Deep-link handling runs before the timer action for the first two names only;
				// the other two never read the intent.
				handleDeepLink(context, messageIntent);
				Bundle bridgeBundle = new Bundle();
				bridgeBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
				bridgeBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), sizeKey);
				bridgeBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

				dispatchBundle(context, bridgeBundle, false);

				return null;
			}
			else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(eventName))
			{
				handleDeepLink(context, messageIntent);
				Bundle bridgeBundle = new Bundle();
				bridgeBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
				bridgeBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), sizeKey);

				dispatchBundle(context, bridgeBundle, false);

				return null;
			}
			else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(eventName))
			{
				Bundle bridgeBundle = new Bundle();
				bridgeBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
				bridgeBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), sizeKey);

				dispatchBundle(context, bridgeBundle, false);

				return null;
			}
			else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(eventName))
			{
				Bundle bridgeBundle = new Bundle();
				bridgeBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
				bridgeBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), sizeKey);
				
				// Only this branch passes an extra JSON string; dispatchBundle parses it with
				// parseJsonObject for the finish action, where a missing extra becomes an empty
				// object.
				JSONObject innerConfig = new JSONObject();
				try
				{
					innerConfig.put(StringDecoder.decode(new byte[]{}, new byte[]{}), keyName);
				}
				catch (Throwable e)
				{
				}
				
				bridgeBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), innerConfig.toString());

				dispatchBundle(context, bridgeBundle, false);

				return null;
			}
			
			return null;
		}
	}
	
	/**
	 * Writes PrefsStorage.getDefaultAlt into each event's nested object, in place, then wraps the
	 * list with decoded fixed fields, the app key and the same value for ProcessUtils.sendReport.
	 * If any event lacks the nested object, getJSONObject throws and the whole batch is dropped
	 * without being sent, and the caller is not told.
	 */
	public static void uploadEvents(Context context, JSONArray eventList)
	{
		JSONObject uploadData = new JSONObject();
		
		try
		{
			for (int i = 0; i < eventList.length(); i++)
			{
				JSONObject inputJson = eventList.getJSONObject(i);
				JSONObject cacheInfo = inputJson.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
				cacheInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), PrefsStorage.getDefaultAlt(context));
			}
			
			uploadData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
			uploadData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
			uploadData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ProcessUtils.getAppKey(context));
			uploadData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), PrefsStorage.getDefaultAlt(context));
			uploadData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventList);

			Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})+uploadData);
			
			ProcessUtils.sendReport(context, uploadData);
		}
		catch (Throwable e)
		{
		}
	}

	/**
	 * The string read into eventCode is used as the event name. A missing or malformed payload
	 * string becomes an empty object. Passing null as the allow set means any key with the
	 * reserved prefix rejects the event.
	 */
	public static void reportBundle(Context context, Bundle reportBundle)
	{
		String eventCode = reportBundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
		String keyName = reportBundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
		JSONObject inputValue = parseJsonObject(keyName);
		reportEventFiltered(context, eventCode, inputValue, null);
	}
	
	/**
	 * Goes to processReport with code 0 and not silent. Unlike reportEventFiltered, it skips the
	 * reserved-prefix checks on names and keys.
	 */
	public static void reportEventSync(Context context, String eventName, JSONObject inputValue){
		processReport(context, 0, eventName, inputValue, false);
	}
	
	public static void reportEvent(Context context, String eventName, JSONObject inputValue, boolean isSilent){
		processReport(context, 0, eventName, inputValue, isSilent);
	}
	
	/**
	 * Accepts a deep link only from an intent whose data URI has the decoded query parameter, a
	 * scheme, and a host equal to a decoded host. The link is marked as opened only when the two
	 * stored values summed by hasCachedData are positive; for example, 0 and 0 are rejected. A
	 * rejected intent leaves deepLinkOpened false, so a later intent can still be accepted.
	 */
	public static void handleDeepLink(Context context, Intent intent){
		Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + intent);
		if (deepLinkOpened)
		{
			return;
		}
		
		if (null == intent){
			return;
		}
		
		Uri tmpUri = intent.getData();
		
		Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + tmpUri);
		
		if (null == tmpUri)
		{
			return;
		}
		
		String param = tmpUri.getQueryParameter(StringDecoder.decode(new byte[]{}, new byte[]{}));
		
		if (null == param)
		{
			return;
		}
		
		String scheme = tmpUri.getScheme();
		if (null == scheme)
		{
			return;
		}
		
		String host = tmpUri.getHost();
		if (null == host)
		{
			return;
		}
		
		if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(host))
		{
			return;
		}
		
		Logger.debugLocal(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})+intent);
		
		long lastResumeTime = PrefsStorage.getDefaultLong(context);
		long previousResume = PrefsStorage.getDefaultCount(context);
		if (lastResumeTime+previousResume > 0)
		{
			// The flag is set before the task below is queued, so the sendEvent call inside it
			// passes the deepLinkOpened check in sendEventAsync.
			deepLinkOpened = true;
			deepLinkParam = param;
			deepLinkScheme = scheme;
			
			Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})+deepLinkParam);
			Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})+deepLinkScheme);
			
			final Context finalContext = context;
			ProcessUtils.execute(new Runnable()
			{
				@Override
				public void run()
				{
					// Built with code 0 and an empty payload through buildReport, so it carries
					// current app info, and it is sent right away instead of being buffered.
					JSONObject fixedData = buildReport(finalContext, 0, StringDecoder.decode(new byte[]{}, new byte[]{}), new JSONObject(), false);
					sendEvent(finalContext, fixedData);
				}
			});
		}
		else 
		{
			Logger.errorOnlyLocal(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
		}
	}
	/**
	 * Full report: base fields, the app-info section from putAppInfo, then the report section.
	 */
	public static JSONObject buildReport(Context context, int eventCode, String eventName, JSONObject inputValue, boolean isSilent){
		return buildReportObject(context, eventCode, eventName, inputValue, isSilent);
	}
	
	/**
	 * Same as buildReport but without putAppInfo; queued legacy events get app info later from
	 * decorateEvent when they are flushed.
	 */
	public static JSONObject buildLegacyEvent(Context context, int eventCode, String eventName, JSONObject inputValue, boolean isSilent){
		return buildLegacyReport(context, eventCode, eventName, inputValue, isSilent);
	}
	
	public static void sendEvent(Context context, JSONObject jsonObject){
		sendEventAsync(context, jsonObject);
	}
	
	public static String getDeepLinkScheme(){
		return deepLinkScheme;
	}
	
	public static String getDeepLinkParam(){
		return deepLinkParam;
	}
	
	/**
	 * Does nothing unless a deep link was accepted, so events passed in earlier are dropped, not
	 * buffered. It sends a one-event envelope that also carries the stored scheme and parameter.
	 * The result of ReportPayload.buildRequest is only logged.
	 */
	public static void sendEventAsync(Context context, JSONObject jsonObject){
		if (deepLinkOpened)
		{
			final Context finalContext = context;
			final JSONObject finalObject = jsonObject;
			ProcessUtils.execute(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						JSONObject data = new JSONObject();
						data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
						data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
						data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ProcessUtils.getAppKey(finalContext));
						data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), PrefsStorage.getDefaultAlt(finalContext));
						
						JSONArray eventList = new JSONArray();
						// The array is put before the event is added to it; this works because
						// org.json stores the same JSONArray reference and does not copy it.
						data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventList);
						data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getDeepLinkScheme());
						data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getDeepLinkParam());
						data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ProcessUtils.getAppKey(finalContext));
						
						eventList.put(finalObject);
						
						Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})+data);
						
						String resultString = ReportPayload.buildRequest(finalContext, data);
						
						Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})+resultString);
					}
					catch (Throwable e)
					{
					}
				}
			});
		}
	}

	/**
	 * Same parsing as reportBundle but goes through reportEventSync, so reserved-prefix keys and
	 * names are not rejected.
	 */
	public static void reportBundleDirect(Context context, Bundle reportBundle)
	{
		String eventCode = reportBundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
		String keyName = reportBundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
		JSONObject inputValue = parseJsonObject(keyName);
		reportEventSync(context, eventCode, inputValue);
	}

	public static Object queryDeepLinkState(Context context, Bundle bundle){
		return deepLinkOpened;
	}
	
	/**
	 * Replaces extraData with a new object holding each key found in adapterWhitelist, renamed
	 * with a decoded prefix; other keys are dropped. A missing bundle or config string leaves
	 * extraData as it was. Malformed JSON is caught, its stack trace printed, and extraData kept.
	 * Every path returns null.
	 */
	public static Object parseExtraData(Context context, Bundle pushBundle) {
		if (null == pushBundle)
		{
			return null;
		}
		
		String configString = pushBundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
		
		if (null == configString)
		{
			return null;
		}
		
		try
		{
			JSONObject jsonObject = new JSONObject(configString);
			
			JSONObject tmpObj = new JSONObject();
			
			List<String> adapterWhitelist = Arrays.asList();
			
			Iterator<?> keys = jsonObject.keys();
			
			while (keys.hasNext())
			{
				String key = (String) keys.next();
				
				if (adapterWhitelist.contains(key))
				{
					tmpObj.put(StringDecoder.decode(new byte[]{}, new byte[]{})+key, jsonObject.get(key));
				}
			}
			
			extraData = tmpObj;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Routes a decoded action string to the merge, reset or remove call on JsonCache, giving it
	 * the whole bundle. A null bundle, a missing action or an unknown action does nothing, and
	 * every path returns null.
	 */
	public static Object handleSessionData(Context context, Bundle bundle){
		JSONObject messageJson = null;
		
		if (null == bundle)
		{
			return messageJson;
		}
		else 
		{
			String eventCode = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
			
			if(eventCode == null){
				return messageJson;
			}
			if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(eventCode))
			{
				JsonCache.getInstance().mergeFromBundle(context, bundle);
			}
			else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(eventCode))
			{
				JsonCache.getInstance().reset(context, bundle);
			}
			else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(eventCode))
			{
				JsonCache.getInstance().removeFromBundle(context, bundle);
			}
			
			return null;
		}
	}
	
	/**
	 * The flag is cleared before onStartup queues its events, and their reports read it when
	 * built, so they carry 0 unless enableReporting runs in between.
	 */
	public static void disableReporting(final Context context)
	{
		reportEnabled = false;
		onStartup(context);
	}
	
	/**
	 * Stores the current time through setDefaultExtra after queuing the event; addReportInfo
	 * copies that stored value into each payload, and onStartup resets it to 0 when
	 * getDefaultWindow is positive.
	 */
	public static void enableReporting(final Context context){
		reportEnabled = true;
		reportEventSync(context, StringDecoder.decode(new byte[]{}, new byte[]{}), new JSONObject());
		PrefsStorage.setDefaultExtra(context, System.currentTimeMillis());
	}
	
	public static void checkState(Context context){
		reportStateIfChanged(context);
	}
	
	// Reports an event only when the current state differs from the stored one.
	public static void reportStateIfChanged(Context context)
	{
		Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
		// The stored state defaults to -1, so the first call after install reports unless getState
		// itself returns -1. Example: stored -1 and current 1 stores 1 and reports the first
		// decoded name; a second call with 1 returns early; a change to 0 stores 0 and reports the
		// second name.
		int currentState = StateProvider.getState(context);
		if (currentState == PrefsStorage.getLastState(context, -1))
		{
			Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + currentState);
			return;
		}
		
		PrefsStorage.setLastState(context, currentState);
		JSONObject eventData = new JSONObject();
		try
		{
			eventData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
		}
		catch (Throwable e)
		{
		}
		
		reportEventSync(context, 1 == currentState ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}), eventData);
	}

	/**
	 * Never returns null: a null or malformed string gives a new empty object, and a parse failure
	 * is logged with the input.
	 */
	public static JSONObject parseJsonObject(String jsonString){
		JSONObject jsonObject = null;
		
		if (null == jsonString)
		{
			jsonObject = new JSONObject();
		}
		else 
		{
			try
			{
				jsonObject = new JSONObject(jsonString);
			}
			catch (Throwable e)
			{
				Logger.errorLocal(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + jsonString, e);
				jsonObject = new JSONObject();
			}
		}
		
		return jsonObject;
	}
	
	/**
	 * Routes a decoded action in the bundle to the TimerCache singleton, with the key name
	 * identifying the timer. Only the finish action uses forceReport and the parsed extra, and the
	 * debug action also reads a message id. A null bundle or a missing action causes no call,
	 * because the exception is caught or no branch matches. Every path returns null.
	 */
	public static Object dispatchBundle(Context context, Bundle bundle, boolean forceReport){
		try
		{
			String eventCode = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
			String keyName = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));

			if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(eventCode))
			{
				String msgId = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
				TimerCache.getInstance().debug(msgId, keyName);
			}
			else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(eventCode))
			{
				TimerCache.getInstance().resume(keyName);
			}
			else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(eventCode))
			{
				TimerCache.getInstance().pause(keyName);
			}
			else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(eventCode))
			{
				JSONObject extra = parseJsonObject(bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
				TimerCache.getInstance().finish(context, forceReport, keyName, extra);
			}
			else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(eventCode))
			{
				TimerCache.getInstance().remove(keyName);
			}
			else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(eventCode))
			{
				TimerCache.getInstance().clear();
			}
		}
		catch (Throwable e)
		{
		}
		
		return null;
	}
	
	/**
	 * Collects device and app fields under decoded keys. Silent mode leaves out the device name,
	 * device type, the fields taken from ProcessUtils.getAppInfo, and the metadata-based
	 * coordinates and identifier. An exception partway keeps the fields already added, logs, and
	 * returns the partial object.
	 */
	public static JSONObject buildDeviceReport(Context context, boolean isSilent){
		JSONObject config = new JSONObject();
		
		try
		{
			config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ProcessUtils.getScaleFactor(context));
			String telecomOperator = ProcessUtils.getOperator(context);
			config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), telecomOperator);
			boolean cpuSupport = ProcessUtils.isCpuSupported(context);
			config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), (cpuSupport?1:0));
			config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppInfo.getAppName(context));
			config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ReflectInvoker.getInstance(context).getVersionString());
			config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppInfo.getVersionName(context));
			config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ProcessUtils.getAppKey(context));
			
			if (!isSilent)
			{
				config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ProcessUtils.getDeviceName(context));
				config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ProcessUtils.getDeviceType(context));
				
				JSONObject appInfo = ProcessUtils.getAppInfo(context);
				if (null != appInfo)
				{
					config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appInfo.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
					config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appInfo.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
					config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appInfo.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
					config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appInfo.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
					config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appInfo.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
					
					String versionInfo = appInfo.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
					// Two version fields are added only when the split gives exactly two parts; no
					// separator, or two or more separators, adds neither.
					String[] versionParts = versionInfo.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
					if (2 == versionParts.length)
					{
						config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), versionParts[0]);
						config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), versionParts[1]);
					}
					
					config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appInfo.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
					config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appInfo.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
					config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appInfo.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
				}
				
				Bundle appMetaData = ProcessUtils.getMetaData(context);
				if (null != appMetaData)
				{
					boolean isLatitudeExists = appMetaData.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
					boolean isLongitudeExists = appMetaData.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
					
					// Coordinates are added only when both metadata keys are present, so a lone
					// coordinate is never reported.
					if (isLatitudeExists && isLongitudeExists)
					{
						double longitude = appMetaData.getDouble(StringDecoder.decode(new byte[]{}, new byte[]{}));
						double latitude = appMetaData.getDouble(StringDecoder.decode(new byte[]{}, new byte[]{}));
						config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), longitude);
						config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), latitude);
					}
					
					boolean isOaidExists = appMetaData.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
					if (isOaidExists)
					{
						String oaidValue = appMetaData.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
						config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), oaidValue);
					}
				}
			}
			
			config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
			
			config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
			String developerId = AppInfo.getPlatformVersion();
			if (null != developerId)
			{
				config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
				config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), developerId);
			}
		}catch (Throwable e ){
			Logger.errorLocal(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), e);
		}
		
		return config;
	}

	/**
	 * Uses ReflectInvoker.getInfo when the invoker is ready, and buildDeviceReport otherwise,
	 * replacing null with an empty object. It then adds the resume flag, reportEnabled, the
	 * seconds since startTime and the getDefaultAlt value.
	 */
	public static JSONObject buildSessionReport(Context context, boolean isSilent){
		JSONObject config = new JSONObject();
		
		try
		{
			ReflectInvoker reflectInvoker = ReflectInvoker.getInstance(context);
			if (reflectInvoker.isReady())
			{
				config = reflectInvoker.getInfo();
				if (null == config)
				{
					config = new JSONObject();
				}
				
				Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + config);
			}
			else 
			{
				config = buildDeviceReport(context, isSilent);
				if (null == config)
				{
					config = new JSONObject();
				}
				
				Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})+config);
			}
			
			boolean isResume = 0!=resumeTime;
			config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), isResume?1:0);
			config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), reportEnabled?1:0);
			
			// Integer division in seconds: startTime 10,000 ms and now 75,500 ms give 65.
			long passTime = (System.currentTimeMillis() - startTime)/1000;
			config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), passTime);
			
			String macHash = PrefsStorage.getDefaultAlt(context);
			config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), macHash);
		}catch (Throwable e ){
			Logger.errorLocal(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), e);
		}
		return config;
	}
	
	/**
	 * Silent, so processReport skips the flush and cache branch and takes the legacy queue path.
	 */
	public static void reportSilently2(Context context){
		reportEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), new JSONObject(), true);
	}

	public static void reportFilteredBundle(Context context, Bundle reportBundle, Set<String> stringSet){
		String eventCode = reportBundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
		String keyName = reportBundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
		JSONObject inputValue = parseJsonObject(keyName);
		reportEventFiltered(context, eventCode, inputValue, stringSet);
	}
	
	/**
	 * Rejects the whole event when any key, after trim, starts with a decoded reserved prefix and
	 * the untrimmed key is not in stringSet, or when the trimmed event name starts with it. The
	 * allow-set check uses the raw key, so " x" and "x" are different entries. A null eventName
	 * throws to the caller, because this part is not guarded. Events that pass go to processReport
	 * with code 1.
	 */
	public static void reportEventFiltered(Context context, String eventName, JSONObject jsonObject, Set<String> stringSet){
		Iterator<String> tmpIt = jsonObject.keys();
		
		while (tmpIt.hasNext()) 
		{
			String tmpKey = tmpIt.next();
			
			if(tmpKey.trim().startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) && (null == stringSet || !stringSet.contains(tmpKey)))
			{
				Logger.errorOnlyLocal(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
				return;
			}
		}
		
		if(eventName.trim().startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})))
		{
			Logger.errorOnlyLocal(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
			return;
		}
		
		processReport(context, 1, eventName, jsonObject, false);
	}
	
	/**
	 * Works in two modes chosen by jsonObject. A non-null payload is added to pendingEvents and
	 * written to its stored text. A null payload flushes: it first empties the single-report
	 * stores, then uploads the queued events. Everything runs under pendingLock, so adding and
	 * flushing never overlap.
	 */
	public static void queueOrFlushEvents(final Context context, String eventName, JSONObject jsonObject){
		synchronized (pendingLock)
		{
			Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + jsonObject);
			Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + pendingEvents);
			
			long nowTimestamp = System.currentTimeMillis();
			
			if (null == pendingEvents)
			{
				pendingEvents = loadPendingEvents(context);
				
				if (null == pendingEvents)
				{
					pendingEvents = new JSONArray();
				}
				
				long closeTimestamp = System.currentTimeMillis();
				Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + (closeTimestamp-nowTimestamp));
			}
			
			Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + pendingEvents.toString().length());
			Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + pendingEvents.length());
			
			if (null != jsonObject)
			{
				// The check comes before adding, so the array can reach 1001 entries: at 1000 one
				// more is added, and at 1001 the new event is dropped.
				if (pendingEvents.length() > 1000)
				{
					Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
					return;
				}
				
				if (!isIgnoredEvent(eventName))
				{
					pendingEvents.put(jsonObject);
					rewriteEventLog(context, jsonObject);
				}
				
				long closeTimestamp = System.currentTimeMillis();
				Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + (closeTimestamp-nowTimestamp));
			}
			else 
			{
				// Single-report stores are sent before the queued batch.
				flushCachedFiles(context);
				
				JSONArray cachedEvents = new JSONArray();
				
				for (int i = 0; i < pendingEvents.length(); i++)
				{
					JSONObject inputJson = pendingEvents.optJSONObject(i);
					if (null != inputJson)
					{
						try
						{
							JSONObject cacheInfo = inputJson.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
							String eventNameToCheck = cacheInfo.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));

							CacheManager cacheManager = CacheManager.getInstance(context);
							// Events whose stored name is not known to CacheManager, or that lack
							// the nested object, are skipped. The stored text is cleared below, so
							// skipped events are discarded, not kept.
							if (!cacheManager.containsName(eventNameToCheck))
							{
								Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + eventNameToCheck);
								continue;
							}
						}
						catch (Throwable e)
						{
							continue;
						}
						
						// Restamping and decorating at flush time gives queued legacy events the
						// current process id and cache entries instead of the values they had when
						// queued.
						inputJson = putTimestampInfo(context, inputJson);
						
						inputJson = decorateEvent(context, inputJson);
						
						cachedEvents.put(inputJson);
						
						// Batches of 50: for example, 120 eligible events go out as 50, 50, then
						// 20 in the step after the loop.
						if (cachedEvents.length() == 50)
						{
							uploadEvents(context, cachedEvents);
							cachedEvents = new JSONArray();
						}
					}
				}
				
				if (cachedEvents.length() > 0)
				{
					uploadEvents(context, cachedEvents);
					cachedEvents = new JSONArray();
				}
				
				// The stored text is cleared and the array set to null even if an upload failed
				// inside uploadEvents, so those events are not retried.
				rewriteEventLog(context, null);
				pendingEvents = null;
				
				long closeTimestamp = System.currentTimeMillis();
				Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + (closeTimestamp-nowTimestamp));
			}
		}
	}
	
	public static void cacheEvent(Context context, String eventName, JSONObject jsonObject){
		cacheEventLocked(context, eventName, jsonObject);
	}
	
	/**
	 * Adds the event, unless its name is ignored, to cachedEvents and its stored text, and empties
	 * the single-report stores first. It uploads the whole array when more than 10,000 ms have
	 * passed since the stored timestamp or at least 50 events are held. For example, last upload
	 * at 0 ms, now 12,000 ms and 3 events uploads all 3, then clears the array and text and stores
	 * the current time.
	 */
	public static void cacheEventLocked(Context context, String eventName, JSONObject jsonObject){
		synchronized (cachedLock)
		{
			Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + jsonObject);
			Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + cachedEvents);
			
			if (null == cachedEvents)
			{
				cachedEvents = loadCachedEvents(context);
				
				if (null == cachedEvents)
				{
					cachedEvents = new JSONArray();
				}
			}
			
			Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + cachedEvents.length());
			
			if (!isIgnoredEvent(eventName))
			{
				cachedEvents.put(jsonObject);
				appendEventLog(context, jsonObject);
			}
			
			flushCachedFiles(context);
			
			long lastCacheTimestamp = PrefsStorage.getDefaultTimestamp(context);
			long intervalTimestamp = System.currentTimeMillis() - lastCacheTimestamp;
			
			if (cachedEvents.length() > 0)
			{
				if (intervalTimestamp > 10000 || cachedEvents.length() >= 50)
				{
					uploadEvents(context, cachedEvents);
					
					cachedEvents = new JSONArray();
					appendEventLog(context, null);
					
					PrefsStorage.setNowTimestamp(context);
				}
			}
		}
	}
	
	/**
	 * True when the sum of two stored values is positive; for example, 0 and 0, or 5 and -5, give
	 * false. processReport, handleDeepLink and flushCachedFiles all use this test as their gate.
	 */
	public static boolean hasCachedData(Context context){
		long lastCacheTimestamp = PrefsStorage.getDefaultLong(context);
		long intervalTimestamp = PrefsStorage.getDefaultCount(context);
		
		Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + lastCacheTimestamp);
		Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + intervalTimestamp);
		
		if (lastCacheTimestamp+intervalTimestamp > 0)
		{
			return true;
		}
		else 
		{
			return false;
		}
	}
	
	public static JSONArray loadCachedEvents(Context context){
		return parseEventLines(FileStorage.readDefault(context));
	}
	
	public static JSONArray loadPendingEvents(Context context){
		return parseEventLines(FileStorage.readFallback(context));
	}
	
	/**
	 * Under sessionLock, and only when hasCachedData is true, sends the two single-report stores
	 * filled by writeReportCache. Each store is sent only while CacheManager contains a decoded
	 * name; otherwise it is left in place for a later try. Once it is sent, or its JSON fails to
	 * parse, the store is cleared, so a malformed store cannot block later flushes.
	 */
	public static void flushCachedFiles(Context context){
		synchronized (sessionLock)
		{
			if (!hasCachedData(context))
			{
				return;
			}

			{
				String cachedEventString = FileStorage.readOrMigrate(context);
				if (!TextUtils.isEmpty(cachedEventString))
				{
					CacheManager cacheManager = CacheManager.getInstance(context);
					if (!cacheManager.containsName(StringDecoder.decode(new byte[]{}, new byte[]{})))
					{
						Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
					}
					else 
					{
						try
						{
							JSONObject inputJson = new JSONObject(cachedEventString);
							
							// This store holds a legacy report without app info, so it is
							// restamped and decorated before sending; the other store already
							// holds a full report and is sent as stored.
							inputJson = putTimestampInfo(context, inputJson);
							inputJson = decorateEvent(context, inputJson);
							
							JSONArray cacheArray = new JSONArray();
							
							cacheArray.put(inputJson);
							
							uploadEvents(context, cacheArray);
						}catch (Throwable e){
						}
						
						FileStorage.saveAndReset(context, null);
					}
				}
			}
			
			{
				String cachedEventString = PrefsStorage.getDefaultSecondary(context);
				if (!TextUtils.isEmpty(cachedEventString))
				{
					CacheManager cacheManager = CacheManager.getInstance(context);
					if (!cacheManager.containsName(StringDecoder.decode(new byte[]{}, new byte[]{})))
					{
						Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
					}
					else 
					{
						try
						{
							JSONObject inputJson = new JSONObject(cachedEventString);
							
							JSONArray cacheArray = new JSONArray();
							
							cacheArray.put(inputJson);
							
							uploadEvents(context, cacheArray);
						}catch (Throwable e){
						}
						
						PrefsStorage.clearKeyName(context, null);
					}
				}
			}
		}
	}
	
	public static JSONObject buildReportObject(Context context, int eventCode, String eventName, JSONObject jsonObject, boolean isSilent){
		JSONObject eventData = buildBaseReport(context, eventCode, isSilent);
		
		try
		{
			putAppInfo(context, jsonObject, eventData);
			
			addReportInfo(eventCode, eventName, jsonObject, eventData, context);
		}
		catch (Throwable e)
		{
		}
		
		return eventData;
	}
	
	public static boolean hasPendingData(Context context){
		return hasCachedData(context);
	}
	
	/**
	 * Starts every report with the process id, the stored text, the event code, the current time
	 * in milliseconds, a new random UUID so each report has its own identifier, and the session
	 * object from buildSessionReport. A failure partway leaves the fields added so far.
	 */
	public static JSONObject buildBaseReport(Context context, int eventCode, boolean isSilent){
		JSONObject config = new JSONObject();
		
		try
		{
			long processId = ProcessUtils.getProcessId(context);
			String driverId = PrefsStorage.getDefaultText(context);
			
			config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), processId);

			config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), driverId);

			config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventCode);

			config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());

			UUID uuid = UUID.randomUUID();
			config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), uuid);
			
			JSONObject sessionData = buildSessionReport(context, isSilent);
			config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionData);
		}catch (Throwable e )
		{
			Logger.errorLocal(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), e);
		}
		
		return config;
	}
	
	// Returns a copy of destination with all keys of source copied over it.
	public static JSONObject mergeJson(JSONObject source, JSONObject destination){
		JSONObject result = null;
		
		JSONObject tmpSourceObject = null;
		if (null == destination)
		{
			destination = new JSONObject();
		}
		
		try
		{
			// Both inputs are copied through a toString round trip, so neither caller object is
			// changed; null or uncopyable inputs count as empty. On a shared key the source wins:
			// source {a:1} and destination {a:0,b:2} give {a:1,b:2}. In processReport this makes
			// external data win over cached data, and the caller's payload win over both.
			tmpSourceObject = new JSONObject(destination.toString());
		}
		catch (Throwable e1)
		{
			tmpSourceObject = new JSONObject();
		}
		
		result = tmpSourceObject;
		
		JSONObject tmpDescObject = null;
		if (null == source)
		{
			source = new JSONObject();
		}
		
		try
		{
			tmpDescObject = new JSONObject(source.toString());
		}
		catch (Throwable e1)
		{
			tmpDescObject = new JSONObject();
		}
		
		Iterator<String> iterator = tmpDescObject.keys();
		while(iterator.hasNext())
		{
			String jsonKey = iterator.next();
			
			try
			{
				result.put(jsonKey, tmpDescObject.get(jsonKey));
			}
			catch (Throwable e)
			{
			}
		}
		
		return result;
	}
	
	/**
	 * Writes four decoded fields into the caller's payload in place, including the
	 * interval-expired flag, the stored extra value and Build.BRAND. It then nests the name and
	 * payload under a decoded key in target. When extraData is set, a merged copy is nested
	 * instead, so extraData keys reach the report but not the caller's object. A null payload
	 * fails inside the catch and target is left unchanged.
	 */
	public static void addReportInfo(int eventCode, String reportName, JSONObject jsonObject, JSONObject target, Context context){
		try
		{
			JSONObject baseMessage = new JSONObject();
			baseMessage.put(StringDecoder.decode(new byte[]{}, new byte[]{}), reportName);
			
			jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
			
			jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), PrefsStorage.isIntervalExpired(context)?1:0);
			
			jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), PrefsStorage.getDefaultExtra(context));
			
			jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.BRAND);
			
			if (null != extraData)
			{
				jsonObject = mergeJson(extraData, jsonObject);
			}
			
			baseMessage.put(StringDecoder.decode(new byte[]{}, new byte[]{}), jsonObject);
			
			target.put(StringDecoder.decode(new byte[]{}, new byte[]{}), baseMessage);
		}catch (Throwable e ){
		}
	}
	
	public static JSONObject buildLegacyReport(Context context, int eventCode, String eventName, JSONObject jsonObject, boolean isSilent){
		JSONObject eventData = buildBaseReport(context, eventCode, isSilent);
		
		try
		{
			addReportInfo(eventCode, eventName, jsonObject, eventData, context);
		}
		catch (Throwable e)
		{
		}
		
		return eventData;
	}
	/**
	 * A non-null event is appended as a new line through saveFallback, with a leading newline so
	 * parseEventLines can split it; null instead passes null to saveDefault, which
	 * cacheEventLocked uses after an upload.
	 */
	public static void appendEventLog(Context context, JSONObject jsonObject) {
		String splitString = null;
		if (null != jsonObject)
		{
			splitString = jsonObject.toString();
		}
		
		if (null != splitString)
		{
			FileStorage.saveFallback(context, "\n"+splitString);
		}
		else 
		{
			FileStorage.saveDefault(context, splitString);
		}
	}
	
	public static void processReport(final Context context, final int eventCode, final String eventName, final JSONObject jsonObject, final boolean isSilent){
		ProcessUtils.execute(new Runnable()
		{
			@Override
			public void run()
			{
				// Runs on the ProcessUtils executor; when the stored flag is on, every event is
				// dropped here before any merging or storing.
				if (PrefsStorage.getDefaultFlagOn(context))
				{
					Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
					return;
				}
				
				JSONObject cacheInfo = JsonCache.getInstance().getCache(context);
				Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})+cacheInfo);
				
				JSONObject remoteInfo = JsonCache.getInstance().fetchExternalCache(context);
				Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})+remoteInfo);
				
				// Merge order sets precedence: cached data first, external data over it, and the
				// caller's payload over both.
				JSONObject mergedInfo = mergeJson(remoteInfo, cacheInfo);
				JSONObject outputInfo = mergeJson(jsonObject, mergedInfo);
				
				Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})+eventName);
				Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})+outputInfo);
				
				int maxPayloadSize = 500;
				// length() counts top-level keys, not characters, so a payload with 501 keys is
				// rejected whatever their size.
				if (outputInfo.length() > maxPayloadSize)
				{
					Logger.errorOnlyLocal(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
					return;
				}
				else 
				{
					// checkEventLength may truncate one over-long value in outputInfo and still
					// return false, so the event goes on with the shortened value.
					boolean hasError = isEventTooLong(eventName, outputInfo);
					
					if (hasError)
					{
						return;
					}
				}
				
				// Read before persistReport writes its store, so this event's own store write does
				// not affect the branch chosen below.
				boolean hasPending = hasPendingData(context);
				Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})+hasPending+StringDecoder.decode(new byte[]{}, new byte[]{})+isSilent+StringDecoder.decode(new byte[]{}, new byte[]{})+eventName);
				persistReport(context, eventCode, eventName, outputInfo, isSilent);
				
				// With stored data present and not silent, the pending queue is flushed first so
				// older events go out before this one. The event is then dropped unless
				// CacheManager knows its name. Otherwise it is sent at once when a deep link was
				// accepted, or buffered in cachedEvents.
				if (hasPending && !isSilent)
				{
					queueEvent(context, null, null);
					
					CacheManager cacheManager = CacheManager.getInstance(context);
					if (!cacheManager.containsName(eventName))
					{
						Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})+eventName);
						return;
					}
					
					if (isDeepLinkOpened())
					{
						JSONObject statObject = buildReport(context, eventCode, eventName, outputInfo, isSilent);
						
						sendEvent(context, statObject);
					}
					else 
					{
						JSONObject statObject = buildReport(context, eventCode, eventName, outputInfo, isSilent);
						
						cacheEvent(context, eventName, statObject);
					}
				}
				else 
				{
					// Without stored data, or when silent, the event waits in pendingEvents in
					// legacy form until a later flush decorates and uploads it.
					JSONObject statObject = buildLegacyEvent(context, eventCode, eventName, outputInfo, isSilent);
					
					queueEvent(context, eventName, statObject);
				}
			}
		});
	}
	
	/**
	 * Keeps an extra copy of two decoded events for flushCachedFiles: the first as a legacy report
	 * through FileStorage.saveAndReset, and the second as a full report through
	 * PrefsStorage.clearKeyName. Any other name writes nothing. The normal send or queue path in
	 * processReport still runs for these events too.
	 */
	public static void writeReportCache(Context context, int eventCode, String eventName, JSONObject jsonObject, boolean isSilent){
		synchronized (sessionLock)
		{
			if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(eventName))
			{
				FileStorage.saveAndReset(context, buildLegacyReport(context, eventCode, eventName, jsonObject, isSilent).toString());
			}
			else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(eventName))
			{
				PrefsStorage.clearKeyName(context, buildReportObject(context, eventCode, eventName, jsonObject, isSilent).toString());
			}
		}
	}
	
	/**
	 * Same pattern as appendEventLog for the pending queue: a non-null event is appended as a
	 * newline-prefixed line through saveAlternate, and null writes empty text through saveStored
	 * after a flush.
	 */
	public static void rewriteEventLog(Context context, JSONObject jsonObject)
	{
		String safetyLevel = null;
		if (null != jsonObject)
		{
			safetyLevel = jsonObject.toString();
		}
		
		Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})+safetyLevel);
		if (null != safetyLevel)
		{
			FileStorage.saveAlternate(context, "\n"+safetyLevel);
		}
		else 
		{
			FileStorage.saveStored(context, "");
		}
	}
	
	/**
	 * The first call in a process reports one decoded event. If getDefaultWindow is positive, it
	 * also reports a second event and resets the value stored by enableReporting to 0. Every later
	 * call reports a third decoded event instead.
	 */
	public static void onStartup(Context context){
		if (firstLaunch)
		{
			firstLaunch = false;
			reportEventSync(context, StringDecoder.decode(new byte[]{}, new byte[]{}), new JSONObject());
			if (PrefsStorage.getDefaultWindow(context) > 0)
			{
				reportEventSync(context, StringDecoder.decode(new byte[]{}, new byte[]{}), new JSONObject());
				PrefsStorage.setDefaultExtra(context, 0);
			}
		}
		else 
		{
			reportEventSync(context, StringDecoder.decode(new byte[]{}, new byte[]{}), new JSONObject());
		}
	}
	
	public static void reportStartup(Context context){
		reportEventSync(context, StringDecoder.decode(new byte[]{}, new byte[]{}), new JSONObject());
	}
}
