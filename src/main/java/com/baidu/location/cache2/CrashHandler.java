/*
 * Acts as an uncaught-exception handler that ends the process after it may save and upload a crash
 * report. When a crash comes soon after the service was created, it may delete a downloaded jar,
 * using a persisted timestamp to detect repeated crashes. When the stack trace contains a
 * particular marker text, it stores the encoded device info and the trace in a fixed-offset record
 * file on external storage, at most once a day, and tries to upload them over HTTPS.
 * resendStoredReport finishes that cycle by re-sending a record left pending and marking it done
 * once the server answers 200.
 */
package com.baidu.location.cache2;

import android.os.Environment;
import android.text.TextUtils;

import com.baidu.location.AppContext;
import com.baidu.location.Jni;
import com.baidu.location.cache.ClientManager;
import com.baidu.location.device.ConstantKeys;
import com.baidu.location.device.DeviceInfo;
import com.baidu.location.device.LocationState;
import com.baidu.location.device.NetworkConfig;
import com.baidu.location.device.PersistentLongStore;
import com.baidu.location.service.LocationService;
import com.baidu.location.wifi.WifiScanner;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import tll.rtle.rtle.support.StringDecoder;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static CrashHandler instance = null;

    /**
     * Counts calls to uncaughtException on this instance; from the third call on, the process is
     * killed at once with no reporting.
     */
    public int crashCount = 0;

    public static CrashHandler getInstance() {
        if (instance == null)
            instance = new CrashHandler();
        return instance;
    }

    /**
     * Captures the same text that printStackTrace prints, including any chained causes.
     */
    private String stackTraceToString(Throwable throwable) {
        StringWriter info = new StringWriter();
        PrintWriter printWriter = new PrintWriter(info);
        throwable.printStackTrace(printWriter);
        printWriter.close();
        return info.toString();
    }

    // Record layout: status int at 280, timestamp at 300, device info at 308, stack trace at 600.
    // Status 1326 marks a record that still has to be uploaded.
    private void writeCrashRecord(File file, String deviceInfo, String stackTrace) {
        try {
            RandomAccessFile raf = new RandomAccessFile(file,
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Written as the non-pending value first; only a failed upload below switches it to
            // the pending value.
            raf.seek(280L);
            raf.writeInt(12346);
            raf.seek(300L);
            raf.writeLong(System.currentTimeMillis());

            // The length goes right after the 8-byte timestamp, landing at 300 + 8 = 308, where
            // resendStoredReport seeks. getBytes uses the platform default charset.
            byte[] deviceBytes = deviceInfo.getBytes();
            raf.writeInt(deviceBytes.length);
            raf.write(deviceBytes, 0, deviceBytes.length);

            raf.seek(600L);

            // Device bytes start at 312, so they stay clear of the trace area at 600 only while
            // they are at most 288 bytes long.
            byte[] stackBytes = stackTrace.getBytes();
            raf.writeInt(stackBytes.length);
            raf.write(stackBytes, 0, stackBytes.length);

            boolean uploaded = uploadCrash(deviceInfo, stackTrace);
            if (!uploaded) {
                raf.seek(280L);
                raf.writeInt(1326);
            }
            raf.close();
        } catch (Exception ignored) {
        }
    }

    private boolean uploadCrash(String deviceInfo, String stackTrace) {
        // TextUtils.isEmpty treats null as empty, so a missing part or a disconnected wifi returns
        // false before any network work.
        if (TextUtils.isEmpty(deviceInfo) || TextUtils.isEmpty(stackTrace))
            return false;

        WifiScanner wifiScanner = WifiScanner.getInstance();
        if (!wifiScanner.isWifiConnected())
            return false;

        try {
            URL url = new URL(ConstantKeys.keyAlpha);

            StringBuffer buffer = new StringBuffer();
            buffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            buffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            buffer.append(deviceInfo);
            buffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            buffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            buffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            buffer.append(stackTrace);
            buffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Removes the final character of the assembled body, which is the last character of
            // the text appended just above.
            if (buffer.length() > 0)
                buffer.deleteCharAt(buffer.length() - 1);

            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.setRequestMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setConnectTimeout(NetworkConfig.timeoutMs);
            connection.setReadTimeout(NetworkConfig.timeoutMs);
            connection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            connection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(buffer.toString().getBytes());
            outputStream.flush();
            outputStream.close();

            int responseCode = connection.getResponseCode();
            // Only status 200 counts as delivered; any other code, or an exception while
            // connecting, writing or reading the code, yields false.
            if (responseCode == 200)
                return true;
        } catch (Exception ignored) {
        }

        return false;
    }

    public void resendStoredReport() {
        try {
            String cacheDir = Environment.getExternalStorageDirectory().getPath() +
                    StringDecoder.decode(new byte[]{}, new byte[]{});
            String filePath = cacheDir + StringDecoder.decode(new byte[]{}, new byte[]{});
            File file = new File(filePath);
            // If there is no record file, nothing is pending and the method does nothing.
            if (file.exists()) {
                RandomAccessFile raf = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, new byte[]{}));
                raf.seek(280L);
                int status = raf.readInt();
                if (1326 == status) {
                    // 308 is where the device-info length sits, directly after the 8-byte
                    // timestamp at 300.
                    raf.seek(308L);

                    String deviceInfo = null;
                    int infoLen = raf.readInt();
                    // Only lengths from 1 to 2047 are read; outside that range the string stays
                    // null, uploadCrash returns false, and the record stays pending for a later
                    // call.
                    if (infoLen > 0 && infoLen < 2048) {
                        byte[] bytes = new byte[infoLen];
                        raf.read(bytes, 0, infoLen);
                        deviceInfo = new String(bytes, 0, infoLen);
                    }

                    String stackTrace = null;
                    raf.seek(600L);
                    int trackLen = raf.readInt();
                    if (trackLen > 0 && trackLen < 2048) {
                        byte[] bytes = new byte[trackLen];
                        raf.read(bytes, 0, trackLen);
                        stackTrace = new String(bytes, 0, trackLen);
                    }

                    boolean uploaded = uploadCrash(deviceInfo, stackTrace);
                    // On success the status goes back to 12346 so the same record is not sent
                    // again; on failure it stays pending.
                    if (uploaded) {
                        raf.seek(280L);
                        raf.writeInt(12346);
                    }
                }
                raf.close();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The third and later calls kill the process at once, skipping the jar check and the
        // report.
        crashCount++;
        if (crashCount > 2) {
            android.os.Process.killProcess(android.os.Process.myPid());
            return;
        }

        // Repeated crashes shortly after start remove the downloaded jar
        long serviceTime = System.currentTimeMillis() - LocationService.getCreateTime();
        // Applies only within 10000 ms of service creation and below frame version 9.371. For
        // example, a crash 4 s after start with slot one holding a time 25 s ago gives 25000 <
        // 40000, so the jar is deleted; if the stored time were 60 s ago, only the new time would
        // be saved.
        if (serviceTime < 10000 && AppContext.getFrameVersion() < 9.371f) {
            long crashTime = PersistentLongStore.getInstance().getSlotOne();
            if (System.currentTimeMillis() - crashTime < 40000) {
                File jarFile = new File(LocationState.getBaseDir() + File.separator
                        + AppContext.getJarFileName());
                if (jarFile.exists())
                    jarFile.delete();
            } else {
                PersistentLongStore.getInstance().setSlotOne(System.currentTimeMillis());
            }
        }

        String stackTrace = null;
        String deviceInfo = null;
        boolean isTargetCrash = false;
        try {
            stackTrace = stackTraceToString(throwable);
            if (stackTrace != null) {
                // Only traces containing this decoded text are stored and uploaded; any other
                // crash goes straight to the kill at the end.
                String mapPackage = StringDecoder.decode(new byte[]{}, new byte[]{});
                if (stackTrace.contains(mapPackage))
                    isTargetCrash = true;
            }

            StringBuilder builder = new StringBuilder();
            builder.append(DeviceInfo.getInstance().buildInfo(false));
            builder.append(ClientManager.getInstance().getProdInfo());
            String raw = builder.toString();
            // The record and the upload carry what Jni.encode returns for the device info followed
            // by the product info, not the raw text.
            if (raw != null)
                deviceInfo = Jni.encode(raw);
        } catch (Exception ignored) {
            // Any failure while building the report cancels storing it.
            deviceInfo = null;
            isTargetCrash = false;
        }

        if (isTargetCrash) {
            try {
                String baseDir = Environment.getExternalStorageDirectory().getPath() +
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                String filePath = baseDir + StringDecoder.decode(new byte[]{}, new byte[]{});
                File file = new File(filePath);

                // A missing record file is created, along with its directory, and written at once.
                if (!file.exists()) {
                    File dir = new File(baseDir);
                    if (!dir.exists())
                        dir.mkdirs();

                    file = file.createNewFile() ? file : null;
                    writeCrashRecord(file, deviceInfo, stackTrace);
                } else {
                    RandomAccessFile raf = new RandomAccessFile(file,
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    raf.seek(300L);
                    long lastCrashTime = raf.readLong();
                    long timeDiff = System.currentTimeMillis() - lastCrashTime;
                    // An existing record is rewritten only when its stored timestamp is more than
                    // 86400000 ms (24 hours) old, so a crash within a day of the last stored one
                    // leaves it untouched.
                    if (timeDiff > 86400000L) {
                        writeCrashRecord(file, deviceInfo, stackTrace);
                    }
                    raf.close();
                }
            } catch (Exception ignored) {
            }
        }

        // Every path that reaches here ends the process; no previous default handler is called.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
