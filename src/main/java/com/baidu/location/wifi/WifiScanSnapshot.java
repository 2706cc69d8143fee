/*
 * Holds one Wi-Fi scan result list with its scan and creation times, sorts it strongest-first once
 * when constructed, and turns it into text signatures, BSSID comparisons and age figures. Most
 * readers take only the first N entries and treat them as the strongest, so they depend on that
 * constructor sort. buildSignatureDetailed is the core builder: buildSignature,
 * buildFullSignature, buildCompactSignature and buildShortSignature call it with fixed counts and
 * flags, and it reads the connected access point from the WifiScanner singleton. It also writes
 * connectedSecure and connectedFound, so hasConnected only turns true after a signature build that
 * emitted the connected BSSID.
 */
package com.baidu.location.wifi;

import android.annotation.SuppressLint;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.baidu.location.device.LocationState;
import tll.rtle.rtle.support.StringDecoder;

public class WifiScanSnapshot {

	/**
	 * 扫描结果
	 */
	public List<ScanResult> results = null;

	/**
	 * 本次扫描结果所属的时间点。单位：ms
	 */
	public long scanTime = 0;

	/**
	 * 本次扫描结果对象被创建的时间，单位 ms.
	 */
	public long createdTime = 0;

	/**
	 * Set to true only inside buildSignatureDetailed when the connected BSSID was among the
	 * emitted entries; nothing in this class sets it back to false.
	 */
	public boolean connectedFound = false;
	/**
	 * Result of hasSecurityFlag on the connected AP's capabilities; it is only written while a
	 * signature is built and keeps its default until then.
	 */
	public boolean connectedSecure;

