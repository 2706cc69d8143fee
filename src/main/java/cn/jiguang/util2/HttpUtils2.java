/*
 * HTTP helpers over HttpURLConnection. postRequest sends a string body and returns the response
 * text; downloadFile makes a request and streams the body to disk through saveStreamToFile. Both
 * treat any status other than 200, and any thrown error, as failure: they log it and return null.
 * readBytes drains a stream into memory and closes it.
 */
package cn.jiguang.util2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;

import cn.jiguang.log.Logger;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Http request helper
 */
public class HttpUtils2 {

    public final static SimpleDateFormat timeFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}), Locale.ENGLISH);

    /**
     * @param downloadFilePath 下载信息保存路径
     * @param inputStream      需要写入的文件内容
     * @return 返回生成的文件
     * @throws IOException
     */
    public static File saveStreamToFile(String downloadFilePath, InputStream inputStream) throws IOException {
        // downloadParentFile is the target file itself, not its directory.
        File downloadParentFile = new File(downloadFilePath);
        if (!downloadParentFile.getParentFile().exists()) {
            // mkdirs on the full path also creates any missing parents. The directory it leaves at
            // the target path is removed by the delete below, before the file is created.
            downloadParentFile.mkdirs();
        }
        // Any existing file is deleted first, so the download never mixes with old content.
        if (downloadParentFile.exists()) {
            downloadParentFile.delete();
        }
        downloadParentFile.createNewFile();
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(downloadParentFile);
            byte[] buffer = new byte[8 * 1024];
            int bytesReaded;
            while ((bytesReaded = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, bytesReaded);
            }
            outputStream.flush();
        } finally {
            // Both streams are closed whether or not the copy succeeds, so the caller's input
            // stream is consumed and closed here.
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        }
        return downloadParentFile;
    }

    public static String postRequest(String urlStr, int timeout, String postData) {
        try {
            // The cast in openConnection2 means a non-HTTP URL throws ClassCastException, which
            // the catch below turns into null.
            HttpURLConnection connection = openConnection2(urlStr);
            connection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The same timeout, in milliseconds, applies to the connect and to each read.
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);

            connection.setRequestMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            connection.setDoOutput(true);
            connection.setDoInput(true);

            // getBytes without a charset uses the platform default encoding.
            byte[] bypes = postData.getBytes();
            connection.getOutputStream().write(bypes);

            int code = connection.getResponseCode();
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + urlStr + StringDecoder.decode(new byte[]{}, new byte[]{}) + code);
            // Any status other than 200, including other 2xx codes, returns null without reading
            // the body.
            if (200 != code) { //200 正常
                return null;
            }
            byte[] responseBytes = readBytes(connection.getInputStream());

            // The body is decoded with a charset named by the decoded string; an unsupported name
            // throws and is caught below.
            return responseBytes != null ? new String(responseBytes, StringDecoder.decode(new byte[]{}, new byte[]{})) : null;
        } catch (Throwable throwable) {
            Logger.warnWithThrowable(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + urlStr + StringDecoder.decode(new byte[]{}, new byte[]{}), throwable);
            return null;
        }
    }

    public static HttpURLConnection openConnection2(String url) throws IOException {
        URL mUrl = new URL(url);
        return (HttpURLConnection) mUrl.openConnection();
    }

    /**
     * Reads to end of stream in 1 KB chunks. A read error is logged at verbose level and returns
     * null, while the finally block still closes both streams. An IOException from close itself
     * propagates to the caller.
     */
    public static byte[] readBytes(InputStream is) throws IOException {
        ByteArrayOutputStream outputStream = null;
        try {
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int num = 0;
            while ((num = is.read(buffer)) != -1) {
                outputStream.write(buffer, 0, num);
            }
            outputStream.flush();
            return outputStream.toByteArray();
        } catch (Throwable e) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        } finally {
            if (is != null) {
                is.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        }
        return null;
    }


    /**
     * 下载文件并返回文件实例
     *
     * @param urlStr           需要下载的文件地址
     * @param timeout          请求超时时间
     * @param downloadFilePath 下载文件的保存路径
     */
    public static File downloadFile(String urlStr, int timeout, String downloadFilePath) {
        // No request method is set, so the connection uses HttpURLConnection's default, GET.
        try {
            HttpURLConnection connection = HttpUtils2.openConnection2(urlStr);
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            int code = connection.getResponseCode();
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + urlStr + StringDecoder.decode(new byte[]{}, new byte[]{}) + code);
            if (200 != code) { //200 正常
                return null;
            }
            // A failure while saving is caught below and returns null, the same as a bad status.
            return HttpUtils2.saveStreamToFile(downloadFilePath, connection.getInputStream());
        } catch (Throwable throwable) {
            Logger.warnWithThrowable(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + urlStr + StringDecoder.decode(new byte[]{}, new byte[]{}), throwable);
        }
        return null;
    }
}
