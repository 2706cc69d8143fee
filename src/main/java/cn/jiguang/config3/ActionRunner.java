/*
 * Stores typed settings in SharedPreferences and reads them back. Each Setting supplies a
 * namespace (key), an entry name (description), a value that also serves as the default and type
 * hint, and hidden and readOnly flags. Reads go through a per-namespace cache of
 * SharedPreferences, and the first time a namespace is cached, values under legacy names in it are
 * moved to their current names. Writes made on the main thread go into a queue that the
 * main-thread handler hands to the thread pool to run as one batch. Writes from other threads
 * commit at once, and hidden strings are AES-encrypted on write and decrypted on read.
 */
package cn.jiguang.config3;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.jiguang.boot.JCoreBootstrap;
import cn.jiguang.cp.CryptoUtils;
import cn.jiguang.co.SafeRunnable;
import cn.jiguang.co.ThreadPoolManager;
import cn.jiguang.log2.Logger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tll.rtle.rtle.support.StringDecoder;

public class ActionRunner {

    /**
     * Maps a namespace to its SharedPreferences once getCachedPrefs has opened it, so later reads
     * and writes reuse one instance.
     */
    public static final Map<String, SharedPreferences> prefsCache = new ConcurrentHashMap<>();

    // Collects write tasks and runs them in batches off the main thread.
    public static class MainThreadQueue {
        /**
         * Runs on the main looper and only reacts to message 1, passing the actual flush to the
         * thread pool so the main thread never does disk work.
         */
        public static class MainHandler extends Handler {
            public MainHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    ThreadPoolManager.execute(StringDecoder.decode(new byte[]{}, new byte[]{}), new SafeRunnable() {
                        @Override
                        public void doWork() {
                            flush();
                        }
                    });
                }
            }
        }

        /**
         * Created lazily by getHandler under lock.
         */
        public static Handler handler = null;
        /**
         * Guards the queue and the creation of the handler.
         */
        public static final Object lock = new Object();
        public static final LinkedList<Runnable> queue = new LinkedList<Runnable>();

        /**
         * While set, a delayed post waits 100 ms, so writes posted close together share one flush.
         */
        public static boolean flag = true;
        /**
         * Held for a whole flush so two pool threads never run batches at the same time, and
         * batches run in the order they were drained.
         */
        public static final Object flushLock = new Object();

        /**
         * Queues the task and then schedules message 1. A delayed post adds a second message
         * without replacing earlier ones, and each flush removes any that are still pending.
         * Failures are only logged, and the task may then never run.
         */
        public static void post(Runnable message, boolean isDelayed) {
            try {
                Handler handler = getHandler();
                if (handler != null) {
                    synchronized (lock) {
                        queue.add(message);
                        // Writes from writeSettings pass false here, so they schedule an immediate
                        // flush.
                        if (isDelayed && flag) {
                            handler.sendEmptyMessageDelayed(1, 100L);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            } catch (Throwable e) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            }
        }

        public static Handler getHandler() {
            if (handler == null) {
                synchronized (lock) {
                    if (handler == null) {
                        Looper mainLooper = Looper.getMainLooper();
                        handler = new MainHandler(mainLooper);
                    }
                }
            }
            return handler;
        }

        /**
         * Called on a pool thread from MainHandler.
         */
        public static void flush() {
            flushQueue();
        }

        public static void flushQueue() {
            try {
                System.currentTimeMillis();
                synchronized (flushLock) {
                    LinkedList<Runnable> clone = null;
                    synchronized (lock) {
                        // The snapshot is taken and the queue cleared in one step under lock, so a
                        // task is run by exactly one flush. Tasks posted while the snapshot runs
                        // go into the emptied queue and get their own message.
                        clone = (LinkedList<Runnable>) queue.clone();
                        queue.clear();
                        Handler handler = getHandler();
                        if (handler != null) {
                            // The queue is already drained, so a pending message 1 would only
                            // start an empty flush.
                            handler.removeMessages(1);
                        }
                    }

                    if (clone.size() > 0) {
                        // Runs outside lock so the tasks can post new work without deadlocking. A
                        // throwing task ends the loop, and the tasks after it in the snapshot are
                        // dropped.
                        for (Runnable runnable : clone) {
                            runnable.run();
                        }
                    }
                }
            } catch (Throwable e) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            }
        }
    }

    /**
     * Returns the stored value, or the setting's own value when nothing is stored or the stored
     * type is not supported. For example, with no entry stored, a setting holding 30 returns 30.
     */
    public static <T> T get(Context context, Setting<T> setting) {
        T read = read(context, setting);
        if (read != null) {
            return read;
        }
        return setting.value;
    }

    // Copies the value of old into cur when cur is unset, then clears old.
    public static <T> void migrate(Context context, Setting<T> cur, Setting<T> old) {
        T read = read(context, cur);
        T oldValue = null;
        if (read == null) {
            oldValue = read(context, old);
            if (oldValue != null) {
                save(context, cur.setValue(oldValue));
                save(context, old.setValue((T) null));
            }
        }
    }

    /**
     * An empty namespace yields no prefs, and nothing is cleared. apply() writes to disk in the
     * background.
     */
    public static void clearPrefs(Context context, String namespace) {
        SharedPreferences sp = getCachedPrefs(context, namespace);
        if (sp != null) {
            SharedPreferences.Editor edit = sp.edit();
            edit.clear();
            edit.apply();
        }
    }

    /**
     * Each setting is only passed through get, which loads its stored value into the Setting
     * object itself.
     */
    public static void saveAll(Context context, Setting<?>... settings) {
        if (settings != null && settings.length > 0) {
            for (Setting<?> setting : settings) {
                get(context, setting);
            }
        }
    }

    /**
     * On the main thread the write is queued for the pool. On other threads it commits before
     * returning.
     */
    public static void save(Context context, Setting<?>... settings) {
        if (settings != null && settings.length > 0) {
            if (isMainThread()) {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                writeSettings(context, true, settings);
            } else {
                saveSync(context, settings);
            }
        }
    }

    /**
     * Compares thread ids. If the check throws, it reports true, so the caller takes the queued,
     * off-thread path.
     */
    public static boolean isMainThread() {
        try {
            long mainId = Looper.getMainLooper().getThread().getId();
            long currentId = Thread.currentThread().getId();
            return mainId == currentId;
        } catch (Throwable e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        return true;
    }

    public static void saveSync(Context context, Setting<?>... settings) {
        if (settings != null && settings.length > 0) {
            writeSettings(context, false, settings);
        }
    }

    /**
     * When async is true, the task is queued and the caller returns before anything is written.
     * Otherwise it runs and commits on the calling thread.
     */
    public static void writeSettings(final Context context, boolean async, final Setting<?>... settings) {
        try {
            SafeRunnable task = new SafeRunnable() {
                @Override
                public void doWork() {
                    try {
                        // One editor per namespace, so several settings in the same namespace are
                        // written with a single commit.
                        Map<String, SharedPreferences.Editor> editedMap = new HashMap();
                        SharedPreferences tmp;
                        SharedPreferences.Editor editor;

                        for (Setting<?> setting : settings) {
                            editor = editedMap.get(setting.key);
                            if (editor == null) {
                                // An empty namespace gives null here. The editor then stays null,
                                // putValue ignores it, and that setting is skipped.
                                tmp = getPrefs(context, setting.key);
                                if (tmp != null) {
                                    editor = tmp.edit();
                                    editedMap.put(setting.key, editor);
                                }
                            }
                            putValue(editor, setting.description, setting.value, setting.hidden);
                        }

                        for (String key : editedMap.keySet()) {
                            editor = editedMap.get(key);
                            if (editor != null) {
                                // commit() is synchronous and reports failure, which is logged
                                // with the namespace.
                                boolean ret = editor.commit();
                                if (!ret) {
                                    Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + key);
                                }
                            }
                        }
                    } catch (Throwable e) {
                        Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                    }

                }
            };

            if (async) {
                MainThreadQueue.post(task, false);
            } else {
                task.run();
            }
        } catch (Throwable e) {
        }
    }

    public static void putValue(SharedPreferences.Editor editor, String description, Object value, boolean encrypt) {
        putValueInternal(editor, description, value, encrypt);
    }

    /**
     * Looks the entry up in the cached prefs first. A read-only setting that is missing there is
     * looked up again through sharedPrefsRaw. A value that is found is stored back into the
     * setting with setValue, so the Setting object then holds what is on disk.
     */
    public static <T> T read(Context context, Setting<T> setting) {
        SharedPreferences preferences = getCachedPrefs(context, setting.key);
        T object = readPref(preferences, setting.description, setting.value);
        if (object == null && setting.readOnly) {
            // Opening in multi-process mode lets the platform reload the file if another process
            // has written it since it was cached.
            preferences = sharedPrefsRaw(context, setting.key);
            object = readPref(preferences, setting.description, setting.value);
        }

        if (object != null) {
            if (setting.hidden && object instanceof String) {
                String encryptedStr = (String) object;
                // Empty strings are returned as they are, matching putValueInternal, which stores
                // empty hidden strings unencrypted.
                if (encryptedStr.length() > 0) {
                    String text = CryptoUtils.aesDecrypt(encryptedStr, JCoreBootstrap.logTag);
                    object = (T) text;
                }
            }
            setting.setValue(object);
            return object;

        }
        return null;
    }

    /**
     * The type of t picks the getter, so a null t or an unsupported type returns null even when
     * the entry exists. A missing entry or a getter that throws (for example, an int stored where
     * a String is expected) also gives null, which lets callers fall back to the default.
     */
    public static <T> T readPref(SharedPreferences preferences, String description, T t) {
        if (preferences != null && preferences.contains(description)) {
            try {
                if (t instanceof Boolean) {
                    Boolean aBoolean = preferences.getBoolean(description, (Boolean) t);
                    return (T) aBoolean;
                } else if (t instanceof String) {
                    return (T) preferences.getString(description, (String) t);
                } else if (t instanceof Integer) {
                    Integer anInt = preferences.getInt(description, (Integer) t);
                    return (T) anInt;
                } else if (t instanceof Long) {
                    Long aLong = preferences.getLong(description, (Long) t);
                    return (T) aLong;
                } else if (t instanceof Float) {
                    Float aFloat = preferences.getFloat(description, (Float) t);
                    return (T) aFloat;
                }
            } catch (Throwable e) {
            }
        }
        return null;
    }

    public static <T> void putValueInternal(SharedPreferences.Editor editor, String description, T value, boolean encrypt) {
        if (editor != null) {
            // A null value removes the entry, which is how migrate clears a legacy entry.
            if (value == null) {
                editor.remove(description);
            } else if (value instanceof Boolean) {
                editor.putBoolean(description, (Boolean) value);
            } else if (value instanceof String) {
                if (encrypt) {
                    String s = (String) value;
                    // Only non-empty strings are encrypted, with JCoreBootstrap.logTag as the key
                    // argument.
                    if (s.length() > 0) {
                        String encrypted = CryptoUtils.aesEncrypt(s, JCoreBootstrap.logTag);
                        value = (T) encrypted;
                    }
                }
                editor.putString(description, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(description, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(description, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(description, (Float) value);
            }
        }
    }

    // Moves values stored under legacy keys of the given namespace to their current keys.
    public static void migrateKeys(Context context, String namespace) {
        // Reading this setting can itself open its namespace and start a nested migrateKeys for
        // it.
        String deviceId = get(context, Setting.createReadOnlyEmptyStringZ());
        boolean check1 = TextUtils.isEmpty(deviceId) || deviceId.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String ver = StringDecoder.decode(new byte[]{}, new byte[]{});
        boolean check2 = ver.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Migration runs only when both checks hold. The stored id must be empty or have a fixed
        // prefix, and a fixed string must start with another fixed string.
        if (!check1 || !check2) {
            return;
        }

        Setting cur2 = null;
        Setting old2 = null;

        // Each branch compares the namespace against a fixed name and pairs a current setting with
        // a legacy one that differs in namespace, entry name or value. Some branches return after
        // their own calls, and others leave one pair in cur2 and old2 for the shared migrate at
        // the end.
        if (namespace.equals(Setting.sharedNamespace)) {
            Setting<String> curNamespace = Setting.createReadOnlySharedNamespaceString();
            Setting<String> oldCurNamespace = Setting.createReadOnlySharedNamespaceString().setKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            migrate(context, curNamespace, oldCurNamespace);

            Setting<Long> curNamespaceLong = Setting.createReadOnlySharedNamespaceLong();
            Setting<Long> oldCurNamespaceLong = Setting.createReadOnlySharedNamespaceLong().setKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            migrate(context, curNamespaceLong, oldCurNamespaceLong);

            cur2 = Setting.createReadOnlySharedNamespaceInt();
            old2 = Setting.createReadOnlySharedNamespaceInt().setKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            migrate(context, cur2, old2);
            return;
        } else if (namespace.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            Setting<String> oldCurNamespace = Setting.createEmptyStringO();
            oldCurNamespace.setKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            migrate(context, Setting.createEmptyStringO(), oldCurNamespace);

            cur2 = Setting.createEmptyStringP();
            old2 = Setting.createEmptyStringP();
            old2.setValue(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else if (namespace.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            Setting<String> key5 = Setting.createReadOnlyHiddenEmptyStringG();
            Setting<String> key6 = Setting.createReadOnlyHiddenEmptyStringG();
            key6.setKey(StringDecoder.decode(new byte[]{}, new byte[]{})).setDescription(StringDecoder.decode(new byte[]{}, new byte[]{}));
            migrate(context, key5, key6);

            Setting<Long> key7 = Setting.createLongFromSuffixE();
            Setting<Long> key8 = Setting.createLongFromSuffixE();
            key8.setKey(StringDecoder.decode(new byte[]{}, new byte[]{})).setDescription(StringDecoder.decode(new byte[]{}, new byte[]{}));
            migrate(context, key7, key8);

            Setting<String> key9 = Setting.createReadOnlyEmptyStringG();
            Setting<String> key10 = Setting.createReadOnlyEmptyStringG();
            key10.setKey(StringDecoder.decode(new byte[]{}, new byte[]{})).setDescription(StringDecoder.decode(new byte[]{}, new byte[]{}));
            migrate(context, key9, key10);
            return;
        } else if (namespace.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            Setting<String> key11 = Setting.createHiddenEmptyStringU();
            Setting<String> key12 = Setting.createHiddenEmptyStringU();
            key12.setKey(StringDecoder.decode(new byte[]{}, new byte[]{})).setDescription(StringDecoder.decode(new byte[]{}, new byte[]{}));
            migrate(context, key11, key12);

            Setting<String> key13 = Setting.createHiddenEmptyStringV();
            Setting<String> key14 = Setting.createHiddenEmptyStringV();
            key14.setKey(StringDecoder.decode(new byte[]{}, new byte[]{})).setDescription(StringDecoder.decode(new byte[]{}, new byte[]{}));
            migrate(context, key13, key14);
            return;
        } else if (namespace.equals(Setting.defaultNamespace)) {
            cur2 = Setting.createEmptyStringG();
            old2 = Setting.createEmptyStringG();
            old2.setDescription(StringDecoder.decode(new byte[]{}, new byte[]{}));
            migrate(context, cur2, old2);

            cur2 = Setting.createEmptyStringH();
            old2 = Setting.createEmptyStringH();
            old2.setDescription(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            return;
        }
        migrate(context, cur2, old2);
    }

    // Opened in multi-process mode first; the instance returned is the one opened with mode 0.
    public static SharedPreferences sharedPrefsRaw(Context context, String namespace) {
        if (context != null) {
            // API 11 is the first level that accepts mode 4 (multi-process).
            if (Build.VERSION.SDK_INT >= 11) {
                context.getSharedPreferences(namespace, 4);
            }
            return context.getSharedPreferences(namespace, 0);
        }
        return null;
    }

    public static SharedPreferences getPrefs(Context context, String namespace) {
        return getCachedPrefs(context, namespace);
    }

    /**
     * Returns null for a null or empty namespace. Without a context, an uncached namespace also
     * yields null.
     */
    public static SharedPreferences getCachedPrefs(Context context, String namespace) {
        if (TextUtils.isEmpty(namespace)) {
            return null;
        } else {
            SharedPreferences sp = prefsCache.get(namespace);
            if (sp == null && context != null) {
                sp = context.getSharedPreferences(namespace, 0);
                // The instance is cached before migrateKeys runs. migrateKeys reads through this
                // same method, and without the cache entry that read would open the namespace and
                // migrate again without end.
                prefsCache.put(namespace, sp);

                migrateKeys(context, namespace);
            }
            return sp;
        }
    }
}
