/*
 * Keeps the location service's remotely delivered configuration in sync between a server, local
 * files and the shared static fields of LocationState. scheduleUpload throttles fetches with a
 * persisted timestamp and posts uploadNow, which builds a query and runs the single reused
 * ConfigRequest. Its onResult routes text replies to processResponse and byte replies to
 * applyBinaryConfig. processResponse parses the JSON into LocationState and persists it, then
 * resolves a per-package integer from the reply or from an index file and turns its bits into the
 * enable flags. loadCache reads the persisted JSON and grid sections back so earlier values are in
 * place before a new fetch.
 */
package com.baidu.location.cache2;

import android.content.SharedPreferences;

import com.baidu.location.AppContext;
import com.baidu.location.Jni;
import com.baidu.location.cache.ExecutorManager;
import com.baidu.location.device.AsyncTask2;
import com.baidu.location.device.ConstantKeys;
import com.baidu.location.device.DeviceInfo;
import com.baidu.location.device.LocationState;
import com.baidu.location.device.PersistentLongStore;
import com.baidu.location.device.StoragePaths;
import com.baidu.location.service.LocationService;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Instance methods write both this object's flag fields and process-wide statics in LocationState
 * and in this class, so every instance reads and changes the same shared state; getInstance hands
 * out one lazily built instance.
 */
public class ConfigStore {

    // BEGIN: static state
    public static ConfigStore instance = null;
    /**
     * Path of the per-package index file that createCacheFile, readIndex and writeIndexRecord
     * share: the storage directory plus a decoded file name.
     */
    public static final String cacheFilePath = StoragePaths.storageDir
            + StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * Integer read from this package's record in the index file; -1 means readIndex has found no
     * such record so far, and it keeps its old value when a later scan finds nothing.
     */
    public static int cachedIndex = -1;
    /**
     * Integer taken from the latest server reply; processResponse resets it to -1 first, so a
     * value never carries over from an earlier reply.
     */
    public static int pendingIndex = -1;
    /**
     * Slot number of this package's record in the index file; readIndex sets it to the matching
     * slot or, with no match, to the record count, so writeIndexRecord appends.
     */
    public static int recordIndex = 0;
    // END: static state

    // BEGIN: instance fields
    public ConfigRequest uploader = null;
    /**
     * Minimum gap between fetches, in seconds: 60 * 60 * 24 * 7 = 604800, which scheduleUpload
     * turns into 604,800,000 ms.
     */
    public long cacheTimeout = 60 * 60 * 24 * 7;
    /**
     * These defaults hold until applyFlags overwrites them from the bits of a config integer.
     */
    public boolean enableGps = true;
    public boolean enableWifi = true;
    public boolean enableCell = false;
    public boolean enableSensor = true;
    public boolean enableBaro = true;
    public boolean enableExtraA = true;
    public boolean enableExtraB = true;
    public boolean enableReserved = false;
    // END: instance fields

    public ConfigStore() {
    }

    /**
     * Lazily creates the shared instance on first call and returns the same object afterwards.
     */
    public static ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    /**
     * Each flag is one bit of value. For example, 0x010005 (65541) sets gps, cell and extraA to
     * true and wifi, sensor and extraB to false, and leaves baro unchanged because bit 0x10 is
     * clear.
     */
    private void applyFlags(int value) {
        enableGps = (value & 0x01) == 1;
        enableWifi = (value & 0x02) == 2;
        enableCell = (value & 0x04) == 4;
        enableSensor = (value & 0x08) == 8;
        // Bit 0x10 can only turn baro off; a clear bit leaves the previous value, so once false it
        // stays false for this instance.
        if ((value & 0x10) == 16) {
            enableBaro = false;
        }
        enableExtraA = (value & 0x010000) == 65536;
        enableExtraB = (value & 0x020000) == 131072;
    }

    /**
     * Restores the persisted JSON config and grid into LocationState without any network traffic.
     */
    public void loadCache() {
        readLocationCache();
    }

    /**
     * Has no body; stopping leaves all fields and files as they are.
     */
    public void onStop() {
    }

