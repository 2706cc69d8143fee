/*
 * Provides file read, write, list and delete helpers that catch failures and report them as null
 * or false, plus a reversible text mask. Masking XORs every char with 2000. encodeWithPrefix masks
 * a marker together with the text, isEncoded recognizes that masked marker and decodeString strips
 * it and unmasks the rest. readText and readFileText turn bytes into a string and then unmask it
 * when the marker is present, writeEncoded masks before calling writeBytes, and appendEncoded
 * keeps a file in masked form while appending. Each write first calls ensureFileExists, which
 * creates missing parent directories and the file.
 */
package cn.jiguang.packageutil;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import cn.jiguang.log2.Logger;
import tll.rtle.rtle.support.StringDecoder;

public class FileUtils {
    /**
     * Accepts a file only if every enabled check passes: regular file, directory, then name match;
     * an empty nameMatch skips the name check.
     */
    public static class FileTypeFilter implements FileFilter {
        public static final FileTypeFilter FILES_ONLY = new FileTypeFilter(true, false);
        public static final FileTypeFilter DIRS_ONLY = new FileTypeFilter(false, true);
        public final boolean requireFile;
        public final boolean requireDir;
        public final String nameMatch;
        public final int matchMode;

        public FileTypeFilter(boolean requireFile, boolean requireDir) {
            this(requireFile, requireDir, null, 0);
        }

        public FileTypeFilter(boolean requireFile, boolean requireDir, String nameMatch, int matchMode) {
            this.requireFile = requireFile;
            this.requireDir = requireDir;
            this.nameMatch = nameMatch;
            this.matchMode = matchMode;
        }

        public static FileTypeFilter exactNameFilter(String exactName) {
            // Matches directories only, by exact name (mode 3).
            return new FileTypeFilter(false, true, exactName, 3);
        }

        @Override // java.io.FileFilter
        public boolean accept(File f) {
            if (this.requireFile && !f.isFile()) {
                return false;
            }
            if (this.requireDir && !f.isDirectory()) {
                return false;
            }
            if (TextUtils.isEmpty(this.nameMatch)) {
                return true;
            }
            // 1: prefix, 2: suffix, 3: exact, 4: substring
            switch (this.matchMode) {
                case 1:
                    return f.getName().startsWith(this.nameMatch);
                case 2:
                    return f.getName().endsWith(this.nameMatch);
                case 3:
                    return f.getName().equals(this.nameMatch);
                case 4:
                    return f.getName().contains(this.nameMatch);
                default:
                    // An unknown mode rejects every file once a nameMatch is set.
                    return false;
            }
        }
    }

    public static String readText(InputStream inputStream) {
        byte[] bytes = readBytes(inputStream);
        if (bytes == null) {
            return null;
        }
        try {
            // Unmasks only when the masked marker is present; plain text is returned unchanged.
            return decodeString(new String(bytes, StringDecoder.decode(new byte[]{}, new byte[]{})));
        } catch (Throwable e) {
            Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            return null;
        }
    }

