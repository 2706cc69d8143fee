/*
 * Builds cache file and directory paths under the app's files directory, decrypts a source file
 * into a per-process subdirectory, and checks a file against an expected MD5. getCacheFile,
 * createCacheDir and ensureCacheDir all name their target through buildCacheName, so one name, id
 * and version pair maps to one file name and one directory name under the same fixed folder.
 * encryptCopy reports each failure to ReportManager under CODE_1003 and returns null, handing back
 * the output file only when its MD5 equals the 32-byte header read from the source. verifyFile
 * deletes a file whose digest differs from message.source.
 */
package cn.jiguang.cache;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.log.Logger;
import cn.jiguang.message.ActionType;
import cn.jiguang.message.PushMessage;
import cn.jiguang.report.ReportManager;
import cn.jiguang.util2.FileUtils;
import cn.jiguang.util2.ProcessUtils;
import cn.jiguang.util2.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import tll.rtle.rtle.support.StringDecoder;

public class FileCache {

	/**
	 * Decrypts everything after the 32-byte header of source into a new file, using the header as
	 * the cipher key and the md5 argument's bytes as the IV; a null md5 throws inside the try and
	 * is reported like any other failure.
	 */
	public static File encryptCopy(Context context, File source, int targetId, int version, String md5) {
		FileOutputStream fos = null;
		FileInputStream fis = null;
		try {
			// The hex string derived from the process name becomes the subdirectory name, so each
			// process writes its own copy; an empty result is logged and reported, and the method
			// returns null.
			String processName = StringUtils.hashToHex(ProcessUtils.getProcessName(context));
			if (TextUtils.isEmpty(processName)) {
				Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
				ReportManager.getInstance().report(context, targetId, version, ActionType.CODE_1003, 2, StringDecoder.decode(new byte[]{}, new byte[]{}));
				return null;
			}
			String outFileName = StringUtils.hashToHex(processName + source.getName());
			if (TextUtils.isEmpty(outFileName)) {
				Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
				ReportManager.getInstance().report(context, targetId, version, ActionType.CODE_1003, 2, StringDecoder.decode(new byte[]{}, new byte[]{}));
				return null;
			}
			// The resulting path is <source parent>/<processName>/<outFileName><suffix>.
			File outFile = new File(source.getParentFile(), processName + File.separator + outFileName + StringDecoder.decode(new byte[]{}, new byte[]{}));
			if (outFile.exists()) {
				outFile.delete();
			}
			// Without the per-process subdirectory, createNewFile would throw and the catch block
			// would report the failure.
			outFile.getParentFile().mkdirs();
			outFile.createNewFile();
			fos = new FileOutputStream(outFile);
			fis = new FileInputStream(source);

			// the first 32 bytes of the source hold the key, which is also the expected md5 of the output
			byte[] key32 = new byte[32];
			// Reading the header advances fis, so the copy loop below only sees the encrypted
			// body.
			fis.read(key32);
			String algoKey = new String(key32, StringDecoder.decode(new byte[]{}, new byte[]{}));

			Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

			Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
			cipher.init(
				Cipher.DECRYPT_MODE,
				new SecretKeySpec(algoKey.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{})), StringDecoder.decode(new byte[]{}, new byte[]{})),
				new IvParameterSpec(md5.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{}))));
			// Bytes written through cos are decrypted before they reach fos.
			CipherOutputStream cos = new CipherOutputStream(fos, cipher);

			byte[] buf = new byte[8192];
			int length;
			// Copies in chunks of up to 8192 bytes until read returns -1; a 20,000-byte body is
			// usually read as 8192, 8192 and 3616.
			while (-1 != (length = fis.read(buf, 0, buf.length))) {
				cos.write(buf, 0, length);
			}

			// Closing cos writes the cipher's final block and closes fos, so the digest below must
			// come after this line or it would hash an incomplete file.
			FileUtils.closeQuietly(cos);

			String newKeyMd5 = FileUtils.fileMd5(outFile.getAbsolutePath());
			Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + newKeyMd5);
			// On a mismatch the output file is left on disk, the failure is reported and null is
			// returned.
			if (algoKey.equals(newKeyMd5)) {
				Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
				if (!outFile.exists()) {
					ReportManager.getInstance().report(context, targetId, version, ActionType.CODE_1003, 2, StringDecoder.decode(new byte[]{}, new byte[]{}));
				}
			} else {
				ReportManager.getInstance().report(context, targetId, version, ActionType.CODE_1003, 2, StringDecoder.decode(new byte[]{}, new byte[]{}));
				return null;
			}

			return outFile;
		} catch (Throwable e) {
			Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
			ReportManager.getInstance().report(context, targetId, version, ActionType.CODE_1003, 2, StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
		} finally {
			// Runs on every exit, including the early returns above.
			FileUtils.closeQuietly(fos);
			FileUtils.closeQuietly(fis);
		}
		return null;
	}


	/**
	 * Only builds the path, inside a fixed subdirectory of getFilesDir(); nothing is created or
	 * checked on disk.
	 */
	public static File getCacheFile(Context context, String name, int targetId, int version) {
		String fileName = buildCacheName(name, targetId + "", version);
		return new File(context.getFilesDir() + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{}), fileName);
	}


	/**
	 * An empty or null name is replaced by targetId and version joined as text, e.g. targetId "12"
	 * and version 3 give "123", and a fixed prefix is then prepended.
	 */
	public static String buildCacheName(String name, String targetId, int version) {
		name = TextUtils.isEmpty(name) ? targetId + version : name;
		return StringDecoder.decode(new byte[]{}, new byte[]{}) + name;
	}

	/**
	 * Returns false for a missing or unreadable file; when verifyMd5 is false, those two checks
	 * are the only test.
	 */
	public static boolean verifyFile(File file, PushMessage message, boolean verifyMd5) {

		if (!file.exists() || !file.canRead()) {
			Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + file.getAbsolutePath() + StringDecoder.decode(new byte[]{}, new byte[]{}));
			return false;
		}

		if (verifyMd5) {
			if (TextUtils.isEmpty(message.source)) {
				Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
				return false;
			}

			String md5 = FileUtils.fileMd5(file.getAbsolutePath());
			if (TextUtils.isEmpty(md5)) {
				Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
				return false;
			}

			// The case-insensitive comparison accepts upper- or lower-case hex digests; on a
			// mismatch the file is deleted before false is returned.
			if (!message.source.equalsIgnoreCase(md5)) {
				file.delete();
				Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + message.source + StringDecoder.decode(new byte[]{}, new byte[]{}) + md5);
				return false;
			}
		}

		return true;
	}

	/**
	 * Same path as ensureCacheDir, but a null context returns null; mkdirs also returns false when
	 * the directory already exists, so the logged flag does not by itself mean failure.
	 */
	public static File createCacheDir(Context context, String name, int targetId, int version) {
		if (context != null) {
			String dirName = buildCacheName(name, targetId + "", version);
			File dir = new File(context.getFilesDir() + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{}), dirName + StringDecoder.decode(new byte[]{}, new byte[]{}));
			boolean created = dir.mkdirs();
			Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + created);
			return dir;
		}
		return null;
	}

	/**
	 * Unlike createCacheDir, it does not check context for null.
	 */
	public static File ensureCacheDir(Context context, String name, int targetId, int version) {
		String dirName = buildCacheName(name, targetId + "", version);
		File dir = new File(context.getFilesDir() + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{}), dirName + StringDecoder.decode(new byte[]{}, new byte[]{}));
		boolean created = dir.mkdirs();
		Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + created);
		return dir;
	}


}
