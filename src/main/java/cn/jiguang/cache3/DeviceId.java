/*
 * Resolves a device identifier through a chain of stores, returning the first value that passes
 * isValidId. getDeviceId first reads a Base64 copy kept in settings, then falls back to
 * getStoredId. getStoredId tries the primary and fallback ids of DeviceProfile and then the
 * settings-based id. Any non-empty result is cached back as Base64. getSettingsId prefers a saved
 * random id, then a file-backed id when storage is usable and, on API 23 and above, both checked
 * permissions are granted; otherwise it uses a random UUID kept in settings.
 */
package cn.jiguang.cache3;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import cn.jiguang.config3.ActionRunner;
import cn.jiguang.config3.Setting;
import cn.jiguang.log2.Logger;
import cn.jiguang.packageutil.FileUtils;
import cn.jiguang.packageutil.PackageHelper;
import cn.jiguang.packageutil.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import tll.rtle.rtle.support.StringDecoder;

public class DeviceId {

    /**
     * Any id starting with one of these values is rejected; the list is filled once in the static
     * block.
     */
    public static List<String> blockedPrefixes = new ArrayList<>();

    static {
        blockedPrefixes.add(StringDecoder.decode(new byte[]{},
                new byte[]{}
        ));
        blockedPrefixes.add(StringDecoder.decode(new byte[]{},
                new byte[]{}
        ));
        blockedPrefixes.add(StringDecoder.decode(new byte[]{},
                new byte[]{}
        ));
        blockedPrefixes.add(StringDecoder.decode(new byte[]{},
                new byte[]{}
        ));
    }

    public static String getDeviceId(Context context) {

        String id = ActionRunner.get(context, Setting.encodedDeviceId());
        if (!TextUtils.isEmpty(id)) {
            // The cached value is Base64 of the id bytes with no line wrapping, matching how it is
            // written below.
            id = new String(Base64.decode(id, Base64.NO_WRAP));
        }
        // A cached value that fails validation is ignored, and the id is rebuilt from the stored
        // sources.
        if (isValidId(id)) {
            return id;
        }
        id = getStoredId(context);
        // Only non-empty results are cached, so an empty return leaves the cache untouched and the
        // whole chain runs again on the next call.
        if (!TextUtils.isEmpty(id)) {
            ActionRunner.set(context, Setting.encodedDeviceId().setValue(Base64.encodeToString(id.getBytes(), Base64.NO_WRAP)));
        }
        return id;
    }

    public static boolean isValidId(String id) {
        if (!StringUtils.isValidFormat(id)) {
            return false;
        }
        // For example, a well-formed 9-character value still fails here.
        if (id.length() < 10) {
            return false;
        }
        for (String prefix : blockedPrefixes) {
            if (id.startsWith(prefix)) {
                return false;
            }
        }
        return true;
    }

    public static String getStoredId(Context context) {
        String id = "";
        try {
            id = DeviceProfile.getInstance(context).primaryId;
            if (!isValidId(id)) {
                id = DeviceProfile.getInstance(context).fallbackId;
                // The fallback id is also rejected when, lowercased with the default locale, it
                // equals one fixed string.
                if (!isValidId(id)
                        || StringDecoder.decode(new byte[]{},
                        new byte[]{}
                ).equals(id.toLowerCase(Locale.getDefault()))) {
                    // getIdOrBlank turns null into a single space, which fails the length check,
                    // so that case ends in an empty string.
                    id = getIdOrBlank(context);
                    if (isValidId(id)) {
                        return id;
                    } else {
                        return "";
                    }
                } else {
                    return id;
                }
            } else {
                return id;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    "", e);
            id = getSettingsId(context);
            if (isValidId(id)) {
                return id;
            }
            return "";
        }
    }

    public static String getIdOrBlank(Context context) {
        String id = getSettingsId(context);
        return id == null ? " " : id;
    }

    public static String getSettingsId(Context context) {
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{},
                        new byte[]{}
                ));
        // A saved random id wins over the file id, so once one exists this method keeps returning
        // it.
        String id = ActionRunner.read(context, Setting.randomDeviceId());
        if (!StringUtils.isEmpty(id)) {
            return id;
        }

        // When storage can't be used, a random UUID kept in settings is used instead of the file
        // id.
        if (!PackageHelper.canUseStorage()) {
            return getOrCreateUuid(context);
        } else {
            id = ActionRunner.get(context, Setting.fileDeviceId());
            if (TextUtils.isEmpty(id)) {
                // From API 23 both permissions must be granted at runtime; missing either one
                // gives the random UUID and leaves the file untouched.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!PackageHelper.hasPermission(context,
                            StringDecoder.decode(new byte[]{},
                                    new byte[]{}
                            )) ||
                            !PackageHelper.hasPermission(context,
                                    StringDecoder.decode(new byte[]{},
                                            new byte[]{}
                                    )
                            )
                    ) {
                        return getOrCreateUuid(context);
                    }
                }
                id = getFileBasedId(context);
            }
        }
        return id;
    }

    public static String getFileBasedId(Context context) {
        File file = null;
        String dataPath = getDataPath(context);
        if (!StringUtils.isEmpty(dataPath)) {
            file = new File(dataPath);
        }
        String id = FileUtils.readString(file);
        // An id found in the file is copied into settings, so later calls can read it without the
        // file.
        if (!TextUtils.isEmpty(id)) {
            ActionRunner.set(context, Setting.fileDeviceId().setValue(id));
            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + id);
            return id;
        } else {
            StringBuilder seed = new StringBuilder();
            // The seed is only the current time in milliseconds, and nameUUIDFromBytes makes a
            // version 3 UUID from that text; the new id is saved to both settings and the file.
            seed.append(System.currentTimeMillis());
            id = UUID.nameUUIDFromBytes(seed.toString().getBytes()).toString();
            id = StringUtils.normalize(id);
            ActionRunner.set(context, Setting.fileDeviceId().setValue(id));
            FileUtils.writeString(file, id);
        }
        return id;
    }

    public static String getDataPath(Context context) {
        String dataDir = PackageHelper.getDataDir(context);
        // Returns null rather than an empty string when the data directory is unknown.
        return TextUtils.isEmpty(dataDir) ? null : dataDir + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static String getOrCreateUuid(Context context) {
        Setting<String> setting = Setting.randomDeviceId();
        String rc = ActionRunner.read(context, setting);
        // Only null triggers creation; an empty stored value is returned as it is.
        if (rc == null) {
            rc = UUID.randomUUID().toString();
            ActionRunner.set(context, setting.setValue(rc));
        }
        return rc;
    }


}
