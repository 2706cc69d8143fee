/*
 * Turns BLE scan results held in scanResults into text summaries: a fingerprint of up to 32
 * devices, strongest first, and a beacon string of up to 32 beacons whose UUID is listed for the
 * current building. getFingerprint drives the work by calling processScanResults, which builds a
 * ScanEntry per result. While collecting is set, it also parses each raw scan record with
 * parseBeacon and counts UUIDs, reporting the most frequent one once through the callback.
 * startScan sets starting, checks Bluetooth and a cache timestamp file, then stores the callback.
 * stopScan and resetScanFlags clear the scan and flag state.
 */
package com.baidu.location.indoor;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import tll.rtle.rtle.support.StringDecoder;

public class BluetoothScanner {
	/**
	 * Uppercase lookup table used by bytesToHex, indexed by a 4-bit nibble value 0..15.
	 */
	public static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
	public ScanResultCallback callback;
	public boolean collecting;
	public boolean starting;
	public BluetoothAdapter adapter;
	public Context context;
	public boolean hasBleFeature;
	public boolean scanning;
	public String fingerprint;
	public String beaconInfo;
	/**
	 * -1 until a fingerprint is built; after that it holds the number of entries seen, not the
	 * number written, which is capped at 32.
	 */
	public int scanCount;
	/**
	 * -1 after a reset, 0 when no beacon matched, otherwise the count of matching beacons before
	 * the cap.
	 */
	public int beaconCount;
	/**
	 * Only ever set to -1 in this class; isLastScanStale and hasRecentScan compare it against the
	 * current time in milliseconds.
	 */
	public long lastScanTime;
	/**
	 * Source for getFingerprint; processScanResults reads a snapshot of its values, so concurrent
	 * puts do not disturb the loop.
	 */
	public ConcurrentMap<String, ScanResult> scanResults;
	/**
	 * Typed as Object and cast to ScanCallback only in stopScan, so the field type itself does not
	 * refer to ScanCallback.
	 */
	public Object scanCallback;
	public long startTime;
	public boolean stopping;
	public long lastCallbackTime;

	@TargetApi(21)
	public BluetoothScanner(Context ctx) {
		collecting = false;
		starting = false;
		adapter = null;
		hasBleFeature = false;
		scanning = false;
		fingerprint = null;
		beaconInfo = null;
		scanCount = -1;
		beaconCount = -1;
		lastScanTime = -1L;
		scanResults = new ConcurrentHashMap();
		scanCallback = null;

		startTime = 0L;
		stopping = false;

		lastCallbackTime = -1L;

		context = ctx;

		// adapter was just set to null, so this branch always runs.
		if (adapter == null) {
			try {
				// On API 21+ the adapter comes from BluetoothManager and BLE support is recorded;
				// older releases only get the default adapter and leave hasBleFeature false, so
				// isBluetoothEnabled reports false there.
				if (Build.VERSION.SDK_INT >= 21) {
					BluetoothManager bluetoothManager = (BluetoothManager) ctx
							.getSystemService(StringDecoder.decode(
									new byte[] {}, new byte[] {}));
					adapter = bluetoothManager.getAdapter();

					hasBleFeature = context.getPackageManager().hasSystemFeature(
							StringDecoder.decode(new byte[] {}, new byte[] {}));
				} else {
					adapter = BluetoothAdapter.getDefaultAdapter();
				}
			} catch (Exception localSecurityException) {
				localSecurityException.printStackTrace();
			}
		}
	}

	/**
	 * Sorts entries in place by descending RSSI and joins the first top of them with a
	 * StringDecoder separator. The list must not be empty because index 0 is read unconditionally.
	 * Example: 40 entries with top 32 give 32 joined entries while scanCount becomes 40.
	 */
	private String buildFingerprint(List<ScanEntry> entries, int top) {
		StringBuilder sb = new StringBuilder();

		Collections.sort(entries, new RssiComparator());

		sb.append(entries.get(0).toString());
		for (int i = 1; (i < entries.size()) && (i < top); i++) {
			sb.append(StringDecoder.decode(new byte[] {}, new byte[] {}));

			sb.append(entries.get(i).toString());
		}

		scanCount = entries.size();

		return sb.toString();
	}

