/*
 * Keeps small text values in files under the app's private files directory, inside a subdirectory
 * named by storageDir, and each public read or save method passes its own fixed file name. Reads
 * go through readText and saves through writeText or writeFile, and all three hold the FileStorage
 * class lock, so no two of these calls run at once. resolveFile builds every path and first
 * removes a file or directory that blocks it.
 */
package cn.jiguang.base;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import cn.jiguang.bridge.ProcessUtils;
import tll.rtle.rtle.support.StringDecoder;

public class FileStorage {

    /**
     * Public and non-final, so changing it sends every later read and write to another
     * subdirectory.
     */
    public static String storageDir;

    static {
        storageDir = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static String readDefault(Context context) {
        return readText(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    /**
     * Returns defaultVal when ProcessUtils.readFile yields null or an empty string, so a file
     * holding an empty string also reads as defaultVal.
     */
    public static String readText(Context context, String fileName, String defaultVal) {
        synchronized (FileStorage.class) {
            String val = ProcessUtils.readFile(resolveFile(context, fileName));
            return TextUtils.isEmpty(val) ? defaultVal : val;
        }
    }

    public static void saveDefault(Context context, String text) {
        writeText(context, StringDecoder.decode(new byte[]{}, new byte[]{}), text);
    }

    public static String readStored(Context context) {
        return readText(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    public static void saveStored(Context context, String text) {
        writeFile(context, StringDecoder.decode(new byte[]{}, new byte[]{}), text);
    }

    public static String readAlternate(Context context) {
        return readText(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    public static void saveAlternate(Context context, String text) {
        writeText(context, StringDecoder.decode(new byte[]{}, new byte[]{}), text);
    }

    public static String readExtra(Context context) {
        return readText(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    public static void saveExtra(Context context, String text) {
        writeFile(context, StringDecoder.decode(new byte[]{}, new byte[]{}), text);
    }

    /**
     * Returns the file's text, or, when that is empty, the prefs value, which is copied into the
     * file and then reset in prefs; a null or empty prefs value is returned as is and nothing is
     * written.
     */
    public static String readOrMigrate(Context context) {
        String text = readText(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        if (TextUtils.isEmpty(text)) {
            // fall back to the value kept in shared preferences and move it into the file
            text = PrefsStorage.getDefaultSource(context);
            if (!TextUtils.isEmpty(text)) {
                saveAndReset(context, text);
                PrefsStorage.clearKeyMessage(context, null);
            }
        }
        return text;
    }

    public static void saveMigrated(Context context, String text) {
        writeText(context, StringDecoder.decode(new byte[]{}, new byte[]{}), text);
    }

    public static void saveOther(Context context, String fileName) {
        writeText(context, StringDecoder.decode(new byte[]{}, new byte[]{}), fileName);
    }

    public static void saveAndReset(Context context, String text) {
        writeText(context, StringDecoder.decode(new byte[]{}, new byte[]{}), text);
        PrefsStorage.clearKeyMessage(context, null);
    }

    public static synchronized void writeText(Context context, String fileName, String str) {
        File file = resolveFile(context, fileName);
        // A null value still writes the file, as an empty string, which readText then reports as
        // its default.
        if (str == null) {
            str = "";
        }
        ProcessUtils.writeFile(file, str);
    }

    public static synchronized void writeFile(Context context, String fileName, String str) {
        File file = resolveFile(context, fileName);
        // Unlike writeText, a null value leaves the file untouched.
        if (str == null) {
            return;
        }

        ProcessUtils.saveFile(file, str);
    }

    public static File resolveFile(Context context, String fileName) {
        File baseDir = new File(context.getFilesDir().getPath() + StringDecoder.decode(new byte[]{}, new byte[]{}) + storageDir, fileName);
        // Clears a path conflict: a plain file where the parent directory should be is deleted, or
        // else a directory at the target name is deleted; the results of delete are ignored, and
        // File.delete fails on a non-empty directory.
        if (baseDir.getParentFile().exists()) {
            if (baseDir.getParentFile().isFile()) {
                baseDir.getParentFile().delete();
            } else if (baseDir.isDirectory()) {
                baseDir.delete();
            }
        }
        return baseDir;
    }

}
