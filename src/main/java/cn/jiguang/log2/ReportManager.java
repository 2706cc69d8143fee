/*
 * Packages the cached log file for upload: it encrypts a copy with the app key, posts signed JSON
 * to a report endpoint to obtain a value, then uploads the encrypted copy with that value and the
 * file name as metadata. uploadCachedFile schedules the work on the thread pool after a
 * settings-driven delay; inside, requestData and postRequest carry out the HTTP exchange and
 * FileUploader sends the file. The original log is deleted only after a successful upload, so a
 * failed run leaves it for a later call. sendWakeIntent, gated by a settings flag, launches
 * another package's activity with report details, both after success and when the server answers
 * with a non-success code.
 */
package cn.jiguang.log2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import cn.jiguang.appinfo.AppInfoHelper;
import cn.jiguang.base.ByteDecoder;
import cn.jiguang.co.SafeRunnable;
import cn.jiguang.co.ThreadPoolManager;
import cn.jiguang.config3.ActionRunner;
import cn.jiguang.config3.Setting;
import cn.jiguang.crypto2.AesFileCipher;
import cn.jiguang.crypto2.FileUploader;
import cn.jiguang.debug.DebugConfig;
import cn.jiguang.info.ReportHelper;
import cn.jiguang.net.HttpRequest;
import cn.jiguang.net.HttpResponse;
import cn.jiguang.net.HttpUtils;
import cn.jiguang.packageutil.PackageHelper;
import cn.jiguang.packageutil.StringUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

/**
 * 日志文件上传管理类
 */
public class ReportManager {
    /**
     * Default target of postRequest; replaced by cacheDirName when the debug override applies.
     */
    public static final String reportUrl = ByteDecoder.decode(new byte[]{});
    /**
     * Unlike LogFileManager.cacheDirName, which names the log directory, this value is used as a
     * URL: when non-empty and DebugConfig.state.enabled is true, postRequest posts here instead of
     * reportUrl.
     */
    public static String cacheDirName = "";

    /**
     * post数据
     *
     * @param context 上下文
     * @param data    数据
     */
    public static String requestData(Context context, String data) {
        // Callers get "" or null on failure, so they should test with TextUtils.isEmpty rather
        // than a null check alone.
        String result = postRequest(context, data);
        return result;
    }

