/*
 * Runs a Bluetooth LE scan and turns nearby advertisements into strings used for indoor
 * positioning. startScanning checks that the BLE feature exists and the adapter is enabled, then
 * startScan2 registers a callback that keeps the newest ScanResult per device address. At most
 * about every 800 ms the callback prunes stale entries and calls updateScanResults, which parses
 * iBeacon fields, sorts devices by signal strength and matches them against the cached building's
 * beacon UUIDs. getMatchedValues hands out the matched string only while results are recent, and
 * isFresh may restart a stalled scan through scheduleScan. stopScanning ends the scan, stores its
 * stop time and clears all results.
 */
package com.baidu.location.indoor;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import com.baidu.location.device.LocationState;
import com.baidu.location.service.LocationService;
import tll.rtle.rtle.support.StringDecoder;

public class BleScanner {
    /**
     * Lookup table for toHex: a nibble value of 0 to 15 indexes its uppercase hex digit.
     */
    public static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();
    public static BleScanner instance = null;
    /**
     * Newest scan result per device address, written by the scan callback and pruned there; reset
     * clears it.
     */
    public ConcurrentMap<String, ScanResult> scanResults = new ConcurrentHashMap<String, ScanResult>();
    public ConcurrentMap<String, List<ScanResult>> scanResultLists = new ConcurrentHashMap<String, List<ScanResult>>();
    public Context context;
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Set back to 0 whenever a running scan is stopped.
     */
    public volatile int scanCount = 0;
    public volatile boolean scanning = false;
    public volatile boolean active = false;
    /**
     * Wall-clock time of the last completed updateScanResults pass; isFresh rejects data more than
     * 5 s older than now.
     */
    public long lastUpdateTime = -1L;
    public long lastFixTime = -1L;
    public Object scanCallback = null;
    /**
     * Wall-clock time of the last accepted scan result; reset sets it to -1, so isFresh then sees
     * a huge gap and reports stale data.
     */
    public long lastResultTime = -1L;
    /**
     * Wall-clock time of the last callback that ran the prune-and-update pass; drives the 800 ms
     * throttle.
     */
    public long lastCallbackTime = 0L;
    public long stopTime = -1L;
    public long lastRequestTime = 0L;
    public String allDevicesInfo;
    public int matchedCount;
    public String matchedAddresses;
    public int deviceCount;
    public String matchedValues;

    /**
     * Lazily creates one shared scanner; the method is synchronized so concurrent first calls
     * cannot create two instances.
     */
    public static synchronized BleScanner getInstance() {
        if (instance == null) {
            instance = new BleScanner();
        }
        return instance;
    }

