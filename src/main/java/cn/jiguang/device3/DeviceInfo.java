/*
 * Gathers device and environment facts for a report: screen size and resolution, memory and
 * storage totals, numbers read from system files, values picked out of a command's output, stored
 * or freshly built identity JSON, and cached identity records. buildReport is the main entry
 * point: it prefers the Base64 text kept by saveStoredInfo and read back by getStoredInfo, and
 * otherwise assembles a fresh object with buildDeviceInfo, which pulls records through
 * getCachedRecords and a throttled cache. State is shared through static fields. loadInfoFile
 * fills mergedInfo and secondaryInfo together on first read, and cachedRecords backs the cache
 * provider. Several fields are included only when ActionController allows their action code, and
 * many methods catch failures and return -1, null or an empty value.
 */
package cn.jiguang.device3;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;

import cn.jiguang.throttle.CacheThrottle;
import cn.jiguang.control.ActionController;
import cn.jiguang.log3.Logger;
import cn.jiguang.profile.ProfileManager;
import cn.jiguang.simid.DeviceIdInfo;
import cn.jiguang.setting.Option;
import cn.jiguang.setting.PropertyStore;
import cn.jiguang.device2.CommandRunner;
import cn.jiguang.util.ReflectUtils;
import cn.jiguang.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class DeviceInfo {
    /**
     * Lazily filled by loadInfoFile; the empty string is the "not loaded yet" marker, so an empty
     * result from the file leads to a reload on every getMergedInfo call.
     */
    public static String mergedInfo = "";
    /**
     * Filled by the same loadInfoFile pass as mergedInfo; empty means nothing has been found yet,
     * and getSecondaryInfo then reloads the file.
     */
    public static String secondaryInfo = "";
    /**
     * The seven SOURCE_KEY values are decoded once at class initialisation (Base64 flag 2 is
     * NO_WRAP) and are passed by buildFingerprint to extractMarkedValue and extractDatedValue.
     */
    public static final String SOURCE_KEY_1 = new String(Base64.decode(StringDecoder.decode(new byte[]{}, new byte[]{}), 2));
    public static final String SOURCE_KEY_2 = new String(Base64.decode(StringDecoder.decode(new byte[]{}, new byte[]{}), 2));
    public static final String SOURCE_KEY_3 = new String(Base64.decode(StringDecoder.decode(new byte[]{}, new byte[]{}), 2));
    public static final String SOURCE_KEY_4 = new String(Base64.decode(StringDecoder.decode(new byte[]{}, new byte[]{}), 2));
    public static final String SOURCE_KEY_5 = new String(Base64.decode(StringDecoder.decode(new byte[]{}, new byte[]{}), 2));
    public static final String SOURCE_KEY_6 = new String(Base64.decode(StringDecoder.decode(new byte[]{}, new byte[]{}), 2));
    public static final String SOURCE_KEY_7 = new String(Base64.decode(StringDecoder.decode(new byte[]{}, new byte[]{}), 2));
    // Accepts names made of a fixed prefix followed only by digits
    public static final FileFilter NUMBERED_FILE_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String name = pathname.getName();
            if (name.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                // Checking starts at index 3, so a name passes when every character after the
                // first three is a digit; a name with nothing after the first three characters
                // also passes.
                for (int i = 3; i < name.length(); i++) {
                    if (name.charAt(i) < '0' || name.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };
    /**
     * In-memory copy behind the CacheThrottle provider in getCachedRecords; it is replaced
     * wholesale by saveCached and read back as a string by loadCached.
     */
    public static JSONArray cachedRecords = new JSONArray();

    // Finds the line starting with the key and parses the first number after it
    public static int readIntAfterKey(String str, FileInputStream fileInputStream) {
        byte[] buffer = new byte[1024];
        try {
            // Only one read of at most 1024 bytes is made, so a key that appears later in a longer
            // stream is not found and the method returns -1.
            int read = fileInputStream.read(buffer);
            for (int i = 0; i < read; i++) {
                // A match may begin only at a line start: index 0 or the byte right after a
                // newline (10).
                if (buffer[i] == 10 || i == 0) {
                    boolean matched = true;
                    if (buffer[i] == 10) {
                        // Skip the newline itself so the comparison starts at the first character
                        // of the next line.
                        i++;
                    }
                    int offset = 0;
                    // If the buffer ends before the whole key is compared, the loop exits without
                    // a result and the scan moves on, giving -1 when no later line matches.
                    while (offset + i < read) {
                        if (buffer[offset + i] != str.charAt(offset)) {
                            matched = false;
                        }
                        if (!matched) {
                            break;
                        } else if (offset == str.length() - 1) {
                            // The number is searched from the position of the key's last
                            // character. For example, key "abc" on a line "abc: 42 x" yields 42.
                            return parseNumberAt(buffer, offset + i);
                        } else {
                            offset++;
                        }
                    }
                }
            }
            return -1;
        } catch (Throwable unused) {
            return -1;
        }
    }

    /**
     * Skips non-digit bytes until the first run of ASCII digits (48 to 57) and parses that run; a
     * newline or the end of the array before any digit gives -1.
     */
    public static int parseNumberAt(byte[] bytes, int start) {
        int pos = start;
        // Bounded by the whole array rather than the count read, so the unused zero bytes after
        // the data are skipped as non-digits and end with -1.
        while (pos < bytes.length && bytes[pos] != 10) {
            if (bytes[pos] < 48 || bytes[pos] > 57) {
                pos++;
            } else {
                int digitsStart = pos;
                int end = pos;
                while (end < bytes.length && bytes[end] >= 48 && bytes[end] <= 57) {
                    end++;
                }
                // Uses the String(byte[], hibyte, offset, count) constructor with high byte 0,
                // which turns each ASCII digit byte into its char, starting at pos for the length
                // of the digit run.
                return Integer.parseInt(new String(bytes, 0, pos, end - digitsStart));
            }
        }
        return -1;
    }

    /**
     * From API 18 the long getter is used; older levels fall back to the int getter in
     * getBlockSizeLegacy.
     */
    public static long getBlockSizeCompat(StatFs statFs) {
        if (Build.VERSION.SDK_INT >= 18) {
            return statFs.getBlockSizeLong();
        }
        return getBlockSizeLegacy(statFs);
    }

    /**
     * Scans a text file line by line for the first line containing the key and returns the integer
     * in the second field after splitting that line on a separator.
     */
    public static long readValueForKey(String str) {
        try {
            FileReader fileReader = new FileReader(StringDecoder.decode(new byte[]{}, new byte[]{}));
            BufferedReader bufferedReader = new BufferedReader(fileReader, 4096);
            String readLine = bufferedReader.readLine();
            // When no line contains the key, readLine ends as null, the split below throws, and
            // the catch turns that into -1.
            while (readLine != null && !readLine.contains(str)) {
                readLine = bufferedReader.readLine();
            }
            bufferedReader.close();
            // A non-numeric second field or a line with no separator also throws and yields -1;
            // the int is widened to long on return.
            return Integer.valueOf(readLine.split(StringDecoder.decode(new byte[]{}, new byte[]{}))[1]).intValue();
        } catch (Throwable unused) {
            return -1;
        }
    }

    /**
     * Returns the cached value when present, otherwise loads the file once; both getters share one
     * loader, so calling either one fills both fields.
     */
    public static String getMergedInfo() {
        if (!TextUtils.isEmpty(mergedInfo)) {
            return mergedInfo;
        }
        loadInfoFile();
        return mergedInfo;
    }

    /**
     * Builds a "width, separator, height" string from the current display metrics in pixels; a
     * missing context, resources or metrics gives a fixed fallback string instead.
     */
    public static String getScreenResolution(Context context) {
        if (context == null || context.getResources() == null) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        if (displayMetrics == null) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        return width + StringDecoder.decode(new byte[]{}, new byte[]{}) + height;
    }

    /**
     * Only report type 53 is handled; any other type returns null at once.
     */
    public static String buildReport(Context context, int type) {
        if (type != 53) {
            return null;
        }
        try {
            // The stored copy wins; a new object is built only when nothing is stored, and the new
            // one is not saved here.
            String info = getStoredInfo(context);
            if (TextUtils.isEmpty(info)) {
                info = buildDeviceInfo(context);
            }
            JSONObject content = new JSONObject(info);
            // Two session values are nested under one key of the content before the content is
            // wrapped with the type number 53.
            JSONObject extra = new JSONObject();
            extra.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cn.jiguang.action.SdkUtils.getByteStatus(context));
            extra.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cn.jiguang.action.SdkUtils.getSessionId(context));
            content.put(StringDecoder.decode(new byte[]{}, new byte[]{}), extra);
            JSONObject report = new JSONObject();
            report.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 53);
            report.put(StringDecoder.decode(new byte[]{}, new byte[]{}), content);
            return report.toString();
        } catch (JSONException unused) {
            return null;
        }
    }

    /**
     * Stores the text Base64-encoded with NO_WRAP (flag 2) using the platform default charset,
     * which is the form getStoredInfo decodes, then logs the plain text.
     */
    public static void saveStoredInfo(Context context, String str) {
        String encoded = Base64.encodeToString(str.getBytes(), 2);
        PropertyStore.set(context, new Option[]{new Option(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "").setValue(encoded)});
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + str);
    }

    /**
     * Estimates the diagonal in inches as sqrt((widthPx/xdpi)^2 + (heightPx/ydpi)^2). For example,
     * 1080x1920 pixels at 440 dpi gives sqrt(2.45^2 + 4.36^2), about 5.0.
     */
    public static double getScreenSizeInches(Context context) {
        Point point = new Point();
        boolean isActivity = context instanceof Activity;
        if (isActivity) {
            Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
            // From API 31 the size comes from a Rect reached by two reflective calls on the window
            // manager; if either call fails, the point stays 0x0 and the result is 0.
            if (Build.VERSION.SDK_INT >= 31) {
                try {
                    Object bounds = ReflectUtils.invokeMethod(ReflectUtils.invokeMethod(((Activity) context).getWindowManager(), StringDecoder.decode(new byte[]{}, new byte[]{}), null, null), StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);
                    point.x = ((Rect) bounds).right - ((Rect) bounds).left;
                    point.y = ((Rect) bounds).bottom - ((Rect) bounds).top;
                } catch (Exception unused) {
                }
            } else if (Build.VERSION.SDK_INT >= 17) {
                // API 17 to 30 use getRealSize, which includes areas such as system bars, while
                // API 13 to 16 use getSize and older levels use the separate width and height
                // getters.
                defaultDisplay.getRealSize(point);
            } else if (Build.VERSION.SDK_INT >= 13) {
                defaultDisplay.getSize(point);
            } else {
                point.x = defaultDisplay.getWidth();
                point.y = defaultDisplay.getHeight();
            }
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        if (isActivity) {
            // Dividing an int by the float dpi is floating-point division, so fractional inches
            // are kept.
            return Math.sqrt(Math.pow(point.x / displayMetrics.xdpi, 2.0d) + Math.pow(point.y / displayMetrics.ydpi, 2.0d));
        }
        // A non-Activity context has no window manager path, so the metrics' pixel size is used,
        // and that may leave out areas that getRealSize would count.
        return Math.sqrt(Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2.0d) + Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2.0d));
    }

    /**
     * Int-returning getter used below API 18; values larger than an int can hold are not
     * represented here.
     */
    public static int getBlockSizeLegacy(StatFs statFs) {
        return statFs.getBlockSize();
    }

    public static String getSecondaryInfo() {
        if (!TextUtils.isEmpty(secondaryInfo)) {
            return secondaryInfo;
        }
        loadInfoFile();
        return secondaryInfo;
    }

    // Returns the text between two markers of the first matching output line
    public static String extractMarkedValue(String str) {
        // Each output line is searched for two markers; the first line that has both supplies the
        // result, and null is returned when no line has both.
        for (String line : CommandRunner.execute(new String[]{}, 1)) {
            int start = line.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int end = line.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (start >= 0 && end >= 0) {
                // The value starts 15 characters after the first marker's index and ends at the
                // second marker; if the second marker lies before that point, substring throws to
                // the caller.
                return line.substring(start + 15, end);
            }
        }
        return null;
    }

    /**
     * Returns total RAM in kilobytes. From API 16 it is totalMem in bytes divided by 1024, for
     * example 4294967296 bytes gives 4194304 KB; otherwise, or on any error, it reads a keyed
     * value from a text file, which may be -1.
     */
    public static long getTotalMemoryKb(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= 16) {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                activityManager.getProcessMemoryInfo(new int[]{0});
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                return memoryInfo.totalMem / 1024L;
            }
        } catch (Throwable unused) {
        }
        return readValueForKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Same version split as getBlockSizeCompat: long getter from API 18, int getter below.
     */
    public static long getBlockCountCompat(StatFs statFs) {
        if (Build.VERSION.SDK_INT >= 18) {
            return statFs.getBlockCountLong();
        }
        return getBlockCountLegacy(statFs);
    }

    // Returns the first prefixed output line whose leading token parses as a date
    public static String extractDatedValue(String str) {
        // Runs the command once and accepts the first output line that starts with the prefix and
        // whose leading token, after the prefix is removed and the text trimmed, parses with the
        // date pattern.
        List<String> lines = CommandRunner.execute(new String[]{}, 1);
        DateFormat format = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
        for (String line : lines) {
            if (line.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                try {
                    String value = line.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), "").trim();
                    // A value without a space makes indexOf return -1 and substring throw; the
                    // catch skips that line, just as with a token that does not parse.
                    format.parse(value.substring(0, value.indexOf(" ")));
                    // The whole trimmed remainder is returned, not only the date token that was
                    // checked.
                    return value;
                } catch (Throwable unused) {
                }
            }
        }
        return null;
    }

    public static boolean isExternalStorageUsable() {
        boolean mounted;
        String externalStorageState = Environment.getExternalStorageState();
        boolean usable = true;
        // The state counts as mounted when it equals either of two accepted state strings.
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(externalStorageState) || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(externalStorageState)) {
            mounted = true;
        } else {
            mounted = false;
        }
        // Below API 11 emulation cannot be queried, so being mounted alone decides the result.
        if (Build.VERSION.SDK_INT < 11) {
            return mounted;
        }
        // From API 11 the storage counts as usable only when it is mounted and not emulated.
        if (!mounted || Environment.isExternalStorageEmulated()) {
            usable = false;
        }
        return usable;
    }

    /**
     * Counts directory entries accepted by NUMBERED_FILE_FILTER. API 10 and below always report 1,
     * and a failed listing (listFiles returning null throws here) reports -1.
     */
    public static int countNumberedFiles() {
        if (Build.VERSION.SDK_INT <= 10) {
            return 1;
        }
        int count = -1;
        try {
            count = new File(StringDecoder.decode(new byte[]{}, new byte[]{})).listFiles(NUMBERED_FILE_FILTER).length;
        } catch (Throwable unused) {
        }
        return count;
    }

    public static int getBlockCountLegacy(StatFs statFs) {
        return statFs.getBlockCount();
    }

    /**
     * Computes total size of the data directory in KB as blockCount * blockSize / 1024, for
     * example 1000000 blocks of 4096 bytes gives 4000000 KB; it returns -1 when the storage check
     * fails or StatFs throws.
     */
    public static long getDataStorageKb(Context context) {
        try {
            // The external-storage check only decides whether to measure at all; the size itself
            // is taken from the data directory.
            if (isExternalStorageUsable()) {
                String path = Environment.getDataDirectory().getPath();
                StatFs statFs = new StatFs(path);
                long blockSize = getBlockSizeCompat(statFs);
                return getBlockCountCompat(statFs) * blockSize / 1024L;
            }
        } catch (Throwable unused) {
        }
        return -1L;
    }

    // Largest number read from the per-entry files, else the keyed value of a fallback file times 1000
    public static int readMaxEntryValue() {
        int max;
        try {
            max = -1;
            // countNumberedFiles is called again on each pass, so the bound is the count from the
            // most recent listing; a count of -1 skips the loop.
            for (int index = 0; index < countNumberedFiles(); index++) {
                String path = StringDecoder.decode(new byte[]{}, new byte[]{}) + index
                        + StringDecoder.decode(new byte[]{}, new byte[]{});
                File file = new File(path);
                if (file.exists()) {
                    // Only the leading ASCII digits of the first read (up to 128 bytes) are
                    // parsed; a file that starts with a non-digit gives an empty string, parseInt
                    // throws, and that file is skipped.
                    byte[] buffer = new byte[128];
                    FileInputStream stream = new FileInputStream(file);
                    try {
                        stream.read(buffer);
                        int length;
                        for (length = 0; buffer[length] >= 48 && buffer[length] <= 57 && length < 128; length++) {
                        }
                        int value = Integer.parseInt(new String(buffer, 0, length));
                        if (value > max) {
                            max = value;
                        }
                    } catch (Throwable unused) {
                    }
                    stream.close();
                }
            }
            // The fallback runs only when no per-entry file produced a number.
            if (max == -1) {
                FileInputStream stream = new FileInputStream(StringDecoder.decode(new byte[]{}, new byte[]{}));
                int value;
                try {
                    value = readIntAfterKey(StringDecoder.decode(new byte[]{}, new byte[]{}), stream);
                } catch (Throwable e) {
                    stream.close();
                    throw e;
                }
                // The keyed value is scaled by 1000, so 1800 becomes 1800000; a missing key gives
                // -1 * 1000 = -1000, which is not above -1, so the result stays -1.
                int scaled = value * 1000;
                if (scaled > max) {
                    max = scaled;
                }
                stream.close();
            }
        } catch (Throwable unused) {
            // Any failure outside the per-file reads, such as the fallback file not opening,
            // discards partial results and returns -1.
            max = -1;
        }
        return max;
    }

    /**
     * Returns identity records through CacheThrottle under action code 1022, or an empty array
     * when that action is blocked.
     */
    public static JSONArray getCachedRecords(Context context) {
        if (ActionController.getInstance().isBlocked(1022)) {
            return new JSONArray();
        }
        Object fetchCached = CacheThrottle.fetchCached(context, 1022, new CacheThrottle.BaseProvider() {
            @Override
            public String loadCached() {
                // The empty string tells the cache that nothing is held in memory yet.
                return cachedRecords.length() > 0 ? cachedRecords.toString() : "";
            }

            @Override
            public void saveCached(Object obj) {
                try {
                    // Text that does not parse as a JSON array is ignored, and the previous
                    // cachedRecords is kept.
                    cachedRecords = new JSONArray((String) obj);
                } catch (Throwable unused) {
                }
            }

            @Override
            public String fetchRemote() {
                // Fresh records are read through getRecords; an empty list is reported as "" so
                // that it is not treated as data.
                JSONArray records = DeviceInfo.getRecords(context);
                return records.length() > 0 ? records.toString() : "";
            }
        });
        JSONArray records = new JSONArray();
        try {
            // An empty cache result or text that fails to parse both give a new empty array, never
            // null.
            return CacheThrottle.isEmptyResult(fetchCached) ? records : new JSONArray((String) fetchCached);
        } catch (Throwable unused) {
            return records;
        }
    }

    /**
     * Assembles the identity JSON from the identity singleton, SDK helper values and package data;
     * it returns null when a JSON put fails.
     */
    public static String buildDeviceInfo(Context context) {
        String result = null;
        try {
            cn.jiguang.identity.DeviceInfo instance = cn.jiguang.identity.DeviceInfo.getInstance(context);
            JSONObject info = new JSONObject();
            // Fields guarded by canAct (codes 1022, 2009, 2001, 2012, 2000, 2007 and 2013) are
            // left out entirely when their action is not allowed, so readers of this JSON must
            // tolerate missing keys.
            if (ActionController.getInstance().canAct(1022)) {
                info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getCachedRecords(context));
            }
            info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName());
            info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cn.jiguang.action.SdkUtils.getStringInfo(context));
            info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), instance.appVersion);
            info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), instance.osVersion);
            if (ActionController.getInstance().canAct(2009)) {
                info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), instance.model);
            }
            if (ActionController.getInstance().canAct(2001)) {
                info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), instance.deviceId);
            }
            info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), instance.device);
            info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), instance.channel);
            // Six indexed strings, 0 to 5, are grouped into one nested object rather than placed
            // at the top level.
            JSONObject values = new JSONObject();
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cn.jiguang.action.SdkUtils.getStringByIndex(0));
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cn.jiguang.action.SdkUtils.getStringByIndex(1));
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cn.jiguang.action.SdkUtils.getStringByIndex(2));
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cn.jiguang.action.SdkUtils.getStringByIndex(3));
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cn.jiguang.action.SdkUtils.getStringByIndex(4));
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cn.jiguang.action.SdkUtils.getStringByIndex(5));
            info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), values);
            info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), instance.flagValue);
            info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cn.jiguang.action.SdkUtils.getElapsedTime());
            info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cn.jiguang.action.SdkUtils.getVersionCode(context));
            info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cn.jiguang.action.SdkUtils.getRegion(context));
            if (ActionController.getInstance().canAct(2012)) {
                info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), instance.androidId);
            }
            if (ActionController.getInstance().canAct(2000)) {
                info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), instance.subscriberId);
            }
            if (ActionController.getInstance().canAct(2007)) {
                info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cn.jiguang.action.SdkUtils.getStringValue(context, ""));
            }
            if (ActionController.getInstance().canAct(2013)) {
                info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), instance.serial);
            }
            result = info.toString();
        } catch (JSONException unused) {
        }
        return result;
    }

    /**
     * Reads the file in a single pass and fills both cached fields: matching lines of one kind are
     * joined into mergedInfo, and the last non-empty value of the other kind becomes
     * secondaryInfo.
     */
    public static void loadInfoFile() {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            if (new File(StringDecoder.decode(new byte[]{}, new byte[]{})).exists()) {
                BufferedReader bufferedReader = new BufferedReader(new FileReader(new File(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                String str = null;
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    if (readLine.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        int indexOf = readLine.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // The text after the separator is taken only when the separator is not the
                        // line's last character; otherwise str keeps the value from an earlier
                        // line.
                        if (indexOf >= 0 && indexOf < readLine.length() - 1) {
                            str = readLine.substring(indexOf + 1).trim();
                        }
                        // A value is appended only if it is not already a substring of what has
                        // been gathered, so repeated lines are not duplicated.
                        if (str != null && !stringBuffer.toString().contains(str)) {
                            stringBuffer.append(str);
                        }
                    }
                    if (readLine.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        try {
                            // The value begins one character after the marker's index; empty
                            // values are ignored, so a later non-empty line overwrites an earlier
                            // one.
                            String value = readLine.substring(readLine.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{})) + 1).trim();
                            if (!TextUtils.isEmpty(value)) {
                                secondaryInfo = value;
                            }
                        } catch (Throwable unused) {
                        }
                    }
                }
                bufferedReader.close();
            }
        } catch (Throwable unused2) {
        }
        // Set even when the file is missing or reading fails, in which case it becomes empty and
        // the next getter call tries the file again.
        mergedInfo = stringBuffer.toString();
    }

    /**
     * Returns the stored identity text, decoding the Base64 form when it exists; if neither key
     * holds anything, the result is the empty default.
     */
    public static String getStoredInfo(Context context) {
        String str;
        String stored = PropertyStore.get(context, new Option<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
        if (TextUtils.isEmpty(stored)) {
            // Migrate a value kept under the older key to the encoded form
            str = PropertyStore.get(context, new Option<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
            if (!TextUtils.isEmpty(str)) {
                // Re-saving writes the value under the encoded key, so later calls take the decode
                // branch; the older key is left in place.
                saveStoredInfo(context, str);
            }
        } else {
            // Flag 2 (NO_WRAP) matches the encoding used by saveStoredInfo, and the bytes are read
            // back with the platform default charset.
            str = new String(Base64.decode(stored, 2));
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + str);
        return str;
    }

    /**
     * Copies seven fields from the profile JSON into a new object, using "" for absent strings, 0
     * for the long field and -1 for the int field.
     */
    public static JSONObject getProfileSummary(Context context) {
        try {
            String profile = ProfileManager.getProfileId(context);
            if (!TextUtils.isEmpty(profile)) {
                JSONObject source = new JSONObject(profile);
                JSONObject summary = new JSONObject();
                summary.put(StringDecoder.decode(new byte[]{}, new byte[]{}), source.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
                summary.put(StringDecoder.decode(new byte[]{}, new byte[]{}), source.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
                summary.put(StringDecoder.decode(new byte[]{}, new byte[]{}), source.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
                summary.put(StringDecoder.decode(new byte[]{}, new byte[]{}), source.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
                summary.put(StringDecoder.decode(new byte[]{}, new byte[]{}), source.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L));
                summary.put(StringDecoder.decode(new byte[]{}, new byte[]{}), source.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1));
                summary.put(StringDecoder.decode(new byte[]{}, new byte[]{}), source.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
                return summary;
            }
        } catch (Throwable th) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
        }
        return null;
    }

    public static JSONObject buildFingerprint(Context context) {
        try {
            // Each key goes through a separate extractMarkedValue call, and keys 1, 3, 4, 5 and 7
            // also go through extractDatedValue; a null result is joined as the text "null".
            String value1 = extractMarkedValue(SOURCE_KEY_1);
            String value2 = extractMarkedValue(SOURCE_KEY_2);
            String value3 = extractMarkedValue(SOURCE_KEY_3);
            String value4 = extractMarkedValue(SOURCE_KEY_4);
            String value5 = extractMarkedValue(SOURCE_KEY_5);
            String value6 = extractMarkedValue(SOURCE_KEY_6);
            String value7 = extractMarkedValue(SOURCE_KEY_7);
            String date1 = extractDatedValue(SOURCE_KEY_1);
            String date3 = extractDatedValue(SOURCE_KEY_3);
            String date4 = extractDatedValue(SOURCE_KEY_4);
            String date5 = extractDatedValue(SOURCE_KEY_5);
            String date7 = extractDatedValue(SOURCE_KEY_7);
            String entry1 = value1 + StringDecoder.decode(new byte[]{}, new byte[]{}) + date1;
            String entry3 = value3 + StringDecoder.decode(new byte[]{}, new byte[]{}) + date3;
            String entry4 = value4 + StringDecoder.decode(new byte[]{}, new byte[]{}) + date4;
            String entry5 = value5 + StringDecoder.decode(new byte[]{}, new byte[]{}) + date5;
            String entry7 = value7 + StringDecoder.decode(new byte[]{}, new byte[]{}) + date7;
            // The digest covers the pieces in this fixed order, so reordering them or changing a
            // separator changes the digest even when the underlying data is the same.
            String digest = StringUtils.digest(entry1 + value2 + entry3 + entry4 + entry5 + value6 + entry7);
            JSONObject result = new JSONObject();
            result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), digest);
            result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), entry1);
            result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), value2);
            result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), entry3);
            result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), entry4);
            result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), entry5);
            result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), value6);
            result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), entry7);
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + result.toString());
            return result;
        } catch (Throwable th) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
            return null;
        }
    }

    /**
     * Thin entry point used by the cache provider in getCachedRecords; it reads the records
     * directly without going through the cache.
     */
    public static JSONArray getRecords(Context context) {
        return loadRecords(context);
    }

    public static JSONArray loadRecords(Context context) {
        // The query uses the application context; a null list gives an empty array.
        List<DeviceIdInfo> queryRecords = DeviceIdHelper.queryRecords(context.getApplicationContext());
        JSONArray records = new JSONArray();
        if (queryRecords != null) {
            for (DeviceIdInfo deviceIdInfo : queryRecords) {
                // Null entries and entries whose toJson returns null are skipped, so the array can
                // be shorter than the query result.
                if (deviceIdInfo != null) {
                    JSONObject json = deviceIdInfo.toJson();
                    if (json != null) {
                        records.put(json);
                    }
                }
            }
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + records.toString());
        return records;
    }
}
