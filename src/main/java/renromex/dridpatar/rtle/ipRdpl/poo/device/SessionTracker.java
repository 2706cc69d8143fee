/*
 * Keeps one per-process record of identity and session state for the reporting agent, created
 * lazily by getInstance from package info, manifest meta-data and two SharedPreferences files.
 * Identifiers such as the device UUID, user id, hardware id, build number, boot time and storage
 * size are resolved on first request and cached in fields; the UUID and user id are also written
 * through AppUtils so later runs reuse them. Property maps each have their own lock object, and
 * getUserProperties, getSessionProperties and getPersistedValues return a copy, or null when the
 * map is empty. The constructor ends by calling restoreSessionProperties, which reloads saved
 * session properties and then applies and persists anything queued in the static pendingValues
 * map. Active states are kept in a list and reported to an optional ActiveStateListener.
 */
package renromex.dridpatar.rtle.ipRdpl.poo.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import sdk.agent.core.SdkConfig;
import sdk.agent.core.report.ActiveStateListener;
import renromex.dridpatar.rtle.dR.AppUtils;
import sdk.agent.core.util.SdkLog;
import tll.rtle.rtle.support.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;

public final class SessionTracker {
    /**
     * Static and unsynchronized, so it can be filled before any instance exists;
     * restoreSessionProperties writes every entry as a persisted session property and then clears
     * it.
     */
    public static final Map<String, String> pendingValues = new HashMap<>();
    /**
     * Singleton slot; getInstance fills it and getExistingInstance may return it while still null.
     */
    public static SessionTracker instance = null;
    public long recordTime;
    public String sessionId;
    public String deviceUuid;
    public String userId;
    public boolean enabled = true;
    public String defaultTag = StringDecoder.decode(new byte[]{}, new byte[]{});
    public String sessionKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public String extraInfo = "";
    public String storedUuid = null;
    /**
     * A value of zero or below, including this -1 start, makes getBuildNumber read it again.
     */
    public long buildNumber = -1L;
    /**
     * Same rule as buildNumber, used by getBootTime.
     */
    public long cachedBootTime = -1L;
    /**
     * Same rule as buildNumber, used by getTotalStorage.
     */
    public long cachedTotalStorage = -1L;
    public String customUserId = null;
    public String libraryArch = null;
    /**
     * While false, getUserId returns a decoded default instead of reading a device identifier.
     */
    public boolean deviceIdAllowed = false;
    public String hardwareInfo = null;
    public String appVersion = null;
    public String processName = null;
    public String accountId = null;
    public String advertisingId = null;
    /**
     * Null means not yet read; getLimitAdTracking fills it on first call.
     */
    public Boolean limitAdTracking = null;
    public String hardwareId = null;
    public String auxiliaryId = null;
    public String auxiliaryName = null;
    public List<String> deviceIdList = null;
    public int errorCode = -1;
    public int statusCode = -1;
    /**
     * Guarded by userPropertyLock.
     */
    public final Map<String, String> userProperties = new HashMap<>();
    /**
     * Guarded by propertyLock; setSessionProperty also mirrors persisted entries into
     * persistentPrefs.
     */
    public final Map<String, String> sessionProperties = new HashMap<>();
    /**
     * Guarded by persistLock.
     */
    public final Map<String, String> persistedValues = new HashMap<>();
    public String defaultValue = StringDecoder.decode(new byte[]{}, new byte[]{});
    public long startupTime = 0L;
    public long lastResumeTime = 0L;
    public long lastPauseTime = 0L;
    public long lastReportTime = 0L;
    public boolean debugMode = false;
    public String versionName = null;
    public String versionCode = null;
    public String channel = null;
    public String metaExtra = "";
    public boolean initialized = false;
    public boolean newInstall = false;
    /**
     * collectStoredValues only adds to this map, so entries found on earlier calls stay and appear
     * in later output.
     */
    public HashMap<String, String> storedPrefsValues = new HashMap<>();
    public List<String> pendingItems = new ArrayList<>();
    public ActiveStateListener listener = null;
    public boolean active = true;
    public boolean networkAllowed = true;
    public boolean optionEnabled = false;
    /**
     * Each lock guards one field or map, so unrelated updates do not block each other.
     */
    public final Object sessionLock = new Object();
    public final Object prefsLock = new Object();
    public final Object userPropertyLock = new Object();
    public final Object persistLock = new Object();
    public final Object errorCodeLock = new Object();
    public final Object sessionKeyLock = new Object();
    public final Object propertyLock = new Object();
    /**
     * Duplicates are allowed; setStateActive removes a single occurrence per disable.
     */
    public final List<Integer> activeStates = new ArrayList<>();
    public final long createTime = System.currentTimeMillis();
    public final Context appContext;
    public String appId;
    public final String pidProcessName;
    public final String fingerprint;
    public final SharedPreferences sessionPrefs;
    public SharedPreferences persistentPrefs;