    /**
     * Fetches only when more than cacheTimeout seconds have passed since the time stored in slot
     * three. A never-set slot of 0 makes the gap huge, so the first call fetches. The new time is
     * stored before the request runs, so a failed request still waits a full period before the
     * next try.
     */
    public void scheduleUpload() {
        long lastUpload = PersistentLongStore.getInstance().getSlotThree();
        long now = System.currentTimeMillis();
        if (now - lastUpload > cacheTimeout * 1000) {
            PersistentLongStore.getInstance().setSlotThree(now);
            // Runs the upload one second later on the location service's handler thread instead of
            // on the caller's thread.
            LocationService.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    uploadNow(ConfigStore.this);
                }
            }, 1000L);
        }
    }

    /**
     * Joins decoded separators with configVersion, the device signature, package name and app key
     * into one query string. configVersion is the same number parseJsonConfig compares a reply's
     * version against.
     */
    private void uploadLocation() {
        String query = new StringBuilder()
                .append(StringDecoder.decode(new byte[]{},
                new byte[]{})).append(LocationState.configVersion)
                .append(StringDecoder.decode(new byte[]{},
                        new byte[]{}))
                .append(DeviceInfo.getInstance().getDeviceSignature())
                .append(StringDecoder.decode(new byte[]{},
                        new byte[]{}))
                .append(DeviceInfo.packageName)
                .append(StringDecoder.decode(new byte[]{},
                        new byte[]{}))
                .append(DeviceInfo.appKey).toString();
        // One ConfigRequest is created lazily and reused; its running flag makes a call during an
        // active request a no-op.
        if (uploader == null) {
            uploader = new ConfigRequest();
        }
        // When LocationState.isRestricted is true, nothing is sent, so processResponse is not
        // reached and no flags change.
        if (!LocationState.isRestricted()) {
            // false selects the text request path, whose reply goes to processResponse rather than
            // applyBinaryConfig.
            uploader.execute(query, false);
        }
    }

    /**
     * Reads three optional integers from the nested config object and always writes all three to
     * shared preferences. A missing key writes its default (true, 14400000, 10) rather than
     * keeping the earlier stored value. Any exception aborts before commit, so nothing is stored.
     */
    private void parseConfig(JSONObject root) {
        if (root == null) {
            return;
        }

        boolean bcc = true;
        int bf = 14400000;
        int sn = 10;

        try {
            if (root.has(StringDecoder.decode(new byte[]{},
                    new byte[]{}))) {
                // Any nonzero integer becomes true; 0 becomes false.
                bcc = root.getInt(
                        StringDecoder.decode(new byte[]{},
                                new byte[]{})) != 0;
            }
            if (root.has(StringDecoder.decode(new byte[]{},
                    new byte[]{}))) {
                bf = root.getInt(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
            if (root.has(StringDecoder.decode(new byte[]{},
                    new byte[]{}))) {
                sn = root.getInt(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
            // Mode 0 is Context.MODE_PRIVATE; commit writes synchronously on the calling thread,
            // and its result is ignored.
            SharedPreferences prefs = AppContext.getServiceContext()
                    .getSharedPreferences(
                            StringDecoder.decode(new byte[]{},
                                    new byte[]{}), 0);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(StringDecoder.decode(
                    new byte[]{}, new byte[]{}), bcc);
            editor.putInt(StringDecoder.decode(new byte[]{},
                    new byte[]{}), bf);
            editor.putInt(StringDecoder.decode(new byte[]{},
                    new byte[]{}), sn);
            editor.commit();
        } catch (Exception ignored) {}
    }

    /**
     * A null payload changes nothing. A payload under 640 bytes marks the grid unavailable and
     * widens the default bounds by 0.025 on each side. A longer one holds two little-endian
     * doubles at offsets 0 and 8, then 625 grid bytes starting at offset 16. Both sizes count as a
     * change and are written to the location cache.
     */
    private void applyBinaryConfig(byte[] data) {
        boolean changed = false;

        try {
            if (data != null) {
                if (data.length < 640) {
                    LocationState.gridAvailable = false;
                    // For example, defaults of 10.0 and 20.0 give gridStart 9.975 and gridEnd
                    // 20.025.
                    LocationState.gridEnd = LocationState.defaultEnd + 0.025;
                    LocationState.gridStart = LocationState.defaultStart - 0.025;
                } else {
                    LocationState.gridAvailable = true;

                    // Bytes are little-endian: data[0] is the lowest byte. For example, 00 00 00
                    // 00 00 00 F0 3F assembles to 0x3FF0000000000000, which longBitsToDouble turns
                    // into 1.0.
                    long rawLon = ((long)(data[7] & 0xFF) << 56)
                            | ((long)(data[6] & 0xFF) << 48)
                            | ((long)(data[5] & 0xFF) << 40)
                            | ((long)(data[4] & 0xFF) << 32)
                            | ((long)(data[3] & 0xFF) << 24)
                            | ((long)(data[2] & 0xFF) << 16)
                            | ((long)(data[1] & 0xFF) << 8)
                            | ((long)(data[0] & 0xFF));
                    LocationState.gridStart = Double.longBitsToDouble(rawLon);

                    long rawLat = ((long)(data[15] & 0xFF) << 56)
                            | ((long)(data[14] & 0xFF) << 48)
                            | ((long)(data[13] & 0xFF) << 40)
                            | ((long)(data[12] & 0xFF) << 32)
                            | ((long)(data[11] & 0xFF) << 24)
                            | ((long)(data[10] & 0xFF) << 16)
                            | ((long)(data[9] & 0xFF) << 8)
                            | ((long)(data[8] & 0xFF));
                    LocationState.gridEnd = Double.longBitsToDouble(rawLat);

                    // The 625-byte grid is copied from payload offsets 16 through 640 into a new
                    // array, replacing any earlier grid.
                    LocationState.gridData = new byte[625];
                    for (int i = 0; i < 625; i++) {
                        LocationState.gridData[i] = data[i + 16];
                    }
                }
                changed = true;
            }
            if (changed) {
                writeLocationCache();
            }
        } catch (Exception ignored) {}
    }

    /**
     * Returns true only when the reply's version is higher than LocationState.configVersion. The
     * nested config object and remoteFlag are applied before that check, whatever the version.
     * remoteFlag is only ever set to true here. A missing or non-numeric version throws, is
     * caught, and returns false.
     */
    private boolean parseJsonConfig(String json) {
        boolean changed = false;

        if (json == null) {
            return changed;
        }

        try {
            JSONObject root = new JSONObject(json);
            if (root.has(StringDecoder.decode(new byte[]{},
                    new byte[]{}))) {
                try {
                    JSONObject cfg = root.getJSONObject(
                            StringDecoder.decode(new byte[]{},
                                    new byte[]{}));
                    parseConfig(cfg);
                } catch (Exception ignored) {}
            }

            boolean v = 1 == 1;

            try {
                if (root.has(StringDecoder.decode(
                        new byte[]{}, new byte[]{}))
                        && root.getInt(StringDecoder.decode(
                        new byte[]{}, new byte[]{})) > 0) {
                    LocationState.remoteFlag = true;
                }
            } catch (Exception ignored) {}

            // Example: a version of 5 with configVersion 3 applies every group below and raises
            // configVersion to 5; a version of 3 or lower applies none and returns false.
            int version = Integer.parseInt(root.getString(
                    StringDecoder.decode(new byte[]{},
                            new byte[]{})));
            if (version > LocationState.configVersion) {
                // configVersion is raised before any group is parsed. A later parse error
                // therefore leaves the new version and the groups parsed so far in place, and the
                // method returns false.
                LocationState.configVersion = version;
                String[] fields;

                // Each group splits a string with a decoded separator and applies only when enough
                // fields exist; an empty field keeps the earlier value. String.split drops
                // trailing empty strings, so a string ending in empty fields can fall below the
                // count and change nothing.
                if (root.has(StringDecoder.decode(new byte[]{},
                        new byte[]{}))) {
                    String ver = root.getString(
                            StringDecoder.decode(new byte[]{},
                                    new byte[]{}));
                    fields = ver.split(
                            StringDecoder.decode(new byte[]{},
                                    new byte[]{}));
                    // Needs at least 11 fields; the first four are floats and the next seven
                    // integers, and any extra fields are ignored.
                    if (fields.length > 10) {
                        if (fields[0] != null && !fields[0].equals("")) {
                            LocationState.primaryFirst = Float.parseFloat(fields[0]);
                        }
                        if (fields[1] != null && !fields[1].equals("")) {
                            LocationState.primarySecond = Float.parseFloat(fields[1]);
                        }
                        if (fields[2] != null && !fields[2].equals("")) {
                            LocationState.primaryThird = Float.parseFloat(fields[2]);
                        }
                        if (fields[3] != null && !fields[3].equals("")) {
                            LocationState.primaryFourth = Float.parseFloat(fields[3]);
                        }
                        if (fields[4] != null && !fields[4].equals("")) {
                            LocationState.primaryFifth = Integer.parseInt(fields[4]);
                        }
                        if (fields[5] != null && !fields[5].equals("")) {
                            LocationState.primarySixth = Integer.parseInt(fields[5]);
                        }
                        if (fields[6] != null && !fields[6].equals("")) {
                            LocationState.primarySeventh = Integer.parseInt(fields[6]);
                        }
                        if (fields[7] != null && !fields[7].equals("")) {
                            LocationState.primaryEighth = Integer.parseInt(fields[7]);
                        }
                        if (fields[8] != null && !fields[8].equals("")) {
                            LocationState.primaryNinth = Integer.parseInt(fields[8]);
                        }
                        if (fields[9] != null && !fields[9].equals("")) {
                            LocationState.primaryTenth = Integer.parseInt(fields[9]);
                        }
                        if (fields[10] != null && !fields[10].equals("")) {
                            LocationState.primaryEleventh = Integer.parseInt(fields[10]);
                        }
                    }
                }

                if (root.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    String ver = root.getString(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    fields = ver.split(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    // Needs at least 4 fields, all parsed as floats.
                    if (fields.length > 3) {
                        if (fields[0] != null && !fields[0].equals("")) {
                            LocationState.secondaryFirst = Float.parseFloat(fields[0]);
                        }
                        if (fields[1] != null && !fields[1].equals("")) {
                            LocationState.secondarySecond = Float.parseFloat(fields[1]);
                        }
                        if (fields[2] != null && !fields[2].equals("")) {
                            LocationState.secondaryThird = Float.parseFloat(fields[2]);
                        }
                        if (fields[3] != null && !fields[3].equals("")) {
                            LocationState.secondaryFourth = Float.parseFloat(fields[3]);
                        }
                    }
                }

                if (root.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    String ver = root.getString(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    fields = ver.split(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    // Needs at least 4 fields, alternating integer and float.
                    if (fields.length > 3) {
                        if (fields[0] != null && !fields[0].equals("")) {
                            LocationState.tertiaryFirst = Integer.parseInt(fields[0]);
                        }
                        if (fields[1] != null && !fields[1].equals("")) {
                            LocationState.tertiarySecond = Float.parseFloat(fields[1]);
                        }
                        if (fields[2] != null && !fields[2].equals("")) {
                            LocationState.tertiaryThird = Integer.parseInt(fields[2]);
                        }
                        if (fields[3] != null && !fields[3].equals("")) {
                            LocationState.tertiaryFourth = Float.parseFloat(fields[3]);
                        }
                    }
                }

                if (root.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    String ver = root.getString(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    fields = ver.split(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    // Needs at least 4 fields: two floats, then two integers.
                    if (fields.length > 3) {
                        if (fields[0] != null && !fields[0].equals("")) {
                            LocationState.quaternaryFirst = Float.parseFloat(fields[0]);
                        }
                        if (fields[1] != null && !fields[1].equals("")) {
                            LocationState.quaternarySecond = Float.parseFloat(fields[1]);
                        }
                        if (fields[2] != null && !fields[2].equals("")) {
                            LocationState.quaternaryThird = Integer.parseInt(fields[2]);
                        }
                        if (fields[3] != null && !fields[3].equals("")) {
                            LocationState.quaternaryFourth = Integer.parseInt(fields[3]);
                        }
                    }
                }

                if (root.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    String ver = root.getString(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    fields = ver.split(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    // Needs at least 5 fields: two floats, then three integers.
                    if (fields.length > 4) {
                        if (fields[0] != null && !fields[0].equals("")) {
                            LocationState.quinaryFirst = Float.parseFloat(fields[0]);
                        }
                        if (fields[1] != null && !fields[1].equals("")) {
                            LocationState.quinarySecond = Float.parseFloat(fields[1]);
                        }
                        if (fields[2] != null && !fields[2].equals("")) {
                            LocationState.quinaryThird = Integer.parseInt(fields[2]);
                        }
                        if (fields[3] != null && !fields[3].equals("")) {
                            LocationState.quinaryFourth = Integer.parseInt(fields[3]);
                        }
                        if (fields[4] != null && !fields[4].equals("")) {
                            LocationState.quinaryFifth = Integer.parseInt(fields[4]);
                        }
                    }
                }

                if (root.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    String ver = root.getString(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    fields = ver.split(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    // Needs at least 6 fields; the first two become booleans that are true only
                    // for a value above 0.
                    if (fields.length > 5) {
                        if (fields[0] != null && !fields[0].equals("")) {
                            LocationState.senaryFirstEnabled = Integer.parseInt(fields[0]) > 0;
                        }
                        if (fields[1] != null && !fields[1].equals("")) {
                            LocationState.senarySecondEnabled = Integer.parseInt(fields[1]) > 0;
                        }
                        if (fields[2] != null && !fields[2].equals("")) {
                            LocationState.senaryThird = Integer.parseInt(fields[2]);
                        }
                        if (fields[3] != null && !fields[3].equals("")) {
                            LocationState.senaryFourth = Integer.parseInt(fields[3]);
                        }
                        if (fields[4] != null && !fields[4].equals("")) {
                            // A positive value sets the interval; for example, 30 gives 30 * 1000
                            // * 60 = 1,800,000 ms, and shifting right by 2 gives the quarter,
                            // 450,000 ms. Zero or a negative value only sets intervalEnabled to
                            // false and keeps the earlier interval values.
                            int minutes = Integer.parseInt(fields[4]);
                            if (minutes > 0) {
                                LocationState.intervalMinutes = minutes;
                                LocationState.intervalMillis = LocationState.intervalMinutes * 1000L * 60L;
                                LocationState.quarterIntervalMillis = LocationState.intervalMillis >> 2;
                            } else {
                                LocationState.intervalEnabled = false;
                            }
                        }
                        if (fields[5] != null && !fields[5].equals("")) {
                            LocationState.senarySixth = Integer.parseInt(fields[5]);
                        }
                    }
                }

                if (root.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    String ver = root.getString(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    fields = ver.split(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    // Needs at least 3 fields: two integers, then a float.
                    if (fields.length > 2) {
                        if (fields[0] != null && !fields[0].equals("")) {
                            LocationState.septenaryFirst = Integer.parseInt(fields[0]);
                        }
                        if (fields[1] != null && !fields[1].equals("")) {
                            LocationState.septenarySecond = Integer.parseInt(fields[1]);
                        }
                        if (fields[2] != null && !fields[2].equals("")) {
                            LocationState.septenaryThird = Float.parseFloat(fields[2]);
                        }
                    }
                }

                // Optional plain integer; when it is absent, the earlier value stays.
                if (root.has(StringDecoder.decode(new byte[]{},
                        new byte[]{}))) {
                    LocationState.trailingParam = root.getInt(
                            StringDecoder.decode(new byte[]{},
                                    new byte[]{}));
                }
            } else {
                v = false;
            }
            // Only the version branch decides the result, so the caller rewrites the config file
            // only after a newer version.
            changed = v;
        } catch (Exception ignored) {}

        return changed;
    }

    /**
     * Writes this package's record at offset 128 + recordIndex * recordSize: an int length, the
     * package name bytes ending in NUL, then configValue. With record size 128 and slot 2, the
     * record starts at byte 384. recordIndex must already be set by readIndex. Writing at slot ==
     * record count appends a record and bumps the count at offset 8.
     */
    private void writeIndexRecord(int configValue) {
        File cacheFile = new File(cacheFilePath);
        if (!cacheFile.exists()) {
            createCacheFile();
        }

        try {
            RandomAccessFile raf = new RandomAccessFile(cacheFile,
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}));
            raf.seek(4L);
            int recordSize = raf.readInt();
            int maxRecords = raf.readInt();

            raf.seek(recordIndex * recordSize + 128);
            // The trailing NUL is what readIndex checks as the last byte before it accepts a
            // record's name.
            String packageWithNull = DeviceInfo.packageName + '\0';
            // getBytes uses the platform default charset, and the written length counts bytes, not
            // characters.
            byte[] packageBytes = packageWithNull.getBytes();
            raf.writeInt(packageBytes.length);
            raf.write(packageBytes, 0, packageBytes.length);
            raf.writeInt(configValue);

            if (maxRecords == recordIndex) {
                raf.seek(8L);
                raf.writeInt(maxRecords + 1);
            }

            raf.close();
        } catch (Exception ignored) {}
    }

    /**
     * Steps run in order: apply and persist the JSON config, take the reply's per-package integer,
     * scan the index file, then choose the integer to apply. A reply integer wins and is saved to
     * the file; without one, the stored integer is used. A null response only resets pendingIndex
     * and leaves the flags unchanged. Each step has its own catch, so a failure in one does not
     * stop the next.
     */
    private void processResponse(String response) {
        pendingIndex = -1;

        if (response != null) {
            try {
                if (parseJsonConfig(response)) {
                    writeConfigFile();
                }
            } catch (Exception ignored) {}

            try {
                JSONObject root = new JSONObject(response);
                if (root.has(StringDecoder.decode(new byte[]{},
                        new byte[]{}))) {
                    pendingIndex = Integer.parseInt(root.getString(
                            StringDecoder.decode(new byte[]{},
                                    new byte[]{})));
                }
            } catch (Exception ignored) {}

            try {
                // readIndex must run before writeIndexRecord so that recordIndex points at this
                // package's slot or at the append position.
                readIndex();
                int activeIndex = -1;

                if (pendingIndex != -1) {
                    activeIndex = pendingIndex;
                    writeIndexRecord(pendingIndex);
                } else if (cachedIndex != -1) {
                    activeIndex = cachedIndex;
                }

                if (activeIndex != -1) {
                    applyFlags(activeIndex);
                }
            } catch (Exception ignored) {}
        }
    }

    /**
     * Formats every LocationState config value with a decoded template and saves it to the config
     * file. Layout: byte 0 marks the JSON as present, byte 1 is the grid marker, an int length
     * sits at offset 2 and the text starts at offset 6. Locale.CHINA fixes number formatting so
     * decimals are written with a dot regardless of the device locale.
     */
    private void writeConfigFile() {
        String configPath = StoragePaths.storageDir
                + StringDecoder.decode(new byte[]{},
                new byte[]{});
        // The two booleans are passed as 0 or 1 to match the integer-only form parseJsonConfig
        // reads back with Integer.parseInt.
        int wBit = LocationState.senaryFirstEnabled ? 1 : 0;
        int bBit = LocationState.senarySecondEnabled ? 1 : 0;

        byte[] configJson = String.format(Locale.CHINA,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                LocationState.configVersion, LocationState.primaryFirst, LocationState.primarySecond,
                LocationState.primaryThird, LocationState.primaryFourth,
                LocationState.primaryFifth, LocationState.primarySixth, LocationState.primarySeventh,
                LocationState.primaryEighth, LocationState.primaryNinth,
                LocationState.primaryTenth, LocationState.primaryEleventh,
                LocationState.secondaryFirst, LocationState.secondarySecond, LocationState.secondaryThird,
                LocationState.secondaryFourth, LocationState.tertiaryFirst,
                LocationState.tertiarySecond, LocationState.tertiaryThird, LocationState.tertiaryFourth,
                LocationState.quaternaryFirst,
                LocationState.quaternarySecond, LocationState.quaternaryThird,
                LocationState.quaternaryFourth, wBit, bBit,
                LocationState.senaryThird, LocationState.senaryFourth,
                LocationState.intervalMinutes, LocationState.senarySixth,
                LocationState.quinaryFirst, LocationState.quinarySecond,
                LocationState.quinaryThird, LocationState.quinaryFourth,
                LocationState.quinaryFifth, LocationState.septenaryFirst,
                LocationState.septenarySecond, LocationState.septenaryThird,
                LocationState.trailingParam).getBytes();

        try {
            File cfgFile = new File(configPath);
            // A new file gets both marker bytes set to false first, so readLocationCache does not
            // treat either section as valid before it is written.
            if (!cfgFile.exists()) {
                File dir = new File(StoragePaths.storageDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // If the file cannot be created, the method returns without writing anything.
                if (!cfgFile.createNewFile()) {
                    return;
                }
                RandomAccessFile raf = new RandomAccessFile(cfgFile,
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                raf.seek(0L);
                raf.writeBoolean(false);
                raf.writeBoolean(false);
                raf.close();
            }

            RandomAccessFile raf = new RandomAccessFile(cfgFile,
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}));
            // Only the JSON marker at byte 0 is set, which leaves the grid marker at byte 1 as it
            // was.
            raf.seek(0L);
            raf.writeBoolean(true);
            raf.seek(2L);
            // The length prefix tells readLocationCache how many bytes of JSON to read after
            // offset 6.
            raf.writeInt(configJson.length);
            raf.write(configJson);
            raf.close();
        } catch (Exception ignored) {}
    }

    /**
     * Sets the grid marker at byte 1 and writes the grid section from offset 1024: start and end
     * doubles, the availability boolean, and the 625 grid bytes only when the grid is available.
     * It creates the file with both markers false when missing, as writeConfigFile does.
     */
    private void writeLocationCache() {
        String cachePath = StoragePaths.storageDir
                + StringDecoder.decode(new byte[]{},
                new byte[]{});
        try {
            File cacheFile = new File(cachePath);
            if (!cacheFile.exists()) {
                File dir = new File(StoragePaths.storageDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                if (!cacheFile.createNewFile()) {
                    return;
                }
                RandomAccessFile raf = new RandomAccessFile(cacheFile,
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                raf.seek(0L);
                raf.writeBoolean(false);
                raf.writeBoolean(false);
                raf.close();
            }

            RandomAccessFile raf = new RandomAccessFile(cacheFile,
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}));
            raf.seek(1L);
            raf.writeBoolean(true);
            raf.seek(1024L);
            raf.writeDouble(LocationState.gridStart);
            raf.writeDouble(LocationState.gridEnd);
            raf.writeBoolean(LocationState.gridAvailable);
            if (LocationState.gridAvailable && LocationState.gridData != null) {
                raf.write(LocationState.gridData);
            }
            raf.close();
        } catch (Exception ignored) {}
    }

    /**
     * Reads each section only when its marker byte is true. The stored JSON goes through
     * parseJsonConfig, so it applies only if its version is above the in-memory configVersion.
     * Grid values go straight into LocationState. A missing file or any read error leaves the
     * current state as it is.
     */
    private void readLocationCache() {
        String cachePath = StoragePaths.storageDir
                + StringDecoder.decode(new byte[]{},
                new byte[]{});
        try {
            File cacheFile = new File(cachePath);
            if (cacheFile.exists()) {
                RandomAccessFile raf = new RandomAccessFile(cacheFile,
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                if (raf.readBoolean()) {
                    raf.seek(2L);
                    // Length int at offset 2, then that many JSON bytes, matching the layout
                    // writeConfigFile produces.
                    int len = raf.readInt();
                    byte[] buf = new byte[len];
                    raf.read(buf, 0, buf.length);
                    String json = new String(buf);
                    parseJsonConfig(json);
                }

                // Grid section offsets: start double at 1024, end double at 1032, availability at
                // 1040 and grid bytes from 1041.
                raf.seek(1L);
                if (raf.readBoolean()) {
                    raf.seek(1024L);
                    LocationState.gridStart = raf.readDouble();
                    LocationState.gridEnd = raf.readDouble();
                    LocationState.gridAvailable = raf.readBoolean();
                    if (LocationState.gridAvailable) {
                        LocationState.gridData = new byte[625];
                        raf.read(LocationState.gridData, 0, LocationState.gridData.length);
                    }
                }

                raf.close();
            }
        } catch (Exception ignored) {}

        if (LocationState.intervalEnabled) {
            boolean running = AppContext.isServing;
        }
    }

    /**
     * Only when the index file is missing, it creates the directory and the file and writes the
     * header; an existing file is left untouched.
     */
    private void createCacheFile() {
        try {
            File file = new File(cacheFilePath);
            if (!file.exists()) {
                File dir = new File(StoragePaths.storageDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File created = file.createNewFile() ? file : null;
                RandomAccessFile raf = new RandomAccessFile(created,
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                // Header ints at offsets 0, 4 (record size) and 8 (record count); records start at offset 128.
                raf.seek(0L);
                raf.writeInt(0);
                raf.writeInt(128);
                raf.writeInt(0);
                raf.close();
            }
        } catch (Exception ignored) {}
    }

    /**
     * Scans the index file for a record whose name equals this package and reads the integer
     * stored after it. A record counts only if its length is between 1 and recordSize - 1 and its
     * last byte is NUL. Example: record size 128, three records, match in slot 1 sets cachedIndex
     * and recordIndex to 1. With no match, recordIndex becomes 3.
     */
    private void readIndex() {
        try {
            File file = new File(cacheFilePath);
            if (!file.exists()) {
                return;
            }

            RandomAccessFile raf = new RandomAccessFile(file,
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}));
            raf.seek(4L);
            int recordSize = raf.readInt();

            // A record size over 3000 is treated as a bad header: the scan stops, recordIndex
            // resets to 0 and createCacheFile is called.
            if (recordSize > 3000) {
                raf.close();
                recordIndex = 0;
                createCacheFile();
                return;
            }

            int maxRecords = raf.readInt();
            raf.seek(128L);

            byte[] buffer = new byte[recordSize];
            int i = 0;

            for (; i < maxRecords; i++) {
                raf.seek(recordSize * i + 128);
                int len = raf.readInt();
                // len includes the NUL terminator, so a name must leave room inside one record
                // slot.
                if (len <= 0 || len >= recordSize) {
                    continue;
                }

                raf.read(buffer, 0, len);
                if (buffer[len - 1] != 0) {
                    continue;
                }

                String name = new String(buffer, 0, len - 1);
                DeviceInfo.getInstance();
                if (name.equals(DeviceInfo.packageName)) {
                    // The integer comes right after the name bytes, in the same order
                    // writeIndexRecord writes them.
                    cachedIndex = raf.readInt();
                    recordIndex = i;
                    break;
                }
            }

            // The loop only reaches the record count when no record matched, because a match
            // breaks out early.
            if (i == maxRecords) {
                recordIndex = maxRecords;
            }

            raf.close();
        } catch (Exception ignored) {}
    }

    /**
     * Static bridges let the delayed Runnable and the inner ConfigRequest call private instance
     * methods.
     */
    public static void uploadNow(ConfigStore store) {
        store.uploadLocation();
    }

    public static void handleResponse(ConfigStore store, String value) {
        store.processResponse(value);
    }

    public static void handleBinaryResponse(ConfigStore store, byte[] data) {
        store.applyBinaryConfig(data);
    }

    /**
     * Async request that carries the config query. execute starts it, the base class calls
     * buildParams to fill the parameters, and onResult hands the reply back to the outer store.
     * The running flag allows only one request at a time.
     */
    public class ConfigRequest extends AsyncTask2 {
        public String requestData = null;
        public boolean isCached = false;
        public boolean running = false;

        public ConfigRequest() {
            this.params = new HashMap<String, Object>();
        }

        /**
         * Returns at once while a request is running, so concurrent calls are dropped, not queued.
         */
        public void execute(String data, boolean cached) {
            if (running) {
                return;
            }

            running = true;
            requestData = data;
            isCached = cached;

            ExecutorService executor = ExecutorManager.getInstance()
                    .getSecondaryExecutor();

            // Cached mode uses a byte request with a decoded address. Otherwise the request runs
            // on the secondary executor, or directly when that executor is null.
            if (cached) {
                startBytesRequest(executor, true,
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}));
            } else if (executor != null) {
                startRequest(executor, ConstantKeys.keyDelta);
            } else {
                startRequestDirect(ConstantKeys.keyDelta);
            }
        }

        /**
         * On success with non-null responseText, cached mode passes responseBytes to the binary
         * handler and text mode passes the text to processResponse. Every other case calls
         * processResponse with null, which only resets pendingIndex.
         */
        @Override
        public void onResult(boolean success) {
            if (success) {
                if (responseText != null) {
                    if (isCached) {
                        handleBinaryResponse(ConfigStore.this, responseBytes);
                    } else {
                        handleResponse(ConfigStore.this, responseText);
                    }
                } else {
                    handleResponse(ConfigStore.this, null);
                }
            } else {
                handleResponse(ConfigStore.this, null);
            }

            // Clearing the map lets the next buildParams start from an empty parameter set.
            if (this.params != null) {
                this.params.clear();
            }

            // running is cleared only after the reply is handled, so a new execute cannot overlap
            // the handlers above.
            running = false;
        }

        /**
         * Sets request mode 2, encodes the query with Jni.encode and drops the plain query
         * afterwards. It then adds one mode-specific parameter plus the encoded payload.
         */
        @Override
        public void buildParams() {
            requestMode = 2;
            String encoded = Jni.encode(requestData);
            requestData = null;

            if (isCached) {
                this.params.put(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}));
            } else {
                this.params.put(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}));
            }

            this.params.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    encoded);
        }
    }
}
