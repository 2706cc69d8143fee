/*
 * Reports whether the app may show notifications, but only when the answer differs from the last
 * one stored. reportNotificationStatus reads the stored status through ActionFilter and asks
 * isNotificationEnabled for the current value. On a change it builds a JSON object, reports it
 * through SdkUtils and stores the new status for the next call. ActionController action codes 1800
 * to 1802 gate the steps, and checks that cannot reach an answer count notifications as enabled.
 */
package cn.jiguang.notify;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import cn.jiguang.action.ActionFilter;
import cn.jiguang.action.SdkUtils;
import cn.jiguang.control.ActionController;
import cn.jiguang.log3.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class NotificationChecker
{
	public static void reportNotificationStatus(Context context, int reportType)
	{
		// Action 1800 gates the whole check; when it is not allowed, nothing is read or reported.
		if (!ActionController.getInstance().isActionAllowed(1800)) {
			return;
		}

		String preStatus = ActionFilter.getStoredStatus(context);
		NotificationChecker checker = new NotificationChecker();
		boolean enabled = checker.isNotificationEnabled(context);
		if (!enabled) {
			Logger.debugWithPrefix(StringDecoder.decode(new byte[]{}, new byte[]{}),
				StringDecoder.decode(new byte[]{}, new byte[]{}));
		}

		boolean changed = true;
		boolean onRootChecked = false;

		// The stored value is matched against two fixed strings: the first means notifications
		// were on, the second that they were off. An empty or unknown value counts as a change.
		if (!TextUtils.isEmpty(preStatus))
			if (TextUtils.equals(StringDecoder.decode(new byte[]{}, new byte[]{}), preStatus)) {
				changed = false;
				onRootChecked = true;
			} else if (TextUtils.equals(StringDecoder.decode(new byte[]{}, new byte[]{}), preStatus)) {
				changed = false;
				onRootChecked = false;
			} else {
				changed = true;
				onRootChecked = false;
			}
		else {
			changed = true;
		}
		// With a known stored value, a change is reported only when it differs from the current
		// one; stored on and now disabled gives true != false, so changed becomes true.
		if (changed) {
			Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
				StringDecoder.decode(new byte[]{}, new byte[]{}));
		} else if (onRootChecked != enabled) {
			changed = true;
		} else {
			changed = false;
		}
		Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
			StringDecoder.decode(new byte[]{}, new byte[]{}) + preStatus
			+ StringDecoder.decode(new byte[]{}, new byte[]{}) + enabled
			+ StringDecoder.decode(new byte[]{}, new byte[]{}) + changed
			+ StringDecoder.decode(new byte[]{}, new byte[]{}) + reportType);

		if (changed) {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), enabled);
				// Action 1801 adds a metadata value and 1802 the region; either is left out when
				// not allowed.
				if (ActionController.getInstance().isActionAllowed(1801))
				{
					String jSdk = SdkUtils.getMetaData(context, "");
					jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), jSdk);
				}
				if (ActionController.getInstance().isActionAllowed(1802))
				{
					String region = SdkUtils.getRegion(context);
					jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), region);
				}

				// reportType is copied into the report unchanged.
				jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), reportType);

				SdkUtils.mergeJsonValue(context, jsonObject, 
					StringDecoder.decode(new byte[]{}, new byte[]{}));

				SdkUtils.reportObject(context, jsonObject);

				// The status is saved only after reportObject returns, so an exception before that
				// keeps the old value and the next call reports again.
				ActionFilter.saveStatus(context, enabled ? StringDecoder.decode(new byte[]{}, new byte[]{})
					: StringDecoder.decode(new byte[]{}, new byte[]{}));
			} catch (Throwable t) {
				Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
					StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
			}
		} else {
			Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
				StringDecoder.decode(new byte[]{}, new byte[]{}));
		}
	}

	/**
	 * Uses NotificationManager on API 24 and later, where areNotificationsEnabled exists, and
	 * AppOpsManager reflection on older releases.
	 */
	private boolean isNotificationEnabled(Context context)
	{
		if (Build.VERSION.SDK_INT >= 24)
			return areNotificationsEnabled2(context);
		return checkAppOpsAllowed(context);
	}

	@TargetApi(24)
	private boolean areNotificationsEnabled2(Context context) {
		try {
			NotificationManager manager = (NotificationManager)context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
			return manager.areNotificationsEnabled();
		} catch (Throwable t) {
			Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
				StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
		}
		// A failure to query counts as enabled.
		return true;
	}

	private boolean checkAppOpsAllowed(Context context)
	{
		try {
			AppOpsManager appOpsManager = (AppOpsManager)context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
			ApplicationInfo appInfo = context.getApplicationInfo();
			String pkg = context.getApplicationContext().getPackageName();
			int uid = appInfo.uid;
			// Looks up the op method and the field holding the op number by reflection; the method
			// takes the op number, the app's uid and the package name.
			Class clazz = Class.forName(AppOpsManager.class.getName());
			Method checkOpNoThrowMethod = clazz.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}),
				new Class[] { Integer.TYPE, Integer.TYPE, String.class });
			Field opPostNotificationValue = clazz.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
			int value = ((Integer)opPostNotificationValue.get(Integer.class)).intValue();
			// A result of 0, AppOpsManager.MODE_ALLOWED, means allowed; any other mode means
			// blocked.
			return ((Integer)checkOpNoThrowMethod.invoke(appOpsManager, new Object[] { 
				Integer.valueOf(value), Integer.valueOf(uid), pkg
			})).intValue() != 0 ? false : true;
		} catch (ClassNotFoundException e) {
			// Every lookup or call failure falls back to true, the same default as on newer
			// releases.
			return true;
		} catch (NoSuchMethodException e) {
			return true;
		} catch (NoSuchFieldException e) {
			return true;
		} catch (InvocationTargetException e) {
			return true;
		} catch (IllegalAccessException e) {
			return true;
		} catch (RuntimeException e) {
			return true; 
		} catch (Throwable e) {
			Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
				StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
		}
		return true;
	}
}