    /**
     * 上传缓存文件
     */
    public static void uploadCachedFile(final Context context) {
        if (context == null) {
            return;
        }

        // The setting is in seconds and is floored at 10: a stored 3 becomes 10 and runs after
        // 10000 ms, while 25 runs after 25000 ms.
        int delay = ActionRunner.read(context, Setting.createReadOnlyIntZeroAc());
        if (delay <= 10) {
            delay = 10;
        }

        ThreadPoolManager.execute(StringDecoder.decode(new byte[]{}, new byte[]{}), new SafeRunnable() {
            @Override
            public void doWork() {
                try {
                    // A report time of 0 means no upload; the same value is embedded in the file
                    // name and the request signature.
                    long reportTime = ReportHelper.getLastReportTime(context);
                    if (reportTime == 0) {
                        return;
                    }
                    String dir = context.getFilesDir() + File.separator + LogFileManager.cacheDirName + File.separator;
                    String path = dir + LogFileManager.logFileName;
                    File originFile = new File(path);
                    if (!originFile.getParentFile().exists()) {
                        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return;
                    }
                    // Nothing to send when the log is missing or empty, so no encrypted copy is
                    // created.
                    if (!originFile.exists() || originFile.length() == 0) {
                        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return;
                    }
                    String appLabel = PackageHelper.getAppLabel(context);
                    // This name is used three ways: as the encrypted file's name, as the data
                    // posted by requestData, and as upload metadata.
                    String name = StringDecoder.decode(new byte[]{}, new byte[]{}) + appLabel + StringDecoder.decode(new byte[]{}, new byte[]{}) + reportTime + StringDecoder.decode(new byte[]{}, new byte[]{});
                    File encryptedFile = new File(dir + name);
                    // Both branches end with a newly created empty file, so encryption never
                    // appends to leftovers from an earlier run.
                    if (!encryptedFile.exists()) {
                        encryptedFile.createNewFile();
                        Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + encryptedFile.getName());
                    } else {
                        encryptedFile.delete();
                        encryptedFile.createNewFile();
                        Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + encryptedFile.getName());
                    }

                    AesFileCipher.encryptFile(AppInfoHelper.getAppKey(context), originFile, encryptedFile);

                    long encryptedFileLen = encryptedFile.length();
                    // A zero-length result is treated as a failed encryption, and the empty copy
                    // is removed before returning.
                    if (encryptedFileLen == 0) {
                        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        encryptedFile.delete();
                        return;
                    }

                    // Empty covers both the "" and null failure results of postRequest; without
                    // this value the upload is not attempted.
                    String resultData = ReportManager.requestData(context, name);
                    if (TextUtils.isEmpty(resultData)) {
                        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        encryptedFile.delete();
                        return;
                    }

                    // res stays "" on this path and is only passed through to sendWakeIntent.
                    String res = "";
                    Map<String, String> meta = new HashMap<String, String>();
                    meta.put(StringDecoder.decode(new byte[]{}, new byte[]{}), name);
                    meta.put(StringDecoder.decode(new byte[]{}, new byte[]{}), resultData);

                    boolean result = FileUploader.uploadFile(context, FileUploader.tagPrefix, encryptedFile, meta);
                    if (result) {
                        originFile.delete();
                        sendWakeIntent(context, result, appLabel, res);
                    }

                    // Reached after both a successful and a failed upload, so only the original
                    // log is ever kept between runs.
                    encryptedFile.delete();
                } catch (Throwable e) {
                    // Any throwable abandons the run; an encrypted copy created before the failure
                    // is not removed here.
                    Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                }
            }
        }, delay * 1000);


    }


    /**
     * Does nothing unless the read-only flag setting is true. The intent carries report time, app
     * key, app label, res and result; postRequest calls this with result false and an empty label.
     */
    public static void sendWakeIntent(Context context, boolean result, String appLabel, String res) {
        if (!ActionRunner.read(context, Setting.createReadOnlyFalseFlag())) {
            return;
        }

        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), ReportHelper.getLastReportTime(context));
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), AppInfoHelper.getAppKey(context));
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), appLabel);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), res);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), result);
        context.startActivity(intent);
    }

    /**
     * 向服务器post数据
     *
     * @param context 上下文
     * @param data    数据
     */
    public static String postRequest(Context context, String data) {
        // Stays "" unless the server reports code 2000; the early exits below return null instead,
        // except the missing app key case.
        String result = "";
        try {
            String appKey = AppInfoHelper.getAppKey(context);
            if (TextUtils.isEmpty(appKey)) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return "";
            }
            String url = reportUrl;
            // Debug override: see cacheDirName.
            if (DebugConfig.state.enabled && !TextUtils.isEmpty(cacheDirName)) {
                url = cacheDirName;
            }

            // Report time and secondary id both feed the signature, so either one missing aborts
            // before any network call.
            long reportTime = ReportHelper.getLastReportTime(context);
            if (reportTime == 0) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return null;
            }

            String secondaryId = ReportHelper.getSecondaryId(context);
            if (TextUtils.isEmpty(secondaryId)) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return null;
            }

            // Body holds the app key, report time, one fixed value and data, which from
            // uploadCachedFile is the encrypted file's name.
            JSONObject postData = new JSONObject();

            postData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appKey);
            postData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), reportTime);
            postData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            postData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), data);

            // Two-step signature: hash(secondaryId) upper-cased, prefixed with the report time,
            // then hashed and upper-cased again; for time 123 and inner hash H the result is
            // upper(hash("123" + H)).
            String secretStr = reportTime + StringUtils.hash(secondaryId).toUpperCase();

            secretStr = StringUtils.hash(secretStr).toUpperCase();

            if (TextUtils.isEmpty(secretStr)) {
                return null;
            }

            // Flag 10 is Base64.NO_WRAP (2) | Base64.URL_SAFE (8), giving a single-line URL-safe
            // encoding of the time, a separator and the signature.
            String secret = Base64.encodeToString((reportTime + StringDecoder.decode(new byte[]{}, new byte[]{}) + secretStr).getBytes(), 10);

            if (TextUtils.isEmpty(secret)) {
                return null;
            }

            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + url + StringDecoder.decode(new byte[]{}, new byte[]{}) + postData.toString());
            HttpRequest request = new HttpRequest(url);
            request.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            request.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            request.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            request.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), appKey);

            // The encoded secret goes into a header after a fixed prefix; the app key is sent both
            // here and in the body.
            request.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + secret);

            request.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

            request.setBody(postData.toString());

            HttpResponse response = HttpUtils.httpPost(context, request);

            int responseCode = response.getResponseCode();
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + responseCode);
            // Any status other than 200 returns null without reading the body.
            if (HttpURLConnection.HTTP_OK != responseCode) {
                return null;
            }

            String responseBody = response.getResponseBody();

            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + responseBody);

            // An empty body leaves result as "".
            if (!TextUtils.isEmpty(responseBody)) {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + responseBody);

                JSONObject jsonObject = new JSONObject(responseBody);

                // Code 2000 means success: the result comes from a field of a nested object, and a
                // missing nested object yields "". Any other code logs a warning and fires
                // sendWakeIntent with result false and the server's message.
                int code = jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (code == 2000) {
                    result = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{})) != null ? jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{})).optString(StringDecoder.decode(new byte[]{}, new byte[]{})) : "";
                } else {
                    Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    sendWakeIntent(context, false, "", jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                }

            }

        } catch (Throwable e) {
            // JSON parse errors and network exceptions end here, and result keeps whatever it
            // held, normally "".
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        return result;
    }
}
