/*
 * Caches an integer result per connected Wi-Fi access point in a local SQLite database, keyed by a
 * numeric encoding of the BSSID, and fetches missing or stale entries from a server. refreshCache
 * looks up the current BSSID and forwards a row younger than three days to ClientManager.
 * Otherwise it builds a request string from many location sources and starts an UploadTask, whose
 * onFinish writes the server's answer back with an update-then-insert and forwards it. The shared
 * stopped flag is set while an upload runs and makes the lookup, refresh, save and upload paths
 * return early until onFinish clears it. openDatabase must run first, because every table access
 * goes through the database field.
 */
package com.baidu.location.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiInfo;
import android.os.Bundle;

import com.baidu.location.AppContext;
import com.baidu.location.Jni;
import com.baidu.location.device.AsyncTask2;
import com.baidu.location.device.ConstantKeys;
import com.baidu.location.device.DeviceInfo;
import com.baidu.location.device.LocationState;
import com.baidu.location.wifi.LocationRecord;
import com.baidu.location.wifi.SensorManager2;
import com.baidu.location.wifi.WifiCollector;
import com.baidu.location.wifi.WifiScanSnapshot;
import com.baidu.location.wifi.WifiScanner;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Singleton reached through getInstance; the nested UploadTask uses the static helpers below to
 * read and change this instance's state.
 */
public class WifiLocationCache {

    public static WifiLocationCache instance = null;
    public static Object lock = new Object();
    /**
     * The storage directory from LocationState followed by a fixed file-name suffix; computed once
     * when the class loads.
     */
    public static final String dbPath =
        LocationState.getStorageDir()
            + StringDecoder.decode(new byte[]{}, new byte[]{});
    public SQLiteDatabase database = null;
    /**
     * True while an upload is in flight: startUpload sets it and onFinish clears it, so at most
     * one upload runs and queryCachedResult reports -3 meanwhile.
     */
    public boolean stopped = false;
    /**
     * Created lazily by refreshCache on its first miss, then reused for every later upload.
     */
    public UploadTask uploadTask = null;
    public UploadTask secondaryTask = null;
    /**
     * Memo for queryCachedResult: a repeated BSSID with lastResult above -2 skips the database,
     * while -2 or lower forces a fresh query.
     */
    public String lastBssid = null;
    public int lastResult = -2;

    public static SQLiteDatabase getDatabase(WifiLocationCache cache) {
        return cache.database;
    }

    public static void forwardBundle(WifiLocationCache cache, Bundle payload) {
        cache.sendBundle(payload);
    }

    /**
     * Returns the value it stored, so a caller can set and test in one expression.
     */
    public static boolean setStopped(WifiLocationCache cache, boolean value) {
        cache.stopped = value;
        return value;
    }

    public static void notifyNotFound(WifiLocationCache cache) {
        cache.sendNotFound();
    }

    public static boolean isStopped(WifiLocationCache cache) {
        return cache.stopped;
    }

    /**
     * Concatenates query fragments in a fixed order: the last location record if valid, then the
     * scan list (up to 15 entries) when more than one access point was seen, else the connected
     * Wi-Fi string, then an optional extra fragment, the sensor, device, client, cache and context
     * fragments, and finally the battery level. refreshCache passes true and uses the result as
     * the upload body.
     */
    private String buildLocationSignature(boolean includeSensor) {
        LocationRecord fix = WifiCollector.getInstance().getLastRecord();
        WifiScanSnapshot snapshot = WifiScanner.getInstance().getScanSnapshot();
        StringBuffer sb = new StringBuffer(1024);

        if (fix != null && fix.isValid()) {
            sb.append(fix.toQueryString());
        }

        // A single-entry or empty snapshot adds no scan list; the connected-network string, when
        // present, is used in its place.
        if (snapshot != null && snapshot.size() > 1) {
            sb.append(snapshot.toQueryString(15));
        } else {
            if (WifiScanner.getInstance().getConnectedWifiString() != null) {
                sb.append(WifiScanner.getInstance().getConnectedWifiString());
            }
        }

        if (includeSensor) {
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        sb.append(SensorManager2.getInstance().getQueryString());
        sb.append(DeviceInfo.getInstance().getQueryString(false));
        sb.append(ClientManager.getInstance().getQueryString());
        sb.append(LocationCache.getInstance().getQueryString());
        sb.append(LocationState.getContextInfo(AppContext.getServiceContext()));

        int battery = LocationState.getBatteryLevel(AppContext.getServiceContext());
        // A negative battery reading is left out entirely, marker included.
        if (battery >= 0) {
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(battery);
        }

        return sb.toString();
    }

    /// Hands a result to the client manager as message 406.
    private void sendBundle(Bundle payload) {
        ClientManager.getInstance().sendResult(payload, 406);
    }

    /// Reports that no cached result is available (-1).
    private void sendNotFound() {
        Bundle b = new Bundle();
        b.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
        sendBundle(b);
    }

    /// Stores the result contained in a server response under its
    /// BSSID key.
    public void saveCacheResponse(String json) {
        // While an upload is in flight the response is ignored, so this path never races the
        // task's own write.
        if (stopped) {
            return;
        }

        try {
            JSONObject root = new JSONObject(json);
            JSONObject geo = root.has(StringDecoder.decode(new byte[]{}, new byte[]{}))
                ? root.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}))
                : null;

