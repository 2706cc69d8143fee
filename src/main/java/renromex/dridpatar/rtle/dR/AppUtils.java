/*
 * Static helpers that capture thread stack traces, write and read maps through Parcel bundles, zip
 * strings and files, read file tails and command output, and manage lock files in the app files
 * directory. Most methods catch Throwable, log it through SdkLog and return null, false, -1 or an
 * empty value rather than throwing. The writer and reader methods come in pairs: writeStringMap
 * with readStringMap, writeAppIdentityMap with readAppIdentityMap, and marshallParcelable with
 * unmarshallParcelable. Each pair must keep the same key layout. Shared state is limited to
 * propertyCache, which getSystemProperty fills once, and the session prefs of the SessionTracker
 * instance.
 */
package renromex.dridpatar.rtle.dR;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import tll.rtle.rtle.support.StringDecoder;
import renromex.dridpatar.rtle.ipRdpl.poo.device.AppIdentity;
import sdk.agent.core.platform.info.device.DeviceInfo;
import renromex.dridpatar.rtle.ipRdpl.poo.device.SessionTracker;

/**
 * Holds only static members, so callers use it without creating an instance; propertyCache is its
 * one piece of state.
 */
public class AppUtils {

    /**
     * Filled on the first getSystemProperty call with a non-blank name and then kept for the life
     * of the class. It is never cleared or refreshed, so property changes made later are not seen.
     */
    public static Map<String, String> propertyCache;

    /**
     * Maps a label built from each thread's name and id to its stack, one frame per line. A
     * positive maxLen is checked before each frame is appended, so a trace can exceed maxLen by up
     * to one frame before the marker is added. For example, with maxLen 100 and frames of 60
     * characters plus a newline, the length is 61 after one frame and 122 after two. The next
     * check sees 122 >= 100, appends the marker with 100, and stops. Threads with a null or empty
     * stack get no entry.
     */
    public static Map<String, String> collectThreadStacks(int maxLen, boolean excludeCurrent) {
        Map<String, String> dataMap = new HashMap<>(12);
        Map<Thread, StackTraceElement[]> threadStackMap = Thread.getAllStackTraces();
        // A null map from the runtime gives a null result, unlike getThreadStacks, which replaces
        // null with an empty map.
        if (threadStackMap == null) {
            return null;
        }

        // The main looper's thread is added when it is missing, so its stack is still reported
        // even if the runtime left it out of the snapshot.
        Thread main = Looper.getMainLooper().getThread();
        if (!threadStackMap.containsKey(main)) {
            threadStackMap.put(main, main.getStackTrace());
        }
        long curThreadId = Thread.currentThread().getId();

        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<Thread, StackTraceElement[]>> entryIt = threadStackMap.entrySet().iterator();

        while (entryIt.hasNext()) {
            Map.Entry<Thread, StackTraceElement[]> traceEntry = entryIt.next();
            // Threads are compared by id, not by reference; excludeCurrent drops only the thread
            // that is calling this method.
            if (excludeCurrent && curThreadId == traceEntry.getKey().getId()) {
                continue;
            }

            // One builder is reused for every thread, so it must be cleared here or the previous
            // thread's frames would leak into this entry.
            sb.setLength(0);
            if (traceEntry.getValue() != null && traceEntry.getValue().length != 0) {
                StackTraceElement[] stackArr = traceEntry.getValue();
                int j = stackArr.length;

                for (int i = 0; i < j; ++i) {
                    StackTraceElement stack = stackArr[i];
                    if (maxLen > 0 && sb.length() >= maxLen) {
                        sb.append(new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})).append(maxLen).append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString());
                        break;
                    }

                    sb.append(stack.toString());
                    sb.append("\n");
                }

