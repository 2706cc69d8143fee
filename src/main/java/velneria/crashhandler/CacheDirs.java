/*
 * Manages where cached crash data lives on disk. It resolves and creates directories under the
 * app's internal files area or a private app dir, and deletes stale content by three rules.
 * purgeLegacyFiles removes fixed legacy paths, purgeExpired applies an expiry time read through
 * SharedPrefs, and purgeOldFiles removes non-cache entries by modification age. All directory
 * names and suffixes come from StringDecoder. createSessionDir, createTimestampDir and
 * entryFileFor build names from the current time in milliseconds or from an existing directory
 * name, which gives the digit-only names that CacheFiles.parseTimestamp reads.
 */
package velneria.crashhandler;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import reporter.io.FileUtils;
import tll.rtle.rtle.support.StringDecoder;

public class CacheDirs {

    /**
     * mkdir creates only the last path level, and its parent is the app's files dir. The File is
     * returned even if creation failed, so callers can receive a path that does not exist.
     */
    public static File getCacheDir(Context context) {
        File dir = new File(context.getFilesDir(),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    /**
     * Delegates to getCacheDir, so the data dir and the cache dir are the same directory and
     * creating one creates the other.
     */
    public static File getDataDir(Context context) {
        return getCacheDir(context);
    }

    /**
     * Has the same path form as getCacheDir but uses its own decoded name. Passing create=false
     * lets CacheFiles.clearAll test and delete the directory without creating it first.
     */
    public static File getOptionalDir(Context context, boolean create) {
        File dir = new File(context.getFilesDir(),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (create && !dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    /**
     * Context.getDir with MODE_PRIVATE places the directory in the app's private data area. mkdirs
     * is a second attempt if the directory is still missing.
     */
    public static File ensureAppDir(Context context) {
        File dir = context.getDir(
                StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static void purgeLegacyFiles(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, and in that case
        // the external legacy path is skipped.
        File externalDir = context.getExternalFilesDir(null);
        if (externalDir != null) {
            File legacyExternal = new File(externalDir,
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (legacyExternal.exists()) {
                // Each deletion has its own try, so a failure on one legacy path does not stop the
                // remaining ones.
                try {
                    FileUtils.deleteRecursively(legacyExternal);
                } catch (IOException ignored) {
                }
            }
        }
        File legacyInternal = new File(context.getFilesDir(),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (legacyInternal.exists()) {
            try {
                FileUtils.deleteRecursively(legacyInternal);
            } catch (IOException ignored) {
            }
        }
        File legacyLogs = new File(context.getFilesDir(),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (legacyLogs.exists()) {
            try {
                FileUtils.deleteRecursively(legacyLogs);
            } catch (IOException ignored) {
            }
        }
        File detailDir = context.getDir(StringDecoder.decode(new byte[]{}, new byte[]{}),
                Context.MODE_PRIVATE);
        if (detailDir.exists()) {
            try {
                FileUtils.deleteRecursively(detailDir);
                // ensureAppDir runs only after deleteRecursively returns. If the delete throws an
                // IOException, this call is skipped.
                ensureAppDir(context);
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Reads the expiry saved through SharedPrefs.getExpiryTime. A value of 0 or less, which is the
     * default when unset, means nothing is removed.
     */
    public static void purgeExpired(Context context) {
        long expiry = SharedPrefs.getExpiryTime(context);
        if (expiry <= 0) {
            return;
        }
        File filesDir = new File(context.getFilesDir(),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        File detailDir = context.getDir(StringDecoder.decode(new byte[]{}, new byte[]{}),
                Context.MODE_PRIVATE);

        // An expiry later than now deletes both directories whole, not entry by entry.
        if (expiry > System.currentTimeMillis()) {
            try {
                FileUtils.deleteRecursively(filesDir);
            } catch (IOException ignored) {
            }
            try {
                FileUtils.deleteRecursively(detailDir);
            } catch (IOException ignored) {
            }
        } else {
            // Otherwise only suffixed entries whose name timestamp falls before the expiry are
            // removed. A name that fails to parse reads as 0, which is below any positive expiry,
            // so that entry is deleted too.
            if (filesDir.exists()) {
                File[] files = filesDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        String entryName = file.getName();
                        if (entryName.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            String base = FileUtils.getBaseName(entryName);
                            if (CacheFiles.parseTimestamp(base) < expiry) {
                                try {
                                    FileUtils.deleteRecursively(file);
                                } catch (IOException ignored) {
                                }
                            }
                        }
                    }
                }
            }
            if (detailDir.exists()) {
                File[] files = detailDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        String entryName = file.getName();
                        if (entryName.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            // For example, a base that parses to 1700 is compared as 1700000
                            // against the expiry.
                            String base = FileUtils.getBaseName(entryName);
                            // Names in this directory hold seconds, not milliseconds
                            if (CacheFiles.parseTimestamp(base) * 1000 < expiry) {
                                try {
                                    FileUtils.deleteRecursively(file);
                                } catch (IOException ignored) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Entries come from CacheFiles.listEntryDirs, meaning anything in the cache dir other than
     * suffixed cache files. Each one is deleted once its last modification is more than ten
     * minutes old.
     */
    public static void purgeOldFiles(Context context) {
        List<File> entries = CacheFiles.listEntryDirs(context);
        new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}), Locale.CHINA);
        long now = System.currentTimeMillis();
        long maxAge = TimeUnit.MINUTES.toMillis(10);
        for (File file : entries) {
            // Example: a file modified 11 minutes ago is 660000 ms old, above the 600000 ms limit,
            // so it is removed. lastModified returns 0 for a missing path, which counts as very
            // old.
            boolean remove = (now - file.lastModified()) > maxAge;
            if (remove) {
                try {
                    FileUtils.deleteRecursively(file);
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Only the parent is created here. The returned child, named by the current time in ms, is
     * left for the caller to create.
     */
    public static File createSessionDir(Context context) {
        long timestamp = System.currentTimeMillis();
        File parentDir = new File(getDataDir(context),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        return new File(parentDir, String.valueOf(timestamp));
    }

    /**
     * Maps a directory to a cache-dir file with the same name plus the decoded suffix. For
     * example, a dir named 12345 maps to 12345 followed by that suffix. The file itself is not
     * created.
     */
    public static File entryFileFor(Context context, File dir) {
        String dirName = dir.getName();
        File parent = getCacheDir(context);
        return new File(parent, dirName + StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Two calls within the same millisecond return the same directory.
     */
    public static File createTimestampDir(Context context) {
        String name = String.valueOf(System.currentTimeMillis());
        File dir = new File(getDataDir(context), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
