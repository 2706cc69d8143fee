/*
 * Resolves one persistent device id by trying several stores in turn: the local setting cache, a
 * Settings.System entry, and then a file under the package's storage directory. If none of them
 * holds an id, it generates a new one. Whenever the id comes from one store, getDeviceId copies it
 * into the others so later calls find it in the cache first. Settings and file access is guarded
 * by permission checks and swallows errors, and a null return means nothing was read or written.
 * The static idSource records which branch produced the latest id.
 */
package cn.jiguang.cp;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import cn.jiguang.cache3.CacheRecord;
import cn.jiguang.config3.ActionRunner;
import cn.jiguang.config3.Setting;
import cn.jiguang.log2.Logger;
import cn.jiguang.packageutil.FileUtils;
import cn.jiguang.packageutil.PackageHelper;
import cn.jiguang.packageutil.StringUtils;
import cn.jiguang.internal.JConstants;

import java.io.File;
import java.util.UUID;

import tll.rtle.rtle.support.StringDecoder;

public class DeviceIdManager {

	/**  ID 来源：默认生成 */
	public static final int ID_SOURCE_DEFAULT = 0;
	/**  ID 来源：从 SettingsDB 读取 */
	public static final int ID_SOURCE_OTHER = 1;
	/**  ID 来源：从 fileID 读取 */
	public static final int ID_SOURCE_JCORE = 2;
	/**  ID 来源：从本地缓存读取 */
	public static final int ID_SOURCE_JCORECACHE = 3;

	/**
	 * Shared mutable state, overwritten by each getDeviceId call; until the first call it reads
	 * ID_SOURCE_OTHER.
	 */
	public static int idSource = ID_SOURCE_OTHER;

	/**
	 *  生成 ID。<br></br>
	 *  优先从本地缓存加载，其次从 SettingsDB、fileID 中加载。<br></br>
	 *  如果还不存在则自行生成，并保存到 settingsDB、fileID 和本地缓存。<br></br>
	 */
	public static String getDeviceId(Context context) {
		String androidId = "";

		/* ①  从本地缓存加载 */
		String id = ActionRunner.get(context, Setting.deviceId());
		if (StringUtils.isNotEmpty(id)) {
			idSource = ID_SOURCE_JCORECACHE;
			return id;
		}

		/* ②  尝试从 SettingsDB 、fileID 加载 */
		String jcoreId = readIdFromSettings(context, id);
		if (StringUtils.isNotEmpty(jcoreId)) {
			idSource = ID_SOURCE_OTHER;
			// The id came from settings, so it is back-filled only to the file and the cache.
			writeIdToFile(context, jcoreId);
			ActionRunner.set(context, new Setting[]{Setting.deviceId().setValue(jcoreId)});
			return jcoreId;
		}

		jcoreId = readIdFromFile(context);
		if (StringUtils.isNotEmpty(jcoreId)) {
			idSource = ID_SOURCE_JCORE;
			writeIdToSettings(context, jcoreId);
			ActionRunner.set(context, new Setting[]{Setting.deviceId().setValue(jcoreId)});
			return jcoreId;
		}

		/* ③  Android 6.0 之前读取 Android_Id */
		if (Build.VERSION.SDK_INT < 23) {
			// jcoreId is empty at this point. On API 23 and above androidId stays "", so it adds
			// nothing to the digest input.
			androidId = PackageHelper.getAndroidId(context, jcoreId);
		}

		/*      生成 deviceId */
		String packageName = PackageHelper.getPackageName(context);
		// 由 uuid 生成的自定义uid
		String uuid = UUID.randomUUID().toString();

		long timeStamp = System.currentTimeMillis();
		// The random UUID and millisecond timestamp make each generated id unique even when
		// androidId is empty.
		jcoreId = StringUtils.digest(androidId 				// android id
									+ packageName 		// 包名
									+ uuid 				// UUID
									+ timeStamp);

		if (TextUtils.isEmpty(jcoreId)) {
			// The raw UUID is the fallback if the digest yields nothing, so the returned id is
			// never empty.
			jcoreId = uuid;
		}

		// The cache is written first; the settings and file writes below can fail silently without
		// affecting the returned id.
		ActionRunner.set(context, new Setting[]{Setting.deviceId().setValue(jcoreId)});
		idSource = ID_SOURCE_DEFAULT;

		/*      保存到各个库中 */
		writeIdToSettings(context, jcoreId);
		writeIdToFile(context, jcoreId);
		// Stores the inputs that went into the digest together with the resulting id.
		new CacheRecord()
				.setAndroidId(androidId)
				.setPackageName(packageName)
				.setUuid(uuid)
				.setTimestamp(timeStamp)
				.setDeviceId(jcoreId)
				.save(context);
		return jcoreId;
	}

	public static void saveId(Context context, String deviceId) {
		// Empty ids are ignored. saveId writes all three stores but leaves idSource unchanged.
		if (! TextUtils.isEmpty(deviceId)){
			writeIdToSettings(context, deviceId);
			writeIdToFile(context, deviceId);
			ActionRunner.set(context, new Setting[]{Setting.deviceId().setValue(deviceId)});
		}
	}

	public static String readIdFromFile(Context context) {
		// When this version check holds, the file is never consulted, and writeIdToFile skips
		// writing under the same check.
		if (JConstants.isAndroidQ(context, true, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
			return null;
		}
		if (! PackageHelper.hasPermission(context, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
			return null;
		}

		/* 1.  找到文件存放路径 */
		String dir = PackageHelper.getStorageDir(context);

		if (TextUtils.isEmpty(dir)) {
			Logger.fatal(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
			return null;
		}

		File fileId = new File(dir + StringDecoder.decode(new byte[]{}, new byte[]{}));

		/* 2.  从文件中读取出 ID */
		String content = FileUtils.readString(fileId);

		if (content != null) {
			// Only the first line of the file is the id. For example, "abc \nxyz" yields "abc".
			int index = content.indexOf("\n");

			if (index < 0) {
				return content.trim();
			}

			return content.substring(0, index).trim();
		}

		return null;
	}

	/**
	 * Returns cachedId unchanged when the permission is missing or the read throws; otherwise it
	 * returns the stored value, which can be null if no entry exists.
	 */
	public static String readIdFromSettings(Context context, String cachedId) {
		String id = cachedId;

		if (! PackageHelper.hasPermission(context, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
			return id;
		}

		try {
			id = Settings.System.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, new byte[]{}));
		} catch (Throwable throwable) {
			Logger.fatal(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
		}

		return id;
	}

	public static String writeIdToSettings(Context context, String id) {
		if (! PackageHelper.hasPermission(context, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
			return null;
		}

		try {
			boolean success = Settings.System.putString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, new byte[]{}), id);
			// putString returning false is reported as null, the same as a missing permission.
			if (success) {
				return id;
			}
		} catch (Throwable throwable) {
			Logger.fatal(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
		}

		return null;
	}

	public static String writeIdToFile(Context context, String id) {
		if (JConstants.isAndroidQ(context, true, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
			// Returns id without writing anything, so callers cannot tell this case from a
			// successful write.
			return id;
		}
		if (! PackageHelper.hasPermission(context, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
			return null;
		}

		try {
			String dir = PackageHelper.getStorageDir(context);

			if (TextUtils.isEmpty(dir)) {
				Logger.fatal(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
				return null;
			}

			File f = new File(dir + StringDecoder.decode(new byte[]{}, new byte[]{}));

			// Any exception from locating or writing the file is swallowed and reported as null.
			FileUtils.writeString(f, id);

			return id;
		} catch (Throwable throwable) {
		}

		return null;
	}
}
