/*
 * Loads a native library by trying, in turn, a readable copy under the app's files directory, a
 * copy extracted from the APK into app storage, and finally the system loader by name.
 * loadLibrarySafely may first try System.loadLibrary, depending on the current process name. That
 * name is looked up once through reflection and cached in a static field. resolveLibrarySuffix
 * compares it against known names to choose part of the APK entry path used for extraction.
 */
package almebex.runtime.core.nativelib;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import tll.rtle.rtle.support.StringDecoder;

public class NativeLoader {
    /**
     * Set by the first getProcessName call and never reset, so every later call reuses that value.
     */
    public static String cachedProcessName;

    /**
     * Maps libName to the platform file name (for example "foo" becomes "libfoo.so" on Android).
     * It calls System.load on the first path found, or System.loadLibrary(libName) if neither
     * lookup nor extraction produced a path. Load failures are logged, not thrown.
     */
    public static final void loadLibrary(Context context, String libName) {
        String libName2 = System.mapLibraryName(libName);
        String filePath = null;
        if (null != context.getFilesDir()) {
            filePath = findLibraryFile(libName2, context.getFilesDir().getAbsolutePath());
        }
        // A null or empty path means no readable copy was found, so the library is extracted from
        // the APK into the app's private file named after the mapped library name.
        if (TextUtils.isEmpty(filePath)) {
            filePath = extractLibrary(context.getApplicationInfo().publicSourceDir,
                    context.getFileStreamPath(libName2).getAbsolutePath(),
                    libName2);
        }
        if (TextUtils.isEmpty(filePath)) {
            try {
                System.loadLibrary(libName);
            } catch (Throwable th) {
                Log.e(StringDecoder.decode(new byte[] {} ,
                        new byte[] {} ), "", th);
            }
        } else {
            try {
                System.load(filePath);
            } catch (Throwable th) {
                Log.e(StringDecoder.decode(new byte[] {} ,
                        new byte[] {} ), "", th);
            }
        }
    }

    /**
     * Returns without loading when context is null. Unless the process name equals one decoded
     * name, System.loadLibrary is tried first. If that throws, or if the name matches, the
     * file-based loadLibrary path is used.
     */
    public static void loadLibrarySafely(Context context, String libName) {
        if (context == null) {
            return;
        }
        String loadSafely = StringDecoder.decode(new byte[] {} ,
                new byte[] {} );
        if (!loadSafely.equals(getProcessName())) {
            try {
                System.loadLibrary(libName);
                return;
            } catch (Throwable ignored) { }
        }
        loadLibrary(context,libName);
    }

    /**
     * Runs the reflective lookup only on the first call. An empty result is replaced by a decoded
     * fallback before it is cached.
     */
    public static String getProcessName() {
        if(null != cachedProcessName) {
            return cachedProcessName;
        }

        String tmp = invokeStringMethod(StringDecoder.decode(new byte[] {} ,
                new byte[] {} ));
        if (TextUtils.isEmpty(tmp)) {
            tmp = StringDecoder.decode(new byte[] {} ,
                    new byte[] {} );
        }
        cachedProcessName = tmp;
        return cachedProcessName;
    }

    // Calls a hidden static String(String) method through reflection; null on any failure.
    public static String invokeStringMethod(String fullName) {
        // Null or empty input returns null at once, without any reflection.
        if (TextUtils.isEmpty(fullName)) {
            return null;
        }

        String ret = null;
        try {
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[] {} ,
                    new byte[] {} ));
            Method method = clazz.getDeclaredMethod(StringDecoder.decode(new byte[] {} ,
                    new byte[] {} ), String.class);
            // setAccessible lets the call reach a non-public method. Any failure, including a
            // missing class or method, leaves ret null.
            method.setAccessible(true);
            ret = (String) method.invoke(null, fullName);
        } catch (Throwable ignored) {
        }
        return ret;
    }

    // Copies the library out of the APK to destPath; returns destPath, or null if it could not be copied.
    public static String extractLibrary(String srcPath, String destPath,
           String libName) {
        ZipFile apkFile = null;
        InputStream is = null;
        FileOutputStream os = null;
        try {
            apkFile = new ZipFile(srcPath);
            File dstPath = new File(destPath);
            // A stale destination file is deleted before the entry is looked up, so a missing
            // entry leaves no old copy behind.
            if(dstPath.exists()) {
                dstPath.delete();
            }
            // The entry path joins a decoded prefix, the suffix chosen for this process, a decoded
            // separator and the mapped library name.
            ZipEntry zipLib = apkFile.getEntry(StringDecoder.decode(new byte[] {} ,
                    new byte[] {} )  + resolveLibrarySuffix() + StringDecoder.decode(new byte[] {} ,
                    new byte[] {} )  + libName);
            if (null == zipLib) {
                return null;
            }

            is = apkFile.getInputStream(zipLib);
            os = new FileOutputStream(destPath);
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1 at end of entry.
            while (true) {
                int count = is.read(buffer);
                if (count < 0)
                    break;
                os.write(buffer, 0, count);
            }
            os.flush();
            os.close();
            // Clearing os after closing it keeps the finally block from closing it a second time.
            os = null;
            // Passing false for ownerOnly grants read and execute permission to all users, not
            // just the owner.
            dstPath.setReadable(true, false);
            dstPath.setExecutable(true, false);
            return destPath;
        } catch (Exception ignored) {
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (apkFile != null) {
                try {
                    apkFile.close();
                }catch (IOException ignored) {
                }
            }
        }
        // Reached only after an exception. The finally block has already closed whichever streams
        // and zip file were opened.
        return null ;
    }


    /**
     * Splits fileDir on a decoded separator and returns the absolute path of the first readable
     * libName in those directories. It returns null if fileDir is empty or no candidate is
     * readable. With no separator present, fileDir is checked as one directory.
     */
    public static String findLibraryFile(String libName, String fileDir) {
        String libFilePath = null;
        if (!TextUtils.isEmpty(fileDir)) {
            String[] parts = fileDir.split(StringDecoder.decode(new byte[]{-103},
                    new byte[] {} ));
            for (String eachDir : parts) {
                File libraryPath = new File(eachDir, libName);
                if (libraryPath.canRead()) {
                    libFilePath = libraryPath.getAbsolutePath();
                    break;
                }
            }
        }
        return libFilePath;
    }

    /**
     * Starts from a decoded default, then compares the process name, ignoring case, with three
     * decoded names. The first two select one suffix and the third selects another. Calling it
     * also fills the process-name cache.
     */
    public static String resolveLibrarySuffix() {
        String suffix = StringDecoder.decode(new byte[] {} ,
                new byte[] {} );
        String processName = getProcessName();

        if (StringDecoder.decode(new byte[] {} ,
                new byte[] {} ) .equalsIgnoreCase(processName)
                || StringDecoder.decode(new byte[] {} ,
                new byte[] {} ).equalsIgnoreCase(processName)
                ) {
            suffix = StringDecoder.decode(new byte[] {} ,
                    new byte[] {} );
        } else if (StringDecoder.decode(new byte[] {} ,
                new byte[] {} ).equalsIgnoreCase(processName)) {
            suffix = StringDecoder.decode(new byte[] {} ,
                    new byte[] {} );
        }
        return suffix;
    }

}
