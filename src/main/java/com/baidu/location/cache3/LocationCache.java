/*
 * Keeps a local SQLite cache of positions keyed by encoded Wi-Fi BSSIDs and by a cell key, and
 * answers location requests from it without a network reply. A lookup opens the database, loads
 * the cell point for the key, then clusters stored Wi-Fi points around it, and buildResult turns
 * whichever was found into the string a BDLocation is built from. After a network fix,
 * scheduleSave hands the response, cell record, scan and fix to a SaveTask that updates both
 * tables in one transaction off the calling thread, while the volatile saving flag keeps one save
 * in flight. scheduleTrim later counts rows and starts a CleanupTask for any table above 10000
 * rows. initDatabase must set ready before lookups or saves touch the file, and the cell and Wi-Fi
 * result fields are shared state written by the loaders and read by buildResult.
 */
package com.baidu.location.cache3;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.os.AsyncTask;
import android.os.Handler;

import com.baidu.location.AppContext;
import com.baidu.location.BDLocation;
import com.baidu.location.Jni;
import com.baidu.location.cache.ClientManager;
import com.baidu.location.cache.LocationEngine2;
import com.baidu.location.device.DeviceInfo;
import com.baidu.location.device.LocationState;
import com.baidu.location.device.StoragePaths;
import com.baidu.location.wifi.LocationRecord;
import com.baidu.location.wifi.WifiCollector;
import com.baidu.location.wifi.WifiScanSnapshot;
import com.baidu.location.wifi.WifiScanner;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public final class LocationCache {

	/**
	 * Created lazily by getInstance; the constructor runs initDatabase, so the first call does
	 * file and database work.
	 */
	public static LocationCache instance;
	public static final String DIR_PATH = StoragePaths.rootPath;
	public static final String DB_PATH = DIR_PATH + StringDecoder.decode(new byte[]{}, new byte[]{});
	/**
	 * Set on every cell lookup, hit or miss, so loadCellLocation can skip a repeated query for the
	 * same key.
	 */
	public String lastCellKey = null;
	public boolean hasCellLocation = false;
	public boolean hasWifiLocation = false;
	/**
	 * Decoded cell fix; cellRadius is compared with meters from Location.distanceBetween in
	 * loadWifiLocation.
	 */
	public double cellRadius = 0.0D;
	public double cellLongitude = 0.0D;
	public double cellLatitude = 0.0D;
	/**
	 * Mean of the clustered Wi-Fi points, valid only while hasWifiLocation is true.
	 */
	public double wifiLongitude = 0.0D;
	public double wifiLatitude = 0.0D;
	/**
	 * Set by scheduleSave and cleared by SaveTask through setSaving; while true, further saves are
	 * dropped rather than queued.
	 */
	public volatile boolean saving = false;
	public Handler handler = null;
	/**
	 * Stays false if initDatabase threw, and then both locate methods return a fallback result
	 * without opening the database.
	 */
	public boolean ready = false;

	public LocationCache() {
		this.initDatabase();
	}

	public static synchronized LocationCache getInstance() {
		if (instance == null) {
			instance = new LocationCache();
		}

		return instance;
	}

	/**
	 * Merges each of the first six usable scan results into the Wi-Fi table, inserting unknown
	 * BSSIDs and either averaging, counting a disagreement, or replacing known ones.
	 */
	private void updateWifiTable(WifiScanSnapshot snapshot, BDLocation location, SQLiteDatabase database) {
		// The same fix filter as scheduleSave: type 161, and either a matching network type or a
		// radius under 300.
		if (location != null && location.getLocType() == 161 && (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(location.getNetworkLocationType()) || location.getRadius() < 300.0F) && snapshot.results != null) {
			// Timestamps are stored in coarse units of 2^28 ms
			int timeSlot = (int) (System.currentTimeMillis() >> 28);
			System.currentTimeMillis();
			// Only results with a nonzero level are counted; the seventh such result ends the
			// method, so at most six BSSIDs are written per save.
			int count = 0;
			Iterator iterator = snapshot.results.iterator();

			while (iterator.hasNext()) {
				ScanResult result = (ScanResult) iterator.next();
				if (result.level != 0) {
					++count;
					if (count > 6) {
						return;
					}

					ContentValues values = new ContentValues();
					// The key is the BSSID with one substring removed and passed through
					// Jni.encode2; loadWifiLocation derives its keys the same way, so both must
					// stay in step.
					String key = Jni.encode2(result.BSSID.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));

					try {
						Cursor cursor = database.rawQuery(StringDecoder.decode(new byte[]{}, new byte[]{}), new String[]{key});
						boolean found = false;
						double storedLongitude = 0.0D;
						double storedLatitude = 0.0D;
						int hitCount = 0;
						int missCount = 0;
						// Column 1 holds longitude, column 2 latitude, and columns 4 and 5 two
						// counters; only the first row is read.
						if (cursor != null && cursor.moveToFirst()) {
							// Coordinates are stored with fixed offsets added
							storedLongitude = cursor.getDouble(1) - 113.2349D;
							storedLatitude = cursor.getDouble(2) - 432.1238D;
							hitCount = cursor.getInt(4);
							missCount = cursor.getInt(5);
							found = true;
						}

						if (cursor != null) {
							cursor.close();
						}

						// A new BSSID starts with the fix position and both counters at 1.
						if (!found) {
							values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Double.valueOf(location.getLongitude() + 113.2349D));
							values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Double.valueOf(location.getLatitude() + 432.1238D));
							values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
							values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
							values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), timeSlot);
							values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
							database.insert(StringDecoder.decode(new byte[]{}, new byte[]{}), (String) null, values);
						} else if (missCount != 0) {
							float[] distance = new float[1];
							Location.distanceBetween(storedLatitude, storedLongitude, location.getLatitude(), location.getLongitude(), distance);
							// A fix more than 1500 m from the stored point counts as a
							// disagreement.
							if (distance[0] > 1500.0F) {
								++missCount;
								// A point that keeps disagreeing is replaced by the new position
								if (missCount > 10 && missCount > hitCount * 3) {
									// Example: with a counter of 3 in column 4, the column 5
									// counter reaching 11 gives 11 > 10 and 11 > 9, so the row is
									// reset to the new fix with both counters at 1.
									values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Double.valueOf(location.getLongitude() + 113.2349D));
									values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Double.valueOf(location.getLatitude() + 432.1238D));
									values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
									values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
									values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), timeSlot);
								} else {
									// Below the replacement threshold only the disagreement
									// counter is written back.
									values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), missCount);
								}
							} else {
								// Running mean weighted by the counter, e.g. count 3 at 116.0 plus
								// a fix at 116.4 gives (3*116.0+116.4)/4 = 116.1 and a count of 4.
								double newLongitude = ((double) hitCount * storedLongitude + location.getLongitude()) / (double) (hitCount + 1);
								double newLatitude = ((double) hitCount * storedLatitude + location.getLatitude()) / (double) (hitCount + 1);
								int newCount = hitCount + 1;
								values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Double.valueOf(newLongitude + 113.2349D));
								values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Double.valueOf(newLatitude + 432.1238D));
								values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), newCount);
								values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), timeSlot);
							}

							// The WHERE text is built by concatenating the key between two fixed
							// pieces rather than by binding it.
							database.update(StringDecoder.decode(new byte[]{}, new byte[]{}), values, StringDecoder.decode(new byte[]{}, new byte[]{}) + key + StringDecoder.decode(new byte[]{}, new byte[]{}), (String[]) null);
						}
					} catch (Exception e) {
						;
					}
				}
			}

		}
	}

	/**
	 * Reads the cell point for cellKey into the cell fields, skipping the query when the key
	 * equals lastCellKey.
	 */
	private void loadCellLocation(String cellKey, SQLiteDatabase database) {
		if (cellKey != null && !cellKey.equals(this.lastCellKey)) {
			this.hasCellLocation = false;
			Cursor cursor = null;

			try {
				try {
					cursor = database.rawQuery(StringDecoder.decode(new byte[]{}, new byte[]{}), new String[]{cellKey});
					// Recorded before the row is checked, so a key with no row is also not queried
					// again next time.
					this.lastCellKey = cellKey;
					if (cursor.moveToFirst()) {
						// Cell rows keep longitude in column 1, radius in column 2 and latitude in
						// column 3, each with its own fixed offset removed here.
						this.cellLongitude = cursor.getDouble(1) - 1235.4323D;
						this.cellRadius = cursor.getDouble(2) - 4326.0D;
						this.cellLatitude = cursor.getDouble(3) - 2367.3217D;
						this.hasCellLocation = true;
					}
				} catch (Exception e) {
					;
				}

			} finally {
				// The close sits in its own try because cursor is still null when rawQuery threw.
				try {
					cursor.close();
				} catch (Exception e) {
					;
				}

			}
		}
	}

	/**
	 * Stores the cell position from a network response for the record's key, or deletes it, inside
	 * the SaveTask transaction.
	 */
	private void updateCellTable(String response, LocationRecord record, SQLiteDatabase database) {
		if (record.isValid() && LocationEngine2.getInstance().isLocationChanged()) {
			System.currentTimeMillis();
			int timeSlot = (int) (System.currentTimeMillis() >> 28);
			String cellKey = record.getKey();

			try {
				JSONObject json = new JSONObject(response);
				// Any missing key or non-numeric value throws and is swallowed by the outer catch,
				// leaving the table unchanged.
				int locType = Integer.parseInt(json.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{})).getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
				double longitude = 0.0D;
				double latitude = 0.0D;
				float radius = 0.0F;
				boolean skip = true;
				String point;
				// For type 161 the point is read only when the content object has the expected
				// field; otherwise skip stays true and nothing is written.
				if (locType == 161) {
					JSONObject content = json.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
					if (content.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
						skip = false;
						point = content.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
						// One marker value means a nested object with longitude, latitude and a
						// separate radius field.
						if (point.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
							JSONObject pointObject = content.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
							longitude = Double.parseDouble(pointObject.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
							latitude = Double.parseDouble(pointObject.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
							radius = Float.parseFloat(content.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
						} else {
							// Any other value is split into three parts: longitude, latitude,
							// radius, in that order.
							String[] parts = point.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
							longitude = Double.parseDouble(parts[0]);
							latitude = Double.parseDouble(parts[1]);
							radius = Float.parseFloat(parts[2]);
						}
					}
				} else if (locType == 167) {
					// Type 167 removes the cached row for this cell and ends the update.
					database.delete(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + cellKey + StringDecoder.decode(new byte[]{}, new byte[]{}), (String[]) null);
					return;
				}

				ContentValues values;
				if (skip) {
					return;
				} else {
					values = new ContentValues();
					// Offsets match those removed in loadCellLocation, e.g. radius 500 is stored
					// as 4826.
					values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), longitude + 1235.4323D);
					values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Float.valueOf(radius + 4326.0F));
					values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), latitude + 2367.3217D);
					values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), timeSlot);

					try {
						// Update first; only when no row matched is the key added and the row
						// inserted, giving one row per cell key.
						int updated = database.update(StringDecoder.decode(new byte[]{}, new byte[]{}), values, StringDecoder.decode(new byte[]{}, new byte[]{}) + cellKey + StringDecoder.decode(new byte[]{}, new byte[]{}), (String[]) null);
						if (updated <= 0) {
							values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cellKey);
							database.insert(StringDecoder.decode(new byte[]{}, new byte[]{}), (String) null, values);
						}
					} catch (Exception e) {
						;
					}
				}
			} catch (Exception e) {
				;
			}
		}

	}

	/**
	 * Clears both result flags, then loads the cell point before the Wi-Fi points because
	 * loadWifiLocation filters by hasCellLocation and the cell coordinates.
	 */
	private void queryLocations(String cellKey, List<ScanResult> scans) {
		this.hasCellLocation = false;
		this.hasWifiLocation = false;
		SQLiteDatabase database = null;

		try {
			// Opened per call and closed at the end; if opening fails both flags stay false.
			database = SQLiteDatabase.openOrCreateDatabase(DB_PATH, null);
		} catch (Throwable e) {
			;
		}

		if (cellKey != null && database != null) {
			this.loadCellLocation(cellKey, database);
		}

		if (scans != null && database != null) {
			this.loadWifiLocation(scans, database);
		}

		if (database != null && database.isOpen()) {
			database.close();
		}
	}

	/**
	 * Looks up stored points for up to eleven scanned BSSIDs and averages a consistent cluster
	 * into wifiLongitude and wifiLatitude.
	 */
	private void loadWifiLocation(List<ScanResult> scans, SQLiteDatabase database) {
		System.currentTimeMillis();
		this.hasWifiLocation = false;
		if (scans != null && scans.size() != 0 && database != null && scans != null) {
			// Up to four stored points (longitude, latitude pairs) awaiting a match
			double[] candidates = new double[8];
			StringBuffer keys = new StringBuffer();
			int keyCount = 0;
			Iterator iterator = scans.iterator();

			// Every path out of the body returns, so this loop runs once.
			while (true) {
				while (iterator.hasNext()) {
					ScanResult result = (ScanResult) iterator.next();
					// The check runs before appending, so keys are added while keyCount is 0
					// through 10, eleven in all.
					if (keyCount > 10) {
						break;
					}

					// A separator goes before each key except the first.
					if (keyCount > 0) {
						keys.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
					}

					++keyCount;
					String key = Jni.encode2(result.BSSID.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
					keys.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
					keys.append(key);
					keys.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
				}

				Cursor cursor = null;
				try {
					// The key list is placed between two fixed pieces of query text.
					cursor = database.rawQuery(StringDecoder.decode(new byte[]{}, new byte[]{}) + keys.toString() + StringDecoder.decode(new byte[]{}, new byte[]{}), (String[]) null);
					if (!cursor.moveToFirst()) {
						return;
					}

					double longitudeSum = 0.0D;
					double latitudeSum = 0.0D;
					boolean firstStored = false;
					boolean anchored = false;
					int storedCount = 0;
					int matched = 0;

					while (!cursor.isAfterLast()) {
						double longitude = cursor.getDouble(1) - 113.2349D;
						double latitude = cursor.getDouble(2) - 432.1238D;
						int hitCount = cursor.getInt(4);
						int missCount = cursor.getInt(5);
						// Rows with more than 8 disagreements that also outnumber the other
						// counter are skipped.
						if (missCount > 8 && missCount > hitCount) {
							cursor.moveToNext();
						} else {
							float[] distance;
							// With a cell fix, only points within 2000 m plus the cell radius are
							// kept, and each kept point joins the sums.
							if (this.hasCellLocation) {
								distance = new float[1];
								Location.distanceBetween(latitude, longitude, this.cellLatitude, this.cellLongitude, distance);
								if ((double) distance[0] > 2000.0D + this.cellRadius) {
									cursor.moveToNext();
									continue;
								}

								longitudeSum += longitude;
								latitudeSum += latitude;
								matched++;
								anchored = true;
							} else if (anchored) {
								distance = new float[1];
								Location.distanceBetween(latitude, longitude, latitudeSum / (double) matched, longitudeSum / (double) matched, distance);
								if (distance[0] > 1000.0F) {
									cursor.moveToNext();
									continue;
								}
							} else if (!firstStored) {
								candidates[storedCount++] = longitude;
								candidates[storedCount++] = latitude;
								firstStored = true;
							} else {
								// Each candidate within 1000 m of this point joins the sums, then
								// the point itself joins, e.g. A stored, B 2 km away stored, C 300
								// m from A gives the mean of A and C.
								for (int index = 0; index < storedCount; index += 2) {
									distance = new float[1];
									Location.distanceBetween(latitude, longitude, candidates[index + 1], candidates[index], distance);
									if (distance[0] < 1000.0F) {
										longitudeSum += candidates[index];
										latitudeSum += candidates[index + 1];
										matched++;
										anchored = true;
									}
								}

								if (anchored) {
									longitudeSum += longitude;
									latitudeSum += latitude;
									matched++;
								} else {
									// With four unmatched candidates already held, the next
									// unmatched point ends the scan.
									if (storedCount >= 8) {
										break;
									}

									candidates[storedCount++] = longitude;
									candidates[storedCount++] = latitude;
								}
							}

							// Stops once five points have been summed.
							if (matched > 4) {
								break;
							}

							cursor.moveToNext();
						}
					}

					// With no match, hasWifiLocation stays false and the Wi-Fi fields keep their
					// old values.
					if (matched > 0) {
						this.hasWifiLocation = true;
						this.wifiLongitude = longitudeSum / (double) matched;
						this.wifiLatitude = latitudeSum / (double) matched;
					}

					return;
				} catch (Exception e) {
					;
				} finally {
					try {
						cursor.close();
					} catch (Exception e) {
						;
					}

				}

				return;
			}
		}
	}

	/**
	 * Picks the Wi-Fi mean first, then the cell point, and formats it with the time string; with
	 * neither, a fixed no-result string is built.
	 */
	private String buildResult(boolean forceFlag) {
		boolean wifiFound = this.hasWifiLocation;
		double longitude = 0.0D;
		double latitude;
		double radius;
		boolean found;
		boolean located;
		if (wifiFound) {
			longitude = this.wifiLongitude;
			latitude = this.wifiLatitude;
			// Wi-Fi results always report this fixed radius, while cell results report the stored
			// cell radius.
			radius = 246.4D;
			found = true;
			located = true;
		} else if (!this.hasCellLocation) {
			latitude = 0.0D;
			radius = 0.0D;
			found = false;
			located = false;
		} else {
			longitude = this.cellLongitude;
			latitude = this.cellLatitude;
			radius = this.cellRadius;
			found = true;
			located = true;
		}

		String result;
		if (found) {
			if (forceFlag) {
				String format = StringDecoder.decode(new byte[]{}, new byte[]{}) + LocationState.getTimeString() + StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{});
				// Arguments are longitude, latitude, radius and a boolean, in that order,
				// formatted under Locale.CHINA.
				result = String.format(Locale.CHINA, format, Double.valueOf(longitude), Double.valueOf(latitude), Double.valueOf(radius), Boolean.TRUE);
			} else {
				String format = StringDecoder.decode(new byte[]{}, new byte[]{}) + LocationState.getTimeString() + StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{});
				result = String.format(Locale.CHINA, format, Double.valueOf(longitude), Double.valueOf(latitude), Double.valueOf(radius), Boolean.valueOf(located));
			}
		} else {
			StringBuilder builder;
			String suffix;
			if (forceFlag) {
				builder = new StringBuilder();
				builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
				builder.append(LocationState.getTimeString());
				suffix = StringDecoder.decode(new byte[]{}, new byte[]{});
			} else {
				builder = new StringBuilder();
				builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
				builder.append(LocationState.getTimeString());
				suffix = StringDecoder.decode(new byte[]{}, new byte[]{});
			}

			result = builder.append(suffix).toString();
		}

		return result;
	}

	/**
	 * Counts rows in both tables and starts a CleanupTask only for tables above 10000 rows.
	 */
	private void trimIfOversized() {
		SQLiteDatabase database = null;

		try {
			database = SQLiteDatabase.openOrCreateDatabase(DB_PATH, null);
		} catch (Exception e) {
			;
		}

		if (database == null) {
			return;
		}

		try {
			long firstCount = DatabaseUtils.queryNumEntries(database, StringDecoder.decode(new byte[]{}, new byte[]{}));
			long secondCount = DatabaseUtils.queryNumEntries(database, StringDecoder.decode(new byte[]{}, new byte[]{}));
			boolean trimFirst = firstCount > 10000L;
			boolean trimSecond = secondCount > 10000L;
			// Closed before the task starts, since CleanupTask opens its own connection.
			database.close();
			if (trimFirst || trimSecond) {
				new CleanupTask().execute(new Boolean[]{Boolean.valueOf(trimFirst), Boolean.valueOf(trimSecond)});
			}
		} catch (Exception e) {
			;
		}
	}

	/**
	 * Creates the directory, the file and the two tables, then sets ready; any Throwable leaves
	 * ready false.
	 */
	public void initDatabase() {
		try {
			File directory = new File(DIR_PATH);
			File databaseFile = new File(DB_PATH);
			if (!directory.exists()) {
				directory.mkdirs();
			}

			if (!databaseFile.exists()) {
				databaseFile.createNewFile();
			}

			if (databaseFile.exists()) {
				SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
				database.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
				database.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
				// Runs after both statements, so a failure in either leaves the version unset and
				// ready false.
				database.setVersion(1);
				database.close();
			}

			this.ready = true;
		} catch (Throwable e) {
			this.ready = false;
		}

	}

	/**
	 * Runs a lookup for the given cell key and scans, starting from a no-result string that is
	 * replaced by buildResult output.
	 */
	public BDLocation locateWithScans(String cellKey, List<ScanResult> scans, boolean requestFlag) {
		if (!this.ready) {
			String result = StringDecoder.decode(new byte[]{}, new byte[]{}) + LocationState.getTimeString() + StringDecoder.decode(new byte[]{}, new byte[]{});
			return new BDLocation(result);
		} else {
			String result = StringDecoder.decode(new byte[]{}, new byte[]{}) + LocationState.getTimeString() + StringDecoder.decode(new byte[]{}, new byte[]{});

			try {
				this.queryLocations(cellKey, scans);
				String built = this.buildResult(true);
				if (built != null) {
					result = built;
				}
			} catch (Throwable e) {
				// On a failure the no-result string is still returned, so callers always get a
				// BDLocation.
				e.printStackTrace();
			}

			return new BDLocation(result);
		}
	}

	/**
	 * Takes the cell key from the current collector record when it is available and the scan from
	 * the scanner's cached snapshot.
	 */
	public BDLocation locate(boolean requestFlag) {
		if (!this.ready) {
			String result = StringDecoder.decode(new byte[]{}, new byte[]{}) + LocationState.getTimeString() + StringDecoder.decode(new byte[]{}, new byte[]{});
			return new BDLocation(result);
		} else {
			LocationRecord record = WifiCollector.getInstance().getCurrentRecord();
			String cellKey = null;
			if (record != null && record.isAvailable()) {
				cellKey = record.getKey();
			}

			WifiScanSnapshot snapshot = WifiScanner.getInstance().getCachedScan();
			BDLocation location = null;
			// Without a cached snapshot no lookup runs and null is returned.
			if (snapshot != null) {
				location = this.locateWithScans(cellKey, snapshot.results, true);
			}

			// The request text is assembled here but not used further
			if (location != null && location.getLocType() == 66) {
				StringBuffer buffer = new StringBuffer(1024);
				buffer.append(String.format(Locale.CHINA, StringDecoder.decode(new byte[]{}, new byte[]{}), location.getLatitude(), location.getLongitude(), location.getRadius()));
				if (snapshot != null && snapshot.size2() > 0) {
					buffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
					buffer.append(snapshot.buildBssidList(15));
				}

				if (record != null) {
					buffer.append(record.toParamString());
				}

				buffer.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(LocationState.getContextInfo(AppContext.getServiceContext())).append(DeviceInfo.getInstance().buildInfo(false)).append(ClientManager.getInstance().getProdInfo()).toString();
			}

			return location;
		}
	}

	/**
	 * Starts a background save only when the cell record or the fix passes the same filters that
	 * updateCellTable and updateWifiTable apply.
	 */
	public void scheduleSave(String response, LocationRecord record, WifiScanSnapshot snapshot, BDLocation location) {
		if (this.ready) {
			boolean skipWifi = true;
			boolean skipCell = true;
			if (record.isValid() && LocationEngine2.getInstance().isLocationChanged()) {
				skipCell = false;
			}

			if (location != null && location.getLocType() == 161 && (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(location.getNetworkLocationType()) || location.getRadius() < 300.0F)) {
				skipWifi = false;
			}

			// A snapshot without results disables the Wi-Fi part even for a good fix.
			if (snapshot.results == null) {
				skipWifi = true;
			}

			if (!skipCell || !skipWifi) {
				// While a save is in flight this call's data is discarded.
				if (!this.saving) {
					this.saving = true;
					(new LocationCache.SaveTask()).execute(new Object[]{response, record, snapshot, location});
				}

			}
		}
	}

	/**
	 * Posts a trim check after 3000 ms; the Handler is created on the first call and bound to that
	 * thread's Looper.
	 */
	public void scheduleTrim() {
		if (this.handler == null) {
			this.handler = new Handler();
		}

		Runnable trimTask = new Runnable() {
			@Override
			public void run() {
				// Skipped when the service is not serving at run time.
				if (AppContext.isServing) {
					LocationCache.runTrim(LocationCache.this);
				}

			}
		};
		this.handler.postDelayed(trimTask, 3000L);
	}

	/**
	 * Static bridges like this one let the inner task classes reach private members of the outer
	 * instance.
	 */
	public static void runTrim(LocationCache cache) {
		cache.trimIfOversized();
	}

	public static void saveWifi(LocationCache cache, WifiScanSnapshot snapshot, BDLocation location, SQLiteDatabase database) {
		cache.updateWifiTable(snapshot, location, database);
	}

	public static void saveCell(LocationCache cache, String response, LocationRecord record, SQLiteDatabase database) {
		cache.updateCellTable(response, record, database);
	}

	/**
	 * Returns the value it stored so the caller can chain it.
	 */
	public static boolean setSaving(LocationCache cache, boolean saving) {
		cache.saving = saving;
		return saving;
	}

	public static String getDatabasePath() {
		return DB_PATH;
	}

	/**
	 * Runs age-based delete statements for the tables flagged by trimIfOversized, in one
	 * transaction.
	 */
	public class CleanupTask extends AsyncTask {

		private CleanupTask() {
		}

		public Boolean cleanup(Boolean... flags) {
			// Expects exactly the two flags from trimIfOversized, the first table's then the
			// second's.
			if (flags.length != 2) {
				return Boolean.FALSE;
			}

			SQLiteDatabase database = null;

			try {
				database = SQLiteDatabase.openOrCreateDatabase(LocationCache.getDatabasePath(), null);
			} catch (Exception e) {
				;
			}

			if (database == null) {
				return Boolean.FALSE;
			}

			int timeSlot = (int) (System.currentTimeMillis() >> 28);

			try {
				database.beginTransaction();
				if (flags[0]) {
					// The cutoff is 35 slots below now, about 109 days at 2^28 ms per slot,
					// appended to the statement text.
					String sql = StringDecoder.decode(new byte[]{}, new byte[]{}) + (timeSlot - 35);

					try {
						database.execSQL(sql);
					} catch (Exception e) {
						;
					}
				}

				if (flags[1]) {
					String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
					// The second table keeps 130 slots, about 404 days.
					timeSlot -= 130;
					String sql = prefix + timeSlot;

					try {
						database.execSQL(sql);
					} catch (Exception e) {
						;
					}
				}

				database.setTransactionSuccessful();
				database.endTransaction();
				database.close();
			} catch (Exception e) {
				;
			}

			return Boolean.TRUE;
		}

		@Override
		public Object doInBackground(Object[] params) {
			// execute passes the Boolean[] itself as the params array, so this cast succeeds.
			return this.cleanup((Boolean[]) params);
		}

	}

	/**
	 * Writes one network result into both tables off the calling thread and always releases the
	 * saving flag before returning.
	 */
	public class SaveTask extends AsyncTask {

		private SaveTask() {
		}

		public Boolean save(Object... params) {
			// Expects response, record, snapshot and fix in that order, as packed by scheduleSave.
			if (params.length != 4) {
				LocationCache.setSaving(LocationCache.this, false);
				return Boolean.FALSE;
			}

			SQLiteDatabase database = null;

			try {
				database = SQLiteDatabase.openOrCreateDatabase(LocationCache.getDatabasePath(), null);
			} catch (Exception e) {
				;
			}

			if (database == null) {
				LocationCache.setSaving(LocationCache.this, false);
				return Boolean.FALSE;
			}

			try {
				database.beginTransaction();
				// Cell first, then Wi-Fi, both in one transaction.
				LocationCache.saveCell(LocationCache.this, (String) params[0], (LocationRecord) params[1], database);
				LocationCache.saveWifi(LocationCache.this, (WifiScanSnapshot) params[2], (BDLocation) params[3], database);
				database.setTransactionSuccessful();
				database.endTransaction();
				database.close();
			} catch (Exception e) {
				;
			}

			// Cleared even when the transaction step threw, so later scheduleSave calls can start
			// a new task.
			LocationCache.setSaving(LocationCache.this, false);
			return Boolean.TRUE;
		}

		@Override
		public Object doInBackground(Object[] params) {
			return this.save(params);
		}

	}
}