    // Checks whether the string starts with the XOR-masked marker
    public static boolean isEncoded(String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                return false;
            }
            char[] s = str.toCharArray();
            // Holds the unmasked leading chars; the input must be strictly longer than the marker,
            // so a string made only of the masked marker returns false.
            char[] out = new char[StringDecoder.decode(new byte[]{}, new byte[]{}).length()];
            if (s.length <= StringDecoder.decode(new byte[]{}, new byte[]{}).length()) {
                return false;
            }
            for (int i = 0; i < StringDecoder.decode(new byte[]{}, new byte[]{}).length(); i++) {
                // XOR is its own inverse: 'a' (97) ^ 2000 = 1969, and 1969 ^ 2000 = 97.
                out[i] = (char) (s[i] ^ 2000);
            }
            return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(new String(out));
        } catch (Throwable e) {
            return false;
        }
    }

    public static byte[] readBytes(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        try {
            return IoUtils.readAllBytes(inputStream);
        } catch (Throwable e) {
            Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            return null;
        }
    }

    // Applies the filters level by level, descending one directory level per filter
    public static File[] listFiles(File f, FileFilter... filters) {
        if (f == null || !f.exists() || !f.isDirectory()) {
            return null;
        }
        // The branch is taken unless filters is null, empty, or a single null entry; those cases
        // list every child of f.
        if (filters != null && filters.length != 0 && (filters.length != 1 || filters[0] != null)) {
            if (filters.length == 1) {
                return f.listFiles(filters[0]);
            }
            // Each filter consumes one directory level: with filters (A, B), A picks children of f
            // and B picks children of each of those. A null filter lists everything at its level,
            // and any level that yields nothing makes the whole result null.
            List<File> tmpFiles = new LinkedList<>();
            tmpFiles.add(f);
            for (FileFilter filter : filters) {
                List<File> nextFiles = new LinkedList<>();
                for (File dir : tmpFiles) {
                    // listFiles returns null for a non-directory, so entries that are plain files
                    // add nothing to the next level.
                    File[] files = filter != null ? dir.listFiles(filter) : dir.listFiles();
                    if (files != null && files.length > 0) {
                        Collections.addAll(nextFiles, files);
                    }
                }
                if (nextFiles.isEmpty()) {
                    return null;
                }
                tmpFiles = nextFiles;
            }
            return (File[]) tmpFiles.toArray(new File[0]);
        }
        return f.listFiles();
    }

    public static File[] listFiles(String path, FileFilter... filters) {
        try {
            return listFiles(new File(path), filters);
        } catch (Throwable e) {
            return null;
        }
    }

    public static String decodeString(String in) {
        try {
            if (TextUtils.isEmpty(in)) {
                return in;
            }
            if (isEncoded(in)) {
                // Strips the marker, which isEncoded has just confirmed, and unmasks the remaining
                // chars.
                String noPrefix = in.substring(StringDecoder.decode(new byte[]{}, new byte[]{}).length());
                return xorString(noPrefix);
            }
            return in;
        } catch (Throwable th) {
            return in;
        }
    }

    public static String encodeWithPrefix(String str) {
        try {
            StringBuilder sb = new StringBuilder(str);
            sb.insert(0, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Masks marker and text together, so the result starts with the masked marker that
            // isEncoded looks for.
            return xorString(sb.toString());
        } catch (Throwable e) {
            return str;
        }
    }

    public static void ensureFileExists(File file) {
        if (file != null && !file.exists()) {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            try {
                // Failure is ignored, so a later open of the file reports the problem instead.
                file.createNewFile();
            } catch (Throwable th) {
            }
        }
    }

    public static void deleteFile(File file) {
        try {
            if (file != null) {
                if (file.exists()) {
                    file.delete();
                    Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + file.getPath());
                }
            }
        } catch (Throwable th) {
        }
    }

    public static void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File item : listFiles) {
                    // Children are removed depth-first so each directory is empty before its own
                    // delete.
                    deleteRecursively(item);
                    item.delete();
                }
            }
        }
        file.delete();
    }

    public static byte[] readFileBytes(File file) {
        if (file == null || !file.exists() || file.isDirectory()) {
            return null;
        }
        InputStream inputStream = null;
        try {
            try {
                inputStream = new FileInputStream(file);
                // Any failure, including an unreadable file, yields null; the stream is closed in
                // finally whether or not reading succeeds.
                return IoUtils.readAllBytes(inputStream);
            } catch (Throwable e) {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
                return null;
            }
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
    }

    public static boolean writeBytes(File file, byte[] bArr) {
        if (file == null || file.isDirectory()) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }
        FileOutputStream fos = null;
        try {
            if (bArr == null) {
                // A null array writes an empty file; FileOutputStream truncates, so existing
                // content is always replaced.
                bArr = new byte[0];
            }
            ensureFileExists(file);
            fos = new FileOutputStream(file);
            fos.write(bArr);
            return true;
        } catch (Throwable e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e + StringDecoder.decode(new byte[]{}, new byte[]{}) + file.getAbsolutePath());
            return false;
        } finally {
            IoUtils.closeQuietly(fos);
        }
    }

    public static boolean writeEncoded(File file, String str) {
        try {
            // A null str leads writeBytes to write an empty file.
            return writeBytes(file, str != null ? encodeWithPrefix(str).getBytes(StringDecoder.decode(new byte[]{}, new byte[]{})) : null);
        } catch (Throwable e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            return false;
        }
    }

    public static String readFileText(File file) {
        byte[] bytes = readFileBytes(file);
        if (bytes == null) {
            return null;
        }
        try {
            return decodeString(new String(bytes, StringDecoder.decode(new byte[]{}, new byte[]{})));
        } catch (UnsupportedEncodingException e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            return null;
        }
    }

    public static boolean appendToFilesDir(Context context, String fileName, String content) {
        // If there is no context or files directory, the null file makes appendEncoded log and
        // return false.
        return appendEncoded(getFileInFilesDir(context, fileName), content);
    }

    public static boolean appendText(File file, String content) {
        if (file == null || file.isDirectory()) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }
        if (TextUtils.isEmpty(content)) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }
        FileWriter fw = null;
        try {
            ensureFileExists(file);
            // The second argument true opens in append mode, so content is added unmasked after
            // existing bytes.
            fw = new FileWriter(file, true);
            fw.write(content);
            return true;
        } catch (Throwable e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e + StringDecoder.decode(new byte[]{}, new byte[]{}) + file.getAbsolutePath());
            return false;
        } finally {
            IoUtils.closeQuietly(fw);
        }
    }

    // Appends masked content; a file not yet masked is rewritten as a whole in masked form
    public static boolean appendEncoded(File file, String content) {
        if (file == null || file.isDirectory()) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }
        if (TextUtils.isEmpty(content)) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }
        FileWriter fw = null;
        try {
            File parent = file;
            ensureFileExists(parent);
            byte[] raw = readFileBytes(parent);
            // Holds the whole current file content, not only its start. If readFileBytes fails,
            // raw is null, the constructor throws and the catch returns false.
            String prefix = new String(raw);
            if (isEncoded(prefix)) {
                fw = new FileWriter(parent, true);
                // Masking works per char, so masking only the new content and appending it gives
                // the same bytes as masking the whole joined text.
                String encodedNew = xorString(content);
                fw.write(encodedNew);
            } else {
                File tmp = parent;
                String path = tmp.getPath();
                // The file is plain or empty, so it is recreated and rewritten as marker plus old
                // content plus new content, all masked by writeEncoded.
                tmp.delete();
                parent = new File(path);
                ensureFileExists(parent);
                String decodedFull = prefix + content;
                String encodedFull = decodedFull;
                writeEncoded(parent, encodedFull);
            }
            return true;
        } catch (Throwable e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e + StringDecoder.decode(new byte[]{}, new byte[]{}) + file.getAbsolutePath());
            return false;
        } finally {
            IoUtils.closeQuietly(fw);
        }
    }

    public static File getFileInFilesDir(Context context, String fileName) {
        File filesDir;
        if (context != null && (filesDir = context.getFilesDir()) != null) {
            return new File(filesDir, fileName);
        }
        Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + fileName);
        return null;
    }

    public static String xorString(String input) {
        try {
            if (TextUtils.isEmpty(input)) {
                return input;
            }
            char[] chars = input.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // Applying xorString twice restores the input; null and empty strings come back
                // unchanged.
                chars[i] = (char) (chars[i] ^ 2000);
            }
            return new String(chars);
        } catch (Throwable e) {
            return input;
        }
    }

    public static File getLatestFile(File[] files) {
        if (files == null || files.length == 0) {
            return null;
        }
        File latest = null;
        for (File f : files) {
            // A file with lastModified 0 (as for a missing file) is never chosen, so null is
            // returned if all are 0; on equal times the earlier array entry is kept, e.g. times 5,
            // 9, 9 pick the first 9.
            long latestModifyTime = latest != null ? latest.lastModified() : 0L;
            if (f.lastModified() > latestModifyTime) {
                latest = f;
            }
        }
        return latest;
    }
}
