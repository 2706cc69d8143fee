/*
 * Lists, orders, writes and trims crash cache files kept in two pools. Suffixed files in
 * CacheDirs.getCacheDir hold millisecond timestamps in their names, and suffixed temp files in the
 * CacheDirs.ensureAppDir directory hold seconds. Both list methods sort with timestampOrder,
 * oldest first. Both trim methods first drop files older than maxAgeMillis, then delete from the
 * front until maxFiles - 1 remain. iterateEntries feeds the temp files to EntryIterator, and
 * clearAll removes the cache dir's other entries plus the optional dir.
 */
package velneria.crashhandler;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import reporter.io.FileUtils;
import velneria.lannoTec.CrashReport;
import tll.rtle.rtle.support.StringDecoder;

public class CacheFiles {

    /**
     * 432000000 ms is five days, the age limit used by both trim methods.
     */
    public static long maxAgeMillis = 432000000L;

    /**
     * Both trim methods keep at most maxFiles - 1 files, leaving room for one more.
     */
    public static int maxFiles = 10;

    /**
     * Sorts by the number parsed from each base name, ascending. Names that fail to parse count as
     * 0 and sort first, so trimming removes them before any file with a timestamp.
     */
    public static Comparator<File> timestampOrder = new Comparator<File>() {

        @Override
        public int compare(File left, File right) {
            long leftMs = parseTimestamp(FileUtils.getBaseName(left.getName()));
            long rightMs = parseTimestamp(FileUtils.getBaseName(right.getName()));
            return Long.compare(leftMs, rightMs);
        }
    };

    // Reads the number after the last '_', leaving out the four-character suffix when present
    public static long parseTimestamp(String raw) {
        // Null input and input shorter than five characters both give 0.
        if (raw == null || raw.length() < 5) {
            return 0;
        }
        try {
            // With no '_' in the string, lastIndexOf gives -1, so sep + 1 is 0 and the whole
            // string is read. For example, a_12345 yields 12345, and 12345 alone also yields
            // 12345.
            int sep = raw.lastIndexOf('_');
            boolean hasSuffix = raw.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String digits = hasSuffix
                    ? raw.substring(sep + 1, raw.length() - 4)
                    : raw.substring(sep + 1);
            // A parse error, or a substring range that ends before it starts, falls through to 0,
            // which timestampOrder sorts as the oldest.
            return Long.parseLong(digits);
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
        }
        return 0;
    }

    /**
     * Returns without any change for a null bundle. Otherwise the old target is deleted before
     * packing, so if packing or writing throws an IOException, the previous content is already
     * gone.
     */
    public static void writeEntry(Context context, CacheBundle bundle, File target) {
        if (bundle == null) {
            return;
        }
        if (target.exists()) {
            target.delete();
        }
        try {
            CacheEntry content = bundle.pack(context);
            FileUtils.writeFile(content.data, target);
        } catch (IOException e) {
        }
    }

    public static List<File> listEntryDirs(Context context) {
        List<File> entries = new ArrayList<>();
        File cacheDir = CacheDirs.getCacheDir(context);
        File[] all = cacheDir.listFiles();
        if (all != null) {
            for (File file : all) {
                // Keeps directories and any file without the decoded suffix, which are exactly the
                // entries listCacheFiles leaves out.
                if (!file.isFile() || !file.getName().endsWith(
                        StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    entries.add(file);
                }
            }
        }
        return entries;
    }

    public static void trimCacheFiles(Context context) {
        List<File> files = listCacheFiles(context);
        // Cache file names hold milliseconds, so they are compared to the threshold directly.
        long threshold = System.currentTimeMillis() - maxAgeMillis;
        for (File file : files) {
            String base = FileUtils.getBaseName(file.getName());
            if (parseTimestamp(base) < threshold) {
                file.delete();
            }
        }
        // The list is read again so files removed by age are not counted. Example: 12 remaining
        // files with maxFiles 10 gives excess 3, which deletes the three oldest and leaves 9.
        files = listCacheFiles(context);
        int excess = files.size() + 1 - maxFiles;
        for (int i = 0; i < excess; i++) {
            files.get(i).delete();
        }
    }

    public static List<File> listCacheFiles(Context context) {
        List<File> files = new ArrayList<>();
        File cacheDir = CacheDirs.getCacheDir(context);
        File[] all = cacheDir.listFiles();
        if (all != null) {
            for (File file : all) {
                if (file.isFile() && file.getName().endsWith(
                        StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    files.add(file);
                }
            }
        }
        Collections.sort(files, timestampOrder);
        return files;
    }

    /**
     * Iterates the temp files oldest first, and each next() reads and packs one file.
     */
    public static Iterator<CacheEntry> iterateEntries(Context context, CrashReport crashReport) {
        List<File> files = listTempFiles(context);
        return new EntryIterator(files, context, crashReport);
    }

    public static List<File> listTempFiles(Context context) {
        List<File> files = new ArrayList<>();
        // Goes through ensureAppDir, so the directory is created if missing before listing.
        File dir = CacheDirs.ensureAppDir(context);
        if (dir.exists() && dir.isDirectory()) {
            File[] all = dir.listFiles();
            if (all != null) {
                for (File file : all) {
                    if (!file.isFile()) {
                        continue;
                    }
                    String name = file.getName();
                    if (name.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        files.add(file);
                    }
                }
            }
        }
        Collections.sort(files, timestampOrder);
        return files;
    }

    /**
     * Suffixed cache files are left in place.
     */
    public static void clearAll(Context context) {
        List<File> entries = listEntryDirs(context);
        for (File file : entries) {
            try {
                FileUtils.deleteRecursively(file);
            } catch (IOException ignored) {
            }
        }
        File optionalDir = CacheDirs.getOptionalDir(context, false);
        if (optionalDir.exists()) {
            try {
                FileUtils.deleteRecursively(optionalDir);
            } catch (IOException | IllegalArgumentException e) {
            }
        }
    }

    public static void trimTempFiles(Context context) {
        List<File> files = listTempFiles(context);
        long threshold = System.currentTimeMillis() - maxAgeMillis;
        for (File file : files) {
            try {
                // Temp names hold seconds, so the value is scaled by 1000 before comparing, e.g.
                // 100 becomes 100000 ms. A name that is not a plain number is deleted at once.
                long ts = Long.parseLong(FileUtils.getBaseName(file.getName()));
                if (ts * 1000 < threshold) {
                    file.delete();
                }
            } catch (NumberFormatException e) {
                file.delete();
            }
        }
        files = listTempFiles(context);
        int excess = files.size() + 1 - maxFiles;
        for (int i = 0; i < excess; i++) {
            files.get(i).delete();
        }
    }
}
