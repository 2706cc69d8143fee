package renromex.app.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.receiver.PackageSyncReceiver;
import raldeLia.renromex.rtle.renromex.ddiairatp;
import raldeLia.renromex.rtle.renromex.totdt;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Plugin metadata read from JSON.
 *
 * <p>Holds the plugin's strings, numbers and flags, and can be written
 * to and read from an intent.
 */
public class PluginInfo {

    // URI prefixes
    public static final String PREFIX_PLUGIN = ddiairatp.rtle(new byte[]{});

    public static final String PREFIX_HOST = ddiairatp.rtle(new byte[]{});

    public static final String PREFIX_SYSTEM_A = ddiairatp.rtle(new byte[]{});

    public static final String PREFIX_SYSTEM_B = ddiairatp.rtle(new byte[]{});

    public static final String PREFIX_LOCAL = ddiairatp.rtle(new byte[]{});

    // Fields
    public final String packageName;

    public final String pluginId;

    public final String apkPath;

    public final int minVersion;

    public final String label;

    public final String fallbackPath;

    public final int sortOrder;

    public final String localPath;

    public final String systemUri;

    public final String certificate;

    public final String signature;

    public final String locale;

    public final String uri;

    public final String entryPoint;

    public final String appVersion;

    public final String installPath;

    public final String fingerprint;

    public final String extraData;

    public final String extraInfo;

    public int flags;

    public long updateTime;

    public final PackageInfo packageInfo;

    /**
     * Creates PluginInfo from JSON data
     *
     * @param json Plugin JSON object
     * @param pi Package information
     */
    public PluginInfo(JSONObject json, PackageInfo pi) {
        this.packageName = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.pluginId = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.minVersion = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.apkPath = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.flags = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.fallbackPath = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.label = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.sortOrder = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.localPath = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.installPath = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.certificate = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.signature = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.systemUri = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.locale = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.uri = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.fingerprint = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.appVersion = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.entryPoint = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.extraData = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.extraInfo = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.updateTime = json.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.packageInfo = pi;
    }

    /**
     * Extracts PluginInfo from an intent
     *
     * <p>Parses the JSON plugin data from the intent's string extra
     * and creates a PluginInfo instance if valid.
     *
     * @param intent Intent carrying the plugin data
     * @return PluginInfo instance, or null if invalid
     */
    public static PluginInfo fromIntent(Intent intent) {
        String pluginJson = intent.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(pluginJson)) {
            return null;
        }

        JSONObject json = null;
        try {
            json = new JSONObject(pluginJson);
        } catch (JSONException e) {
            // Invalid JSON, will return null below
        }
        