	/**
	 * Each byte becomes two hex digits, high nibble first: 0x9F gives j = 159, 159 >>> 4 = 9 ->
	 * '9' and 159 & 0xF = 15 -> 'F', so "9F". Masking with 0xFF keeps negative bytes from
	 * producing negative indices.
	 */
	public static String bytesToHex(byte[] bytes) {
		char[] arrayOfChar = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			int j = bytes[i] & 0xFF;
			arrayOfChar[(i * 2)] = HEX_DIGITS[(j >>> 4)];
			arrayOfChar[(i * 2 + 1)] = HEX_DIGITS[(j & 0xF)];
		}
		String str = new String(arrayOfChar);
		try {
			str = str.toUpperCase();
		} catch (Exception localException) {
		}
		return str;
	}

	/**
	 * Builds the fingerprint and beacon strings from one snapshot of scan results and, during a
	 * collection pass, reports the dominant UUID to the callback.
	 */
	@TargetApi(21)
	private void processScanResults(ConcurrentMap<String, ScanResult> map) {
		// The copy keeps the loop stable while new results arrive.
		List<ScanResult> scanResult = new ArrayList(map.values());
		List<String> uuidResource = new ArrayList();
		Map<String, String> deviceName = new HashMap();
		Map<String, String> fingerprintMap = new HashMap();
		Map<String, Integer> count = new HashMap();
		List<BeaconInfo> beaconInfos = new ArrayList<BeaconInfo>();

		List<ScanEntry> scanEntries = new ArrayList<ScanEntry>();

		for (ScanResult device : scanResult) {
			ScanEntry entry = new ScanEntry(device.getDevice().getAddress()
					.replaceAll(StringDecoder.decode(new byte[] {},
							new byte[] {}), ""),
					device.getRssi(), device.getTimestampNanos());

			scanEntries.add(entry);
			// Outside a collection pass only fingerprint entries are gathered.
			if (!collecting) {
				continue;
			}
			device.getScanRecord().getAdvertiseFlags();
			byte[] manufacturerData = device.getScanRecord().getBytes();
			// Records shorter than 26 bytes are skipped before bytes 9..24 are read.
			if (manufacturerData.length < 26) {
				continue;
			}
			BeaconInfo beaconInfo = parseBeacon(manufacturerData,
					device.getRssi(), device.getDevice().getAddress()
							.replaceAll(StringDecoder.decode(new byte[] {},
									new byte[] {}), ""));
			if (beaconInfo != null) {
				beaconInfos.add(beaconInfo);
			}

			// Bytes 9..24 (16 bytes) form a 32-character hex key; it is counted even when
			// parseBeacon rejected the record.
			String uuidStr = bytesToHex(Arrays.copyOfRange(manufacturerData, 9, 25));

			uuidResource.add(uuidStr);
			// Later devices with the same key overwrite the name and the 9-byte prefix, so the
			// last one seen wins.
			deviceName.put(uuidStr, device.getDevice().getName());
			fingerprintMap.put(uuidStr, bytesToHex(Arrays.copyOfRange(
					manufacturerData, 0, 9)));
			if (count.get(uuidStr) == null) {
				count.put(uuidStr, 0);
			}
			count.put(uuidStr,
					Integer.valueOf((count.get(uuidStr)).intValue() + 1));
		}
		// Picks the key with the highest count; ties keep the first key reached in HashMap order.
		// With no counts, uuid stays null and lastCount stays 0.
		String uuid = null;
		int lastCount = 0;
		Iterator<String> iter = count.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			if (count.get(key) > lastCount) {
				uuid = key;
				lastCount = count.get(key);
			}
		}

		// Four or more sightings of one key mark the result ready; exactly 3 does not.
		boolean indexReady = lastCount > 3;

		// The callback fires once per collection pass, because collecting is cleared right after
		// it.
		if ((callback != null) && (collecting)) {
			callback.onResult(indexReady, uuid,
					(String) deviceName.get(uuid), (String) fingerprintMap.get(uuid));
			collecting = false;
		}

		// Fewer than three devices gives empty strings, which also keeps buildFingerprint away
		// from an empty list.
		if (scanEntries.size() > 2) {
			fingerprint = buildFingerprint(scanEntries, 32);
			beaconInfo = buildBeaconString(beaconInfos, 32);
		} else {
			fingerprint = "";
			beaconInfo = "";
		}

		// onScanReady runs only while scanning, with a current building, not stopping, and with
		// both timestamps more than 5 seconds old.
		if ((scanning)
				&& (IndoorConfigManager.getInstance().getCurrentBuilding() != null)
				&& (isLastScanStale()) && (!stopping) && (isCallbackStale())) {
			onScanReady();
		}
	}

	private void onScanReady() {
	}

	/**
	 * Same join as buildFingerprint, but sorted by ascending priority, which parseBeacon sets to
	 * the negated RSSI. So RSSI -60 (priority 60) comes before -75 (priority 75).
	 */
	private String buildBeaconString(List<BeaconInfo> beaconInfos, int i) {
		if ((beaconInfos == null) || (beaconInfos.size() <= 0)) {
			beaconCount = 0;
			return "";
		}

		StringBuilder sb = new StringBuilder();
		Collections.sort(beaconInfos, new BeaconPriorityComparator());

		sb.append(((BeaconInfo) beaconInfos.get(0)).toString());
		for (int j = 1; (j < beaconInfos.size()) && (j < i); j++) {
			sb.append(StringDecoder.decode(new byte[] {}, new byte[] {}));

			sb.append(beaconInfos.get(j).toString());
		}

		beaconCount = beaconInfos.size();

		return sb.toString();
	}

	/**
	 * Both staleness checks use a 5-second window; with the initial value -1, any real clock time
	 * counts as stale.
	 */
	private boolean isLastScanStale() {
		return System.currentTimeMillis() - lastScanTime > 5000L;
	}

	private boolean isCallbackStale() {
		return System.currentTimeMillis() - lastCallbackTime > 5000L;
	}

	/**
	 * Strings become empty rather than null, so getters after a stop return ""; counts go back to
	 * -1, meaning not computed.
	 */
	private void resetState() {
		fingerprint = "";
		beaconInfo = "";

		beaconCount = -1;
		scanCount = -1;
		lastScanTime = -1L;
	}

	/**
	 * Reads the whole file written by writeCacheTimestamp, joining its lines, and compares the
	 * parsed millisecond value with now.
	 */
	private boolean isCacheFresh() {
		File file = new File(context.getCacheDir(), StringDecoder.decode(
				new byte[] {}, new byte[] {}));
		if (!file.exists()) {
			return false;
		}

		String timeStr = null;
		try {
			BufferedReader bufReader = new BufferedReader(new FileReader(file));
			timeStr = "";
			String temp = null;
			while ((temp = bufReader.readLine()) != null) {
				timeStr = timeStr + temp;
			}
			bufReader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A missing file, read error, blank content or unparsable number all end in false; only an
		// age under 259200 ms returns true.
		if ((timeStr != null) && (!timeStr.trim().equals("")))
			try {
				long time = Long.valueOf(timeStr).longValue();

				if (System.currentTimeMillis() - time < 259200L) {
					return true;
				}
			} catch (Exception localException) {
			}
		return false;
	}

	/**
	 * Overwrites the file with the current epoch milliseconds as decimal text; errors are ignored,
	 * so the file may keep its older value or not exist.
	 */
	private void writeCacheTimestamp() {
		File file = new File(context.getCacheDir(), StringDecoder.decode(
				new byte[] {}, new byte[] {}));
		try {
			FileWriter fileWriter = new FileWriter(file);
			fileWriter.write("" + System.currentTimeMillis());
			fileWriter.flush();
			fileWriter.close();
		} catch (Exception localException) {
		}
	}

	/**
	 * RSSI is negated so a normal negative reading becomes a non-negative priority; a positive raw
	 * RSSI turns negative and is rejected.
	 */
	public BeaconInfo parseBeacon(byte[] manufacturerData, int rssi, String mac) {
		rssi = -rssi;
		if ((mac == null) || (rssi < 0)) {
			return null;
		}

		// Without a current building there is no UUID list to match against.
		BuildingItem config = IndoorConfigManager.getInstance()
				.getCurrentBuilding();
		if (config == null) {
			return null;
		}

		boolean isBeacon = false;
		int offset = 2;
		// Tries offsets 2..5 for the bytes 0x02 0x15 at offset+2 and offset+3; on a match the loop
		// breaks, and that offset is reused for major and minor.
		while (offset <= 5) {
			// iBeacon prefix 0x02 0x15
			if (((manufacturerData[(offset + 2)] & 0xFF) == 2)
					&& ((manufacturerData[(offset + 3)] & 0xFF) == 21)) {
				isBeacon = true;
				break;
			}

			if ((((manufacturerData[offset] & 0xFF) != 45)
					|| ((manufacturerData[(offset + 1)] & 0xFF) != 36)
					|| ((manufacturerData[(offset + 2)] & 0xFF) != 191)
					|| ((manufacturerData[(offset + 3)] & 0xFF) != 22))
					&& ((manufacturerData[offset] & 0xFF) == 173)
					&& ((manufacturerData[(offset + 1)] & 0xFF) == 119)
					&& ((manufacturerData[(offset + 2)] & 0xFF) == 0)) {
				int typeByte = manufacturerData[(offset + 3)] & 0xFF;
			}

			offset++;
		}

		// No marker at any of the four offsets means the record is not treated as a beacon.
		if (!isBeacon) {
			return null;
		}

		// The UUID always comes from fixed bytes 9..24, wherever the marker was found.
		String uuid = bytesToHex(Arrays
				.copyOfRange(manufacturerData, 9, 25));

		// A building with a null or empty UUID list matches nothing.
		String[] resources = config.getBeaconUuids();
		if ((resources != null) && (resources.length > 0)) {
			boolean matched = false;
			for (int i = 0; i < resources.length; i++) {
				if (uuid.equalsIgnoreCase(resources[i])) {
					matched = true;
					break;
				}
			}

			if (!matched) {
				return null;
			}
		} else {
			return null;
		}

		// Big-endian 16-bit values: bytes 0x01 0x02 give 1*256 + 2 = 258, which BeaconInfo stores
		// as "102".
		int major = (manufacturerData[(offset + 20)] & 0xFF) * 256
				+ (manufacturerData[(offset + 21)] & 0xFF);

		int minor = (manufacturerData[(offset + 22)] & 0xFF) * 256
				+ (manufacturerData[(offset + 23)] & 0xFF);

		BeaconInfo localBeaconInfo = new BeaconInfo(uuid, major, minor, rssi);

		return localBeaconInfo;
	}

	/**
	 * Needs both an adapter and the BLE feature flag; an exception from isEnabled is logged and
	 * reported as disabled.
	 */
	public boolean isBluetoothEnabled() {
		if ((adapter != null) && (hasBleFeature)) {
			try {
				return adapter.isEnabled();
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Returns false while collecting or while an earlier start is pending. Once starting is set,
	 * it stays set through later failed checks until resetScanFlags clears it.
	 */
	public boolean startScan(ScanResultCallback callback) {
		if (collecting) {
			return false;
		}

		if (starting) {
			return false;
		}

		starting = true;

		if (!isBluetoothEnabled()) {
			return false;
		}

		// A timestamp file younger than the freshness window blocks the start; otherwise a new
		// timestamp is written before the callback is kept.
		if (isCacheFresh()) {
			return false;
		}
		writeCacheTimestamp();

		this.callback = callback;

		return true;
	}

	public void resetScanFlags() {
		starting = false;
		collecting = false;
		stopping = false;

		lastCallbackTime = -1L;
	}

	@TargetApi(21)
	public void stopScan() {
		if (!scanning) {
			return;
		}
		try {
			BluetoothLeScanner scanner = adapter
					.getBluetoothLeScanner();
			if (scanner != null) {
				scanner.stopScan((ScanCallback) scanCallback);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		scanning = false;
		stopping = false;

		lastCallbackTime = -1L;

		resetState();
	}

	/**
	 * Recomputes from scanResults on every call, so it also refreshes beaconInfo and the counts,
	 * and may fire the collection callback.
	 */
	public String getFingerprint() {
		processScanResults(scanResults);
		return fingerprint;
	}

	public long getLastScanTime() {
		return lastScanTime;
	}

	/**
	 * True while lastScanTime is at most 20 seconds old; a gap of exactly 20000 ms still counts as
	 * recent.
	 */
	public boolean hasRecentScan() {
		long time = System.currentTimeMillis();
		if (time - lastScanTime > 20000L) {
			return false;
		}

		return true;
	}

	/**
	 * One matched beacon. address carries the UUID hex from parseBeacon; major and minor are kept
	 * as unpadded lowercase hex, so 10 becomes "a".
	 */
	public class BeaconInfo {
		public String majorHex;
		public String minorHex;
		public int priority;
		public String address;

		public BeaconInfo(String address, int major, int minor, int priority) {
			majorHex = Integer.toHexString(major);
			minorHex = Integer.toHexString(minor);

			this.priority = priority;
			this.address = address;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(address);
			sb.append(StringDecoder.decode(new byte[] {}, new byte[] {}));

			sb.append(majorHex);
			sb.append(StringDecoder.decode(new byte[] {}, new byte[] {}));

			sb.append(minorHex);
			sb.append(StringDecoder.decode(new byte[] {}, new byte[] {}));

			sb.append(priority);

			return sb.toString();
		}
	}

	public class BeaconPriorityComparator implements Comparator {
		public int compareByPriority(
				BluetoothScanner.BeaconInfo o1,
				BluetoothScanner.BeaconInfo o2) {
			// Ascending priority. parseBeacon only creates non-negative priorities, so the
			// difference cannot overflow.
			return o1.priority - o2.priority;
		}

		@Override
		public int compare(Object o1, Object o2) {
			return compareByPriority((BluetoothScanner.BeaconInfo) o1,
					(BluetoothScanner.BeaconInfo) o2);
		}
	}

	public class ScanEntry {
		public String address;
		public int rssi;
		public long timestampMs;

		/**
		 * The nanosecond timestamp is truncated to whole milliseconds: 1,500,999,999 ns becomes
		 * 1500.
		 */
		public ScanEntry(String address, int rssi, long timestampNanos) {
			this.address = address;
			this.rssi = rssi;
			this.timestampMs = (timestampNanos / 1000000L);
		}

		@Override
		public String toString() {
			StringBuilder localObject = new StringBuilder();
			// The address is uppercased before joining with the RSSI and milliseconds.
			localObject.append(address.toUpperCase());
			localObject.append(StringDecoder.decode(new byte[] {},
					new byte[] {}));

			localObject.append(rssi);
			localObject.append(StringDecoder.decode(new byte[] {},
					new byte[] {}));

			localObject.append(timestampMs);

			return localObject.toString();
		}
	}

	public class RssiComparator implements Comparator {
		public int compareByRssi(BluetoothScanner.ScanEntry o1,
				BluetoothScanner.ScanEntry o2) {
			// Descending RSSI: with o1 = -50 and o2 = -70, -70 - (-50) = -20, so -50 sorts first.
			return o2.rssi - o1.rssi;
		}

		@Override
		public int compare(Object o1, Object o2) {
			return compareByRssi((BluetoothScanner.ScanEntry) o1,
					(BluetoothScanner.ScanEntry) o2);
		}
	}

	/**
	 * Receives the collection outcome: whether the top key was seen at least four times, that key,
	 * the last device name seen for it and its 9-byte prefix in hex. All three strings are null
	 * when nothing was counted.
	 */
	public abstract interface ScanResultCallback {
		public abstract void onResult(boolean forceUpdate, String address,
				String name, String data);
	}
}
