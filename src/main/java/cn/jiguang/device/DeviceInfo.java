/*
 * Gathers hardware and system facts about the running Android device and packs them into one
 * JSONObject through getDeviceInfo. CPU text and the hardware name are parsed from a system text
 * file by loadCpuInfo and cached in two static strings, so getCpuInfo and getHardware reparse only
 * while their cache is empty. Core count comes from counting matching directory entries, and the
 * top frequency from per-core files, with a key lookup done by readValueAfterKey and parseIntAt as
 * fallback. Memory, storage and screen figures come from platform APIs, and most helpers swallow
 * errors and return -1 or an empty value.
 */
package cn.jiguang.device;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jiguang.log3.Logger;
import tll.rtle.rtle.support.StringDecoder;

public class DeviceInfo {
    /**
     * Filled by loadCpuInfo. Empty means not loaded yet or nothing matched, so a device with no
     * matching lines rereads the file on every call.
     */
    public static String cpuInfo = "";
    /**
     * Holds the last non-empty hardware value loadCpuInfo saw, and stays empty if none was found.
     */
    public static String hardware = "";

    public static String getCpuInfo() {
        if (!TextUtils.isEmpty(cpuInfo)) {
            return cpuInfo;
        } else {
            // One load fills both caches, so a later getHardware call needs no reparse.
            loadCpuInfo();
            return cpuInfo;
        }
    }

    public static String getHardware() {
        if (!TextUtils.isEmpty(hardware)) {
            return hardware;
        } else {
            loadCpuInfo();
            return hardware;
        }
    }

    public static String getScreenSize(Context context) {
        if (context == null || context.getResources() == null) {
            // A missing context or resources gives the decoded constant, not null.
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        if (displayMetrics == null) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;

        // Joins the metrics width and height in pixels around a decoded separator.
        return widthPixels + StringDecoder.decode(new byte[]{}, new byte[]{}) + heightPixels;
    }

    /**
     * Estimates the diagonal as sqrt((w/xdpi)^2 + (h/ydpi)^2). An Activity supplies its pixel size
     * from the window or display, and any other context falls back to the resource metrics.
     * Example: 1080 by 2400 pixels at 400 dpi gives sqrt(2.7^2 + 6^2), about 6.58.
     */
    public static double getScreenInches(Context context) {
        Point point = new Point();
        boolean isActivity = context instanceof Activity;
        if (isActivity) {
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            // From API 31, when the app also targets 31 or higher, the size comes by reflection:
            // one named method on the window manager returns an object whose named method yields a
            // Rect, and its width and height become the point.
            if (Build.VERSION.SDK_INT >= 31
                    && context.getApplicationInfo().targetSdkVersion >= 31) {
                // If either reflective call fails, point stays 0,0 and the Activity path returns
                // 0.
                try {
                    Object windowManager = invokeMethod(((Activity) context).getWindowManager(),
                            StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);
                    Rect realBounds = (Rect) invokeMethod(windowManager,
                            StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);
                    point.x = realBounds.right - realBounds.left;
                    point.y = realBounds.bottom - realBounds.top;
                } catch (Exception e) {
                }
            } else {
                // Older devices choose by API level: real size from 17, size from 13, and the
                // plain width and height getters below that.
                if (Build.VERSION.SDK_INT >= 17) {
                    display.getRealSize(point);
                } else if (Build.VERSION.SDK_INT >= 13) {
                    display.getSize(point);
                } else {
                    point.x = display.getWidth();
                    point.y = display.getHeight();
                }
            }
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // point.x is an int and xdpi a float, so the division happens in floating point and keeps
        // fractions.
        double x = isActivity ? Math.pow(point.x / displayMetrics.xdpi, 2) : Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2);
        double y = isActivity ? Math.pow(point.y / displayMetrics.ydpi, 2) : Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2);
        return Math.sqrt(x + y);
    }

