/*
 * Accumulates counts for one reported action: successes, failures, a total and per-event tallies.
 * Identity, as equals defines it, is the action code and name, sdkType, networkType,
 * appVersionCode and packageName. merge adds another record's counts only when the two are equal.
 * toJson and fromJson convert all of these fields, writing countMap as an array of key and value
 * objects.
 */
package cn.jiguang.message;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.cache.CacheFileHelper;
import cn.jiguang.util2.ProcessUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class ReportData {

	public int networkType;
	public int sdkType;
	public int appVersionCode;
	public int successCount;
	public int failureCount;
	public int totalCount;
	public int actionCode;
	public String actionName;
	public Context context;
	public Map<String, Integer> countMap;
	public String packageName;

	public ReportData() {
	}

	/**
	 * A null actionType leaves actionCode at 0 and actionName null; packageName is the current
	 * process name, which isForeignPackage later compares with the app package.
	 */
	public ReportData(Context context, ActionType actionType, int sdkType, int actionVersion) {
		if (actionType != null) {
			this.actionCode = actionType.code;
			this.actionName = actionType.name;
		}
		this.context = context;
		this.setDeviceInfo(sdkType, actionVersion);
		countMap = new HashMap<>();
		packageName = ProcessUtils.getProcessName(context);
	}

	public int getActionCode() {
		return actionCode;
	}

	/**
	 * appVersionCode is parsed from the bundle string at index 4 for the first argument; a missing
	 * or non-numeric value leaves it unchanged, so it stays 0 on a new record.
	 */
	public void setDeviceInfo(int sdkType, int actionVersion) {
		this.networkType = sdkType;
		this.sdkType = actionVersion;

		String versionStr = CacheFileHelper.getBundleString(sdkType, 4);
		if (!TextUtils.isEmpty(versionStr)) {
			try {
				this.appVersionCode = Integer.parseInt(versionStr);
			} catch (Throwable ignored) {
			}
		}
	}


	/**
	 * Does nothing unless equals holds, which also rules out null; shared keys are summed and keys
	 * found only in other are copied, e.g. {a:1} merged with {a:2, b:0} gives {a:3, b:0}.
	 */
	public void merge(ReportData other) {
		if (this.equals(other)) {
			successCount += other.successCount;
			failureCount += other.failureCount;
			totalCount += other.totalCount;

			Set<String> keys = other.countMap.keySet();
			for (String key : keys) {
				if (countMap.containsKey(key)) {

					Integer local = countMap.get(key);
					Integer remote = other.countMap.get(key);

					if (local != null && remote != null) {
						countMap.put(key, local + remote);
					}
				} else {

					Integer remote = other.countMap.get(key);
					if (remote != null) {
						countMap.put(key, remote);
					}
				}
			}
		}
	}

	/**
	 * totalCount grows on every call, but an event's first call stores 0 and each later call adds
	 * 1, so three calls for "x" leave x at 2 and totalCount at 3.
	 */
	public void countEvent(String eventName) {
		totalCount++;
		Integer integer = countMap.get(eventName);
		if (integer == null) {
			countMap.put(eventName, 0);
		} else {
			countMap.put(eventName, integer + 1);
		}
	}

	/**
	 * A null json leaves every field untouched; missing keys yield 0 or "" from optInt and
	 * optString; countMap is replaced, not merged, and context is not restored.
	 */
	public void fromJson(JSONObject json) {
		if (json == null) {
			return;
		}
		actionCode = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
		actionName = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
		sdkType = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
		networkType = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
		appVersionCode = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
		successCount = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
		failureCount = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
		totalCount = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
		packageName = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
		JSONArray jsonArray = json.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));

		countMap = new HashMap<>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			if (jsonObject != null) {
				String key = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
				int value = jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
				countMap.put(key, value);
			}
		}

	}

	/**
	 * Returns true only when packageName is non-empty, context is set and the two names differ, as
	 * with a secondary process whose name has a ":suffix".
	 */
	public boolean isForeignPackage() {
		if (!TextUtils.isEmpty(packageName) && context != null) {
			return !packageName.equals(context.getPackageName());
		}
		return false;
	}

	public void incrementSuccess() {
		successCount++;
	}

	public void incrementFailure() {
		failureCount++;
	}

	/**
	 * Any exception is swallowed and the JSON built up to that point is returned; the keys written
	 * here must match the keys fromJson reads.
	 */
	public String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), actionName);
			json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), actionCode);
			json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sdkType);
			json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), networkType);
			json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appVersionCode);
			json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), successCount);
			json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), failureCount);
			json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), totalCount);
			json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), packageName);

			Set<String> keys = countMap.keySet();
			JSONArray jsonArray = new JSONArray();
			for (String key : keys) {
				JSONObject local = new JSONObject();
				local.put(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
				local.put(StringDecoder.decode(new byte[]{}, new byte[]{}), countMap.get(key));
				jsonArray.put(local);
			}
			json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), jsonArray);
		} catch (Throwable ignored) {
		}

		return json.toString();
	}

	/**
	 * The counts and countMap are left out of the comparison so that records of the same action
	 * can be merged; only the exact ReportData class can match, so subclasses are never equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || ReportData.class != o.getClass()) return false;

		ReportData that = (ReportData) o;

		if (this.getActionCode() != that.getActionCode()) return false;
		if (sdkType != that.sdkType) return false;
		if (networkType != that.networkType) return false;
		if (appVersionCode != that.appVersionCode) return false;

		if (actionName != null ? !actionName.equals(that.actionName) : that.actionName != null)
			return false;

		return packageName != null ? packageName.equals(that.packageName) : that.packageName == null;
	}

	public String getPackageName() {
		return packageName;
	}
}
