/*
 * Static helpers that query the running app and the system through a Context: the low-memory flag,
 * the application label, selected manifest meta-data entries, the package name and PackageInfo, a
 * trimmed list split out of a map value, and the text of a per-process file. Each helper wraps its
 * main work in a catch of Throwable, logs through SdkLog (printing the stack trace when that
 * returns false), and returns a fallback such as false, null or the pid. The only shared state is
 * activityManager, cached by isLowMemory. getPackageInfo5 reuses getPackageName.
 */
package renromex.dridpatar.rtle.ipRdpl.poo.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import sdk.analytics.core.log.SdkLog;

import java.io.FileReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tll.rtle.rtle.support.StringDecoder;

public class DeviceInfo {

	/**
	 * Filled on the first isLowMemory call with a non-null context and reused afterwards; if it is
	 * still null, the next call fetches it again.
	 */
	public static ActivityManager activityManager;
	
	static {
		StringDecoder.decode(new byte[]{}, new byte[]{})
				.split(StringDecoder.decode(new byte[]{}, new byte[]{}));

		StringDecoder.decode(new byte[]{}, new byte[]{})
				.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
	}

	/**
	 * 判断当前系统是否处在低内存状态。
	 */
	public static boolean isLowMemory(Context context) {
		if (context == null) {
			return false;
		}
		if (activityManager == null) {
			// This lookup sits outside the try, so an exception from getSystemService reaches the
			// caller. A null result leaves the cache empty, and the later getMemoryInfo failure is
			// caught, giving false.
			activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
		}
		try {
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(mi);
			// Only the system's lowMemory flag decides the answer; available memory and threshold
			// are not compared here.
			if (mi.lowMemory) {
				SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
				return true;
			}
		} catch (Throwable e) {
			if (!SdkLog.logThrowableWarning(e)) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * 获得应用程序名称
	 */
	public static String getAppLabel(Context context) {
		if (context == null) {
			return null;
		}
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai = context.getApplicationInfo();
			// A missing PackageManager or ApplicationInfo falls through to null, as does a null
			// label.
			if (pm != null && ai != null) {
				CharSequence cs = pm.getApplicationLabel(ai);
				if (cs != null) {
					String label = cs.toString();
					return label;
				}
			}
		} catch (Throwable e) {
			if (!SdkLog.logThrowableWarning(e)) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 获得应用程序meta-data信息
	 */
	public static Map<String, String> getMetaData(Context context) {
		if (context == null) {
			return null;
		}
		try {
			// GET_META_DATA is required for metaData to be filled; an unknown package name throws
			// and ends in null.
			ApplicationInfo appinfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// No meta-data at all gives null, but meta-data without any of the eight keys gives an
			// empty map. Values are stored via toString, so numeric or boolean entries become
			// text.
			if (appinfo.metaData != null) {
				Map<String, String> meta = new HashMap<String, String>();
				Object obj = appinfo.metaData.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
				if (obj != null) {
					meta.put(StringDecoder.decode(new byte[]{}, new byte[]{}), obj.toString());
				}
				obj = appinfo.metaData.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
				if (obj != null) {
					meta.put(StringDecoder.decode(new byte[]{}, new byte[]{}), obj.toString());
				}
				obj = appinfo.metaData.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
				if (obj != null) {
					meta.put(StringDecoder.decode(new byte[]{}, new byte[]{}), obj.toString());
				}
				obj = appinfo.metaData.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
				if (obj != null) {
					meta.put(StringDecoder.decode(new byte[]{}, new byte[]{}), obj.toString());
				}
				obj = appinfo.metaData.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
				if (obj != null) {
					meta.put(StringDecoder.decode(new byte[]{}, new byte[]{}), obj.toString());
				}
				obj = appinfo.metaData.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
				if (obj != null) {
					meta.put(StringDecoder.decode(new byte[]{}, new byte[]{}), obj.toString());
				}
				obj = appinfo.metaData.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
				if (obj != null) {
					meta.put(StringDecoder.decode(new byte[]{}, new byte[]{}), obj.toString());
				}
				obj = appinfo.metaData.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
				if (obj != null) {
					meta.put(StringDecoder.decode(new byte[]{}, new byte[]{}), obj.toString());
				}
				return meta;
			}
		} catch (Throwable e) {
			if (!SdkLog.logThrowableWarning(e)) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 获得程序包名
	 */
	public static String getPackageName(Context context) {
		if (context == null) {
			return null;
		}
		try {
			String packageName = context.getPackageName();
			return packageName;
		} catch (Throwable e) {
			if (!SdkLog.logThrowableWarning(e)) {
				e.printStackTrace();
			}
			// Fallback value used only when getPackageName throws.
			return StringDecoder.decode(new byte[]{}, new byte[]{});
		}
	}

	/**
	 * 获得包信息。
	 */
	public static PackageInfo getPackageInfo5(Context context) {
		// A null context makes getPackageName return null and getPackageManager throw; that is
		// caught, and the result is null.
		try {
			String pkgName = getPackageName(context);
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(pkgName, 0);
			return info;
		} catch (Throwable e) {
			if (!SdkLog.logThrowableWarning(e)) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * 从map中取出列表值，拆分并去掉各项首尾空白。
	 */
	public static List<String> getSplitList(Map<String, String> map) {
		if (map == null) {
			return null;
		}
		try {
			byte[] bkey = new byte[]{-106,-33,-109,-58,-115,-43,-112,-61,-121,-53,-106,-58,-111};
			String tagSplitList = map.get(StringDecoder.decode(bkey, new byte[]{}));
			// A missing or empty value yields null rather than an empty list.
			if (tagSplitList == null || tagSplitList.length() == 0) {
				return null;
			}
			// String.split treats the separator as a regular expression and drops trailing empty
			// pieces; each piece is then trimmed, so " x" and "y " become "x" and "y".
			final String[] arr = tagSplitList.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
			int len = arr.length;
			for (int i = 0; i < len; i++) {
				arr[i] = arr[i].trim();
			}
			// The list is fixed-size and backed by arr, so add or remove throws
			// UnsupportedOperationException.
			return Arrays.asList(arr);
		} catch (Throwable e) {
			if (!SdkLog.logThrowableWarning(e)) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 读取与进程号对应的文件内容（截至第一个空字符），失败时返回进程号本身。
	 */
	public static String readCmdline(final int pid) {
		FileReader fr = null;
		try {
			// The file path is the pid placed between two decoded strings.
			String path = StringDecoder.decode(new byte[]{}, new byte[]{}) + pid
					+ StringDecoder.decode(new byte[]{}, new byte[]{});
			fr = new FileReader(path);
			// A single read of at most 512 chars; longer content is cut off.
			final char[] cha = new char[512];
			final int len = fr.read(cha);
			int end = 0;
			// Counts chars up to the first NUL. If read returns 10 and the sixth char is NUL, end
			// is 5 and five chars are kept. An empty file makes read return -1, so the loop is
			// skipped and the result is "".
			for (int i = 0; i < len; i++) {
				if (cha[i] != 0) {
					end++;
				} else {
					break;
				}
			}
			String name = new String(cha).substring(0, end);
			return name;
		} catch (Throwable e) {
			if (!SdkLog.logThrowableWarning(e)) {
				e.printStackTrace();
			}
		} finally {
			try {
				if (fr != null) {
					// Close failures are ignored so they cannot replace the value already
					// returned.
					fr.close();
				}
			} catch (Throwable e) {
			}
		}
		// Reached only after a failure; pid 1234 gives "1234".
		return String.valueOf(pid);
	}
}
