/*
 * Collects crash-report data in a directory and in memory, then packs it into a zip byte array
 * plus a properties summary, using SharedPreferences records so that content matching a fresh
 * earlier record becomes a property holding the stored value instead of a zip entry. Callers
 * register name prefixes with putListener, add files through files and blobs or props through
 * store, then call pack. For each file or blob, pack asks encodeEntry, which asks
 * PrefsHelper.readFresh, whether a fresh record exists, and encodeEntry leaves content hashes of
 * unmatched entries in hashes. unpack later reads hashes while walking a zip and calls
 * PrefsHelper.writeEntry for each prefix-matched entry name. Across a Parcel only the save path
 * travels, and the object itself goes through a file with Java object streams.
 */
package velneria.crashhandler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import bugreport.util.FileHelper;
import tll.rtle.rtle.support.StringDecoder;
import sdk.common.io.util.IoUtils;
import sdk.crash.api.ReportBundle;
import sdk.crash.api.ReportBundle.FileAccess;
import sdk.crash.api.ReportBundle.ReportConstants;
import sdk.crash.api.ReportBundle.ReportWriter;
import sdk.crash.api.files.ExtraFiles;
import sdk.crash.api.files.ReportFiles;

/**
 * 缓存包
 */
public class CacheBundle implements
        Parcelable, ReportBundle {
    /**
     * Maps a name prefix to the report constant that picks the preference keys used for it;
     * encodeEntry and unpack test every entry name against every prefix with startsWith, and
     * HashMap order decides which overlapping prefix is tried first.
     */
    public Map<String, ReportConstants> listeners = new HashMap<>();
    public final File rootDir;
    public final FileDirAccess files;
    public final BlobStore store;
    /**
     * Written by pack (the stack hash under a decoded key) and by encodeEntry (a content hash per
     * unmatched name), then read by unpack, so unpack on the same instance only finds hashes after
     * pack has run.
     */
    public Map<String, String> hashes = new HashMap<>();
    /**
     * Throwable whose stack frames pack hashes through PrefsHelper.stackHashOf; null means no
     * stack hash is computed or attached.
     */
    public final Throwable cause;
    /**
     * Target file for writeToParcel's object stream; its absolute path is the only thing placed in
     * the Parcel.
     */
    public final File saveFile;

    /**
     * Creates the root directory when it is missing; the mkdirs result is not checked, so a
     * directory that cannot be created surfaces later as failed file copies.
     */
    public CacheBundle(File dir,
                File onParcel,
                Throwable cause) {
        saveFile = onParcel;
        store = new BlobStore();
        files = new FileDirAccess();
        rootDir = dir;
        if (!dir.exists()) {
            dir.mkdirs();
        }
        this.cause = cause;
    }

    @Override
    public FileAccess getFiles() {
        return files;
    }

    @Override
    public ReportWriter getStore() {
        return store;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Prefixes every zip entry name with the same decoded constant; a null name yields null rather
     * than a prefixed text.
     */
    public final String entryName(String name) {
        if (name == null) return null;
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + name;
    }

    @Override
    public void putListener(String file, ReportConstants type) {
        if (type == null) {
            listeners.remove(file);
        } else {
            listeners.put(file, type);
        }
    }

    public static class PrefsHelper {
        /**
         * Computed as 30 × 24 × 3600 = 2,592,000 as int, then × 1000L promotes to long, giving
         * 2,592,000,000 ms; that exceeds the int maximum of 2,147,483,647, so the long factor is
         * what keeps it from overflowing.
         */
        public static long maxAgeMs = 30 * 24 * 3600 * 1000L;

        /**
         * 从值末尾解析时间戳（秒），返回毫秒
         */
        public static long parseExpiry(String value) {
            // Returns 0 for anything it cannot read, and 0 is never later than readFresh's
            // threshold, so unreadable values count as expired.
            long expiry = 0;
            // Values under 15 characters are rejected outright, before any parsing.
            if (value == null || value.length() < 15) {
                return expiry;
            }
            // With no underscore the index is -1 and ++index becomes 0, so the whole value (minus
            // the suffix) is parsed.
            int index = value.lastIndexOf('_');
            try {
                // When the value ends in the decoded suffix, the last 4 characters are cut before
                // parsing; e.g. "abcdefgh_1700000000" without the suffix parses "1700000000" and
                // returns 1,700,000,000,000 ms.
                if (value.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    expiry = Long.parseLong(value.substring(++index, value.length() - 4));
                } else {
                    expiry = Long.parseLong(value.substring(++index));
                }
                // Multiplication only runs after a successful parse, so a NumberFormatException
                // leaves expiry at 0.
                expiry *= 1000;
            } catch (NumberFormatException | IndexOutOfBoundsException ignored) {}
            return expiry;
        }

        public static String prefsName(String fileName) {
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + fileName;
        }

        public static String hashBytes(byte[] data) {
            return FileHelper.hashBytes(data);
        }

        /**
         * Looks up a stored value for the type's keys in the preferences file named by
         * prefsName(file) and returns the first one whose parsed expiry is newer than now minus
         * maxAgeMs, deleting stale keys on the way; a null type returns null without touching
         * preferences.
         */
        @SuppressLint("ApplySharedPref")
        public static String readFresh(Context context, String file, String tag, String hash, ReportConstants type) {
            if (type == null) {
                return null;
            }
            SharedPreferences prefs = context.getSharedPreferences(prefsName(file), Context.MODE_PRIVATE);
            String stackPath = null, versionPath = null;
            long now = System.currentTimeMillis();
            // Entries whose expiry is at or before this moment, maxAgeMs in the past, are treated
            // as stale.
            long threshold = now - maxAgeMs;
            // 按类型决定用哪些键查找缓存
            switch (type) {
                case STACK:
                    stackPath = tag;
                    break;
                case STACK_OR_CONTENT:
                    stackPath = tag;
                    versionPath = hash;
                    break;
                case STACK_AND_CONTENT:
                    versionPath = tag + hash;
                    break;
                case CONTENT:
                    versionPath = hash;
                    break;
            }
            // Tries stackPath before versionPath, so for STACK_OR_CONTENT a fresh stack match wins
            // over a content match.
            for (String key : new String[]{stackPath, versionPath}) {
                if (key == null) {
                    continue;
                }
                String value = prefs.getString(key, null);
                if (value == null) {
                    continue;
                }
                if (parseExpiry(value) > threshold) {
                    return value;
                }
                // Stale entries are removed synchronously with commit, so the next lookup does not
                // see them again.
                prefs.edit().remove(key).commit();
            }
            return null;
        }

        /**
         * Records stackHash under the keys the type selects, mirroring readFresh's key choice;
         * empty or null inputs skip their key, STACK_OR_CONTENT writes both the hash and the
         * version key, and STACK_AND_CONTENT needs both parts non-empty.
         */
        @SuppressLint("ApplySharedPref")
        public static void writeEntry(Context context, String file, String version, String hash, ReportConstants type, String stackHash) {
            if (type == null) {
                return;
            }
            String key = null, stackPath = null, versionPath = null;
            switch (type) {
                case STACK:
                    if (!TextUtils.isEmpty(version)) {
                        stackPath = version;
                    }
                    break;
                case STACK_OR_CONTENT:
                    if (!TextUtils.isEmpty(hash)) {
                        key = hash;
                    }
                    if (!TextUtils.isEmpty(version)) {
                        versionPath = version;
                    }
                    break;
                case CONTENT:
                    if (!TextUtils.isEmpty(hash)) {
                        versionPath = hash;
                    }
                    break;
                case STACK_AND_CONTENT:
                    if (!TextUtils.isEmpty(hash) && !TextUtils.isEmpty(version)) {
                        versionPath = version + hash;
                    }
                    break;
            }
            SharedPreferences prefs = context.getSharedPreferences(prefsName(file), Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            // When the stored version code differs from the installed one (or is absent, read as
            // -1), all records are cleared and the new code stored; SharedPreferences applies
            // clear before any puts in the same edit, so the new code and entries survive the
            // commit.
            int vc = FileHelper.getVersionCode(context);
            // 版本变化时清空旧记录
            if (prefs.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1) != vc) {
                edit.clear();
                edit.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), vc);
            }
            // A second stored integer defaults to 1 when absent; any other value wipes the file
            // the same way and resets it to 1.
            if (prefs.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1) != 1) {
                edit.clear();
                edit.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
            }
            if (key != null) {
                edit.putString(key, stackHash);
            }
            if (stackPath != null) {
                edit.putString(stackPath, stackHash);
            }
            if (versionPath != null) {
                edit.putString(versionPath, stackHash);
            }
            edit.commit();
        }

        public static String hashFile(File file) {
            return FileHelper.hashFile(file);
        }

        /**
         * 用第 0、2、3 帧计算堆栈哈希
         *
         * @param stackTrace stackTrace
         * @return stackHash
         */
        public static String stackHashOf(Throwable stackTrace) {
            // Hashes frames 0, 2 and 3, skipping frame 1: 2 frames give frame 0 only, 3 frames
            // give 0 and 2, 5 frames give 0, 2 and 3; a null throwable or empty trace returns
            // null.
            if (stackTrace == null) {
                return null;
            }
            StackTraceElement[] trace = stackTrace.getStackTrace();
            if (trace.length == 0) {
                return null;
            }
            StringBuilder plainStack = new StringBuilder();
            plainStack.append(describeFrame(trace[0]));
            if (trace.length >= 3) {
                plainStack.append(describeFrame(trace[2]));
            }
            if (trace.length >= 4) {
                plainStack.append(describeFrame(trace[3]));
            }
            return FileHelper.hashString(plainStack.toString());
        }

        /**
         * Joins class name, a decoded separator, method name and one of three decoded suffix forms
         * (native, with file name, or without); line numbers are not included, so the hash from
         * stackHashOf stays the same when only lines move.
         */
        @SuppressWarnings("StringBufferReplaceableByString")
        public static String describeFrame(StackTraceElement stack) {
            return new StringBuilder()
                    .append(stack.getClassName())
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(stack.getMethodName())
                    .append(stack.isNativeMethod() ? StringDecoder.decode(new byte[]{}, new byte[]{})
                            : stack.getFileName() != null ? StringDecoder.decode(new byte[]{}, new byte[]{})
                            + stack.getFileName() + StringDecoder.decode(new byte[]{}, new byte[]{})
                            : StringDecoder.decode(new byte[]{}, new byte[]{})
                    ).toString();
        }

        /**
         * Same result as readFresh with the same arguments.
         */
        public static String lookup(Context context, String file, String tag, String hash, ReportConstants type) {
            return readFresh(context, file, tag, hash, type);
        }

    }

    /**
     * Gives report code file paths inside rootDir; it uses the outer instance's rootDir, so it
     * cannot exist without a CacheBundle.
     */
    public class FileDirAccess implements
            FileAccess {

        /**
         * Copies an external file into rootDir under entryName; the copy later becomes a zip entry
         * when pack is called with needHash true.
         */
        @Override
        public void copyIn(String entryName, File file) throws IOException {
            FileHelper.copyFile(file, new File(rootDir, entryName));
        }

        /**
         * Only builds the path; the file is neither created nor checked.
         */
        @Override
        public File fileFor(String entryName) {
            return new File(rootDir, entryName);
        }

    }

    /**
     * Holds in-memory blobs that pack writes as zip entries and props that serialize turns into
     * the summary text.
     */
    public class BlobStore implements ReportWriter {
        /**
         * HashMap, so pack writes blobs in no fixed order.
         */
        public Map<String, byte[]> blobs = new HashMap<>();
        /**
         * LinkedHashMap keeps first-insertion order, so serialize emits ordinary props in the
         * order they were first added; re-putting a key changes its value but not its position.
         */
        public Map<String, String> props = new LinkedHashMap<>();

        /**
         * Opens the file here and hands the stream to putStream; a missing file throws before
         * anything is stored.
         */
        @Override
        public void putFile(String name, File file) throws FileNotFoundException {
            FileInputStream fileInputStream = new FileInputStream(file);
            putStream(name, fileInputStream);
        }

        /**
         * Buffers the whole stream in memory, then stores it through putBlob, so the size cap
         * applies.
         */
        @Override
        public void putStream(String name, InputStream input) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            FileHelper.copyStream(input, out);
            putBlob(name, out.toByteArray());
        }

        /**
         * Null values are ignored, leaving any earlier blob under the name untouched.
         */
        public void putBlob(String name, byte[] value) {
            if (value == null) {
                return;
            }
            // Anything over 3000 × 1024 = 3,072,000 bytes is replaced by the bytes of a fixed
            // decoded string encoded in a decoded charset.
            if (value.length > 3000 * 1024) { //3 M
                value = StringDecoder.decode(new byte[]{}, new byte[]{})
                        .getBytes(Charset.forName(StringDecoder.decode(new byte[]{}, new byte[]{})));
            }
            blobs.put(name, value);
        }

        @Override
        public byte[] getBytes(String name) {
            return blobs.get(name);
        }

        /**
         * Encodes with the same decoded charset as serialize, then goes through putBlob and its
         * size cap.
         */
        @Override
        public void putString(String name, String string) {
            byte[] value = string.getBytes(Charset.forName(StringDecoder.decode(new byte[]{}, new byte[]{})));
            putBlob(name, value);
        }

        /**
         * Normalises a key and value before storing them so serialize can join them with '=' and
         * separators; a null key is dropped.
         */
        @Override
        public void putProp(String key, String value) {
            if (key == null) {
                return;
            }
            // When the key contains the first decoded marker, every comma becomes a semicolon; the
            // next check likewise turns '=' into '-'.
            if (key.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                key = key.replace(',', ';');
            }
            if (key.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                key = key.replace('=', '-');
            }
            if (value != null && value.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                value = value.replace(',', ';');
            }
            // Values are truncated to 500 characters unless the key equals one of two decoded
            // keys.
            boolean isTraceProp =
                    !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(key)
                            && !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(key);
            if (isTraceProp && value != null && value.length() > 500) {
                value = value.substring(0, 500);
            }
            // A null value is stored as a decoded default, so props never maps a key to null
            // through this method.
            if (value == null) {
                value = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            props.put(key, value);
        }

        /**
         * Builds the summary: a decoded opening, three named props wrapped in decoded text, all
         * other props as key=value each followed by a separator chosen by value length, then a
         * signature prop, and finally '}'.
         */
        public byte[] serialize() {
            StringBuilder builder = new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String traceName = props.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (traceName != null) {
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                builder.append(traceName);
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            String proVersion = props.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (proVersion != null) {
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                builder.append(proVersion);
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            String reportName = props.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (reportName != null) {
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                builder.append(reportName);
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            // Skips the four decoded keys that are written separately before and after this loop,
            // so none of them appears twice.
            for (String key : props.keySet()) {
                String value = props.get(key);
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(key)
                        || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(key)
                        || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(key)
                        || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(key)
                ) {
                    continue;
                }
                builder.append(key);
                builder.append('=');
                builder.append(value);
                // Drops one trailing newline left by the value so the separator follows directly.
                if (builder.charAt(builder.length() - 1) == '\n') {
                    builder.deleteCharAt(builder.length() - 1);
                }
                // Values of 15 characters or more get one decoded separator and shorter or null
                // values another.
                builder.append(value != null && value.length() >= 15
                        ? StringDecoder.decode(new byte[]{}, new byte[]{})
                        : StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            String signature = props.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (signature != null) {
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                builder.append(signature);
                builder.append("\n");
            }
            // 去掉末尾多余的逗号和换行后闭合
            while (true) {
                // Trims trailing commas and newlines before closing; e.g. a builder ending
                // "a=1,\n" loses '\n', then ',', and returns "a=1}".
                int deleteAt = builder.length() - 1;
                if (deleteAt > 0 && builder.charAt(deleteAt) == ',' || builder.charAt(deleteAt) == '\n') {
                    builder.deleteCharAt(deleteAt);
                } else {
                    builder.append('}');
                    return builder.toString().getBytes(Charset.forName(StringDecoder.decode(new byte[]{}, new byte[]{})));
                }
            }
        }

        /**
         * A null key returns null instead of querying the map.
         */
        public String getProp(String key) {
            if (key == null) {
                return null;
            }
            return props.get(key);
        }

        /**
         * 返回 blobs 的副本并附上汇总，同时把汇总写入 blobs
         */
        public final Map<String, byte[]> snapshot() {
            // Copies blobs, serializes props, and stores the summary in both the copy and blobs
            // under one decoded key; each call re-serializes and overwrites that blob.
            synchronized (this) {
                Map<String, byte[]> map = new HashMap<>(CacheBundle.BlobStore.this.blobMap());
                byte[] trackInfo = serialize();
                map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), trackInfo);
                putBlob(StringDecoder.decode(new byte[]{}, new byte[]{}), trackInfo);
                return map;
            }
        }

        /**
         * Returns the live map, not a copy, so pack sees the summary blob that snapshot adds.
         */
        public final Map<String, byte[]> blobMap() {
            return blobs;
        }
    }

    // Parcel 只携带文件路径，对象本身序列化到该文件
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the path; the reader must be able to open this file for createFromParcel to
        // rebuild the object.
        String absolutePath = saveFile.getAbsolutePath();
        dest.writeString(absolutePath);
        ObjectOutputStream out = null;
        try {
            File file = new File(absolutePath);
            // Parent directories are created first because FileOutputStream fails when they are
            // missing.
            file.getParentFile().mkdirs();
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(this);
        } catch (IOException e) {
            // Failures are logged only, so the Parcel still carries the path even when no object
            // file was written.
            Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        } finally {
            IoUtils.closeOutput(out);
        }
    }

    /**
     * Same directory that FileDirAccess writes into and deleteFiles removes.
     */
    public File getDir() {
        return rootDir;
    }

    /**
     * Passes needHash false, so files in rootDir are never listed and only in-memory blobs are
     * packed.
     */
    public CacheEntry pack(Context context) throws IOException {
        return pack(context, false);
    }

    /**
     * Removes rootDir and everything under it; an IOException is swallowed, leaving whatever was
     * not deleted.
     */
    public void deleteFiles() {
        try {
            FileHelper.deleteRecursively(rootDir);
        } catch (IOException e) {}
    }

    /**
     * Reads the path written by writeToParcel and deserializes the object from that file; any IO
     * or class failure returns null.
     */
    public static final Creator<CacheBundle> CREATOR = new Creator<CacheBundle>() {
        @Override
        public CacheBundle createFromParcel(Parcel source) {
            String savePath = source.readString();
            ObjectInputStream inputStream = null;
            CacheBundle ret = null;
            try {
                inputStream = new ObjectInputStream(new FileInputStream(savePath));
                ret = (CacheBundle) inputStream.readObject();
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeInput(inputStream);
            }
            return ret;
        }

        @Override
        public CacheBundle[] newArray(int size) {
            return new CacheBundle[size];
        }
    };

    /**
     * Produces a zip of the stack-hash entry, unmatched directory files (only when needHash),
     * unmatched blobs and a final summary entry, and returns it with the summary bytes.
     */
    public CacheEntry pack(Context context, boolean needHash) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        ZipOutputStream stream = new ZipOutputStream(output);
        // First entry, with a decoded name; it carries no data, only an optional comment with the
        // stack hash.
        ZipEntry trace = new ZipEntry(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String stackHash = null;
        // The stack hash is also saved in hashes so unpack can use it when recording preferences.
        if ((stackHash = PrefsHelper.stackHashOf(cause)) != null) {
            trace.setComment(StringDecoder.decode(new byte[]{}, new byte[]{}) + stackHash);
            hashes.put(StringDecoder.decode(new byte[]{}, new byte[]{}), stackHash);
        }
        // Left open on purpose; the next putNextEntry closes it, as ZipOutputStream does for any
        // active entry.
        stream.putNextEntry(trace);
        File[] files = !needHash ? null : rootDir.listFiles();
        String entryName = null;
        boolean hasReport = false;
        boolean hasExtra = false;
        if (needHash && files != null) {
            for (File file : files) {
                // Empty files are skipped entirely: they set no flags and add neither prop nor
                // entry.
                if (file.length() <= 0) {
                    continue;
                }
                String fileName = file.getName();
                if (ExtraFiles.isExtra(fileName)) {
                    hasExtra = true;
                }
                if (ReportFiles.isReport(fileName)) {
                    hasReport = true;
                }
                // A fresh preference match turns the file into a prop holding the stored value;
                // otherwise the file content becomes a zip entry.
                Pair<String, String> stamping = encodeEntry(context, fileName, file, stackHash);
                if (stamping != null) {
                    store.putProp(stamping.first, stamping.second);
                } else {
                    ZipEntry entry = new ZipEntry(entryName(fileName));
                    stream.putNextEntry(entry);
                    FileHelper.copyStream(new FileInputStream(file), stream);
                    stream.closeEntry();
                }
            }
        }
        // These props are set only after the file loop because hasReport and hasExtra come from
        // it, and only when the decoded prop already exists.
        if ((entryName = store.getProp(StringDecoder.decode(new byte[]{}, new byte[]{}))) != null) {
            store.putProp(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    hasReport ? StringDecoder.decode(new byte[]{}, new byte[]{})
                            : StringDecoder.decode(new byte[]{}, new byte[]{})
            );
            store.putProp(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    hasExtra ? StringDecoder.decode(new byte[]{}, new byte[]{})
                            : StringDecoder.decode(new byte[]{}, new byte[]{})
            );
            if (entryName.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                store.putProp(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                store.putProp(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        // Blobs go through the same match-or-write choice as files; null or empty blobs are
        // skipped.
        Map<String, byte[]> blobs = store.blobMap();
        Set<String> keySet = blobs.keySet();
        for (String key : keySet) {
            byte[] value = blobs.get(key);
            if (value == null || value.length == 0) {
                continue;
            }
            Pair<String, String> stamping = encodeEntry(context, key, value, stackHash);
            if (stamping != null) {
                store.putProp(stamping.first, stamping.second);
            } else {
                ZipEntry entry = new ZipEntry(entryName(key));
                stream.putNextEntry(entry);
                stream.write(value);
                stream.closeEntry();
            }
        }
        // snapshot() 会把汇总写入 blobs，随后从 blobs 读取
        store.snapshot();
        byte[] trackInfo = blobs.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ZipEntry trackInfoEntry = new ZipEntry(entryName(StringDecoder.decode(new byte[]{}, new byte[]{})));
        stream.putNextEntry(trackInfoEntry);
        stream.write(trackInfo);
        stream.closeEntry();
        stream.flush();
        stream.close();
        byte[] zipBytes =
                output.toByteArray();
        // The summary is returned separately as well as written as the last zip entry.
        return new CacheEntry(zipBytes, trackInfo);
    }

    /**
     * Finds listener prefixes that the key starts with and asks PrefsHelper for a fresh record; a
     * hit returns a prop pair, while a miss with a registered type stores the content hash in
     * hashes and returns null.
     */
    public final Pair<String, String> encodeEntry(Context context, String key, Object value, String stackHash) {
        String version = null;
        String hash = null;
        String matched = null;
        ReportConstants typeFound = null;
        for (String file : listeners.keySet()) {
            if (key.startsWith(file)) {
                ReportConstants type = listeners.get(file);
                if (type != null) {
                    // STACK lookups use only the stack hash, so file content is never hashed for
                    // them.
                    if (type == ReportConstants.STACK) {
                        version = PrefsHelper.lookup(context, file, stackHash, null, type);
                    } else {
                        // Content is hashed at most once per call even when several prefixes
                        // match; value must be a File or a byte array.
                        if (hash == null) {
                            if (value instanceof File) {
                                hash = PrefsHelper.hashFile((File) value);
                            } else {
                                hash = PrefsHelper.hashBytes((byte[]) value);
                            }
                        }
                        version = PrefsHelper.lookup(context, file, stackHash, hash, type);
                    }
                    typeFound = type;
                }
                // Records the prefix even when its type is null, but only a found version stops
                // the loop.
                matched = file;
                if (version != null) {
                    break;
                }
            }
        }
        // The prop key is a decoded prefix plus the matched listener prefix, and its value is the
        // stored preference value.
        if (version != null) {
            return Pair.create(StringDecoder.decode(new byte[]{}, new byte[]{}) + matched, version);
        } else if (typeFound != null) {
            if (hash != null) {
                hashes.put(key, hash);
            }
        }
        return null;
    }

    /**
     * Returns the text after the last '/': "a/b/c.txt" gives "c.txt", "dir/" gives entryName(""),
     * and a name without '/' comes back unchanged.
     */
    public final String baseName(String key) {
        if (key == null) {
            return null;
        }
        try {
            int i = (key.lastIndexOf('/') + 1);
            if (i == key.length()) {
                return entryName("");
            }
            return key.substring(i);
        } catch (IndexOutOfBoundsException ex) {
            return null;
        }
    }

    /**
     * Walks the zip entries without extracting them, using each name only to update preferences
     * for matching listener prefixes with newStackHash as the value.
     */
    public void unpack(Context context, byte[] pack, String newStackHash) {
        ByteArrayInputStream input = new ByteArrayInputStream(pack);
        ZipInputStream stream = new ZipInputStream(input);
        try {
            // Canonical path of the app files directory, compared against each entry's resolved
            // path.
            String parent = context.getFilesDir().getCanonicalPath();
            ZipEntry entry = null;
            // Read once before the loop and passed as the version to writeEntry for every matching
            // entry.
            String trackInfoHash = hashes.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
            while ((entry = stream.getNextEntry()) != null) {
                File file = new File(parent, entry.getName());
                // A name that resolves outside the files directory, such as "../x", throws; the
                // catch below ends the whole walk at that entry.
                if (!file.getCanonicalPath().startsWith(parent)) {
                    throw new SecurityException(StringDecoder.decode(new byte[]{}, new byte[]{}) + entry.getName());
                }
                String name = baseName(entry.getName());
                String nameHash = hashes.get(name);
                // Every prefix that the base name starts with gets its own writeEntry call, so
                // overlapping prefixes each record it.
                for (String tag : listeners.keySet()) {
                    if (name.startsWith(tag)) {
                        ReportConstants types = listeners.get(tag);
                        Log.v(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})
                                + types + StringDecoder.decode(new byte[]{}, new byte[]{}) + name);
                        PrefsHelper.writeEntry(context, tag, trackInfoHash, nameHash, types, newStackHash);
                    }
                }
            }
        } catch (SecurityException | IOException ignored) {
        } finally {
            FileHelper.closeQuietly(stream);
            FileHelper.closeQuietly(input);
        }
    }
}
