/*
 * Downloads one URL into a local file with several concurrent range requests. download checks its
 * arguments and stores the thread count and callback; prepareDownload then probes the server for
 * the content length, presizes the target file and computes a chunk size; startChunkTasks creates
 * one DownloadTask per thread and submits each to a cached thread pool. Every task reports through
 * a ChunkTaskListener that shares the tasks list: finished tasks are removed and success is
 * reported once the list empties, while a failure clears the list and reports failure.
 */
package com.baidu.mapsdkplatform.comapi.commonutils.download;

import android.text.TextUtils;

import com.baidu.mapapi.http.HttpClient;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import tll.rtle.rtle.support.StringDecoder;

public class MultiThreadDownloader {
	/**
	 * 下载完成回调
	 */
	public interface DownloadCallback {
		void onFailure();
		void onSuccess(File file);
	}
	
	public interface TaskListener {
		/*
		 * 任务完成进行回调
		 */
		void onTaskDone(DownloadTask task);
		
		/*
		 * 任务失败进行回调
		 */
		void onTaskFailed(DownloadTask task);
	}
	
	/**
	 * Number of chunks and tasks; replaced by each call to download.
	 */
	public int threadCount = 1;
	public DownloadCallback callback;
	/**
	 * Tasks still pending; its size reaching zero is what signals that the whole file is complete.
	 */
	public List<DownloadTask> tasks = new LinkedList<DownloadTask>();
	public ExecutorService executor = Executors.newCachedThreadPool();
	
	/**
	 * Opens and connects a probe connection with a 5 second connect timeout; returns null on any
	 * exception, which prepareDownload treats as a failed response.
	 */
	private HttpURLConnection openConnection(String url) {
		HttpURLConnection conn = null;
		try {
			URL download_url = new URL(url);
			if(HttpClient.isHttpsEnable) {
				conn = (HttpsURLConnection) download_url.openConnection();
				((HttpsURLConnection) conn).setHostnameVerifier(new ManagerHostnameVerifier());
			}else{
				conn = (HttpURLConnection) download_url.openConnection();
			}
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
			conn.connect();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return conn;
	}
	
	/**
	 * Returns silently, without calling the callback, if threadCount is not positive or any string
	 * is empty.
	 */
	public void download(String url, String dir, String fileName, int threadCount, DownloadCallback cb) {
		if (threadCount <= 0 || TextUtils.isEmpty(url) || TextUtils.isEmpty(dir) || TextUtils.isEmpty(fileName)) {
			return;
		}
		
		this.threadCount = threadCount;
		this.callback = cb;
		
		prepareDownload(url, dir, fileName);
	}
	
	private void prepareDownload(String url, String dir, String fileName) {
		File directory = new File(dir);
		
		// Stops when the directory is missing and cannot be created.
		if ((!directory.exists()) && (!directory.mkdirs())) return;
		
		HttpURLConnection conn = openConnection(url);
		
		int fileSize;
		File file;
		try {
			// Only a 200 response continues; every exception in this block makes the method return
			// without calling the callback.
			if (null == conn || HttpURLConnection.HTTP_OK != conn.getResponseCode()) {
				throw new RuntimeException(StringDecoder.decode(new byte[]{}, new byte[]{}));
			}
			
			fileSize = conn.getContentLength();
			
			// A missing or zero content length stops the download, because the chunk size is
			// derived from it.
			if (fileSize <= 0) {
				throw new RuntimeException(StringDecoder.decode(new byte[]{}, new byte[]{}));
			}
			
			// Not reached through download, which already rejects an empty fileName; the name is
			// then taken from a response header value after a fixed marker.
			if (null == fileName) {
				String raw = conn.getHeaderField(StringDecoder.decode(new byte[]{}, new byte[]{}));
				
				if (null != raw && raw.length() != 0) {
                    fileName = URLDecoder.decode(raw.substring(raw.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{})) + 9), (StringDecoder.decode(new byte[]{}, new byte[]{})));
					
					if (null == fileName || fileName.length() == 0) {
						return;
					}
				} else {
					return;
				}
			}
			
			file = new File(directory, fileName);
			RandomAccessFile raf = new RandomAccessFile(file, (StringDecoder.decode(new byte[]{}, new byte[]{})));
			// Presizes the file so that every task can seek to its start offset and write.
			raf.setLength(fileSize);
			raf.close();
			conn.disconnect();
		} catch (Exception e) {
			return;
		}
		
		// Chunk size rounds up so the chunks cover the whole file; for example 10 bytes over 3
		// threads gives 10 % 3 = 1, so 10 / 3 + 1 = 4.
		int range = fileSize % threadCount == 0 ? fileSize / threadCount : fileSize / threadCount + 1;
		
		startChunkTasks(url, file, range, fileSize);
	}
	
	private void startChunkTasks(String url, File file, int range, int fileSize) {
		if ((TextUtils.isEmpty(url)) || (null == file) || (range <= 0) || (fileSize <= 0)) {
			return;
		}
		
		// With 10 bytes and a chunk size of 4, this loop yields offsets 0-3, 4-7 and 8-11, and the
		// last end is then replaced by fileSize, giving 8-10.
		for(int i = 0; i < threadCount; i++) {
			int start = i * range;
			int end = (i + 1) * range - 1;
			
			ChunkRange chunkRange = new ChunkRange(i, start, end);
			
			if (i == threadCount - 1) {
				chunkRange.setEnd(fileSize);
			}
			
			DownloadTask task = new DownloadTask(url, file, chunkRange, new ChunkTaskListener(file));
			
			if (null != tasks) {
				// Every task is added to the list before it is submitted, so a task that finishes
				// early cannot empty a list that is still being filled.
				tasks.add(task);
			}
			
			if (null != executor && !executor.isShutdown()) {
				executor.submit(task);
			}
		}
	}
	
	/**
	 * One listener is created per task, but every listener shares the enclosing tasks list and
	 * callback.
	 */
	public class ChunkTaskListener implements TaskListener {
		public File file;

		public ChunkTaskListener(File _file) {
			this.file = _file;
		}

		@Override
		public void onTaskDone(DownloadTask task) {
			// An empty list means every task has already been removed or a failure has cleared the
			// list, so late reports are ignored.
			if ((null == tasks) || (tasks.size() == 0)) return;
			
			if (null != task && task.isFinished()) {
				if (null != tasks) {
					tasks.remove(task);
					
					// Only the task whose removal empties the list reports success, so onSuccess
					// runs once per download.
					if (tasks.size() == 0 ) {
						callback.onSuccess(this.file);
					}
				}
			}
		}

		@Override
		public void onTaskFailed(DownloadTask task) {
			if ((null == tasks) || (tasks.size() == 0)) {
				return;
			}
			
			if (null != task) {
				// Clearing the list makes the onTaskDone calls from this and other tasks return
				// early, so neither success nor a second failure is reported.
				tasks.clear();
				
				if (callback != null) {
					callback.onFailure();
				}
			}
		}
	}

	/**
	 * Returns whatever the platform's default HttpsURLConnection hostname verifier decides for the
	 * probe connection.
	 */
	public static class ManagerHostnameVerifier implements HostnameVerifier{

		@Override
		public boolean verify(String hostname , SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname , session);
		}
	}
}
