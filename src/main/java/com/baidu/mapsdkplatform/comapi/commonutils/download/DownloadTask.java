/*
 * Downloads one byte range of a remote file into its own slot of a shared local file, as a
 * Runnable on an executor thread. run opens an HTTP or HTTPS connection depending on
 * HttpClient.isHttpsEnable, requests the range held in its ChunkRange, seeks a RandomAccessFile to
 * the chunk start and copies the response body there. The result goes to the TaskListener:
 * onTaskFailed on any exception, then onTaskDone in every case, with the volatile finished flag
 * telling the listener which happened.
 */
package com.baidu.mapsdkplatform.comapi.commonutils.download;

import com.baidu.mapapi.http.HttpClient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import tll.rtle.rtle.support.StringDecoder;

public class DownloadTask implements Runnable {
	
	/**
	 * Volatile because run writes it on a pool thread while the listener reads it through
	 * isFinished.
	 */
	public volatile boolean finished = false;
	
	public String url;
	
	public ChunkRange range;

    public File file;

    public MultiThreadDownloader.TaskListener listener;

    public DownloadTask(String url, File file, ChunkRange range, MultiThreadDownloader.TaskListener listener) {
        this.url = url;
        this.file = file;
        this.range = range;
        this.listener = listener;
    }
    
    public boolean isFinished() {
    	return this.finished;
    }
    
    @Override
    public void run() {
        InputStream inputStream = null;
        RandomAccessFile raf = null;
        HttpURLConnection conn = null;

        try {
        	URL download_url = new URL(url);
        	if(HttpClient.isHttpsEnable) {
				conn = (HttpsURLConnection) download_url.openConnection();
				((HttpsURLConnection) conn).setHostnameVerifier(new DownloadTaskHostnameVerifier());
			}else{
				conn = (HttpURLConnection) download_url.openConnection();
			}
            conn.setRequestMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            // The header value is built from the chunk's start and end offsets, so each task asks
            // the server for its own slice only.
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + range.getStart() + (StringDecoder.decode(new byte[]{}, new byte[]{})) + range.getEnd());
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), (StringDecoder.decode(new byte[]{}, new byte[]{})));
            raf = new RandomAccessFile(file, (StringDecoder.decode(new byte[]{}, new byte[]{})));
            // Writing begins at the chunk's own offset; the file was already sized by
            // prepareDownload, so tasks fill separate regions without moving each other's data.
            raf.seek(range.getStart());
            final int respondCode = conn.getResponseCode();
            // Any other status code skips the copy loop without throwing, so the task still
            // reaches the line that marks it finished.
            if (HttpURLConnection.HTTP_OK == respondCode || HttpURLConnection.HTTP_PARTIAL == respondCode) {
            	// A 1 MB buffer is allocated per task, so memory use grows with the number of
            	// concurrent chunks.
            	final byte[] buf = new byte[1024 * 1024];
                inputStream = conn.getInputStream();
                while (true) {
                    int readTmp = inputStream.read(buf);
                    if (-1 == readTmp) {
                        break;
                    }
                    raf.write(buf, 0, readTmp);
                }
            }
            
            // Reached only when no exception was thrown before this point.
            this.finished = true;
        } catch (Exception e) {
            this.finished = false;//如果下载失败,再将任务状态设置成未完成
            // Called before onTaskDone below; because the listener clears its task list here, the
            // later onTaskDone for this task returns at its empty-list check.
            listener.onTaskFailed(this);
        } finally {
            // Streams are closed even after a failure; an error while closing is only printed and
            // does not change finished.
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
                if (null != raf) {
                    raf.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        // Runs after both success and failure, so the listener must use isFinished to tell them
        // apart.
        listener.onTaskDone(this);
    }

	/**
	 * Returns whatever the platform's default HttpsURLConnection hostname verifier decides for the
	 * host and session.
	 */
	public static class DownloadTaskHostnameVerifier implements HostnameVerifier {

		@Override
		public boolean verify(String hostname , SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname , session);
		}
	}
}
