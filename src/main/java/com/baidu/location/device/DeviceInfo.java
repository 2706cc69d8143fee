/*
 * Builds device-identity strings from a singleton DeviceInfo that holds cuid, deviceId, macAddress
 * and androidId, joining decoded labels with those values, Build fields and LocationState flags.
 * The private constructor runs initialize with the service context when one exists; initialize
 * fills cuid from LBSAuthManager and the shared static packageName. buildInfoWithPrefix is the
 * fullest builder and buildInfo delegates to it. buildShortInfo, buildFullInfo and
 * getDeviceSignature each use cuid when it is set and fall back to deviceId otherwise. Static
 * fields such as appKey and packageName are shared across all callers.
 */
package com.baidu.location.device;

import android.content.Context;
import android.os.Build;

import com.baidu.lbsapi.auth.LBSAuthManager;
import com.baidu.location.AppContext;
import com.baidu.location.wifi.SensorManager2;

import tll.rtle.rtle.support.StringDecoder;

/**
 * 用来表示设备信息
 */
public class DeviceInfo {

	public static int lastStatus = -2;
	public static long lastTime = -1l;
	public static int retryCount;
	public String deviceId = null;
	public String macAddress = null;
	public String cuid = null;
	public String androidId = null;
	/**
	 * Set once initialize has run with a non-null context; later calls return early, so cuid is
	 * read only once per instance.
	 */
	public boolean initialized = false;
	public static String packageName;
	public static String appKey;
	public static String sdkVersion;
	public static String channel;

	/**
	 * Passes a null prefix, so when pass is true the decoded default prefix is used and no
	 * separator goes before it.
	 */
	public String buildInfo(boolean pass){
		return this.buildInfoWithPrefix(pass, null);
	}