	/**
	 * 扫描结果构造函数
	 *
	 * @param results  扫描到的热点列表
	 * @param scanTime 扫描时间
	 */
	public WifiScanSnapshot(List<ScanResult> results, long scanTime) {
		this.scanTime = scanTime;
		this.results = results;
		this.createdTime = System.currentTimeMillis();
		// The sort works in place on the list passed in, so the caller's list is reordered too; an
		// exception is only logged and leaves the list in whatever order the sort had reached.
		try {
			this.sortByLevel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null or empty capabilities give false; otherwise true when the case-insensitive pattern
	 * compiled from the decoded string occurs anywhere in them. The pattern is compiled again on
	 * every call.
	 */
	private boolean hasSecurityFlag(String capabilities) {
		if (TextUtils.isEmpty(capabilities)) {
			return false;
		}
		Pattern my_pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}), Pattern.CASE_INSENSITIVE);
		Matcher m = my_pattern.matcher(capabilities);
		return  m.find();
	}


	/**
	 * Null is returned unchanged; the two decoded substrings are replaced only when at least one
	 * of them is present.
	 */
	private String normalizeSsid(String ssid) {
		if (ssid == null)
			return ssid;
		if (ssid.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) || ssid.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
			ssid = ssid.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
			ssid = ssid.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
		}
		return ssid;
	}

	private int safeSize() {
		if (results == null) {
			return 0;
		}
		return results.size();
	}

	/**
	 * Bubble sort by level, strongest first: levels are negative dBm, so -40 moves ahead of -70. A
	 * pair with a null element is never swapped, so nulls stay where they are, and the outer loop
	 * stops early after a pass with no swap.
	 */
	private void sortByLevel() {
		if (safeSize() < 1) {
			return;
		}
		boolean more = true;
		for (int i = results.size() - 1; i >= 1 && more; --i) {
			more = false;
			for (int j = 0; j < i; ++j) {
				if (results.get(j) != null && results.get(j + 1) != null
						&& results.get(j).level < results.get(j + 1).level) {
					ScanResult x = results.get(j + 1);
					results.set(j + 1, results.get(j));
					results.set(j, x);
					more = true;
				}
			}
		}
	}

	/**
	 * 获取扫描结果条数
	 *
	 * @return size
	 */
	public int resultCount() {
		if (results == null) {
			return 0;
		}
		return results.size();
	}

	/**
	 * 使用默认算法构造一个特征码，用于区分和识别wifi环境
	 *
	 * @param number 使用前多少个条wifi构造特征码
	 * @return 特征码
	 */
	public String buildSignature(int number) {
		return buildSignatureDetailed(number, false, false);
	}

	/**
	 * 根据条件构造特征码
	 *
	 * @param number          使用前多少个wifi构造特征码
	 * @param includeTimeInfo 是否包含时间信息
	 * @param snrFilter       未使用
	 * @return 特征码
	 */
	@SuppressLint("NewApi")
	public String buildSignatureDetailed(int number, boolean includeTimeInfo, boolean snrFilter) {
		// A null or empty list gives null.
		if (resultCount() < 1)
			return null;

		try {
			Random random = new Random();
			String connectedBssid = null;
			int connectedLevel = -1;
			String gatewayIP = null;
			WifiInfo connectedWifi = WifiScanner.getInstance().getWifiInfo();


			// The connected BSSID is stripped of the same decoded substring as the scan BSSIDs
			// below, so the equality test can match. Its RSSI is kept as a positive magnitude.
			if (connectedWifi != null && connectedWifi.getBSSID() != null) {
				connectedBssid = connectedWifi.getBSSID().replace(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
				connectedLevel = connectedWifi.getRssi();
				gatewayIP = WifiScanner.getInstance().getGatewayIp();
				if (connectedLevel < 0) {
					connectedLevel = -connectedLevel;
				}
			}


			long now = 0;
			boolean hasTimeInfo = false;
			// elapsedRealtimeNanos needs API 17. Dividing by 1000 gives microseconds, the unit of
			// ScanResult.timestamp, so the later division by 1000000 gives ages in whole seconds.
			if (Build.VERSION.SDK_INT >= 17) {
				now = 0;
				try {
					now = SystemClock.elapsedRealtimeNanos() / 1000;

				} catch (Error ecc) {
				}

				if (now > 0)
					hasTimeInfo = true;

			}

			// Per-AP ages are collected only when the clock read worked and the caller asked for
			// time info.
			hasTimeInfo = (hasTimeInfo && includeTimeInfo);


			long myResult_16_rtt = 0;

			int num = results.size();
			// 只取前 number 个时，若 number 小于上限，剩余热点会追加到特征码末尾
			boolean appendRemaining = false;
			// Example: with 20 results and number 10, num becomes 10 in both branches.
			// appendRemaining turns true only when 10 is below LocationState.maxWifiCount, and
			// then entries 10 onward are added later as a tail without SSIDs.
			if (num > number) {
				if (number < LocationState.maxWifiCount) {
					num = number;
					appendRemaining = true;
				} else {
					num = number;
				}
			} else

				num = results.size();




			int count = 0;
			int scannedCount = 0;
			boolean firstItem = true;
			int outCount = 0;


			StringBuffer stringBuffer80211mc = null;

			StringBuffer stringBuffer = new StringBuffer(512);
			List<Long> ageList = new ArrayList<Long>();

			int valueSsid = 0;
			for (int i = 0; i < num; ++i) {
				scannedCount++;

				// Null entries and entries with level 0 are skipped, but scannedCount still counts
				// them, and that count later caps the tail.
				if (results.get(i) == null || results.get(i).level == 0)
					continue;

				// 每个AP的年龄
				if (hasTimeInfo) {
					long age = 0;
					try {
						// Age in whole seconds. The largest age goes into myResult_16_rtt, which
						// decides whether the time section is written.
						age = (now - results.get(i).timestamp) / 1000000;
					} catch (Exception e) {
						age = 0;
					}
					ageList.add(age);
					if (age > myResult_16_rtt)
						myResult_16_rtt = age;
				}

				// is80211mcResponder needs API 23. Responders are recorded by their list index i,
				// not by their output position.
				if(Build.VERSION.SDK_INT >= 23) {
					try {
						if (results.get(i).is80211mcResponder()) {
							if (stringBuffer80211mc == null) {
								stringBuffer80211mc = new StringBuffer();
							}
							stringBuffer80211mc.append(i);
							stringBuffer80211mc.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}


				// The separator is written before the BSSID null check, so an entry with a null
				// BSSID still leaves its separator in the output.
				if(firstItem) {
					stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
					firstItem = false;
				} else
					stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));


				String bssid = results.get(i).BSSID;
				if (bssid == null)
					continue;
				bssid = bssid.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
				stringBuffer.append(bssid);

				int rssi = results.get(i).level;
				if (rssi < 0) {
					rssi = -rssi;
				}

				// The RSSI magnitude is formatted with the fixed Locale.CHINA, so the output does
				// not vary with the device locale.
				stringBuffer.append(String.format(Locale.CHINA, StringDecoder.decode(new byte[]{}, new byte[]{}), rssi));

				// outCount is the 1-based position among the written entries. valueSsid keeps this
				// position for the connected AP and stays 0 when that AP is not found.
				outCount++;

				boolean connectedItem = false;
				if (connectedBssid != null && connectedBssid.equals(bssid)) {
					connectedSecure = hasSecurityFlag(results.get(i).capabilities);
					valueSsid = outCount;
					connectedItem = true;
				}



				// The connected AP always gets its SSID. For other APs, a first SSID is added on a
				// 1-in-10 draw, then one more on a 1-in-20 draw, so at most two other SSIDs are
				// written, and only names shorter than 30 characters qualify.
				if (connectedItem) {
					stringBuffer.append(normalizeSsid(results.get(i).SSID));
				} else {
					try {
						if (count == 0) {
							if (random.nextInt(10) == 2) {
								if (results.get(i).SSID != null) {

									if (results.get(i).SSID.length() < 30) {
										count = 1;
										stringBuffer.append(normalizeSsid(results.get(i).SSID));
									}
								}
							}
						} else if (count == 1) {
							if (random.nextInt(20) == 1) {
								if (results.get(i).SSID != null) {
									if (results.get(i).SSID.length() < 30) {
										count = 2;
										stringBuffer.append(normalizeSsid(results.get(i).SSID));
									}
								}
							}
						}
					} catch (Exception e) {
					}
				}
			}

			if(appendRemaining) {

				boolean firstExtra = true;
				// Tail entries get only BSSID and RSSI. The loop stops once scannedCount, which
				// also counts the head entries, reaches maxWifiCount.
				for (int i = num; i < results.size(); ++i) {
					scannedCount++;
					if (results.get(i) == null || results.get(i).level == 0)
						continue;

					if(firstExtra) {
						stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
						firstExtra = false;
					} else
						stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));

					String bssid = results.get(i).BSSID;
					if (bssid != null) {
						stringBuffer.append(bssid.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));

						int rssi = results.get(i).level;
						if (rssi < 0) {
							rssi = -rssi;
						}

						stringBuffer.append(String.format(Locale.CHINA, StringDecoder.decode(new byte[]{}, new byte[]{}), rssi));
					}


					if (scannedCount >= LocationState.maxWifiCount) {
						break;
					}

				}

			}
			// The trailer is written only if at least one head entry passed the null and level
			// filter; otherwise control falls through to the final return null.
			if (!firstItem) {
				stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}) + valueSsid);
				if (stringBuffer80211mc != null) {
					stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
					stringBuffer.append(stringBuffer80211mc.toString());
				}
			   	// 当前连接信号不为-1
				if (connectedBssid != null && connectedLevel != -1)
					stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}) + connectedLevel);


				// 特征码的时间差计算
				if (myResult_16_rtt > 10 && ageList.size() > 0 && ageList.get(0) > 0) {
		
					// The time section is added when the oldest age exceeds 10 s and the first age
					// is positive. The first age is written as is and later ages as differences
					// from it; zero differences are left out but keep their separators, so ages
					// 12, 12, 15 give 12, empty, 3.
					StringBuffer timeinfo = new StringBuffer(128);
					timeinfo.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
					
					long newbase = ageList.get(0);
					boolean first = true;
					for (long newtim : ageList) {
						if (first) {
							timeinfo.append(newtim);
							first = false;
						} else {
							long conv = newtim - newbase;
							if (conv != 0)
								timeinfo.append(conv + "");
						}
						timeinfo.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
					}
					stringBuffer.append(timeinfo.toString());
	
				}
				// scanTime, createdTime and WifiScanner.lastScanSeconds are appended here whenever
				// the trailer is written, each after its own decoded token.
				stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
				stringBuffer.append(scanTime);

				stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
				stringBuffer.append(createdTime);

				stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
				stringBuffer.append(WifiScanner.lastScanSeconds);


				// connectedFound is set here, which is why hasConnected depends on an earlier
				// signature build.
				if (valueSsid > 0) {
			   
					connectedFound = true;
					stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
					stringBuffer.append(connectedSecure ? 1 : 0);
				}


				if (gatewayIP != null) {
					stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
					stringBuffer.append(gatewayIP);
				}
				return stringBuffer.toString();
			}
		} catch (Exception e) {
		} catch (Error e) {
			// An Exception is swallowed and reaches the final return null; an Error returns null
			// here, so both cases end in null.
			return null;
		}
		return null;
	}






	/**
	 * 根据年龄判断是否过期
	 *
	 * @param ageInMillis 年龄
	 * @return 是否过期
	 */
	@SuppressLint("NewApi")
	public boolean isOlderThan(long ageInMillis) {

		// Gives false when the clock is unavailable or the list is empty. Ages in seconds are
		// summed over at most the first 16 entries and divided by that count, skipped entries
		// included. Average and maximum are then scaled to ms and compared with ageInMillis: ages
		// 2 and 8 give average 5000 and max 8000, so a 6000 threshold returns true.
		long now = 0;
		boolean hasTimeInfo = false;
		if (Build.VERSION.SDK_INT >= 17) {
			now = 0;
			try {
				now = SystemClock.elapsedRealtimeNanos() / 1000;
			} catch (Error | Exception e) {
			}
			if (now > 0)
				hasTimeInfo = true;
		}

		if (!hasTimeInfo)
			return false;

		if (results == null || results.size() == 0)
			return false;

		long newthr = 0;
		int num = results.size();
		if (num > 16)
			num = 16;
		long newertim = 0;
		for (int i = 0; i < num; ++i) {


			if (results.get(i) == null || results.get(i).level == 0)
				continue;

			if (!hasTimeInfo)
				continue;
			long age = 0;
			try {
				age = (now - results.get(i).timestamp) / 1000000;
			} catch (Exception | Error e) {
				age = 0;
			}
			newthr += age;
			if (age > newertim)
				newertim = age;
		}

		newthr /= num;
		newertim *= 1000;
		newthr *= 1000;
		if (newertim > ageInMillis || newthr > ageInMillis) {
			return true;
		}

		return false;
	}

	/**
	 * Compares BSSIDs position by position over the length of the shorter list. Positions that are
	 * null in this list, or whose BSSID here is empty, are ignored; null inputs give false.
	 */
	public boolean matchesBssids(WifiScanSnapshot peek) {
		if (results == null || peek == null || peek.results == null)
			return false;

		List<ScanResult> additionlResultsList = (results.size() >= peek.results.size() ? peek.results : results);
		int num = additionlResultsList.size();
		for (int i = 0; i < num; ++i) {
			if (results.get(i) == null)
				continue;
			String bssid1 = results.get(i).BSSID;
			String bssid2 = peek.results.get(i).BSSID;
			if (TextUtils.isEmpty(bssid1))
				continue;

			if (!bssid1.equals(bssid2))
				return false;
		}
		return true;
	}

	public String buildFullSignature() {
		try {
			return buildSignatureDetailed(LocationState.defaultWifiCount, true, true);

		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Writes BSSID plus RSSI magnitude for up to number entries, skipping entries that are null,
	 * have level 0 or have a null BSSID; gives null when nothing was written.
	 */
	public String buildBssidList(int number) {
		if (resultCount() < 1)
			return null;

		StringBuffer stringBuffer = new StringBuffer(512);

		int num = results.size();
		if (num > number)
			num = number;

		boolean firstItem = true;

		for (int i = 0; i < num; ++i) {

			if (results.get(i) == null || results.get(i).level == 0)
				continue;

			if (results.get(i).BSSID == null)
				continue;

			if (firstItem) {
				firstItem = false;
			} else {
				stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
			}
			stringBuffer.append(results.get(i).BSSID.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));

			int rssi = results.get(i).level;
			if (rssi < 0) {
				rssi = -rssi;
			}

			stringBuffer.append(String.format(Locale.CHINA, StringDecoder.decode(new byte[]{}, new byte[]{}), rssi));
		}

		if (firstItem == false)
			return stringBuffer.toString();
		else
			return null;
	}

	/**
	 * Like matchesBssids, but the levels at each compared position must also be equal; an empty
	 * BSSID here skips only the BSSID test.
	 */
	public boolean matchesBssidAndLevel(WifiScanSnapshot peek) {
		if (results == null || peek == null || peek.results == null)
			return false;

		List<ScanResult> additionlResultsList = (results.size() >= peek.results.size() ? peek.results : results);
		int num = additionlResultsList.size();
		for (int i = 0; i < num; ++i) {
			if (results.get(i) == null)
				continue;

			String bssid1 = results.get(i).BSSID;
			int rssi1 = results.get(i).level;
			String bssid2 = peek.results.get(i).BSSID;
			int rssi2 = peek.results.get(i).level;

			if ((!TextUtils.isEmpty(bssid1) && !bssid1.equals(bssid2)) || rssi1 != rssi2)
				return false;
		}
		return true;
	}

	/**
	 * buildSignatureDetailed does not read its third argument, so this builds the same output as
	 * buildFullSignature.
	 */
	public String buildCompactSignature() {
		try {
			return buildSignatureDetailed(LocationState.defaultWifiCount, true, false);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Bit k of mask selects entry k among the first defaultWifiCount results, so mask 5 picks
	 * entries 0 and 2. A null entry skips the doubling of mentry, which moves the later bits onto
	 * the following entries. Gives an empty string when no selected entry has a BSSID.
	 */
	public String buildBssidSsidMask(int mask) {
		if (mask == 0)
			return null;

		if (resultCount() < 1)
			return null;

		StringBuffer stringBuffer = new StringBuffer(256);

		int num = results.size();
		if (num > LocationState.defaultWifiCount)
			num = LocationState.defaultWifiCount;
		boolean firstItem = true;

		int mentry = 1;
		for (int i = 0; i < num; ++i) {
			if (results.get(i) == null)
				continue;

			if ((mentry & mask) != 0 && results.get(i).BSSID != null) {
				if (firstItem) {
					stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
					firstItem = false;
				} else
					stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));

				stringBuffer.append(results.get(i).BSSID.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
				stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
				stringBuffer.append(normalizeSsid(results.get(i).SSID));
			}

			mentry += mentry;
		}

		return stringBuffer.toString();
	}

	/**
	 * Delegates to WifiScanner.isSimilarScan and passes the other snapshot first.
	 */
	public boolean isSameScan(WifiScanSnapshot wifiScanInfo) {
		WifiScanSnapshot peek = wifiScanInfo;

		return WifiScanner.isSimilarScan(peek, this);
	}



	/**
	 * Signature over the 15 strongest entries, without time info.
	 */
	public String buildShortSignature() {
		try {
			return buildSignature(15);

		} catch (Exception e) {
		}
		return null;
	}


	/**
	 * LocationState.wifiStaleThreshold is used as milliseconds by isOlderThan.
	 */
	public boolean isStale() {
		return isOlderThan(LocationState.wifiStaleThreshold);
	}

	/**
	 * Smallest age in whole seconds over at most the first 16 usable entries. The search starts at
	 * Integer.MAX_VALUE, so that value comes back when every entry is skipped; negative ages clamp
	 * to 0.
	 */
	@SuppressLint("NewApi")
	public long getMinAgeMs() {
		if (results == null || results.size() == 0)
			return 0;

		long minAgeMs = Integer.MAX_VALUE;
		long now = 0;
		boolean hasTimeInfo = false;
		if (Build.VERSION.SDK_INT >= 17) {
			now = 0;
			try {
				now = SystemClock.elapsedRealtimeNanos() / 1000;
			} catch (Error | Exception e) {
			}
			if (now > 0)
				hasTimeInfo = true;
		}

		if (!hasTimeInfo)
			return 0;

		int num = results.size();
		if (num > 16)
			num = 16;

		for (int i = 0; i < num; ++i) {


			if (results.get(i) == null || results.get(i).level == 0)
				continue;

			if (!hasTimeInfo)
				continue;
			long age = 0;
			try {
				age = (now - results.get(i).timestamp) / 1000000;
			} catch (Exception | Error e) {
				age = 0;
			}
			if (age < minAgeMs)
				minAgeMs = age;
		}

		if (!hasTimeInfo)
			minAgeMs = 0;

		return minAgeMs >= 0 ? minAgeMs : 0;
	}

	@SuppressLint("NewApi")
	public long getMaxAgeMs() {
		if (results == null || results.size() == 0)
			return 0;

		long maxAgeMs = 0;
		long now = 0;
		boolean hasTimeInfo = false;
		if (Build.VERSION.SDK_INT >= 17) {
			now = 0;

			try {
				now = SystemClock.elapsedRealtimeNanos() / 1000;
			} catch (Error | Exception e) {
			}
			if (now > 0)
				hasTimeInfo = true;
		}

		if (!hasTimeInfo)
			return 0;

		int num = results.size();
		if (num > 16)
			num = 16;

		for (int i = 0; i < num; ++i) {


			if (results.get(i) == null || results.get(i).level == 0)
				continue;

			if (!hasTimeInfo)
				continue;
			long age = 0;
			try {
				age = (now - results.get(i).timestamp) / 1000000;
			} catch (Exception | Error e) {
				age = 0;
			}
			if (age > maxAgeMs)
				maxAgeMs = age;
		}

		return maxAgeMs;
	}

	@SuppressLint("NewApi")
	public long getAverageAgeMs() {
		if (results == null || results.size() == 0)
			return 0;

		long newthr = 0;
		long newertim = 0;
		long now = 0;
		boolean hasTimeInfo = false;
		if (Build.VERSION.SDK_INT >= 17) {
			now = 0;
			try {
				now = SystemClock.elapsedRealtimeNanos() / 1000;
			} catch (Error | Exception e) {
			}
			if (now > 0)
				hasTimeInfo = true;
		}

		if (!hasTimeInfo)
			return 0;

		int num = results.size();
		if (num > 16)
			num = 16;

		long speceas = 0;
		for (int i = 0; i < num; ++i) {


			if (results.get(i) == null || results.get(i).level == 0)
				continue;

			if (!hasTimeInfo)
				continue;
			long age = 0;
			try {
				age = (now - results.get(i).timestamp) / 1000000;
			} catch (Exception | Error e) {
				age = 0;
			}
			newthr += age;
			speceas += 1;
			if (age > newertim)
				newertim = age;
		}

		if (speceas > 1)
			return (newthr - newertim) / (speceas - 1);
		else
			return newertim;
	}


	/**
	 * Gives the magnitude of the first negative level in list order, which after the descending
	 * sort is the strongest one; gives 0 when no level is negative.
	 */
	public int getStrongestLevel() {
		for (int i = 0; i < resultCount(); ++i) {

			if (results.get(i) == null)
				continue;

			int rssi = -results.get(i).level;
			if (rssi > 0)
				return rssi;
		}
		return 0;
	}


	public boolean hasConnected() {   
		return connectedFound;
	}

	/**
	 * 检测扫描对象是否创建时间太久。
	 * @return true 创建时间在5s之内
	 */
	public boolean isCreatedRecently() {
		// True only while createdTime lies within the past 5 seconds; if the clock is set back
		// before createdTime, the first test fails.
		return System.currentTimeMillis() - this.createdTime > 0
				&& System.currentTimeMillis() - this.createdTime < 5 * 1000;
	}

	public boolean isRecentlyCreated() {
		return System.currentTimeMillis() - this.createdTime > 0
				&& System.currentTimeMillis() - this.createdTime < 5 * 1000;
	}

	/**
	 * Needs createdTime to be in the past, but measures the 5-second window from scanTime, so
	 * scanTime must be on the same wall-clock base as System.currentTimeMillis.
	 */
	public boolean isRecentlyReceived() {
		return System.currentTimeMillis() - this.createdTime > 0
				&& System.currentTimeMillis() - this.scanTime < 5 * 1000;
	}
}
