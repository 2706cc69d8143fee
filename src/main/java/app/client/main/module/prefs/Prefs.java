/*
 * Wraps PrefsStorage with static getters and setters for boolean, int and long values, each kept
 * under a key inside a named preferences file. Each type has an InFile pair that takes the file
 * name and a short pair that passes PREFS_NAME instead. Setters drop any exception thrown by
 * storage, so a failed write gives the caller no sign. Getters return the given default on any
 * exception.
 */
package app.client.main.module.prefs;

import android.content.Context;

import core.storage.prefs.PrefsStorage;

import tll.rtle.rtle.support.StringDecoder;

public class Prefs {
	// Preferences file used by the overloads without a file name
	public static final String PREFS_NAME;

	static {
		StringDecoder.decode(new byte[]{}, new byte[]{});
		// PREFS_NAME is set once, when the class is first loaded, before any short overload can
		// read it.
		PREFS_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
	}

	public static void putBooleanInFile(final Context contect, final String path, final String fileName, final boolean value) {
		try {
			// PrefsStorage takes the file name before the key, the reverse of this method's own
			// parameter order.
			PrefsStorage.putBoolean(contect, fileName, path, value);
		} catch (Exception e) {
		}
	}

	public static void putBoolean(Context context, String key, boolean value) {
		putBooleanInFile(context, key, PREFS_NAME, value);
	}

	public static boolean getBooleanInFile(final Context context, final String path, final String fileName, final boolean def) {
		try {
			return PrefsStorage.getBoolean(context, fileName, path, def);
		} catch (Exception e) {
			// A storage failure is reported as the default, so callers cannot tell it apart from a
			// key that was never written.
			return def;
		}
	}

	public static boolean getBoolean(Context context, String key, boolean def) {
		return getBooleanInFile(context, key, PREFS_NAME, def);
	}

	public static void putIntInFile(final Context contect, final String path, final String fileName, final int value) {
		try {
			PrefsStorage.putInt(contect, fileName, path, value);
		} catch (Exception e) {
		}
	}

	public static void putInt(final Context contect, final String path, final int value) {
		putIntInFile(contect, path, PREFS_NAME, value);
	}

	public static int getIntInFile(final Context contect, final String path, final String fileName, final int def) {
		try {
			return PrefsStorage.getInt(contect, fileName, path, def);
		} catch (Exception e) {
			return def;
		}
	}

	public static int getInt(Context context, String key, int def) {
		return getIntInFile(context, key, PREFS_NAME, def);
	}

	public static void putLongInFile(final Context contect, final String path, final String fileName, final long value) {
		try {
			PrefsStorage.putLong(contect, fileName, path, value);
		} catch (Exception e) {
		}
	}

	public static void putLong(Context context, String key, long value) {
		putLongInFile(context, key, PREFS_NAME, value);
	}

	public static long getLongInFile(final Context contect, final String path, final String fileName, final long def) {
		try {
			return PrefsStorage.getLong(contect, fileName, path, def);
		} catch (Exception e) {
			return def;
		}
	}

	public static long getLong(Context context, String key, long def) {
		return getLongInFile(context, key, PREFS_NAME, def);
	}
}
