/*
 * Passes sensor and location input to the native IndoorJni engine, and reads floor, indoor/outdoor
 * and building results back. All native calls go through one static ReentrantLock, so they never
 * overlap. Each method first checks isSdkSupported and returns a default (nothing, "" or -1) below
 * API 19 or when the native library flag is unset. Throwables from native calls are caught, so a
 * failure also yields the default and the lock is still released.
 */
package com.baidu.location.indoor;

import android.os.Build;

import com.baidu.location.indoor.mapversion.IndoorJni;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import tll.rtle.rtle.support.StringDecoder;

public class IndoorJniBridge {
	public static Lock lock = new ReentrantLock();
	public static boolean enabled = false;
	public static boolean started = false;

	public static void pushGps(double lat, double lon, float speed,
			float heading, float altitude, double accuracy, int type, long time) {
		if (!isSdkSupported()) {
			return;
		}
		lock.lock();
		try {
			IndoorJni.setGps(lat, lon, speed, heading, altitude, accuracy,
					type, time);
		} catch (Throwable localThrowable) {
			localThrowable.printStackTrace();
		}
		lock.unlock();
	}

	public static void pushBarometer(float pressure, long timestamp) {
		if (!isSdkSupported()) {
			return;
		}
		lock.lock();
		try {
			IndoorJni.setBarometers(pressure, timestamp);
		} catch (Throwable localThrowable) {
			localThrowable.printStackTrace();
		}
		lock.unlock();
	}

	public static void pushBleLocation(double latitude, double longitude,
			String scenarioId, int type, long time, int third) {
		if (!isSdkSupported()) {
			return;
		}

		// Null or empty scenario IDs are replaced with a StringDecoder string before reaching
		// native code.
		if ((scenarioId == null) || ("".equals(scenarioId))) {
			scenarioId = StringDecoder.decode(new byte[]{}, new byte[]{});
		}
		lock.lock();
		try {
			IndoorJni.setBleLoc4Scenario(latitude, longitude, scenarioId, type,
					time, third);
		} catch (Throwable localThrowable) {
			localThrowable.printStackTrace();
		}
		lock.unlock();
	}

	/**
	 * Passes the current wall-clock milliseconds along with the caller's value; finally releases
	 * the lock even on the early return.
	 */
	public static String queryFloor(int timestamp) {
		String str = "";
		if (!isSdkSupported()) {
			return str;
		}
		long time = System.currentTimeMillis();
		lock.lock();
		try {
			str = IndoorJni.getFloor(time, timestamp);
		} catch (Throwable localThrowable) {
			localThrowable.printStackTrace();
			return str;
		} finally {
			lock.unlock();
		}
		return str;
	}

	/**
	 * -1 means unsupported or failed.
	 */
	public static int queryInout(int timestamp) {
		int i = -1;
		if (!isSdkSupported()) {
			return i;
		}

		long time = System.currentTimeMillis();
		lock.lock();
		try {
			i = IndoorJni.getInout(time, timestamp);
		} catch (Throwable localThrowable) {
			localThrowable.printStackTrace();
			return i;
		} finally {
			lock.unlock();
		}
		return i;
	}

	/**
	 * Releases the lock explicitly on both the success path and the catch path, without a finally
	 * block.
	 */
	public static String queryBuildingId() {
		String str = "";
		if (!isSdkSupported()) {
			return str;
		}
		lock.lock();
		try {
			str = IndoorJni
					.getBuildingId(System.currentTimeMillis());
		} catch (Throwable localThrowable) {
			lock.unlock();
			return str;
		}
		lock.unlock();
		return str;
	}

	/**
	 * Requires API 19+ and the native library's loaded flag.
	 */
	public static boolean isSdkSupported() {
		if (Build.VERSION.SDK_INT < 19) {
			return false;
		}

		return com.baidu.location.indoor.mapversion.IndoorJni.loaded;
	}
}