    /**
     * Each byte becomes two characters, high nibble first, so the output is twice the input
     * length; an empty array gives an empty string.
     */
    public static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int index = 0; index < bytes.length; ++index) {
            // Masking with 255 turns the signed byte into 0 to 255, for example byte -1 becomes
            // 255 and prints as "FF".
            int value = bytes[index] & 255;
            char[] hexChars = HEX_CHARS;
            chars[index * 2] = hexChars[value >>> 4];
            chars[index * 2 + 1] = hexChars[value & 15];
        }
        String hex = new String(chars);
        try {
            hex = hex.toUpperCase();
        } catch (Exception ignored) {
        }

        return hex;
    }

    /**
     * True only when a checked system feature is present, an adapter exists and it reports
     * enabled; any exception along the way yields false instead of propagating.
     */
    private boolean isBluetoothAvailable() {
        boolean hasFeature;
        try {
            PackageManager packageManager = this.context.getPackageManager();
            // Either of the two feature checks is enough; a failing package manager call lands in
            // the catch and counts as no feature.
            hasFeature = packageManager.hasSystemFeature(StringDecoder.decode(new byte[]{-100, -74, -103, -86, -110, -79, -103, -10, -107, -71, -113, -68, -118, -71, -113, -67, -45, -70, -111, -83, -104, -84, -110, -73, -119, -80, -94, -76, -104}, new byte[]{}))
                    || this.context.getPackageManager().hasSystemFeature(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            e.printStackTrace();
            hasFeature = false;
        }

        boolean enabled;
        if (hasFeature && this.bluetoothAdapter != null) {
            try {
                enabled = this.bluetoothAdapter.isEnabled();
            } catch (Exception e) {
                e.printStackTrace();
                enabled = false;
            }
        } else {
            enabled = false;
        }

        return enabled;
    }

    @TargetApi(21)
    private void startScan2() {
        // Without an adapter there is nothing to scan, so the scanning flag stays false.
        if (this.bluetoothAdapter == null) {
            return;
        }

        try {
            // The LE scanner API used below needs API level 21, so older devices return without
            // scanning.
            if (Build.VERSION.SDK_INT < 21) {
                return;
            }

            this.scanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    // Results without a device or address are ignored, because the address is the
                    // map key.
                    if (scanResults != null && result.getDevice() != null && !TextUtils.isEmpty(result.getDevice().getAddress())) {
                        lastResultTime = System.currentTimeMillis();
                        scanResults.put(result.getDevice().getAddress(), result);
                        long now = System.currentTimeMillis();
                        // A negative gap below -100 ms means the wall clock moved backwards, and
                        // the pass still runs so the throttle cannot stall.
                        long previous = lastCallbackTime;
                        long sinceLastCallback = now - previous;
                        // Throttle processing to at most once every 800 ms
                        if (sinceLastCallback > 800L || sinceLastCallback < -100L) {
                            scanResults.values().size();
                            lastCallbackTime = System.currentTimeMillis();
                            // Scan timestamps are elapsed-realtime nanoseconds; dividing by
                            // 1,000,000 gives milliseconds comparable with elapsedRealtimeNanos
                            // below.
                            long resultTime = result.getTimestampNanos() / 1000000L;
                            long elapsedTime;
                            // If the elapsed clock is unavailable, elapsedTime stays 0 and only
                            // the comparison against the newest result prunes entries.
                            if (Build.VERSION.SDK_INT >= 17) {
                                try {
                                    elapsedTime = SystemClock.elapsedRealtimeNanos() / 1000000L;
                                } catch (Error error) {
                                    elapsedTime = 0L;
                                }
                            } else {
                                elapsedTime = 0L;
                            }

                            // Drop results older than 2.5 s
                            for (Iterator iterator = scanResults.entrySet().iterator(); iterator.hasNext(); ) {
                                Map.Entry entry = (Map.Entry) iterator.next();
                                ScanResult cached = (ScanResult) entry.getValue();
                                boolean removed;
                                // Ages are measured against the result just received: with that
                                // result at 13,000 ms, an entry stamped 10,000 ms is 3,000 ms
                                // behind and removed.
                                if (resultTime - cached.getTimestampNanos() / 1000000L > 2500L) {
                                    iterator.remove();
                                    removed = true;
                                } else {
                                    removed = false;
                                }

                                // A second check against the current elapsed time removes entries
                                // that are old even relative to the newest result, and is skipped
                                // for entries already removed.
                                if (elapsedTime != 0L && !removed && elapsedTime - cached.getTimestampNanos() / 1000000L > 2500L) {
                                    iterator.remove();
                                }
                            }

                            scanResults.values().size();
                            // Rebuilds the output strings from what survived pruning.
                            updateScanResults();
                        }
                    }
                }
            };
            // Scan mode 2 is the LE scanner's low-latency mode; passing null filters reports every
            // advertising device.
            ScanSettings.Builder builder = new ScanSettings.Builder().setScanMode(2);
            this.bluetoothAdapter.getBluetoothLeScanner().startScan(null, builder.build(), (ScanCallback) this.scanCallback);
            this.scanning = true;
            // With no cached building the scan is one-shot and stops itself after
            // LocationState.bleScanDurationSeconds seconds; with a building it keeps running.
            if (CacheScanner.getInstance().getCachedBuilding() == null && LocationService.getHandler() != null) {
                LocationService.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopScanning();
                    }
                }, LocationState.bleScanDurationSeconds * 1000);
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Empties the result map and output strings; counts go to -1 so callers can tell cleared state
     * from a real count of zero.
     */
    private void reset() {
        this.scanResults.clear();
        this.matchedAddresses = "";
        this.deviceCount = -1;
        this.matchedCount = -1;
        this.matchedValues = "";
        this.allDevicesInfo = "";
        this.lastResultTime = -1L;
    }

    private void scheduleScan() {
        // Restarts at most once every 10 s, and only when a building is cached, since only then
        // does a scan run without a timer.
        if (System.currentTimeMillis() - this.lastRequestTime > 10000L && CacheScanner.getInstance().getCachedBuilding() != null) {
            this.lastRequestTime = System.currentTimeMillis();
            Handler handler = LocationService.getHandler();
            if (handler != null) {
                // Stopping after 1 s and starting after 2 s orders the calls so startScanning sees
                // scanning false and registers a fresh callback.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BleScanner.this.stopScanning();
                    }
                }, 1000L);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BleScanner.this.startScanning();
                    }
                }, 2000L);
            }
        }

    }

    /**
     * Builds the text of every parsed device and, when a building is cached, the text of the
     * devices whose UUID belongs to that building; an empty map leaves earlier strings untouched.
     */
    private void updateScanResults() {
        if (this.scanResults != null && this.scanResults.values().size() > 0) {
            List results = new ArrayList(this.scanResults.values());
            StringBuilder allBuilder = new StringBuilder();
            StringBuilder addressBuilder = new StringBuilder();
            StringBuilder valueBuilder = new StringBuilder();
            BuildingItem building = CacheScanner.getInstance().getCachedBuilding();
            List devices = new ArrayList();

            for (Iterator iterator = results.iterator(); iterator.hasNext(); ) {
                ScanResult result = (ScanResult) iterator.next();
                BleDevice device = this.parseResult(result);
                if (device != null) {
                    devices.add(device);
                }
            }

            if (devices.size() > 0) {
                // Ascending stored RSSI puts the strongest signals first, so the limit below keeps
                // the strongest devices.
                Collections.sort(devices, new BleScanner.RssiComparator());
                allBuilder.append(((BleDevice) devices.get(0)).toString());

                int limit;
                for (int index = 1; index < devices.size(); ++index) {
                    allBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    allBuilder.append(((BleDevice) devices.get(index)).toString());
                }

                if (building != null) {
                    int size = devices.size();
                    limit = size;
                    // Only the strongest devices up to the building's maximum are matched: with 12
                    // devices and a maximum of 8, deviceCount becomes 8 and devices 9 to 12 are
                    // skipped.
                    if (size > building.getMaxDeviceCount()) {
                        limit = building.getMaxDeviceCount();
                    }

                    this.deviceCount = limit;

                    for (int index = 0; index < limit; ++index) {
                        BleDevice device = (BleDevice) devices.get(index);
                        // A device without a parsed UUID never matches, and each matching UUID
                        // adds the entry plus a separator.
                        if (!TextUtils.isEmpty(device.uuid) && building.beaconUuids != null) {
                            for (int uuidIndex = 0; uuidIndex < building.beaconUuids.length; ++uuidIndex) {
                                if (TextUtils.equals(device.uuid, building.beaconUuids[uuidIndex])) {
                                    addressBuilder.append(((BleDevice) devices.get(index)).describe());
                                    addressBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    valueBuilder.append(((BleDevice) devices.get(index)).getIdentityKey());
                                    valueBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                }
                            }
                        }
                    }
                }
            }

            // No matched device leaves an empty string, which getMatchedValues then treats as no
            // data.
            if (TextUtils.isEmpty(addressBuilder) || TextUtils.isEmpty(addressBuilder.toString())) {
                this.matchedAddresses = "";
            } else {
                this.matchedAddresses = addressBuilder.toString();
            }

            if (TextUtils.isEmpty(valueBuilder) || TextUtils.isEmpty(valueBuilder.toString())) {
                this.matchedValues = "";
            } else {
                this.matchedValues = valueBuilder.toString();
            }

            this.allDevicesInfo = allBuilder.toString();
            this.lastUpdateTime = System.currentTimeMillis();
        }

    }

    @TargetApi(21)
    private BleDevice parseResult(ScanResult result) {
        // Results without an address or with a positive RSSI give null and are dropped by the
        // caller.
        if (!TextUtils.isEmpty(result.getDevice().getAddress()) && result.getRssi() <= 0) {
            BleDevice device = new BleDevice(result.getDevice().getAddress().replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), ""), result.getDevice().getName(), result.getRssi(), result.getTimestampNanos());
            if (result.getScanRecord() == null) {
                return device;
            } else {
                // The loop tries header offsets 2 to 5; falling through leaves offset at 6 and no
                // beacon fields are read.
                byte[] record = result.getScanRecord().getBytes();

                // Look for the iBeacon prefix (0x02 0x15) in the advertisement
                int offset;
                for (offset = 2; offset <= 5; ++offset) {
                    if ((record[offset + 2] & 255) == 2 && (record[offset + 3] & 255) == 21) {
                        break;
                    }

                    if ((record[offset] & 255) == 45 && (record[offset + 1] & 255) == 36 && (record[offset + 2] & 255) == 191 && (record[offset + 3] & 255) == 22 || (record[offset] & 255) == 173 && (record[offset + 1] & 255) == 119 && (record[offset + 2] & 255) == 0) {
                        continue;
                    }
                }

                if (offset <= 5) {
                    // Major and minor are big-endian 16-bit numbers: bytes 0x01 and 0x02 give 1 *
                    // 256 + 2 = 258.
                    int major = (record[offset + 20] & 255) * 256 + (record[offset + 21] & 255);
                    int minor = (record[offset + 22] & 255) * 256 + (record[offset + 23] & 255);
                    // The UUID is read as the 16 bytes starting at index 9, hex encoded by toHex,
                    // only when the record is longer than 26 bytes.
                    if (record.length > 26) {
                        device.setUuid(toHex(Arrays.copyOfRange(record, 9, 9 + 16)));
                    }

                    device.setMajor(major);
                    device.setMinor(minor);
                }

                return device;
            }
        } else {
            return null;
        }
    }

    /**
     * Decides whether cached strings are recent enough to serve, and as a side effect asks for a
     * scan restart when results stopped arriving.
     */
    private boolean isFresh() {
        long now = System.currentTimeMillis();
        long resultTime = this.lastResultTime;
        long sinceResult = now - resultTime;
        // A result older than 10 s during an active scan suggests a stalled scan; the 100000 bound
        // skips the -1 value left by reset.
        if (sinceResult > 10000L && resultTime > 100000L && this.scanning) {
            this.scheduleScan();
        }

        long sinceUpdate = now - this.lastUpdateTime;
        // Absolute values treat clock jumps in either direction as stale; either age above 5 s
        // returns false.
        if (Math.abs(sinceResult) > 5000L || Math.abs(sinceUpdate) > 5000L) {
            return false;
        }

        return true;
    }

    /**
     * Does nothing when Bluetooth is unavailable or a scan is already running, so repeated calls
     * register only one callback.
     */
    public synchronized void startScanning() {
        if (this.isBluetoothAvailable()) {
            if (!this.scanning) {
                this.startScan2();
            }

        }
    }

    /**
     * Only acts on a running scan; a failing stopScan is logged and the state is still cleared.
     */
    @TargetApi(21)
    public synchronized void stopScanning() {
        if (this.scanning) {
            try {
                this.bluetoothAdapter.getBluetoothLeScanner().stopScan((ScanCallback) this.scanCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.scanCount = 0;
            this.scanning = false;
            this.stopTime = System.currentTimeMillis();
            // The stop time is saved to shared preferences with apply, which writes in the
            // background.
            if (this.context != null) {
                SharedPreferences.Editor editor = this.context.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), 0).edit();
                editor.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), this.stopTime);
                editor.apply();
            }

            // Clearing after a stop keeps getMatchedValues from serving results of the finished
            // scan.
            this.reset();
        }

    }

    /**
     * Returns -1 after reset.
     */
    public int getMatchedCount() {
        return this.matchedCount;
    }

    /**
     * Returns null instead of an empty or outdated string, so callers only need a null check.
     */
    public synchronized String getMatchedValues() {
        return this.isFresh() && !TextUtils.isEmpty(this.matchedValues) ? this.matchedValues : null;
    }

    /**
     * Parsed form of one advertisement; uuid stays null and major and minor stay 0 unless an
     * iBeacon header was found.
     */
    public class BleDevice {
        public String deviceName;
        public String uuid;
        public int major;
        public int minor;
        public String address;
        public int rssi;
        public long timestamp;

        public BleDevice(String address, String deviceName, int rssi, long timestampNanos) {
            this.address = address;
            this.deviceName = deviceName;
            // The RSSI is stored negated, so a raw -60 dBm is kept as 60 and smaller values mean
            // stronger signals.
            this.rssi = -rssi;
            // Stored in milliseconds of elapsed realtime, matching the units used for pruning.
            this.timestamp = timestampNanos / 1000000L;
        }

        /**
         * Address in uppercase with stored RSSI and timestamp; used for the matched address
         * string.
         */
        public String describe() {
            return this.address.toUpperCase() + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.rssi + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.timestamp;
        }

        public void setMajor(int major) {
            this.major = major;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        /**
         * Major, minor and stored RSSI joined by separators; used for the matched value string.
         */
        public String getIdentityKey() {
            return this.major + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.minor + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.rssi;
        }

        public void setMinor(int minor) {
            this.minor = minor;
        }

        @Override
        public String toString() {
            return this.deviceName + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.address + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.uuid + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.major + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.minor + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.rssi + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.timestamp;
        }
    }

    /**
     * Orders devices by stored RSSI ascending: 60 against 80 gives -20, so the device seen at -60
     * dBm sorts first.
     */
    public class RssiComparator implements Comparator {
        @Override
        public int compare(Object first, Object second) {
            return this.compareEntries((BleDevice) first, (BleDevice) second);
        }

        public int compareEntries(BleScanner.BleDevice first, BleScanner.BleDevice second) {
            return first.rssi - second.rssi;
        }
    }
}