        if (json != null) {
            PackageInfo pi = intent.getParcelableExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return new PluginInfo(json, pi);
        }
        return null;
    }

    /**
     * @return true if flag bit 128 is set
     */
    public boolean isEnabled() {
        return hasFlag(flags, 128);
    }

    /**
     * @return true if flag bit 512 is set
     */
    public boolean isHidden() {
        return hasFlag(flags, 512);
    }

    /**
     * @return true if flag bit 8 is set
     */
    public boolean isInstalled() {
        return hasFlag(flags, 8);
    }

    /**
     * @return true if flag bit 1 is set
     */
    public boolean isRemovable() {
        return hasFlag(flags, 1);
    }

    /**
     * @return true if the uri starts with the plugin prefix
     */
    public boolean hasPluginPrefix() {
        return uri != null && uri.startsWith(PREFIX_PLUGIN);
    }

    /**
     * @return true if the uri is neither a local nor a system source
     */
    public boolean isStandalone() {
        return !isLocalSource() && !isSystemSource();
    }

    /**
     * @return true if flag bit 64 is set
     */
    public boolean isPrivileged() {
        return hasFlag(flags, 64);
    }

    /**
     * @return true if the uri starts with the shared prefix
     */
    public boolean hasSharedPrefix() {
        return !TextUtils.isEmpty(uri) && uri.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Gets plugin status level
     *
     * <p>Status levels:
     * <ul>
     * <li>1 - the check on the context returns 0
     * <li>2 - installed flag set and the sync state is active
     * <li>0 - otherwise
     * </ul>
     *
     * @param context Application context
     * @return Status level (0, 1 or 2)
     */
    public int getStatus(Context context) {
        String checkArgument = ddiairatp.rtle(new byte[]{});
        boolean isInstalled = isInstalled();
        boolean hasPbFiles = (totdt.rtle(context, checkArgument) == 0);
        boolean isLooseInstall = PackageSyncReceiver.getInstance().getTracker().isActive(context);
        
        if (hasPbFiles) {
            return 1;
        } else {
            if (isInstalled && isLooseInstall) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * @return true if the uri starts with one of the system prefixes
     */
    public boolean isSystemSource() {
        return !TextUtils.isEmpty(uri) && 
            (uri.startsWith(PREFIX_SYSTEM_A) || uri.startsWith(PREFIX_SYSTEM_B));
    }

    /**
     * Gets plugin path
     *
     * <p>Returns the uri with the host prefix removed, or the fallback path.
     *
     * @return Plugin path
     */
    public String getPluginPath() {
        if (!isHostSource()) {
            return getDefaultName();
        }

        try {
            return !TextUtils.isEmpty(uri) ? uri.replace(PREFIX_HOST, "") 
                : fallbackPath;
        } catch (Exception e) {
            // Ignore, fall back to fallbackPath
        }
        return TextUtils.isEmpty(fallbackPath) ? getDefaultName() : fallbackPath;
    }

    /**
     * Builds the plugin URI from the plugin prefix
     *
     * @return Plugin URI, or the default name
     */
    public String getPluginUri() {
        if (!hasPluginPrefix()) {
            return getDefaultName();
        }

        try {
            String t = StringDecoder.decode(new byte[]{}, new byte[]{});
            if (PREFIX_PLUGIN.equals(uri)) {
                return t + StringDecoder.decode(new byte[]{}, new byte[]{}) + pluginId;
            } else {
                return t + uri.substring(PREFIX_PLUGIN.length());
            }
        } catch (Exception e) {
        }
        return getDefaultName();
    }

    /**
     * @return true if the uri starts with the host prefix
     */
    public boolean isHostSource() {
        return !TextUtils.isEmpty(uri) && uri.startsWith(PREFIX_HOST);
    }

    /**
     * @return true if the uri starts with the plugin prefix
     */
    public boolean isPluginSource() {
        return !TextUtils.isEmpty(uri) && uri.startsWith(PREFIX_PLUGIN);
    }

    /**
     * @return true if the uri starts with the local prefix
     */
    public boolean isLocalSource() {
        return !TextUtils.isEmpty(uri) && uri.startsWith(PREFIX_LOCAL);
    }

    /**
     * @return true if all bits of flag are set in flags
     */
    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }

    /**
     * @return Default name formatted from the plugin id
     */
    public final String getDefaultName() {
        return String.format(Locale.US, StringDecoder.decode(new byte[]{}, new byte[]{}), pluginId);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Converts PluginInfo to JSON
     *
     * @return JSON string representation
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), packageName);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), pluginId);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), minVersion);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), apkPath);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), flags);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), fallbackPath);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), label);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sortOrder);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), localPath);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), installPath);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), certificate);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), signature);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), systemUri);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), locale);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), uri);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), fingerprint);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appVersion);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), entryPoint);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), extraData);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), extraInfo);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), updateTime);
        } catch (JSONException e) {
        }
        return json.toString();
    }

    /**
     * Write plugin info to intent
     *
     * @param intent Intent that receives the JSON data and package information
     */
    public void writeToIntent(Intent intent) {
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), this.toJson());
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), this.packageInfo);
    }
}