            if (geo != null && geo.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                // The key is parsed from a JSON string into a Long; a non-numeric value throws and
                // is swallowed below, storing nothing.
                Long bssid = Long.valueOf(geo.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                int quality = geo.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));

                // Timestamps are whole seconds cast to int, the same unit refreshCache compares
                // against its three-day window.
                ContentValues row = new ContentValues();
                row.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    (int) (System.currentTimeMillis() / 1000L));
                row.put(StringDecoder.decode(new byte[]{}, new byte[]{}), quality);

                // Update-then-insert: the key is concatenated into the WHERE clause, and update
                // returns the number of rows it changed.
                long upsert = database.update(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    row,
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + bssid + StringDecoder.decode(new byte[]{}, new byte[]{}),
                    null);

                // No existing row for this key, so the key column is added and a new row inserted
                // with the same time and value.
                if (upsert <= 0) {
                    row.put(StringDecoder.decode(new byte[]{}, new byte[]{}), bssid);
                    database.insert(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        null, row);
                }
            }
        } catch (Exception e) {
            // no-op
        }
    }

    public static WifiLocationCache getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new WifiLocationCache();
            }
            return instance;
        }
    }

    /**
     * Creates the file if needed, opens it, runs one fixed SQL statement and marks the schema
     * version 1. Any failure leaves database null, which queryCachedResult and refreshCache treat
     * as no cache.
     */
    public void openDatabase() {
        try {
            File db = new File(dbPath);
            if (!db.exists()) {
                db.createNewFile();
            }

            if (db.exists()) {
                database = SQLiteDatabase.openOrCreateDatabase(db, null);
                database.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));

                database.setVersion(1);
            }
        } catch (Exception e) {
            database = null;
        }
    }

    public void closeDatabase() {
        if (database != null) {
            try {
                database.close();
            } catch (Exception e) {
                // no-op
            } finally {
                // Cleared even when close throws, so a later openDatabase starts from null.
                database = null;
            }
        }
    }

    /**
     * Returns -3 when stopped, not connected, without a database, without a BSSID or on any error;
     * -2 when the BSSID has no row; otherwise the stored value from column index 1. Synchronized
     * so the lastBssid and lastResult memo is read and written as one step.
     */
    public synchronized int queryCachedResult() {
        if (stopped) {
            return -3;
        }

        int result = -3;

        Cursor cursor = null;
        try {
            if (WifiScanner.getInstance().isWifiConnected() && database != null) {
                WifiInfo info = WifiScanner.getInstance().getConnectionInfo();
                if (info != null && info.getBSSID() != null) {
                    // The BSSID is stripped of one fixed substring before encoding, and it is this
                    // stripped form that lastBssid stores.
                    String bssid = info.getBSSID().replace(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                    // Jni.encode3 turns the BSSID text into the numeric key used in every query
                    // and row.
                    Long encoded = Jni.encode3(bssid);

                    // Example: a first call stores a found value of 5 for this BSSID; the next
                    // call with the same BSSID returns 5 without querying.
                    if (lastBssid != null && bssid.equals(lastBssid) && lastResult > -2) {
                        result = lastResult;
                    } else {
                        cursor = database.rawQuery(
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + encoded + StringDecoder.decode(new byte[]{}, new byte[]{}),
                            null);

                        if (cursor != null && cursor.moveToFirst()) {
                            result = cursor.getInt(1);
                            lastBssid = bssid;
                            lastResult = result;
                        } else {
                            result = -2;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // no-op
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    // no-op
                }
            }
        }

        // Every outcome, -3 and -2 included, overwrites the memo, so a miss makes the next call
        // query again.
        lastResult = result;
        return result;
    }

    /**
     * Sends exactly one of a fresh cached value, an upload whose onFinish reports later, or a
     * not-found message. An exception sends nothing.
     */
    public void refreshCache() {
        if (stopped) {
            return;
        }

        Cursor cursor = null;
        try {
            if (WifiScanner.getInstance().isWifiConnected() && database != null) {
                WifiInfo info = WifiScanner.getInstance().getConnectionInfo();
                if (info != null && info.getBSSID() != null) {
                    // Uses a different strip argument from queryCachedResult, so the two methods
                    // may not store the same BSSID text.
                    String bssid = info.getBSSID().replace(StringDecoder.decode(new byte[]{0x4E}, new byte[]{}), "");
                    Long encoded = Jni.encode3(bssid);
                    boolean needsRefresh = true;

                    cursor = database.rawQuery(
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + encoded + StringDecoder.decode(new byte[]{}, new byte[]{}),
                        null);

                    if (cursor != null && cursor.moveToFirst()) {
                        int quality = cursor.getInt(1);
                        // Column index 2 is read as the save time in seconds, as written by
                        // saveCacheResponse and onFinish.
                        int timestamp = cursor.getInt(2);
                        long currentTime = System.currentTimeMillis() / 1000L;

                        // The window is 259200 seconds. Example: a row saved at t=1000 is served
                        // up to t=260200; at t=260201 it triggers an upload.
                        if (currentTime - timestamp <= 3 * 24 * 3600) {
                            needsRefresh = false;
                            Bundle payload = new Bundle();
                            payload.putByteArray(StringDecoder.decode(new byte[]{}, new byte[]{}), bssid.getBytes());
                            payload.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), quality);
                            sendBundle(payload);
                        }
                    }

                    if (needsRefresh) {
                        // If startUpload is called while the flag is set, it returns without
                        // uploading and nothing is sent to clients.
                        if (uploadTask == null) {
                            uploadTask = new UploadTask();
                        }
                        if (uploadTask != null) {
                            uploadTask.startUpload(bssid, buildLocationSignature(true));
                        }
                    }

                    // Returning here skips sendNotFound; the not-found path below is reached only
                    // when Wi-Fi, the database or the BSSID is unavailable.
                    return;
                }
            }

            sendNotFound();
        } catch (Exception e) {
            // no-op
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    // no-op
                }
            }
        }
    }

    /// Requests the result for one BSSID from the server and caches it.
    public class UploadTask extends AsyncTask2 {
        public String bssid = null;
        public String requestBody = null;
        /**
         * When false, onFinish neither stores nor notifies, including the not-found message on
         * failure.
         */
        public boolean enabled = true;
        public boolean pending = false;

        public UploadTask() {
            // The request parameters are filled by onPrepare and cleared at the end of onFinish.
            params = new HashMap<String, Object>();
        }

        /// Kicks off the network fetch. We guard `stopped` so we never
        /// collide with an in-flight upload from an earlier scan.
        public void startUpload(String bssid, String body) {
            if (stopped) {
                return;
            }

            // Setting the outer flag here also blocks queryCachedResult, refreshCache and
            // saveCacheResponse until onFinish resets it.
            stopped = true;
            this.bssid = bssid;
            this.requestBody = body;

            // Runs on the secondary executor from ExecutorManager when one exists, otherwise
            // through the default execute path, with the same key either way.
            ExecutorService secondary = ExecutorManager.getInstance().getSecondaryExecutor();
            if (secondary != null) {
                execute(secondary, ConstantKeys.keyGamma);
            } else {
                execute(ConstantKeys.keyGamma);
            }
        }

        /// Stores and forwards the server's result when it belongs to the
        /// requested BSSID; a failed request is reported as a miss.
        @Override
        public void onFinish(boolean ok) {
            if (ok && response != null) {
                try {
                    if (enabled) {
                        JSONObject root = new JSONObject(response);
                        JSONObject geo = root.has(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            ? root.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            : null;

                        if (geo != null && geo.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            Long serverBssid = Long.valueOf(geo.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                .getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                            int quality = geo.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                .getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));

                            // The server's key must equal the encoding of the BSSID this task
                            // asked for; an answer for a different access point is neither stored
                            // nor forwarded.
                            if (Jni.encode3(bssid).longValue() == serverBssid.longValue()) {
                                ContentValues row = new ContentValues();
                                row.put(StringDecoder.decode(new byte[]{}, new byte[]{}), (int) (System.currentTimeMillis() / 1000L));
                                row.put(StringDecoder.decode(new byte[]{}, new byte[]{}), quality);

                                // A database error is caught here on its own, so clients are still
                                // notified even if the row could not be written.
                                try {
                                    long upsert = getDatabase(WifiLocationCache.this).update(
                                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                                        row,
                                        StringDecoder.decode(new byte[]{}, new byte[]{}) + serverBssid + StringDecoder.decode(new byte[]{}, new byte[]{}),
                                        null);

                                    if (upsert <= 0) {
                                        row.put(StringDecoder.decode(new byte[]{}, new byte[]{}), serverBssid);
                                        getDatabase(WifiLocationCache.this).insert(
                                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                                            null,
                                            row);
                                    }
                                } catch (Exception e2) {
                                    // swallow DB error and continue to notify clients
                                }

                                Bundle payload = new Bundle();
                                payload.putByteArray(StringDecoder.decode(new byte[]{}, new byte[]{}), bssid.getBytes());
                                payload.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), quality);
                                forwardBundle(WifiLocationCache.this, payload);
                            }
                        }
                    }
                } catch (Exception e1) {
                    // malformed response – nothing to cache, nothing to notify
                }
            } else if (enabled) {
                // A failed request or a missing response counts as a miss; a malformed but
                // received response sends nothing at all.
                notifyNotFound(WifiLocationCache.this);
            }

            if (params != null) {
                params.clear();
            }

            // Always the last step, after every branch, so a failed or rejected response still
            // unblocks the next upload.
            setStopped(WifiLocationCache.this, false);
        }

        @Override
        public void onPrepare() {
            requestType = 1;
            // The body is encoded just before sending and then dropped, so the task keeps no copy
            // of it while the request is in flight.
            String encoded = Jni.encodeTp4(requestBody);
            requestBody = null;
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), encoded);
        }
    }
}