                // The key includes the thread id as well as the name, so two threads with the same
                // name do not overwrite each other's entry.
                dataMap.put((traceEntry.getKey().getName() + StringDecoder.decode(new byte[]{}, new byte[]{})) + traceEntry.getKey().getId() + StringDecoder.decode(new byte[]{}, new byte[]{}), sb.toString());
            }
        }

        return dataMap;
    }

    /**
     * Mirrors writeAppIdentityMap. It reads a count, then the key stored under prefix plus index,
     * then name, packageId and version stored under prefix plus index plus suffix. A null bundle,
     * which the writer stores for a null or empty map, gives null rather than an empty map.
     */
    public static Map<String, AppIdentity> readAppIdentityMap(Parcel parcel) {
        Map<String, AppIdentity> map = null;
        Bundle bundle = parcel.readBundle();
        List keys;
        if (bundle == null) {
            keys = null;
        } else {
            keys = new ArrayList();
            List<AppIdentity> appIds = new ArrayList();
            // The count is unboxed directly, so the bundle must contain this entry as an Integer.
            int numItems = (Integer) bundle.get(StringDecoder.decode(new byte[]{}, new byte[]{}));

            int i;
            for (i = 0; i < numItems; ++i) {
                keys.add(bundle.getString(new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})).append(i).toString()));
            }

            for (i = 0; i < numItems; ++i) {
                String name = bundle.getString(new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})).append(i).append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString());
                String packageId = bundle.getString(new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})).append(i).append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString());
                String version = bundle.getString(new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})).append(i).append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString());
                // The bundle stores name, packageId and version in that order, but the constructor
                // takes name, version and packageId; the arguments are reordered here to match.
                appIds.add(new AppIdentity(name, version, packageId));
            }

            // Keys and identities are paired by list position. Different list sizes log an error
            // and return null instead of building a partial map.
            if (keys.size() == appIds.size()) {
                map = new HashMap(keys.size());

                for (i = 0; i < keys.size(); ++i) {
                    map.put((String) keys.get(i), (AppIdentity) AppIdentity.class.cast(appIds.get(i)));
                }
            } else {
                SdkLog.logError(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            return map;
        }

        return null;
    }


    /**
     * Tries to take a lock by creating an empty file in the app files directory. A file modified
     * less than 10 seconds ago counts as held and gives false; an older one is treated as stale,
     * deleted and made again. For example, a file last modified 3 s ago gives false, while one
     * modified 15 s ago is removed and replaced, giving true. Release the lock with deleteFileLock
     * using the same filename.
     */
    public static boolean acquireFileLock(Context context, String filename, long expirationDelay) {
        SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), filename, android.os.Process.myPid(), android.os.Process.myTid());

        try {
            String fleName = context.getFilesDir() + File.separator + filename;
            File fl = new File(fleName);
            if (fl.exists()) {
                // A lock file touched within the last 10 seconds is still held
                boolean vald = System.currentTimeMillis() - fl.lastModified() < 10000L;
                if (vald) {
                    return false;
                }

                SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), filename);
                deleteFileLock(context, filename);
            }

            // createNewFile returns true only for the caller that actually created the file, so
            // two callers racing for a stale lock cannot both get true.
            if (fl.createNewFile()) {
                SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), filename, android.os.Process.myPid(), android.os.Process.myTid());
                return true;
            }

            SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), filename, android.os.Process.myPid(), android.os.Process.myTid());
        } catch (Throwable t) {
            SdkLog.logThrowableWarning(t);
        }

        return false;
    }

    /**
     * Runs the task on the TaskScheduler singleton when it exists. Otherwise it starts a new
     * thread, so the task runs in either case. A null runnable gives false.
     */
    public static boolean postRunnable(Runnable runnable) {
        if (runnable != null) {
            TaskScheduler scheduler = TaskScheduler.getInstance();
            if (scheduler != null) {
                return scheduler.execute(runnable);
            }

            // String.split treats the decoded separator as a regular expression. The last piece of
            // the class name becomes the thread name, which helps pick the thread out in stack
            // dumps.
            String[] pts = runnable.getClass().getName().split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Thread t = startNamedThread(runnable, pts[pts.length - 1]);
            if (t != null) {
                return true;
            }
        }

        return false;
    }


    /**
     * Renders the full printStackTrace output, causes included, into a string. A null throwable
     * gives an empty string, and a failure while printing gives a decoded fallback text.
     */
    public static String stackTraceToString(Throwable t) {
        if (t == null) {
            return "";
        } else {
            try {
                StringWriter writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                t.printStackTrace(printWriter);
                return writer.getBuffer().toString();
            } catch (Throwable inner) {
                // Falls back to printing on standard error only when SdkLog reports that it did
                // not log the warning.
                if (!SdkLog.logThrowableWarning(inner)) {
                    inner.printStackTrace();
                }

                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        }
    }

    /**
     * Splits the map into two parallel lists in iteration order, so index i in both lists belongs
     * to the same entry. readStringMap depends on this pairing. A null or empty map writes a null
     * bundle, so an empty map is read back as null.
     */
    public static void writeStringMap(Parcel parcel, Map<String, String> itemMap) {
        Bundle bundle;
        if (itemMap != null && itemMap.size() > 0) {
            int keyList = itemMap.size();
            ArrayList valList = new ArrayList(keyList);
            ArrayList entry = new ArrayList(keyList);
            Iterator entr = itemMap.entrySet().iterator();

            while (entr.hasNext()) {
                Map.Entry i = (Map.Entry) entr.next();
                valList.add(i.getKey());
                entry.add(i.getValue());
            }

            bundle = new Bundle();
            bundle.putStringArrayList(StringDecoder.decode(new byte[]{}, new byte[]{}), valList);
            bundle.putStringArrayList(StringDecoder.decode(new byte[]{}, new byte[]{}), entry);
        } else {
            bundle = null;
        }

        parcel.writeBundle(bundle);
    }


    /**
     * Builds an in-memory zip with a single entry called entryName holding the encoded string. The
     * zip bytes are returned and outputFile is not touched. Null or empty input gives null, and
     * any failure gives null after the stream is closed.
     */
    public static byte[] zipStringToBytes(File outputFile, String compressThis, String entryName) {
        if(compressThis != null && compressThis.length() != 0) {
            SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
            byte[] data = null;
            ZipOutputStream zipOutput = null;

            try {
                byte[] input = compressThis.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{}));
                ByteArrayInputStream bis = new ByteArrayInputStream(input);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                zipOutput = new ZipOutputStream(baos);
                // Method 8 is ZipOutputStream.DEFLATED, so the entry is compressed rather than
                // stored.
                zipOutput.setMethod(8);
                ZipEntry zae = new ZipEntry(entryName);
                zipOutput.putNextEntry(zae);
                byte[] inputBlockBytes = new byte[1024];

                int current;
                while((current = bis.read(inputBlockBytes)) > 0) {
                    zipOutput.write(inputBlockBytes, 0, current);
                }

                zipOutput.closeEntry();
                zipOutput.flush();
                // finish writes the zip's central directory. Without it, the bytes taken on the
                // next line would not form a complete archive.
                zipOutput.finish();
                data = baos.toByteArray();
            } catch (Throwable t) {

                try {
                    if (!SdkLog.logThrowableWarning(t)) {
                        t.printStackTrace();
                    }

                    return null;
                } finally {
                    if (zipOutput != null) {
                        try {
                            zipOutput.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }

            }

            // Reached only on success, because the catch block returns. The stream was already
            // finished, so closing adds no data to the returned bytes.
            try {
                zipOutput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return data;
        } else {
            return null;
        }
    }

    /**
     * Formats the current wall-clock time with formatTimestamp's pattern.
     */
    public static String getCurrentTimestamp() {
        return formatTimestamp(System.currentTimeMillis());
    }


    /**
     * Accepts a key only if it is not blank, has at most 255 characters and, in lower case, starts
     * with a decoded prefix. The length limit counts the untrimmed string, so a key of 250
     * characters plus 10 spaces is rejected. Each rejection after the blank check logs the key.
     */
    public static boolean isValidKey(String key) {
        boolean isInvalid = key == null || key.trim().length() <= 0;
        if(isInvalid) {
            return false;
        } else if(key.length() > 255) {
            SdkLog.logInfoMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
            return false;
        } else if(!key.toLowerCase().startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            SdkLog.logInfoMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
            return false;
        } else {
            return true;
        }
    }


    /**
     * Runs the command and returns every line of standard output, followed by every line of
     * standard error, in one list. On a low-memory device the command is not run and an empty list
     * is returned. A failure gives null, not an empty list, so callers must tell the two apart.
     */
    public static ArrayList<String> execAndReadLines(Context ctx, String[] cmdArgs) {
        if (DeviceInfo.isLowMemory(ctx)) {
            String[] lines = {};
            return new ArrayList<>(Arrays.asList(lines));
        } else {
            ArrayList<String> lineData = new ArrayList<>();
            BufferedReader in = null;
            BufferedReader err = null;

            try {
                Process proc = Runtime.getRuntime().exec(cmdArgs);
                in = new BufferedReader(new InputStreamReader(proc.getInputStream()));

                String line;
                while((line = in.readLine()) != null) {
                    lineData.add(line);
                }

                // Standard error is opened only after standard output reaches end of stream, so
                // the lines keep this order: all of stdout, then all of stderr.
                err = new BufferedReader(new InputStreamReader(proc.getErrorStream()));

                while((line = err.readLine()) != null) {
                    lineData.add(line);
                }

                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    err.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Throwable t) {

                try {
                    if (!SdkLog.logThrowableWarning(t)) {
                        t.printStackTrace();
                    }

                    return null;
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (err != null) {
                        try {
                            err.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            return lineData;
        }
    }

    /**
     * Looks the field up with getDeclaredField, so it must be declared on clazz itself and not
     * inherited. It is set with a null target, which works for static fields. Any reflection error
     * is swallowed and leaves the field as it was.
     */
    public static void setStaticField(Class<?> clazz, String fieldName, Object value, Object instance) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(null, value);
        } catch (Exception e) {
        }

    }

    /**
     * Reads the file line by line, adding a newline after each line, and limits the text to maxLen
     * characters when maxLen is positive. For example, with maxLen 10 and the lines abcdef and
     * ghijkl, the text reaches 14 characters after the second line. Reading from the bottom keeps
     * ef, a newline and ghijkl plus a newline. Reading from the top keeps abcdef, a newline and
     * ghi, then stops. A missing or unreadable file, or a read error, gives null.
     */
    public static String readFileTail(File fle, int maxLen, boolean fromTop) {
        if(fle != null && fle.exists() && fle.canRead()) {
            BufferedReader br = null;
            String result;

            try {
                StringBuilder text = new StringBuilder();
                br = new BufferedReader(new InputStreamReader(new FileInputStream(fle), StringDecoder.decode(new byte[]{}, new byte[]{})));

                while(true) {
                    String line = br.readLine();
                    if (line != null) {
                        text.append(line).append("\n");
                        // No limit is applied while maxLen is zero or negative, or while the text
                        // still fits.
                        if (maxLen <= 0 || text.length() <= maxLen) {
                            continue;
                        }

                        // Keep only the last maxLen chars, or stop at the first maxLen chars when reading from the top
                        if (!fromTop) {
                            text.delete(0, text.length() - maxLen);
                            continue;
                        }

                        // After cutting to the first maxLen characters the loop falls through to
                        // the break, so the rest of the file is never read.
                        text.delete(maxLen, text.length());
                    }

                    result = text.toString();
                    break;
                }
            } catch (Throwable t) {

                try {
                    SdkLog.logThrowableWarning(t);
                } finally {
                    if (br != null) {
                        try {
                            br.close();
                        } catch (Exception e) {
                            SdkLog.logThrowableWarning(e);
                        }
                    }

                }

                return null;
            }

            try {
                br.close();
            } catch (Exception e) {
                SdkLog.logThrowableWarning(e);
            }

            return result;
        } else {
            return null;
        }
    }

    /**
     * Loads the class by name and calls the declared method with a null receiver, which works for
     * static methods. Any failure gives null, so a method that returns null cannot be told apart
     * from a failed call.
     */
    public static Object invokeStaticMethod(String clazzName, String methodName, Object returnType, Class<?>[] paramTypes, Object[] params) {
        try {
            Class<?> clazz = Class.forName(clazzName);
            Method method = clazz.getDeclaredMethod(methodName, paramTypes);
            method.setAccessible(true);
            Object result = method.invoke(null, params);
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Counterpart of marshallParcelable. The bytes must be non-null, because bytes.length is read
     * before the try block. The position is rewound to 0 after unmarshall so the creator reads
     * from the first byte. The parcel is recycled in every path, and a creator failure gives null.
     */
    public static <T> T unmarshallParcelable(byte[] bytes, Parcelable.Creator<T> creator) {
        Parcel p = Parcel.obtain();
        p.unmarshall(bytes, 0, bytes.length);
        p.setDataPosition(0);

        T result;
        try {
            result = creator.createFromParcel(p);
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        } finally {
            if (p != null) {
                p.recycle();
            }
        }

        return result;
    }

    /**
     * Decodes the bytes as text and parses it as a decimal long, the format longToBytes writes.
     * For example, the text of 42 gives 42L. Null input gives -1, which cannot be told apart from
     * a stored -1. Text that is not a valid long throws NumberFormatException to the caller.
     */
    public static long parseLongBytes(byte[] data) {
        if (data == null) {
            return -1L;
        } else {
            try {
                String text = new String(data, StringDecoder.decode(new byte[]{}, new byte[]{}));
                return Long.parseLong(text);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return -1L;
            }
        }
    }

    /**
     * Rebuilds the map written by writeStringMap by pairing the two lists by index. A null bundle
     * gives null. A missing list or lists of different lengths log an error and return null.
     */
    public static Map<String, String> readStringMap(Parcel parcel) {
        Bundle bundle = parcel.readBundle();
        if (bundle == null) {
            return null;
        } else {
            List keyList = bundle.getStringArrayList(StringDecoder.decode(new byte[]{}, new byte[]{}));
            List valList = bundle.getStringArrayList(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (keyList != null && valList != null && keyList.size() == valList.size()) {
                HashMap dataMap = new HashMap(keyList.size());

                for(int i = 0; i < keyList.size(); ++i) {
                    dataMap.put((String)keyList.get(i), (String)valList.get(i));
                }

                return dataMap;
            } else {
                SdkLog.logError(StringDecoder.decode(new byte[]{}, new byte[]{}));
                return null;
            }
        }
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. A null context gives null instead of throwing.
     */
    public static SharedPreferences getSharedPrefs(String name, Context context) {
        return context != null?context.getSharedPreferences(name, 0):null;
    }

    /**
     * Stores the value as its decimal text, so -5 becomes the bytes of the text -5. parseLongBytes
     * reads it back.
     */
    public static byte[] longToBytes(long val) {
        try {
            return ("" + val).getBytes(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sleeps for the given milliseconds. If interrupted, it prints the exception and returns early
     * without throwing.
     */
    public static void sleepQuietly(long msec) {
        try {
            Thread.sleep(msec);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes one frame per line with no length limit. A null thread gives an empty string.
     */
    public static String threadStackToString(Thread t) {
        if (t == null) {
            return "";
        } else {
            StringBuilder buff = new StringBuilder();
            StackTraceElement[] traceElements = t.getStackTrace();
            int stsLen = traceElements.length;

            for(int i = 0; i < stsLen; ++i) {
                StackTraceElement st = traceElements[i];
                buff.append(st.toString());
                buff.append("\n");
            }

            return buff.toString();
        }
    }

    /**
     * Checks that the input is a readable file different from the output. It then creates any
     * missing parent directories and an empty output file. The result depends only on the final
     * exists and canWrite check, so an output file that already exists and is writable gives true
     * even if creation was skipped or failed.
     */
    public static boolean prepareOutputFile(File inputFile, File outputFile) {
        if (inputFile != null && outputFile != null && !inputFile.equals(outputFile)) {
            if (!inputFile.exists() || !inputFile.canRead()) {
                SdkLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
                return false;
            } else {
                try {
                    if (outputFile.getParentFile() != null && !outputFile.getParentFile().exists()) {
                        outputFile.getParentFile().mkdirs();
                    }

                    if (!outputFile.exists()) {
                        outputFile.createNewFile();
                    }
                } catch (Throwable t) {
                    if (!SdkLog.logThrowableWarning(t)) {
                        t.printStackTrace();
                    }
                }

                if (outputFile.exists() && outputFile.canWrite()) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            SdkLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }
    }

    /**
     * Treats null, empty and whitespace-only strings the same way.
     */
    public static boolean isBlank(String data) {
        return data == null || data.trim().length() <= 0;
    }

    /**
     * The thread is started before it is returned. A failure to create or start it is logged and
     * gives null, which postRunnable reports as false.
     */
    public static Thread startNamedThread(Runnable r, String name) {
        try {
            Thread thread = new Thread(r);
            thread.setName(name);
            thread.start();
            return thread;
        } catch (Throwable t) {
            SdkLog.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), t.getMessage());
            return null;
        }
    }

    /**
     * A null directory gives null. A null filename makes the File constructor throw
     * NullPointerException, which is caught and also gives null. The caller owns any reader
     * returned and must close it.
     */
    public static BufferedReader openReaderInDir(String dir, String filename) {
        if (dir == null) {
            return null;
        } else {
            try {
                File file = new File(dir, filename);
                if (file.exists() && file.canRead()) {
                    return openFileReader(file);
                } else {
                    return null;
                }
            } catch (NullPointerException e) {
                SdkLog.logThrowableWarning(e);
                return null;
            }
        }
    }

    /**
     * Hands the bytes to the serializer made by SerializerFactory for code 2. compressBytes uses
     * the same code, so the two are inverses. Null input is returned unchanged. A missing
     * serializer or any failure gives null.
     */
    public static byte[] decompressBytes(byte[] bytes, int windowSize) {
        if (bytes == null) {
            return bytes;
        } else {
            SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), bytes.length, StringDecoder.decode(new byte[]{}, new byte[]{}));

            try {
                Serializer serializer = SerializerFactory.create(2);
                if (serializer == null) {
                    return null;
                } else {
                    return serializer.decompress(bytes);
                }
            } catch (Throwable t) {
                // Failures whose message contains a decoded marker are logged as a plain warning
                // with only the message, while others go through the full throwable logging.
                if (t.getMessage() != null && t.getMessage().contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    SdkLog.logWarning(t.getMessage());
                } else if (!SdkLog.logThrowableWarning(t)) {
                    t.printStackTrace();
                }

                return null;
            }
        }
    }

    /**
     * Writes with flags 0 and takes the raw bytes before recycling the parcel. The result can be
     * read back by unmarshallParcelable with the matching Creator.
     */
    public static byte[] marshallParcelable(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        byte[] marshal = parcel.marshall();
        parcel.recycle();
        return marshal;
    }

    /**
     * Never returns null. When capture is off or collection yields nothing, it returns a new empty
     * map.
     */
    public static Map<String, String> getThreadStacks(boolean captureEvents, int maxThreadTraceSize, boolean excludeCurrentThread) {
        if (!captureEvents) {
            SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return new HashMap<>();
        } else {
            Map<String, String> collectedTraces = collectThreadStacks(maxThreadTraceSize, false);
            return collectedTraces == null ? new HashMap<>() : collectedTraces;
        }
    }

    /**
     * Layout read back by readAppIdentityMap: the count under one decoded key, each key under
     * prefix plus index, then each value's name, packageId and version under prefix plus index
     * plus one of three suffixes. Keys and values are gathered in the same iteration, so index i
     * in both lists is one entry. A null or empty map writes a null bundle.
     */
    public static void writeAppIdentityMap(Parcel parcel, Map<String, AppIdentity> itemMap) {
        if (itemMap != null && itemMap.size() > 0) {
            int bundle = itemMap.size();
            ArrayList keyList = new ArrayList(bundle);
            ArrayList valList = new ArrayList(bundle);
            Iterator entr = itemMap.entrySet().iterator();

            Bundle bundle1;
            while (entr.hasNext()) {
                Map.Entry i = (Map.Entry)entr.next();
                keyList.add(i.getKey());
                valList.add(i.getValue());
            }

            bundle1 = new Bundle();
            bundle1.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), keyList.size());

            int i1;
            for (i1 = 0; i1 < keyList.size(); ++i1) {
                bundle1.putString(new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})).append(i1).toString(), (String)keyList.get(i1));
            }

            for (i1 = 0; i1 < keyList.size(); ++i1) {
                // The three fields of entry i are written in the order name, packageId, version,
                // matching the order readAppIdentityMap reads them.
                bundle1.putString(new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})).append(i1).append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString(), ((AppIdentity)valList.get(i1)).name);
                bundle1.putString(new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})).append(i1).append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString(), ((AppIdentity)valList.get(i1)).packageId);
                bundle1.putString(new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})).append(i1).append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString(), ((AppIdentity)valList.get(i1)).version);
            }

            parcel.writeBundle(bundle1);
        } else {
            parcel.writeBundle(null);
        }
    }

    /**
     * Opens the file with a decoded charset name. A null, missing or unreadable file, or an open
     * failure, gives null. The caller must close the reader returned.
     */
    public static BufferedReader openFileReader(File logFile) {
        if (logFile != null && logFile.exists() && logFile.canRead()) {
            try {
                return new BufferedReader(new InputStreamReader(new FileInputStream(logFile), StringDecoder.decode(new byte[]{}, new byte[]{})));
            } catch (Throwable t) {
                SdkLog.logThrowableWarning(t);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Hashes the bytes with a decoded algorithm name and writes each digest byte as two upper-case
     * hex digits. The mask 255 turns a signed byte into 0 to 255, so the byte -1 becomes 255, then
     * ff, then FF. Single-digit values get a decoded pad first. Null or empty input gives a
     * decoded default, and a failure gives null.
     */
    public static String digestToHex(byte[] data) {
        if (data != null && data.length != 0) {
            try {
                MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
                digest.update(data);
                byte[] hash = digest.digest();
                if (hash == null) {
                    return "";
                } else {
                    StringBuffer hexString = new StringBuffer();

                    for(int hex = 0; hex < hash.length; ++hex) {
                        String appendString = Integer.toHexString(255 & hash[hex]);
                        if (appendString.length() == 1) {
                            hexString.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }

                        hexString.append(appendString);
                    }

                    return hexString.toString().toUpperCase();
                }
            } catch (Throwable t) {
                if (!SdkLog.logThrowableWarning(t)) {
                    t.printStackTrace();
                }

                return null;
            }
        } else {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    /**
     * Prefers the application context, which is not tied to an activity's lifetime, and falls back
     * to the given context if none exists. Null gives null.
     */
    public static Context getAppContext(Context context) {
        if (context == null) {
            return context;
        } else {
            Context appContext = context.getApplicationContext();
            return appContext == null?context:appContext;
        }
    }

    // Start of the current day in the default time zone, in UTC millis
    public static long getDayStartMillis() {
        try {
            long now = System.currentTimeMillis();
            long offset = (long)TimeZone.getDefault().getRawOffset();
            long daySeg = 86400000L;
            // Shifts to local time, then divides to get the whole day number. For example, with a
            // raw offset of 2 h, 01:00 UTC on day 3 becomes 03:00 local time, so dayIndex is 3.
            // The result 3 × 86,400,000 − 7,200,000 is local midnight. Raw offset ignores daylight
            // saving time.
            long dayIndex = (now + offset) / daySeg;
            offset = (long)TimeZone.getDefault().getRawOffset();
            return dayIndex * daySeg - offset;
        } catch (Throwable t) {
            if (!SdkLog.logThrowableWarning(t)) {
                t.printStackTrace();
            }

            return -1L;
        }
    }

    /**
     * Releases a lock taken by acquireFileLock. A missing file counts as success. False means the
     * delete failed or threw.
     */
    public static boolean deleteFileLock(Context context, String filename) {
        SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), filename, android.os.Process.myPid(), android.os.Process.myTid());

        try {
            String fleName = context.getFilesDir() + File.separator + filename;
            File fl = new File(fleName);
            if (!fl.exists()) {
                return true;
            } else if (fl.delete()) {
                SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), filename, android.os.Process.myPid(), android.os.Process.myTid());
                return true;
            }
        } catch (Throwable t) {
            SdkLog.logThrowableWarning(t);
        }

        return false;
    }

    /**
     * With no tracker or prefs this returns an empty string, not defValue. defValue is used only
     * when the prefs exist but lack the key.
     */
    public static String getSessionString(String key, String defValue) {
        return SessionTracker.getExistingInstance() != null && SessionTracker.getExistingInstance().sessionPrefs != null?SessionTracker.getExistingInstance().sessionPrefs.getString(key, defValue):"";
    }

    /**
     * Writes the input file as a single deflated zip entry named after the input file. It returns
     * false if prepareOutputFile rejects the paths or any step throws. On failure the output file
     * may be left partly written.
     */
    public static boolean zipFile(File inputFile, File outputFile, int maxBlockSize) {
        SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!prepareOutputFile(inputFile, outputFile)) {
            return false;
        } else {
            FileInputStream fis = null;
            ZipOutputStream zipOutput = null;

            try {
                fis = new FileInputStream(inputFile);
                zipOutput = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(outputFile)));
                zipOutput.setMethod(8);
                ZipEntry zae = new ZipEntry(inputFile.getName());
                zipOutput.putNextEntry(zae);
                int minBlockSize = 1000;
                // Math.max(5000, 1000) is 5000, so the file is copied in 5000-byte reads.
                int blockSize = Math.max(5000, minBlockSize);
                byte[] inputBlockBytes = new byte[blockSize];

                int current;
                while((current = fis.read(inputBlockBytes)) > 0) {
                    zipOutput.write(inputBlockBytes, 0, current);
                }

                zipOutput.flush();
                // Closing the entry ends its compressed data. The close further down then writes
                // the central directory, so the zip is complete only after that close.
                zipOutput.closeEntry();
            } catch (Throwable t) {

                try {
                    if (!SdkLog.logThrowableWarning(t)) {
                        t.printStackTrace();
                    }
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (zipOutput != null) {
                        try {
                            zipOutput.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }

                return false;
            }

            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                zipOutput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return true;
        }
    }

    /**
     * Uses Locale.US so digits and month names do not depend on the device language. Null gives
     * null. If the decoded pattern is rejected, the result is the current time's Date.toString and
     * not d.
     */
    public static String formatDate(Date d) {
        if(d == null) {
            return null;
        } else {
            try {
                SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}), Locale.US);
                return format.format(d);
            } catch (Exception e) {
                return(new Date()).toString();
            }
        }
    }

    /**
     * Counterpart of decompressBytes, using the same serializer code 2. Null input is returned
     * unchanged. A missing serializer or any failure gives null.
     */
    public static byte[] compressBytes(byte[] bytes, int windowSize) {
        if (bytes == null) {
            return bytes;
        } else {
            SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), bytes.length, StringDecoder.decode(new byte[]{}, new byte[]{}));

            try {
                Serializer serializer = SerializerFactory.create(2);
                if (serializer == null) {
                    return null;
                } else {
                    return serializer.compress(bytes);
                }
            } catch (Throwable t) {
                if (!SdkLog.logThrowableWarning(t)) {
                    t.printStackTrace();
                }

                return null;
            }
        }
    }

    public static String getSystemProperty(Context ctx, String property) {
        if (property != null && !property.trim().equals("")) {
            if (propertyCache == null) {
                propertyCache = new HashMap<>();
                // A decoded tool path is run when it exists and is executable; otherwise a decoded
                // fallback command is used. Either one runs with the same two decoded arguments.
                String toolPath = StringDecoder.decode(new byte[]{}, new byte[]{});
                List<String> lines1 = execAndReadLines(ctx, new String[]{!new File(toolPath).exists() || !new File(toolPath).canExecute()
                        ? StringDecoder.decode(new byte[]{}, new byte[]{}) : toolPath,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{})});
                // If the command yields nothing or fails, the cache stays empty but non-null, so
                // the command is not run again and every lookup returns the default.
                if (lines1 != null && lines1.size() > 0) {
                    SdkLog.logInfoWithClass(AppUtils.class, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    Iterator<String> lineIt = lines1.iterator();

                    while (lineIt.hasNext()) {
                        String line = lineIt.next();
                        Matcher m = pattern.matcher(line);
                        if (m.find()) {
                            // Regex group 1 becomes the property name and group 2 its value. Lines
                            // with no match are skipped, and a repeated name keeps the last value.
                            propertyCache.put(m.group(1), m.group(2));
                        }
                    }

                    SdkLog.logInfoWithClass(AppUtils.class, StringDecoder.decode(new byte[]{}, new byte[]{}), propertyCache.size());
                }
            }

            // A name not in the cache gives a decoded default. A null or blank name, handled in
            // the else branch, gives an empty string without filling the cache.
            return propertyCache.containsKey(property)?propertyCache.get(property):StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            return "";
        }
    }

    /**
     * Same pattern handling and Locale.US as formatDate. A rejected pattern gives the current
     * time's Date.toString instead of the given time.
     */
    public static String formatTimestamp(long dataum) {

        try {
            SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}), Locale.US);
            return format.format(new Date(dataum));
        } catch (Exception e) {
            return (new Date()).toString();
        }
    }

    /**
     * Does nothing when there is no tracker or prefs. apply writes to disk in the background, so
     * the value is visible in memory at once but may not yet be saved.
     */
    public static void setSessionString(String key, String value) {
        if (SessionTracker.getExistingInstance() != null && SessionTracker.getExistingInstance().sessionPrefs != null) {
            SharedPreferences.Editor editor = SessionTracker.getExistingInstance().sessionPrefs.edit();
            editor.putString(key, value).apply();
        }

    }

    /**
     * Reads the process's standard output line by line and keeps only the last maxLen characters
     * when maxLen is positive. For example, with maxLen 5 and the lines abc and defg, the text is
     * abc plus a newline (4 characters), then 9 characters, so the first 4 are dropped, leaving
     * defg plus a newline. On failure it returns the text gathered so far, followed by the
     * throwable's text between two decoded strings.
     */
    public static String runCommandOutput(int maxLen, String cmd) {
        String[] evlArgs = cmd == null ? new String[]{} : new String[]{};
        Process proc = null;
        StringBuilder buff = new StringBuilder();
        String output;

        try {
            proc = Runtime.getRuntime().exec(evlArgs);
            BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            String line;

            while((line = reader.readLine()) != null) {
                buff.append(line).append("\n");
                if (maxLen > 0 && buff.length() > maxLen) {
                    buff.delete(0, buff.length() - maxLen);
                }
            }

            output = buff.toString();
        } catch (Throwable t) {

            try {
                if (!SdkLog.logThrowableWarning(t)) {
                    t.printStackTrace();
                }

                return buff.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(t.toString())
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString();
            } finally {
                // The process's three streams are closed on both the failure and success paths so
                // their pipes do not stay open.
                if (proc != null) {
                    try {
                        proc.getOutputStream().close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        proc.getInputStream().close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        proc.getErrorStream().close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }

        // Same stream closing as in the failure path, done here after output has been read
        // successfully.
        if (proc != null) {
            try {
                proc.getOutputStream().close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                proc.getInputStream().close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                proc.getErrorStream().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return output;
    }

}