	/**
	 * Appends in a fixed order: a decoded header and 9.371, then, only when pass is true, the
	 * request type, option flags, prefix and wifi sensor info. Identity fields, frame version,
	 * Build.MODEL and SDK_INT follow, and the release string comes last when pass is true. A null
	 * macAddress or androidId adds nothing.
	 */
	public String buildInfoWithPrefix(boolean pass,String prefix) {
		StringBuffer localStringBuffer = new StringBuffer(256);
		localStringBuffer
				.append(StringDecoder.decode(
						new byte[] {},
						new byte[] {}));
		// A float appends as its text, here 9.371; buildShortInfo and buildFullInfo append the
		// same number.
		localStringBuffer.append(9.371F);
		if (pass) {
			if (LocationState.requestType.equals(StringDecoder.decode(
					new byte[] {},
					new byte[] {}))) {
				localStringBuffer.append(
						StringDecoder.decode(
								new byte[] {},
								new byte[] {}));
			}
			if (LocationState.extraOptionEnabled) {
				localStringBuffer
						.append(StringDecoder.decode(
								new byte[] {},
								new byte[] {}));
			}
			// The shared group label is written once if any flag is set, then one label per set
			// flag in the order first, second, third, fourth.
			if (LocationState.groupOptionFirst || LocationState.groupOptionThird || LocationState.groupOptionFourth || LocationState.groupOptionSecond) {
				localStringBuffer.append(StringDecoder.decode(
						new byte[] {},
						new byte[] {}));

				if (LocationState.groupOptionFirst) {
					localStringBuffer.append(StringDecoder.decode(
							new byte[] {},
							new byte[] {}));
				}
				if (LocationState.groupOptionSecond) {
					localStringBuffer
							.append(StringDecoder.decode(
									new byte[] {},
									new byte[] {}));
				}
				if (LocationState.groupOptionThird) {
					localStringBuffer.append(StringDecoder.decode(
							new byte[] {},
							new byte[] {}));
				}
				if (LocationState.groupOptionFourth) {
					localStringBuffer
							.append(StringDecoder.decode(
									new byte[] {},
									new byte[] {}));
				}
			}
		}
		if (pass) {
			// A null prefix gets a decoded default with no separator; a prefix from the caller is
			// preceded by a decoded separator instead.
			if(prefix == null){
				prefix = StringDecoder.decode(
						new byte[] {},
						new byte[] {});
			} else {
				localStringBuffer.append(StringDecoder.decode(
				new byte[] {},
				new byte[] {}));
			}
			localStringBuffer.append(prefix);
			// A null result adds nothing to the buffer.
			String wifiSenosrInfo = SensorManager2.getWifiSensorInfo();
			if (wifiSenosrInfo != null) {
				localStringBuffer.append(wifiSenosrInfo);
			}
		}
		// With no cuid, deviceId is appended even when null, and StringBuffer writes that as the
		// text null.
		if (this.cuid == null) {
			localStringBuffer.append(
					StringDecoder.decode(
							new byte[] {},
							new byte[] {}));
			localStringBuffer.append(this.deviceId);
		} else {
			localStringBuffer
					.append(StringDecoder.decode(
							new byte[] {},
							new byte[] {}));
			localStringBuffer.append(this.cuid);

			// deviceId未包含在cuid中时才追加
			if ((this.deviceId != null)
					&& (!this.deviceId.equals(StringDecoder.decode(
							new byte[] {},
							new byte[] {})))
					&& (!this.cuid.contains(new StringBuffer(
							this.deviceId).reverse().toString()))) {
				// Reached only when deviceId is non-null, differs from the decoded string and its
				// reversed text is absent from cuid. For example, deviceId 123 with cuid abc321 is
				// skipped, because 321 occurs in it.
				localStringBuffer.append(
						StringDecoder.decode(
								new byte[] {},
								new byte[] {}));
				localStringBuffer.append(this.deviceId);
			}
		}
		if (this.macAddress != null) {
			localStringBuffer.append(StringDecoder.decode(
					new byte[] {},
					new byte[] {}));
			localStringBuffer.append(this.macAddress);
		}
		if (this.androidId != null) {
			localStringBuffer.append(StringDecoder.decode(
					new byte[] {},
					new byte[] {}));
			localStringBuffer.append(this.androidId);
		}
		localStringBuffer
				.append(StringDecoder.decode(
						new byte[] {},
						new byte[] {}));
		localStringBuffer.append(AppContext.getFrameVersion());
		localStringBuffer.append(StringDecoder.decode(
				new byte[] {},
				new byte[] {}));
		localStringBuffer
				.append(StringDecoder.decode(
						new byte[] {},
						new byte[] {}));
		localStringBuffer.append(Build.MODEL);
		localStringBuffer
				.append(StringDecoder.decode(
						new byte[] {},
						new byte[] {}));
		localStringBuffer
				.append(StringDecoder.decode(
						new byte[] {},
						new byte[] {}));
		localStringBuffer
				.append(StringDecoder.decode(
						new byte[] {},
						new byte[] {}));
		localStringBuffer.append(Build.VERSION.SDK_INT);
		if (pass) {
			localStringBuffer
					.append(StringDecoder.decode(
							new byte[] {},
							new byte[] {}));
			localStringBuffer.append(String.format("%.6s",
					Build.VERSION.RELEASE));
		}
		return localStringBuffer.toString();
	}

	/**
	 * Returns at once for a null context or once initialized is true. An exception from the auth
	 * manager or getPackageName leaves that field null instead of propagating, and the run still
	 * counts as done.
	 */
	public void initialize(Context context) {
		if (context == null || initialized) {
            return;
        }
		try {
			cuid = LBSAuthManager.getInstance(context).getCUID();
		} catch (Exception e) {
			cuid = null;
		}
		try {
			packageName = context.getPackageName();
		} catch (Exception e) {
			packageName = null;
		}

		// Concatenating with an empty string turns a null cuid into the text null.
		LocationState.cuidText = "" + cuid;
		initialized = true;
	}

	/**
	 * Overwrites the static values shared by every caller, including a packageName set by
	 * initialize; nulls are accepted.
	 */
	public void setAppInfo(String apk, String pkn) {
		appKey = apk;
		packageName = pkn;
	}

	/**
	 * The holder class is initialized on first access, once and thread-safely by the JVM, which
	 * creates the single instance.
	 */
	public static DeviceInfo getInstance() {
        return InstanceHolder.instance;
	}

