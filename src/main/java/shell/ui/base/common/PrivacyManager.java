/*
 * Stores privacy-agreement consent as one boolean in a private SharedPreferences file. getPrefs
 * opens the file lazily and caches it in a static field. Every read and write goes through
 * INSTANCE and holds the static LOCK. A missing key reads as false, so consent is off until agree
 * is called.
 */
package shell.ui.base.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;
import tll.rtle.rtle.support.StringDecoder;

/**
 * 默认隐私协议同意管理器，状态保存在 SharedPreferences 中。
 */
public final class PrivacyManager implements PrivacyGate {

    public static final String PREFS_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String KEY_AGREED = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final PrivacyManager INSTANCE = new PrivacyManager();

    public static final ReentrantLock LOCK = new ReentrantLock();

    /**
     * Cached by the first getPrefs call; later Context arguments never reopen it.
     */
    public static volatile SharedPreferences prefs;

    public final SharedPreferences getPrefs(Context context) {
        // Double-checked locking: the volatile field lets the unsynchronized first check see a
        // fully assigned reference.
        if (prefs == null) {
            synchronized (this) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences(
                        PrivacyManager.PREFS_NAME,
                        Context.MODE_PRIVATE
                    );
                }
            }
        }
        return prefs;
    }

    /**
     * 是否已同意隐私协议。
     */
    @Override
    public boolean isPrivacyAgreementAgreed(Context context) {
        ReentrantLock lock = PrivacyManager.LOCK;
        lock.lock();
        try {
            // Returns false when the key has never been written.
            return PrivacyManager.INSTANCE
                .getPrefs(context)
                .getBoolean(PrivacyManager.KEY_AGREED, false);
        } finally {
            lock.unlock();
        }
    }

    /**
     * 重置为未同意。
     */
    @Override
    public void resetAgreement(Context context) {
        ReentrantLock lock = PrivacyManager.LOCK;
        lock.lock();
        try {
            SharedPreferences.Editor editor = PrivacyManager.INSTANCE
                .getPrefs(context)
                .edit();
            // Writes false explicitly rather than removing the key; reads give the same result
            // either way.
            editor.putBoolean(PrivacyManager.KEY_AGREED, false);
            // apply updates the in-memory preferences at once and writes to disk asynchronously,
            // so an immediate read sees the new value.
            editor.apply();
            Unit unit = Unit.INSTANCE;
        } finally {
            lock.unlock();
        }
    }

    /**
     * 记录为已同意。
     */
    @Override
    public void agree(Context context) {
        ReentrantLock lock = PrivacyManager.LOCK;
        lock.lock();
        try {
            SharedPreferences.Editor editor = PrivacyManager.INSTANCE
                .getPrefs(context)
                .edit();
            editor.putBoolean(PrivacyManager.KEY_AGREED, true);
            editor.apply();
            Unit unit = Unit.INSTANCE;
        } finally {
            lock.unlock();
        }
    }
}
