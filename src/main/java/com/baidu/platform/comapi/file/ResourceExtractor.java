/*
 * Copies a bundle's asset files from the app package into an output directory, but only when a
 * marker file there holds bytes different from the bundle's hash. updateResources drives each run:
 * it prepares the directory, compares the marker with hasChanged, copies every listed name with
 * copyAsset, and then runs clearStaleCache. clearStaleCache deletes an index file when the build
 * fingerprint saved in SharedPreferences no longer matches the device. The new hash is written
 * last, with writeFile, and only after copying succeeds. The single INSTANCE and the synchronized
 * updateResources keep one run at a time on that instance.
 */
package com.baidu.platform.comapi.file;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.mapapi.OpenLogUtil;
import com.baidu.mapsdkplatform.comapi.commonutils.MapLogger;
import com.baidu.platform.comapi.ApplicationHolder;
import com.baidu.platform.comapi.util.MD5;
import com.baidu.platform.comapi.util.SysOSUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import tll.rtle.rtle.support.StringDecoder;

public class ResourceExtractor {

	/**
	 * Building the instance reads prefs at once, so ApplicationHolder must already hold a context
	 * when this class loads.
	 */
	public static final ResourceExtractor INSTANCE = new ResourceExtractor();

	/**
	 * Mode 0 (private) preferences that store the MD5 of the build fingerprint the cached data
	 * belongs to.
	 */
	public final SharedPreferences prefs = ApplicationHolder.getContext()
			.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);

	/**
	 * Creates the path from SysOSUtil, with any parents, when it is absent; the result of mkdirs
	 * is not checked.
	 */
	private String ensureOutputDir() {
		String outDirPath = SysOSUtil.getInstance()
				.getOutputDirPath();
		File fd = new File(outDirPath);
		if (!fd.exists()) {
			fd.mkdirs();
		}
		return outDirPath;
	}

	/**
	 * A file or an empty directory is deleted at once; otherwise each child is deleted depth-first
	 * and then the directory itself. Null is ignored.
	 */
	public static void deleteRecursively(File file) {
		if (file == null) return;
		if (file.isFile() ||
				file.exists() && file.list() != null && file.list().length == 0) {
			file.delete();
			return;
		}

		File files[] = file.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				deleteRecursively(files[i]);
				files[i].delete();
			}
		}
		if (!file.exists()) return;
		file.delete();
	}

	/**
	 * 版本更替时，删除过期的缓存数据
	 */
	private void clearStaleCache(String outDirPath) {
		if (prefs == null) {
			return;
		}
		// With no index file there is nothing stale, so only the current hashed fingerprint is
		// recorded.
		File indexFile = new File(outDirPath, StringDecoder.decode(new byte[]{}, new byte[]{}));
		String fingerPrint = MD5.getMD5String(Build.FINGERPRINT);
		if (!indexFile.exists()) {
			prefs.edit()
					.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), fingerPrint)
					.commit();
			return;
		}

		String localFingerPrint = prefs.getString(
				StringDecoder.decode(new byte[]{}, new byte[]{}), "");
		// An empty stored value goes straight to deletion; a stored value matches if it equals the
		// hash or is a raw fingerprint whose MD5 equals it.
		if (!TextUtils.isEmpty(localFingerPrint)) {
			// 本地缓存数据的指纹已经更新
			if (localFingerPrint.equals(fingerPrint)) return;

			// 本地保存的也可能是未经MD5的指纹
			if (MD5.getMD5String(localFingerPrint).equals(fingerPrint)) {
				return;
			}
		}

		// The new fingerprint is saved only once the index is really gone, so a failed delete is
		// tried again on the next run.
		deleteRecursively(indexFile);
		if (!indexFile.exists()) {
			prefs.edit()
					.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), fingerPrint)
					.commit();
		}
	}

	private boolean copyAsset(AssetManager assets, byte[] buffer,
			String srcPath, String dstPath){
		InputStream in = null;
		try {
			// A path ending in the decoded marker counts as a directory: both paths are cut at the
			// first place the marker occurs, the destination is recreated, and each listed entry
			// is copied recursively. The recursive results are not checked, and any exception
			// makes the method return false.
			if (!TextUtils.isEmpty(srcPath) && srcPath.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
				String srcDirPah = srcPath.substring(0, srcPath.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{})));
				String dstDirPath = dstPath.substring(0, dstPath.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{})));
				String[] assetList = assets.list(srcDirPah);
				if (assetList != null && assetList.length > 0) {
					File dstDir = new File(dstDirPath);
					if(dstDir.exists())
					dstDir.delete();
					dstDir.mkdirs();
					for (String assetName : assetList) {
						if (TextUtils.isEmpty(assetName)) {
							continue;
						}

						String curSrc = srcDirPah + StringDecoder.decode(new byte[]{}, new byte[]{}) + assetName;
						String curDst = dstDirPath + StringDecoder.decode(new byte[]{}, new byte[]{}) + assetName;
						copyAsset(assets, buffer, curSrc, curDst);
					}
				}
			} else {
				in = assets.open(srcPath);
				File dstFile = new File(dstPath);
				File parent = dstFile.getParentFile();
				if (parent != null && !parent.isDirectory()) {
					parent.mkdirs();
				}
				if (dstFile.exists()) {
					dstFile.delete();
				}
				dstFile.createNewFile();
				// copyStream closes this stream as well as in.
				FileOutputStream out = new FileOutputStream(dstFile);
				StreamUtils.copyStream(in, out, buffer);
			}
		} catch (Exception e) {
			return false;
		} finally{
			StreamUtils.closeQuietly(in);
		}
		return true;
	}

	/**
	 * Replaces dstFile with exactly the hash bytes. It returns false on a null argument or any
	 * exception.
	 */
	private boolean writeFile(File dstFile, byte[] hash) {
		if (dstFile == null || hash == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			if (dstFile.exists()) {
				dstFile.delete();
			}
			dstFile.createNewFile();
			out = new FileOutputStream(dstFile);
			out.write(hash);
		} catch (Exception e) {
			return false;
		} finally{
			StreamUtils.closeQuietly(out);
		}
		return true;
	}

	// 如果不一致，或者读取失败，视为已经修改
	private boolean hasChanged(File dstFile, byte[] hash) {
		if (dstFile == null || !dstFile.exists() || hash == null) {
			return true;
		}
		FileInputStream in = null;
		try{
			in = new FileInputStream(dstFile);
			// available() is taken as the file length; the marker counts as unchanged only when
			// its bytes equal hash.
			byte[] buffer = new byte[in.available()];
			in.read(buffer);
			if (Arrays.equals(buffer, hash)) {
				return false;
			}
		} catch (IOException e) {
		} finally {
			StreamUtils.closeQuietly(in);
		}
		return true;
	}
	
	/**
	 * When nothing has changed, copying is skipped but clearStaleCache still runs. The marker is
	 * rewritten only after a copy that succeeded, so a failed run keeps the old marker and copies
	 * again next time.
	 */
	public synchronized void updateResources(ResourceBundle bundle) {
		Context ctx = ApplicationHolder.getContext();
		boolean hasChanged = true;
		boolean copyResult = true;
		File dstFile = null;
		String outDirPath = null;
		byte[] hash = null;
		try{
			outDirPath = ensureOutputDir();
			dstFile = new File(outDirPath, StringDecoder.decode(new byte[]{}, new byte[]{}));
			hash = bundle.getHash();
			hasChanged = hasChanged(dstFile, hash);
			
			if (hasChanged) {
				AssetManager assets = ctx.getAssets();
				String[] fileNames = bundle.getFileNames();
				// A 64 KiB buffer (4096 * 16 = 65536 bytes) is shared by every copy in this run.
				byte[] buffer = new byte[4096 * 16];
				for (String name : fileNames) {
					copyResult = copyAsset(assets, buffer, name, outDirPath + StringDecoder.decode(new byte[]{}, new byte[]{}) + name);
				}
			}
			clearStaleCache(outDirPath);
		}catch (Exception e){
			copyResult = false;
		}

		if (hasChanged && copyResult) {
			copyResult = writeFile(dstFile, hash);
		}
		
		// Logs both flags only when map logging is enabled.
		if(OpenLogUtil.isMapLogEnable()){
			MapLogger.getInstance().log(StringDecoder.decode(new byte[]{}, new byte[]{})+hasChanged+StringDecoder.decode(new byte[]{}, new byte[]{})+copyResult);
		}
	}
}