    public SessionTracker(Context context) {
        this.appContext = AppUtils.getAppContext(context);
        PackageInfo info = AppInfo.getPackageInfo(context);
        if (info != null) {
            try {
                // appVersion starts as the package versionName and may be replaced by a manifest
                // meta-data value below.
                this.versionName = this.appVersion = info.versionName;
                this.versionCode = Integer.toString(info.versionCode);
            } catch (Throwable e) {
                if (!SdkLog.logThrowableWarning(e)) {
                    e.printStackTrace();
                }
            }
        }

        this.appId = AppInfo.getPackageName(context);
        this.pidProcessName = AppInfo.getProcessNameByPid(android.os.Process.myPid());
        this.processName = AppInfo.getCurrentProcessName(context);
        this.fingerprint = new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})).append(DeviceInfo.getAndroidVersion()).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(DeviceInfo.getSdkInt()).toString();
        Map metaData = AppInfo.getMetaData(context);
        if (metaData != null) {
            String value;
            // Any failure in this block, such as a meta-data value that is not a String failing
            // its cast, jumps to the catch and leaves the remaining keys unread.
            try {
                this.deviceIdList = AppInfo.getSplitList(metaData);
                value = (String) metaData.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (value != null) {
                    this.accountId = value;
                    // The account id is also copied into persistedValues; putPersistedValue drops
                    // it if blank.
                    this.putPersistedValue(StringDecoder.decode(new byte[]{}, new byte[]{}), this.accountId);
                }

                value = (String) metaData.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (value != null) {
                    this.appVersion = value;
                }

                value = (String) metaData.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (value != null) {
                    this.advertisingId = value;
                }

                value = (String) metaData.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (value != null) {
                    // debugMode becomes true only when the value matches the decoded text,
                    // ignoring case; any other value sets it false.
                    this.debugMode = value.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }

                value = (String) metaData.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (value != null) {
                    this.channel = value;
                }

                value = (String) metaData.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // isEmpty covers both a missing key (null) and an empty string.
                if (!TextUtils.isEmpty(value)) {
                    Integer.parseInt(value);
                }

                value = (String) metaData.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (value != null) {
                    this.metaExtra = value;
                }
            } catch (Throwable e) {
                if (!SdkLog.logThrowableWarning(e)) {
                    e.printStackTrace();
                }
            }
        }

        try {
            // getDatabasePath only builds a path, so a missing database file is what marks this
            // run as a new install.
            if (!context.getDatabasePath(StringDecoder.decode(new byte[]{}, new byte[]{})).exists()) {
                this.newInstall = true;
                SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } catch (Throwable e) {
            if (SdkConfig.debugEnabled) {
                e.printStackTrace();
            }
        }

        // Both preference handles must be assigned before restoreSessionProperties runs, because
        // it reads persistentPrefs.
        this.sessionPrefs = AppUtils.getSharedPrefs(StringDecoder.decode(new byte[]{}, new byte[]{}), context);
        this.persistentPrefs = AppUtils.getSharedPrefs(StringDecoder.decode(new byte[]{}, new byte[]{}), context);
        this.libraryArch = DeviceInfo.getNativeLibraryArch(context);
        // Runs last so persisted and pending properties land in sessionProperties before the
        // instance is published.
        this.restoreSessionProperties();
        SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static int getLibraryVersion() {
        return DeviceInfo.getSdkInt();
    }

    /**
     * Synchronized so concurrent first calls create a single instance; the context is used only on
     * that first call and ignored afterwards.
     */
    public static synchronized SessionTracker getInstance(Context context) {
        if (instance == null) {
            instance = new SessionTracker(context);
        }

        return instance;
    }

    public static synchronized SessionTracker getExistingInstance() {
        return instance;
    }

    @Deprecated
    public static String getLegacyValue() {
        return "";
    }

    @Deprecated
    public static boolean isLegacyMode() {
        SdkLog.logInfoMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return false;
    }

    @Deprecated
    public static boolean isLegacyFallback() {
        SdkLog.logInfoMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return false;
    }

    public final String getHardwareId() {
        if (this.hardwareId == null) {
            // Concatenating with "" turns a null result into the text "null", so the field is
            // never null after this and the lookup is not repeated.
            this.hardwareId = "" + DeviceInfo.getFirstNonEmptyId(this.appContext);
            SdkLog.logInfoMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), this.hardwareId);
        }

        return this.hardwareId;
    }

    public final void setOptionEnabled(boolean optionEnabled) {
        this.optionEnabled = optionEnabled;
    }

    /**
     * The value is stored through AppUtils only when non-empty, but it always goes into
     * sessionProperties, null included.
     */
    public final void setDeviceUuid(String uuid) {
        this.deviceUuid = uuid;
        if (!TextUtils.isEmpty(uuid)) {
            AppUtils.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), uuid);
        }

        Object lock = this.propertyLock;
        synchronized (lock) {
            this.sessionProperties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), uuid);
        }
    }

    /**
     * Creates a random UUID on first call and keeps it until resetSessionId replaces it.
     */
    public final String getSessionId() {
        Object lock = this.sessionLock;
        synchronized (lock) {
            if (this.sessionId == null) {
                synchronized (lock) {
                    this.sessionId = UUID.randomUUID().toString();
                }
            }

            return this.sessionId;
        }
    }

    public final synchronized void setExtraInfo(String info) {
        // Concatenation stores the text "null" when info is null.
        this.extraInfo = "" + info;
    }

    public final void setAccountId(String accountId) {
        this.accountId = accountId;
        this.putPersistedValue(StringDecoder.decode(new byte[]{}, new byte[]{}), accountId);
    }

    /**
     * Returns a copy so callers cannot change the internal map, and null rather than an empty map
     * when no properties are set.
     */
    public final Map<String, String> getUserProperties() {
        Object lock = this.userPropertyLock;
        synchronized (lock) {
            return this.userProperties.size() <= 0 ? null : new HashMap<>(this.userProperties);
        }
    }

    public final long getBuildNumber() {
        // If the reader returns zero or less, nothing is cached and every call reads again.
        if (this.buildNumber <= 0L) {
            this.buildNumber = DeviceInfo.readBuildNumber();
        }

        return this.buildNumber;
    }

    public final boolean isActive() {
        return this.active;
    }

    /**
     * Reads every entry of a named preferences file (mode 0, private), copies them as strings into
     * storedPrefsValues, then joins all collected entries into one string with decoded separators,
     * stores it as a persisted value and returns it; returns null when nothing has been collected.
     */
    public final String collectStoredValues() {
        try {
            Map prefs = this.appContext.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), 0).getAll();
            if (!prefs.isEmpty()) {
                Object lock = this.prefsLock;
                synchronized (lock) {
                    Iterator iterator = prefs.entrySet().iterator();

                    while (iterator.hasNext()) {
                        Entry entry = (Entry) iterator.next();

                        // An entry with a null value throws on toString; it is logged and skipped
                        // while the remaining entries are still copied.
                        try {
                            ((HashMap) this.storedPrefsValues).put(entry.getKey(), entry.getValue().toString());
                        } catch (Throwable e) {
                            SdkLog.logThrowableWarning(e);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            SdkLog.logThrowableWarning(e);
        }

        if (!this.storedPrefsValues.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            Iterator iterator = this.storedPrefsValues.entrySet().iterator();

            while (iterator.hasNext()) {
                Entry entry = (Entry) iterator.next();
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                builder.append((String) entry.getKey());
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                builder.append((String) entry.getValue());
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), builder.toString());
            this.putPersistedValue(StringDecoder.decode(new byte[]{}, new byte[]{}), builder.toString());
            return builder.toString();
        } else {
            SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }
    }

    public final Boolean getLimitAdTracking() {
        // If the reader returns null the lookup repeats on the next call.
        if (this.limitAdTracking == null) {
            this.limitAdTracking = DeviceInfo.readLimitAdTracking();
        }

        return this.limitAdTracking;
    }

    public final void setUserProperty(String key, String value) {
        // Both key and value must be non-blank; otherwise the pair is only logged and dropped.
        if (!AppUtils.isBlank(key) && !AppUtils.isBlank(value)) {
            Object lock = this.userPropertyLock;
            synchronized (lock) {
                this.userProperties.put(key, value);
            }
        } else {
            SdkLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + key, "" + value);
        }
    }

    public final void setUserId(String userId) {
        // Logs the old and new ids before replacing the field.
        SdkLog.logInfoMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), this.userId, userId);
        this.userId = userId;
        // An empty id is kept in the field but does not overwrite the stored value, and getUserId
        // returns the field whenever it is non-null.
        if (!TextUtils.isEmpty(userId)) {
            AppUtils.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), userId);
        }

    }

    public final int getStatusCode() {
        return this.statusCode;
    }

    public final int getUserPropertyCount() {
        Object lock = this.userPropertyLock;
        synchronized (lock) {
            return this.userProperties.size();
        }
    }

    public final synchronized Map<String, AppIdentity> getRemoteListeners() {
        return null;
    }

    /**
     * Lookup order: cached field, then the value stored under the first key, then storedUuid from
     * a second key, and finally a freshly generated UUID; whichever is found is written back under
     * the first key so later calls stop at the first step.
     */
    public final String getDeviceUuid() {
        if (this.deviceUuid != null) {
            return this.deviceUuid;
        } else {
            this.deviceUuid = AppUtils.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), (String) null);
            if (this.deviceUuid != null) {
                return this.deviceUuid;
            } else {
                // storedUuid is read from storage only while empty, so a value loaded earlier is
                // reused.
                if (TextUtils.isEmpty(this.storedUuid)) {
                    this.storedUuid = AppUtils.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), (String) null);
                }

                // nothing stored anywhere: generate a fresh id
                if (TextUtils.isEmpty(this.deviceUuid = this.storedUuid)) {
                    this.deviceUuid = UUID.randomUUID().toString();
                    if (!AppUtils.isBlank(this.deviceUuid)) {
                        // replaceAll treats the decoded pattern as a regular expression and strips
                        // every match from the generated UUID.
                        this.deviceUuid = this.deviceUuid.replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                    }
                }

                if (this.deviceUuid != null) {
                    AppUtils.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.deviceUuid);
                    return this.deviceUuid;
                } else {
                    return "";
                }
            }
        }
    }

    /**
     * Returns the cached or stored id first; without one and with deviceIdAllowed false it returns
     * a decoded default without caching it, so storage is checked again on every call.
     */
    public final String getUserId() {
        if (this.userId != null) {
            return this.userId;
        } else {
            this.userId = AppUtils.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), (String) null);
            if (this.userId != null) {
                SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), this.userId);
                return this.userId;
            } else if (!this.deviceIdAllowed) {
                SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            } else {
                // Only on this path is the device identifier read, cached and stored, so later
                // calls return it directly.
                this.userId = DeviceInfo.readDeviceIdentifier();
                SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), this.userId);
                AppUtils.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.userId);
                return this.userId;
            }
        }
    }

    public final Map<String, String> getSessionProperties() {
        Object lock = this.propertyLock;
        synchronized (lock) {
            return this.sessionProperties.size() <= 0 ? null : new HashMap<>(this.sessionProperties);
        }
    }

    public final synchronized Map<String, AppIdentity> getRemoteEvents() {
        return null;
    }

    public final synchronized String getExtraInfo() {
        return this.extraInfo;
    }

    /**
     * Enabling adds the state even if already present, so a state enabled twice needs two
     * disables. Disabling removes one occurrence of the state and one of 0. Example: list [3, 3,
     * 0] after disabling 3 becomes [3], and the listener still hears true.
     */
    public final void setStateActive(int state, boolean enable) {
        SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), state, enable);
        if (enable) {
            this.activeStates.add(Integer.valueOf(state));
        } else {
            this.activeStates.remove(Integer.valueOf(state));
            this.activeStates.remove(Integer.valueOf(0));
        }

        // tell the listener whether any state is still active
        ActiveStateListener listener = this.listener;
        if (listener != null) {
            // Reports whether any state remains after this change, not which one changed.
            listener.onActiveStateChanged(this.activeStates.size() > 0);
        }

    }

    public final synchronized void setLabel(String label) {
        String text = "" + label;
    }

    public final String getSessionKey() {
        Object lock = this.sessionKeyLock;
        synchronized (lock) {
            return this.sessionKey;
        }
    }

    public final int getErrorCode() {
        Object lock = this.errorCodeLock;
        synchronized (lock) {
            return this.errorCode;
        }
    }

    /**
     * Prefers the caller-set customUserId, then libraryArch read in the constructor, else a
     * decoded default.
     */
    public final String getDisplayId() {
        if (!TextUtils.isEmpty(this.customUserId)) {
            SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), this.customUserId);
            return this.customUserId;
        } else {
            if (!TextUtils.isEmpty(this.libraryArch)) {
                SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), this.libraryArch);
                return this.libraryArch;
            } else {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        }
    }

    public final void setCustomUserId(String customUserId) {
        // Empty input is ignored, so this cannot clear an earlier id; a value that trims to ""
        // leaves the field empty, and getDisplayId then skips it.
        if (!TextUtils.isEmpty(customUserId)) {
            this.customUserId = customUserId.trim();
        }

    }

    /**
     * Blank keys or values are logged and not stored, so callers can pass optional values
     * directly.
     */
    public final void putPersistedValue(String key, String value) {
        if (!AppUtils.isBlank(key) && !AppUtils.isBlank(value)) {
            Object lock = this.persistLock;
            synchronized (lock) {
                this.persistedValues.put(key, value);
            }
        } else {
            SdkLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + key, "" + value);
        }
    }

    /**
     * Unlike getSessionId, always replaces the id, starting a new session.
     */
    public final void resetSessionId() {
        Object lock = this.sessionLock;
        synchronized (lock) {
            this.sessionId = UUID.randomUUID().toString();
        }
    }

    public final Map<String, String> getPersistedValues() {
        Object lock = this.persistLock;
        synchronized (lock) {
            return this.persistedValues.size() <= 0 ? null : new HashMap<>(this.persistedValues);
        }
    }

    public final String getHardwareInfo() {
        // Cached once non-null; a null result is read again on the next call.
        if (this.hardwareInfo == null) {
            this.hardwareInfo = DeviceInfo.readHardwareInfo();
        }

        return this.hardwareInfo;
    }

    public final boolean hasActiveStates() {
        // True while any enabled state remains in activeStates.
        boolean hasActive = this.activeStates.size() > 0;
        SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), hasActive);
        return hasActive;
    }

    public final Set<String> getUserPropertyKeys() {
        Object lock = this.userPropertyLock;
        synchronized (lock) {
            return this.userProperties.keySet();
        }
    }

    public final boolean isOptionEnabled() {
        return this.optionEnabled;
    }

    public final long getTotalStorage() {
        // A non-positive result is not cached and is read again next time.
        if (this.cachedTotalStorage <= 0L) {
            this.cachedTotalStorage = DeviceInfo.readTotalStorage();
        }

        return this.cachedTotalStorage;
    }

    public final String getAccountId() {
        return !AppUtils.isBlank((String) null) ? null : this.accountId;
    }

    /**
     * A blank key is only logged. An empty or null value removes the key from both the map and
     * persistentPrefs whatever persist says; a non-empty value is always put in the map but
     * written to persistentPrefs only when persist is true. apply() saves asynchronously.
     */
    public final void setSessionProperty(String key, String value, boolean persist) {
        if (AppUtils.isBlank(key)) {
            SdkLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
        } else {
            SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), key, value, persist);
            Object lock = this.propertyLock;
            synchronized (lock) {
                SharedPreferences.Editor editor;
                if (TextUtils.isEmpty(value)) {
                    this.sessionProperties.remove(key);
                    editor = this.persistentPrefs.edit().remove(key);
                    editor.apply();
                } else {
                    this.sessionProperties.put(key, value);
                    if (persist) {
                        editor = this.persistentPrefs.edit().putString(key, value);
                        editor.apply();
                    }
                }

            }
        }
    }

    public final boolean isNetworkAllowed() {
        return this.networkAllowed;
    }

    public final void restoreSessionProperties() {
        try {
            Iterator iterator = this.persistentPrefs.getAll().entrySet().iterator();

            Entry entry;
            while (iterator.hasNext()) {
                entry = (Entry) iterator.next();
                SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), entry.getKey(), entry.getValue());
                // Saved values are replayed with persist false, since they are already in
                // persistentPrefs.
                this.setSessionProperty((String) entry.getKey(), entry.getValue().toString(), false);
            }

            iterator = pendingValues.entrySet().iterator();

            // Pending values run after the saved ones, so for the same key the pending value wins
            // and is saved.
            while (iterator.hasNext()) {
                entry = (Entry) iterator.next();
                SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), entry.getKey(), entry.getValue());
                this.setSessionProperty((String) entry.getKey(), (String) entry.getValue(), true);
            }

            pendingValues.clear();
        } catch (Throwable e) {
            SdkLog.logThrowableError(e);
        }

    }

    public final long getBootTime() {
        // Same caching rule as getBuildNumber: only positive values are kept.
        if (this.cachedBootTime <= 0L) {
            this.cachedBootTime = DeviceInfo.readBootTime();
        }

        return this.cachedBootTime;
    }
}