    /**
     * API 10 and below always reports 1. Otherwise the count is the number of entries cpuDirFilter
     * accepts, or -1 when listing fails, for example when listFiles returns null and reading its
     * length throws.
     */
    public static int getCpuCoreCount() {
        if (Build.VERSION.SDK_INT <= 10) {
            return 1;
        }
        int coreCount = -1;
        try {
            File dir = new File(StringDecoder.decode(new byte[]{}, new byte[]{}));
            File[] files = dir.listFiles(cpuDirFilter);
            coreCount = files.length;
        } catch (Throwable e) {
        }
        return coreCount;
    }

    /**
     * Accepts names that begin with a decoded prefix and whose characters from index 3 onward are
     * all digits. A name no longer than three characters passes the digit loop without running it.
     */
    public static final FileFilter cpuDirFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();

            if (path.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                for (int i = 3; i < path.length(); i++) {
                    if (path.charAt(i) < '0' || path.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Returns the highest value among per-core files, each path built from two decoded parts
     * around the core index, or -1.
     */
    public static int getMaxCpuFreq() {
        int result = -1;
        try {
            for (int i = 0; i < getCpuCoreCount(); i++) {
                String path = StringDecoder.decode(new byte[]{},
                        new byte[]{}) + i + StringDecoder.decode(new byte[]{}, new byte[]{});
                File file = new File(path);
                if (file.exists()) {
                    // Only one read of up to 128 bytes is parsed, and only its leading ASCII
                    // digits, so a trailing newline is dropped. Example: "1804800\n" gives
                    // 1804800.
                    byte[] buffer = new byte[128];
                    FileInputStream inputStream = new FileInputStream(file);
                    try {
                        inputStream.read(buffer);
                        int pos = 0;
                        while (buffer[pos] >= '0' && buffer[pos] <= '9' && pos < 128) {
                            pos++;
                        }
                        String cap = new String(buffer, 0, pos);
                        int freqCap = Integer.parseInt(cap);
                        if (freqCap > result) {
                            result = freqCap;
                        }
                    } catch (Throwable e) {
                    }
                    // A bad value for one core is ignored and the loop moves on to the next core.
                    inputStream.close();
                }
            }
            // With no per-core value, falls back to a key lookup in another file and multiplies by
            // 1000, so 2000 becomes 2000000. A missing key gives -1 * 1000 = -1000, which is not
            // above -1, so the result stays -1.
            if (result == -1) {
                FileInputStream inputStream = new FileInputStream(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                try {
                    int freqCap = readValueAfterKey(StringDecoder.decode(new byte[]{}, new byte[]{}), inputStream);
                    freqCap *= 1000;
                    if (freqCap > result) {
                        result = freqCap;
                    }
                } finally {
                    inputStream.close();
                }
            }
        } catch (Throwable e) {
            // Any failure that escapes the inner handlers drops any partial maximum and reports
            // -1.
            result = -1;
        }
        return result;
    }

    // Finds a line starting with the key and returns the number that follows it.
    public static int readValueAfterKey(String key, FileInputStream inputStream) {
        int keysize = -1;
        byte[] buffer = new byte[1024];
        try {
            // Only the first read of up to 1024 bytes is scanned, so a key past that chunk is not
            // found and -1 is returned.
            int len = inputStream.read(buffer);
            for (int i = 0; i < len; i++) {
                // A match may start at index 0 or just after a newline; the index moves past the
                // newline before comparing.
                if (buffer[i] == '\n' || i == 0) {
                    if (buffer[i] == '\n') {
                        i++;
                    }
                    for (int j = i; j < len; j++) {
                        int dist = j - i;
                        if (buffer[j] != key.charAt(dist)) {
                            break;
                        }
                        // Once every key character has matched, parsing starts at the last matched
                        // byte and takes the first digits on that line. Example: key "ab" on the
                        // line "ab: 42" yields 42.
                        if (dist == key.length() - 1) {
                            keysize = parseIntAt(buffer, j);
                            return keysize;
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
        return keysize;
    }

    // Parses the first run of digits between index and the end of that line.
    public static int parseIntAt(byte[] buffer, int index) {
        for (int i = index; i < buffer.length && buffer[i] != '\n'; i++) {
            if (buffer[i] >= '0' && buffer[i] <= '9') {
                int end = i + 1;
                while (end < buffer.length && buffer[end] >= '0' && buffer[end] <= '9') {
                    end++;
                }
                int length = end - i;
                // The String(byte[], hibyte, offset, count) constructor with hibyte 0 maps each
                // byte to the char of the same value.
                String keyString = new String(buffer, 0, i, length);
                return Integer.parseInt(keyString);
            }
        }
        // Returns -1 when the line or the buffer ends before any digit.
        return -1;
    }

    /**
     * Returns total RAM in kilobytes. API 16 and up divide MemoryInfo.totalMem by 1024, so
     * 4294967296 bytes becomes 4194304. Older devices, or any error, use readFileValue with a
     * decoded key.
     */
    public static long getTotalMemory(Context context) {
        try {
            long totalMemory;
            if (Build.VERSION.SDK_INT >= 16) {
                ActivityManager activityManager = (ActivityManager) context
                        .getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                activityManager
                        .getProcessMemoryInfo(new int[]{0});
                ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(outInfo);
                long memSize = outInfo.totalMem;
                totalMemory = memSize / 1024;
            } else {
                return readFileValue(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return totalMemory;
        } catch (Throwable e) {
            return readFileValue(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Gives the data partition size in kilobytes, or -1 on error. Both sizes are longs before
     * multiplying, so 1000000 blocks of 4096 bytes give 4096000000 / 1024 = 4000000 without int
     * overflow.
     */
    public static long getTotalStorage(Context context) {
        try {
            String path = Environment.getDataDirectory().getPath();
            StatFs fs = new StatFs(path);
            long blockSize = fs.getBlockSize();
            long totalBlocks = fs.getBlockCount();
            long totalStorage = totalBlocks * blockSize / 1024;
            return totalStorage;
        } catch (Throwable e) {
            return -1;
        }
    }

    /**
     * Lines holding one decoded marker add the trimmed text after a decoded separator, but only if
     * the buffer does not already contain it. Repeated values therefore appear once, joined with
     * no separator. Lines holding a second marker set hardware to their non-empty trimmed text, so
     * the last such line wins.
     */
    public static void loadCpuInfo() {
        StringBuffer cpuInfoBuffer = new StringBuffer();
        try {
            File file = new File(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            if (file.exists()) {
                String line = null;
                String cpuinfoSplit = null;
                BufferedReader bufferedReader = new BufferedReader(new FileReader(new File(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                while ((line = bufferedReader.readLine()) != null) {
                    if (line.contains(StringDecoder.decode(new byte[]{},
                            new byte[]{}))) {
                        int startIndex = line.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (startIndex >= 0 && startIndex < line.length() - 1) {
                            cpuinfoSplit = line.substring(startIndex + 1).trim();
                        }
                        // cpuinfoSplit keeps its value across lines, so a matching line with no
                        // usable separator offers the previous value again, and the contains check
                        // skips it.
                        if (cpuinfoSplit != null) {
                            if (!cpuInfoBuffer.toString().contains(cpuinfoSplit)) {
                                cpuInfoBuffer.append(cpuinfoSplit);
                            }
                        }
                    }
                    if (line.contains(StringDecoder.decode(new byte[]{},
                            new byte[]{}))) {
                        try {
                            // If the separator is absent, indexOf gives -1 and substring starts at
                            // 0, so the whole trimmed line is used.
                            String cpuHardware = line.substring(line.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{})) + 1).trim();
                            if (!TextUtils.isEmpty(cpuHardware)) {
                                hardware = cpuHardware;
                            }
                        } catch (Throwable e) {
                        }
                    }
                }
                bufferedReader.close();
            }
        } catch (Throwable e) {
        }
        // Assigned even when reading failed; an empty result makes the next getter call try again.
        cpuInfo = cpuInfoBuffer.toString();
    }

    /**
     * Opens a fixed decoded path and treats the argument as a search key, not a path. It splits
     * the first line that contains the key and returns the integer in its second field, or -1 when
     * no line matches or parsing fails.
     */
    public static long readFileValue(String filePath) {
        try {
            FileReader fileReader = new FileReader(StringDecoder.decode(new byte[]{}, new byte[]{}));
            BufferedReader bufferedReader = new BufferedReader(fileReader, 4096);
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                if (line.contains(filePath)) {
                    break;
                }
                line = null;
            }
            bufferedReader.close();
            if (line == null) {
                return -1;
            } else {
                // Non-numeric text or a missing second field throws, and the catch turns that into
                // -1.
                return Integer
                        .valueOf(line.split(StringDecoder.decode(new byte[]{}, new byte[]{}))[1])
                        .intValue();
            }
        } catch (Throwable e) {
        }
        return -1;
    }

    /**
     * A null context logs a warning and returns null. Any exception while building also returns
     * null after logging its message, so callers get either a full object or null.
     */
    public static JSONObject getDeviceInfo(Context context) {
        if (context == null) {
            Logger.warn(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}));
            return null;
        }
        try {
            JSONObject deviceInfoObject = new JSONObject();
            String cpuInfo = getCpuInfo();
            int cpuCoreCount = getCpuCoreCount();
            String cpuHardware = getHardware();
            int cpuFrequency = getMaxCpuFreq();
            long deviceTotalMemory = getTotalMemory(context);
            long deviceTotalStorage = getTotalStorage(context);
            deviceInfoObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(cpuInfo) ? "" : cpuInfo);
            deviceInfoObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cpuCoreCount);
            deviceInfoObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cpuFrequency);
            deviceInfoObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cpuHardware);
            deviceInfoObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceTotalMemory);
            deviceInfoObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceTotalStorage);
            String screenSize = getScreenSize(context);
            double screenInches = getScreenInches(context);
            // Locale.ENGLISH keeps the decimal mark independent of the device locale.
            String screenInchesString = String.format(Locale.ENGLISH, StringDecoder.decode(new byte[]{}, new byte[]{}), screenInches);
            deviceInfoObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(screenSize) ? "" : screenSize);
            deviceInfoObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(screenInchesString) ? "" : screenInchesString);
            // Each build value is passed as the format string, so it comes back unchanged unless
            // it holds format specifiers, and any exception from that lands in the Throwable
            // handler.
            String release = String.format(Locale.ENGLISH, Build.VERSION.RELEASE);
            deviceInfoObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(release) ? "" : release.trim());
            String model = String.format(Locale.ENGLISH, Build.MODEL);
            deviceInfoObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(model) ? "" : model);
            String brand = String.format(Locale.ENGLISH, Build.BRAND);
            deviceInfoObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(brand) ? "" : brand);
            String product = String.format(Locale.ENGLISH, Build.PRODUCT);
            deviceInfoObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(product) ? "" : product);
            String language = context.getResources().getConfiguration().locale.toString();
            deviceInfoObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(language) ? "" : language);
            String manufacturer = String.format(Locale.ENGLISH, Build.MANUFACTURER);
            deviceInfoObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(manufacturer) ? "" : manufacturer);
            // Gives the raw offset in whole hours, truncated toward zero and ignoring daylight
            // saving. Example: -12600000 ms gives -3.
            long timeZoneOffset = TimeZone.getDefault().getRawOffset() / 3600000;
            // Positive and negative offsets each get their own decoded prefix, and zero is written
            // bare. One decoded substring is then replaced.
            String timeZone = timeZoneOffset > 0 ?
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + timeZoneOffset :
                    timeZoneOffset < 0 ?
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + timeZoneOffset :
                            "" + timeZoneOffset;
            timeZone = timeZone.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            deviceInfoObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), !TextUtils.isEmpty(timeZone) ? timeZone : "");
            return deviceInfoObject;
        } catch (JSONException e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        } catch (Throwable e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        return null;
    }

    /**
     * Looks up a public method, inherited ones included, by name and parameter types on the
     * runtime class, then invokes it. Null param and paramClass mean no arguments, and lookup and
     * invocation errors pass to the caller.
     */
    public static Object invokeMethod(Object class1Obj, String methodName, Object[] param,
            Class[] paramClass) throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        Class class1 = class1Obj.getClass();
        Method method = class1.getMethod(methodName, paramClass);
        Object obj = null;
        obj = method.invoke(class1Obj, param);
        return obj;
    }
}
