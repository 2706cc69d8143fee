/*
 * Keeps a local SQLite cache of per-cell radius and altitude values for a grid of 0.01-degree
 * cells, and refills it from a network service in the background. queryCoords turns a longitude
 * and latitude into a cell key and reads the cached row, with a one-entry memo for repeated
 * lookups of the same cell. A missing row, or one older than a week, starts a single
 * CoordUploadTask. When that task's response arrives it upserts a square block of cells centred on
 * the requested one. The static lock serializes cache reads against these writes, and the
 * uploading flag keeps at most one request in flight.
 */
package com.baidu.location.cache2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.baidu.location.BDLocation;
import com.baidu.location.Jni;
import com.baidu.location.cache.ExecutorManager;
import com.baidu.location.device.AsyncTask2;
import com.baidu.location.device.DeviceInfo;
import com.baidu.location.device.LocationState;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class LocationCache {
    /**
     * Lazily created singleton; getInstance creates and reads it only while holding instanceLock.
     */
    public static LocationCache instance;
    public static Object instanceLock = new Object();
    /**
     * Database file location: the SDK storage path followed by a decoded file name.
     */
    public static final String dbPath = LocationState.getStoragePath() + StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Static, so it is shared by every instance and is the same lock the upload task takes while
     * writing rows.
     */
    public static Lock lock = new ReentrantLock();
    public String cityName;
    public int lastIndex;
    /**
     * One-entry memo: the key of the last cell found in the database, with the radius and altitude
     * read for it.
     */
    public String lastQueryKey;
    public double cachedRadius;
    public double cachedAltitude;

    /**
     * Background request for the grid around one position; the response is written into two tables
     * keyed by cell.
     */
    public class CoordUploadTask extends AsyncTask2 {
        /**
         * Encrypted cells are what the request sends; the raw cells below serve as the grid origin
         * for the database keys written from the response.
         */
        public int encryptedLongitude;
        public int encryptedLatitude;
        public int rawLongitude;
        public int rawLatitude;
        public double accuracy;

        /**
         * Formats the encrypted cell and the short device info into one string and encodes it
         * natively. If the result contains a decoded marker, plain Base64 of the same string is
         * sent instead, or a decoded constant if that conversion throws.
         */
        @Override
        public void buildParams() {
            requestUrl = StringDecoder.decode(new byte[]{}, new byte[]{});
            String imei = String.format(Locale.CHINESE, StringDecoder.decode(new byte[]{}, new byte[]{}), this.encryptedLongitude, this.encryptedLatitude, DeviceInfo.getInstance().buildShortInfo());
            String encWiFi = Jni.encode(imei);

            // Fall back to plain Base64 when the native encoder reports a failure
            if (encWiFi.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                String noEncWiFi;

                try {
                    noEncWiFi = new String(Base64.encode(imei.getBytes(), Base64.DEFAULT), StringDecoder.decode(new byte[]{}, new byte[]{}));
                } catch (Exception e) {
                    noEncWiFi = StringDecoder.decode(new byte[]{}, new byte[]{});
                }

                this.params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), noEncWiFi);
            } else {
                this.params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), encWiFi);
            }

        }

        /**
         * Ignored while another upload is running. Cells are floor(value * 100), so longitude
         * 116.3975 gives raw cell 11639.
         */
        public void request(double longitude, double latitude, double accuracy2) {
            if (!LocationCache.this.uploading) {
                double[] encCoors = Jni.coorEncrypt(longitude, latitude, StringDecoder.decode(new byte[]{}, new byte[]{}));
                this.encryptedLongitude = (int)Math.floor(encCoors[0] * 100.0D);
                this.encryptedLatitude = (int)Math.floor(encCoors[1] * 100.0D);
                this.rawLongitude = (int)Math.floor(longitude * 100.0D);
                this.rawLatitude = (int)Math.floor(latitude * 100.0D);
                this.accuracy = accuracy2;
                // Set before execution so lookups made meanwhile do not start a second request.
                LocationCache.setUploading(LocationCache.this, true);
                // When the network is restricted the task is not executed, and the flag stays set.
                if (!LocationState.isNetworkRestricted()) {
                    // Runs on the shared secondary executor when there is one, otherwise on the
                    // task's default executor.
                    ExecutorService executorService = ExecutorManager.getInstance().getSecondaryExecutor();
                    if (executorService != null) {
                        this.executeOn(executorService, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    } else {
                        this.execute(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                }

            }
        }

        @Override
        public void handleResponse(boolean success) {
            if (success && this.response != null) {
                LocationCache.getLock().lock();

                JSONObject json;
                String rawStr;
                String[] strItems;
                String[] iStrItems;
                int itemCount;
                int iSize;
                int i;
                String keyStr;
                ContentValues values;
                int j;
                int num;
                try {
                    json = new JSONObject(this.response);
                    if (json.has(StringDecoder.decode(new byte[]{}, new byte[]{})) && (rawStr = json.getString(StringDecoder.decode(new byte[]{}, new byte[]{}))).contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        strItems = rawStr.trim().split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        iStrItems = strItems;
                        itemCount = strItems.length;
                        // Only a perfect square is used: 9 items give iSize 3, while 10 items give
                        // iSize 3 with 9 != 10, so that field is skipped.
                        iSize = (int)Math.sqrt((double)itemCount);
                        // The response describes a square grid of cells centred on the requested one
                        if (iSize * iSize == itemCount) {
                            // Grid origin is the requested cell minus half the side. With iSize 3
                            // and rawLongitude 11639, the columns span 11638 to 11640, and the
                            // rows span likewise around rawLatitude.
                            i = this.rawLongitude - (iSize - 1) / 2;
                            num = this.rawLatitude - (iSize - 1) / 2;

                            // Items are row-major: index = row * iSize + j, where column j adds to
                            // the longitude cell and row adds to the latitude cell.
                            for(int row = 0; row < iSize; ++row) {
                                for(j = 0; j < iSize; ++j) {
                                    values = new ContentValues();
                                    int index;
                                    // A marker item means no data, so both columns get 10000,
                                    // which queryCoords treats as no radius.
                                    if (iStrItems[index = row * iSize + j].contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), (10000.0D));
                                        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), (10000.0D));
                                    } else if (!iStrItems[index].contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                        // A non-numeric item throws out of the outer try, leaving
                                        // the cells that follow, and the second field, unwritten.
                                        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), (double)Double.valueOf(iStrItems[index]));
                                        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), (10000.0D));
                                    } else {
                                        // Separated items must split into exactly two parts; any
                                        // other count falls back to the sentinels.
                                        String[] parts = iStrItems[index].split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                        if (parts.length == 2) {
                                            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Double.valueOf(parts[0]));
                                            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), parts[1]);
                                        } else {
                                            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), (10000.0D));
                                            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), (10000.0D));
                                        }
                                    }

                                    // Seconds since the epoch; queryCoords compares this against a
                                    // 604800-second (seven-day) age to decide whether to refresh.
                                    values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), (int)(System.currentTimeMillis() / 1000L));
                                    String keyWST = String.format(Locale.CHINESE, StringDecoder.decode(new byte[]{}, new byte[]{}), i + j, num + row);

                                    try {
                                        // Update first, then insert with the key column only if no
                                        // row matched, so each cell keeps a single row. Database
                                        // errors are swallowed per cell so the rest of the grid is
                                        // still written.
                                        int ret = LocationCache.getDatabase(LocationCache.this).update(StringDecoder.decode(new byte[]{}, new byte[]{}), values, StringDecoder.decode(new byte[]{}, new byte[]{75, 97}) + keyWST + StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                                        if (ret <= 0) {
                                            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), keyWST);
                                            LocationCache.getDatabase(LocationCache.this).insert(StringDecoder.decode(new byte[]{}, new byte[]{}), null, values);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }

                    // Second grid, one integer per cell; the marker is stored as -1.
                    if (json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        rawStr = json.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (rawStr.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            strItems = rawStr.trim().split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            iStrItems = strItems;
                            itemCount = strItems.length;
                            iSize = (int)Math.sqrt((double)itemCount);
                            if (iSize * iSize == itemCount) {
                                i = this.rawLongitude - (iSize - 1) / 2;
                                num = this.rawLatitude - (iSize - 1) / 2;

                                for(int row = 0; row < iSize; ++row) {
                                    for(j = 0; j < iSize; ++j) {
                                        values = new ContentValues();
                                        int index;
                                        if (iStrItems[index = row * iSize + j].contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                                        } else {
                                            // As in the first grid, a non-integer item throws out
                                            // of the outer try and stops the remaining writes.
                                            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(iStrItems[index]));
                                        }

                                        keyStr = String.format(Locale.CHINESE, StringDecoder.decode(new byte[]{}, new byte[]{}), i + j, num + row);

                                        try {
                                            if (LocationCache.getDatabase(LocationCache.this).update(StringDecoder.decode(new byte[]{27, -22, 20, -42, 3, -28, 3, -32, 51, -28, 3, -28}, new byte[]{}), values, StringDecoder.decode(new byte[]{}, new byte[]{}) + keyStr + StringDecoder.decode(new byte[]{}, new byte[]{}), null) <= 0) {
                                                values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), keyStr);
                                                LocationCache.getDatabase(LocationCache.this).insert(StringDecoder.decode(new byte[]{-6, -55, -11, -11, -30, -57, -30, -61, -46, -57, -30, -57}, new byte[]{-106, -90}), null, values);
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }

                // Every Exception from parsing or writing is caught above, so this unlock follows
                // them too.
                LocationCache.getLock().unlock();
            }

            // Cleared so the next buildParams starts from an empty map.
            if (this.params != null) {
                this.params.clear();
            }

            // Reset whether or not the request succeeded, so a later lookup can start a new
            // upload.
            LocationCache.setUploading(LocationCache.this, false);
        }

        public CoordUploadTask() {
            this.params = new HashMap<>();
        }
    }

    /**
     * Stays null until openDatabase succeeds; every query path checks it first.
     */
    public SQLiteDatabase database = null;
    public boolean uploading = false;
    /**
     * Created on first upload and reused for every later request.
     */
    public LocationCache.CoordUploadTask uploadTask = null;


    public Map<String, Integer> entryCounts = new HashMap<>();

    /**
     * Double.MAX_VALUE marks "no value" in the memo, matching what queryCoords uses internally.
     */
    public LocationCache() {
        this.lastIndex = -1;
        this.lastQueryKey = null;
        this.cachedRadius = 1.7976931348623157E308D;
        this.cachedAltitude = 1.7976931348623157E308D;
    }

    /**
     * Every upload goes through the single reused task, whose request method drops calls while one
     * is in flight.
     */
    private void upload(double longitude, double latitude, double accuracy) {
        if (this.uploadTask == null) {
            this.uploadTask = new LocationCache.CoordUploadTask();
        }

        this.uploadTask.request(longitude, latitude, accuracy);
    }

    /**
     * Returns {radius, altitude}, each capped at 10000. Without a database, or with a coordinate
     * of 0.1 or less, both come back as 10000. Lookups use the same cell key as the upload task.
     */
    public double[] queryCoords(double longitude, double latitude) {
        double[] result = new double[2];
        double radius = 1.7976931348623157E308D;
        double altitude = 1.7976931348623157E308D;
        if (this.database != null && longitude > 0.1D && latitude > 0.1D) {
            // For example (116.3975, 39.9087) becomes cells 11639 and 3990.
            String  key = String.format(Locale.CHINESE, StringDecoder.decode(new byte[]{}, new byte[]{}), (int)Math.floor(longitude * 100.0D), (int)Math.floor(latitude * 100.0D));
            // A repeat of the last cell found in the database is answered from the memo without
            // touching the database or the lock.
            if (this.lastQueryKey != null && this.lastQueryKey.equals(key)) {
                radius = this.cachedRadius;
                altitude = this.cachedAltitude;
            } else {
                // Held across the read so it does not interleave with the upload task's writes.
                lock.lock();
                Cursor cursor = null;

                try {
                    cursor = this.database.rawQuery(StringDecoder.decode(new byte[]{}, new byte[]{}) + key + StringDecoder.decode(new byte[]{}, new byte[]{}), (String[])null);
                    if (cursor != null && cursor.moveToFirst()) {
                        // Column 1 is the radius, column 2 the altitude and column 3 the write
                        // time in seconds.
                        radius = cursor.getDouble(1);
                        altitude = cursor.getDouble(2);
                        int timestamp = cursor.getInt(3);
                        // The stored 10000 sentinel becomes MAX_VALUE, and so does a non-positive
                        // altitude below.
                        if (radius == 10000.0D) {
                            radius = 1.7976931348623157E308D;
                        }

                        if (altitude <= 0.0D) {
                            altitude = 1.7976931348623157E308D;
                        }

                        long elapsed = System.currentTimeMillis() / 1000L - timestamp;
                        // A stale row still answers this call; it only triggers a background
                        // refresh.
                        if (!this.uploading && elapsed > 604800L) {
                            this.upload(longitude, latitude, 9.371000289916992);
                        }

                        // Only hits are memoized, so a miss retries the database on the next call.
                        this.lastQueryKey = key;
                        this.cachedRadius = radius;
                        this.cachedAltitude = altitude;
                    } else {
                        // A missing cell triggers a fetch, and this call returns the sentinels
                        // until the response has been written.
                        if (!this.uploading) {
                            this.upload(longitude, latitude, 9.371000289916992);
                        }
                        radius = 1.7976931348623157E308D;
                        altitude = 1.7976931348623157E308D;
                    }
                } catch (Exception e) {
                    // Values read before the failure are kept
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                        }
                    }

                }

                lock.unlock();
            }
        }

        // MAX_VALUE and anything above 10000 become 10000, so callers see 10000 as no value.
        if (radius > 10000.0D) {
            result[0] = 10000.0D;
        } else {
            result[0] = radius;
        }

        if (altitude > 10000.0D) {
            result[1] = 10000.0D;
        } else {
            result[1] = altitude;
        }

        return result;
    }

    /**
     * Creation and reading both happen under instanceLock, so concurrent callers share one
     * instance.
     */
    public static LocationCache getInstance() {
        synchronized(instanceLock) {
            if(instance == null) {
                instance = new LocationCache();
            }

            return instance;
        }
    }

    /**
     * Static accessors used by the inner task. setUploading returns the value it stored.
     */
    public static boolean setUploading(LocationCache x0, boolean x1) {
        x0.uploading = x1;
        return x1;
    }

    public static Lock getLock() {
        return lock;
    }

    public static SQLiteDatabase getDatabase(LocationCache x0) {
        return x0.database;
    }

    public static boolean isUploading(LocationCache x0) {
        return x0.uploading;
    }

    /**
     * Returns 0 when there is no location, no database, or a non-positive radius or altitude.
     * Otherwise the native routine combines the location's radius and altitude with the cached
     * grid radius, and the result maps to a level: above 50 gives 3, above 20 gives 2, and
     * anything else 1 (a value of 35 gives 2).
     */
    public int getPrecisionLevel(BDLocation location) {
        double altitude = 0.0D;
        float radius = 0.0F;
        if (location != null) {
            radius = location.getRadius();
            altitude = location.getAltitude();
        }

        int level = 0;
        if (this.database != null && radius > 0.0F && altitude > 0.0D && location != null) {
            double gridRadius = this.queryCoords(location.getLongitude(), location.getLatitude())[0];
            if (gridRadius != 1.7976931348623157E308D) {
                double swiftRadius = Jni.getGpsSwiftRadius(radius, altitude, gridRadius);
                level = swiftRadius > 50.0D ? 3 : (swiftRadius > 20.0D ? 2 : 1);
            }
        }

        return level;
    }

    /**
     * Creates the file if it is absent, opens it, then runs a decoded query whose first integer
     * chooses between two sets of statements: two statements when it is 0, three otherwise. Any
     * exception leaves database null, which turns the cache off.
     */
    public void openDatabase() {
        try {
            File file = new File(dbPath);
            if (!file.exists()) {
                file.createNewFile();
            }

            // Checked again because createNewFile can return without creating the file.
            if (file.exists()) {
                this.database = SQLiteDatabase.openOrCreateDatabase(file, (SQLiteDatabase.CursorFactory)null);
                Cursor iCursor = this.database.rawQuery(StringDecoder.decode(new byte[]{}, new byte[]{}), (String[])null);
                if (iCursor.moveToFirst()) {
                    if (iCursor.getInt(0) == 0) {
                        this.database.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        this.database.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    } else {
                        this.database.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        this.database.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        this.database.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                }

                // Runs even when the query returned no row and no statements were executed.
                this.database.setVersion(1);
                iCursor.close();
            }
        } catch (Exception e) {
            this.database = null;
        }

    }


    /**
     * The field is nulled in finally, so even a failing close leaves later lookups skipping the
     * database.
     */
    public void close() {
        if (this.database != null) {
            try {
                this.database.close();
            } catch (Exception e) {
                ;
            } finally {
                this.database = null;
            }
        }

    }

}
