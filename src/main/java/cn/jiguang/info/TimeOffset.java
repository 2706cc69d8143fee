/*
 * Keeps the difference between the server clock and the device clock and applies it to timestamps.
 * saveServerTime records a server time, together with the local time it arrived, in the volatile
 * fields and in two settings. getTimeOffset reads the fields, falling back to the settings when
 * the fields are unset, for example in a new process. adjustToSeconds and getCurrentSeconds add
 * the offset and convert to seconds.
 */
package cn.jiguang.info;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.config3.ActionRunner;
import cn.jiguang.config3.Setting;
import cn.jiguang.log2.Logger;

import tll.rtle.rtle.support.StringDecoder;

public class TimeOffset {

	public static volatile Long serverTime;

	public static volatile Long localTime;

	/**
	 * Integer division truncates. With a server time of 10500 and a local time of 10000 the offset
	 * is 500, so millis 2000000 gives 2000500 / 1000 = 2000.
	 */
	public static long adjustToSeconds(Context context, long millis) {
		long utcOffset = getTimeOffset(context);
		return (millis + utcOffset) / 1000;
	}

	/**
	 * Registered when a positive time value and a non-empty device id are stored.
	 */
	public static boolean isRegistered(Context context) {
		// The first check uses the same setting that ReportHelper.getLastReportTime reads; the
		// second uses the one ReportHelper.getDeviceId reads.
		if (ActionRunner.get(context, Setting.createReadOnlyLongZeroD()) <= 0) {
			Logger.verbose(
					StringDecoder.decode(new byte[]{},
							new byte[]{}),
					StringDecoder.decode(new byte[]{},
							new byte[]{}));
			return false;
		}
		String deviceId = ActionRunner.get(context,
						Setting.createReadOnlyEmptyStringE());
		if (!TextUtils.isEmpty(deviceId)) {
			return true;
		}
		Logger.verbose(
						StringDecoder.decode(new byte[]{},
								new byte[]{}),
						StringDecoder.decode(new byte[]{},
								new byte[]{}));
		return false;
	}

	public static long getCurrentSeconds(Context context) {
		return adjustToSeconds(context, System.currentTimeMillis());
	}

	/**
	 * 保存服务器时间
	 * @param millis 毫秒
	 */
	public static void saveServerTime(
			Context context, long millis) {

		// Non-positive times are ignored, so the earlier offset stays in effect.
		if (millis > 0) {
			long currentTime = System.currentTimeMillis();
			serverTime = millis;
			localTime = currentTime;

			Setting[] writeList = new Setting[2];

			Setting setting = Setting.createLongMinusOneK().setValue(millis);
			writeList[0] = setting;

			setting = Setting.createLongMinusOneJ().setValue(currentTime);
			writeList[1] = setting;

			// Both values are written in one call, so the stored pair comes from the same moment
			// as the cached pair.
			ActionRunner.set(context, writeList);
		}
	}

	public static long getTimeOffset(Context context) {
		if (serverTime != null && localTime != null) {
			return serverTime - localTime;
		} else {
			long mLocalTime = ActionRunner.get(context, Setting.createLongMinusOneJ());
			long mServerTime = ActionRunner.get(context, Setting.createLongMinusOneK());
			// A zero in either stored value means there is no usable pair. When both are present
			// they are cached, so later calls skip the settings.
			if (mLocalTime != 0 && mServerTime != 0) {
				localTime = mLocalTime;
				serverTime = mServerTime;
				return serverTime - localTime;
			}
		}
		// 返回0，不矫正
		return 0;
	}
}