	/**
	 * Decoded label, identifier, second label, then Build.MODEL; a null deviceId in the fallback
	 * appears as null.
	 */
	public String getDeviceSignature() {
		if (cuid != null) {
			return StringDecoder.decode(new byte[]{},new byte[]{}) + cuid + StringDecoder.decode(new byte[]{},new byte[]{}) + Build.MODEL;
		} else {
			return StringDecoder.decode(new byte[]{},new byte[]{}) + deviceId + StringDecoder.decode(new byte[]{},new byte[]{}) + Build.MODEL;
		}
	}

	/**
	 * 获取简短设备信息
	 */
	public String buildShortInfo() {
		// Appends the identifier, model, package name and 9.371, each after its own decoded label.
		// The try blocks drop any exception from an append and keep whatever was written before
		// it.
		StringBuffer localStringBuffer = new StringBuffer(200);
		if (this.cuid != null) {
			localStringBuffer.append(StringDecoder.decode(
					new byte[] {},
					new byte[] {}));
			localStringBuffer.append(this.cuid);
		} else {
			localStringBuffer.append(StringDecoder.decode(
					new byte[] {},
					new byte[] {}));
			localStringBuffer.append(deviceId);
		}
		try {
			localStringBuffer.append(StringDecoder.decode(
					new byte[] {},
					new byte[] {}));
			localStringBuffer.append(Build.MODEL);
		} catch (Exception localException) {
		}
		localStringBuffer.append(StringDecoder.decode(
				new byte[] {}, new byte[] {}));
		try {
			localStringBuffer.append(packageName);
		} catch (Exception localException2) {
		}
		localStringBuffer
				.append(StringDecoder.decode(
						new byte[] {},
						new byte[] {}));
		localStringBuffer.append(9.371F);
		return localStringBuffer.toString();
	}

	/**
	 * 获取全量设备信息
	 */
	public String buildFullInfo() {
		// Appends the identifier, 9.371, model, the string form Build.VERSION.SDK, appKey and
		// packageName, then LocationState context info for the service context, followed by two
		// decoded trailers.
		StringBuffer localStringBuffer = new StringBuffer();
		if (cuid == null) {
			localStringBuffer.append(StringDecoder.decode(new byte[]{},new byte[]{}));
			localStringBuffer.append(deviceId);
		} else {
			localStringBuffer.append(StringDecoder.decode(new byte[]{},new byte[]{}));
			localStringBuffer.append(cuid);
		}
		localStringBuffer.append(StringDecoder.decode(
				new byte[] {}, new byte[] {}));
		localStringBuffer.append(9.371F);
		localStringBuffer.append(StringDecoder.decode(new byte[]{},new byte[]{}));
		localStringBuffer.append(Build.MODEL);
		localStringBuffer
				.append(StringDecoder.decode(
						new byte[] {},
						new byte[] {}));
		localStringBuffer
				.append(StringDecoder.decode(
						new byte[] {},
						new byte[] {}));
		localStringBuffer.append(Build.VERSION.SDK);
		localStringBuffer
				.append(StringDecoder.decode(
						new byte[] {},
						new byte[] {}));
		// A null appKey or packageName shows up as the text null in the joined string.
		localStringBuffer.append((appKey + StringDecoder.decode(new byte[]{},new byte[]{}) + packageName));
		localStringBuffer.append(LocationState.getContextInfo(AppContext
				.getServiceContext()));
		localStringBuffer.append(StringDecoder.decode(
				new byte[] {},
				new byte[] {}));
		localStringBuffer
				.append(StringDecoder.decode(
						new byte[] {},
						new byte[] {}));
		return localStringBuffer.toString();
	}

	public static class InstanceHolder {
        public static final DeviceInfo instance = new DeviceInfo();
    }

	/**
	 * Skips initialize while no service context exists; because initialized stays false, a later
	 * initialize call can still fill the fields.
	 */
	private DeviceInfo() {
		if (AppContext.getServiceContext() != null) {
            this.initialize(AppContext.getServiceContext());
        }
	}
}
