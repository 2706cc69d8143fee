/*
 * Buffers encoded location records in a SQLite table and uploads them in batches. saveLocation
 * encodes each record through Jni, inserts it with the current time, and then runs trimSql to
 * bound the table. upload hands control to the Uploader, which asks buildPendingJson for a JSON
 * batch; that call also stores the batch's row ids in pendingIds. When the request finishes,
 * onRequestFinished judges the response and calls deleteUploaded, which removes those rows only on
 * success and then clears pendingIds, so ids from one batch never carry into the next.
 */
package com.baidu.location.cache3;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.location.Jni;
import com.baidu.location.cache.ExecutorManager;
import com.baidu.location.device.AsyncTask2;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public final class OfflineCache {
    /**
     * Formatted once at class load with the constant 3000; saveLocation runs it after every
     * insert.
     */
    public static final String trimSql = String.format(Locale.US, StringDecoder.decode(new byte[]{}, new byte[]{}), 3000);
    /**
     * Formatted with the constant 3; buildPendingJson reads a numeric id from column 0 and a
     * string from column 1 of its rows.
     */
    public static final String querySql = String.format(Locale.US, StringDecoder.decode(new byte[]{}, new byte[]{}), 3);

    public final OfflineCache.Uploader uploader;
    public final SQLiteDatabase database;
    /**
     * Ids of the batch last read by buildPendingJson, joined with a separator, or null when no
     * batch is outstanding.
     */
    public String pendingIds;

    public OfflineCache(SQLiteDatabase database) {
        this.pendingIds = null;
        this.database = database;
        this.uploader = new OfflineCache.Uploader(this);
        // Schema setup runs only on an open database, and any SQL error is swallowed so
        // construction never fails.
        if (this.database != null && this.database.isOpen()) {
            try {
                this.database.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            catch (Exception exception) {
            }
        }
    }

    private void deleteUploaded(boolean uploadSuccess) {
        // Rows are deleted only when the upload succeeded; on failure they stay for a later batch,
        // though pendingIds is still cleared below.
        if (uploadSuccess && this.pendingIds != null) {
            String sql;
            sql = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), this.pendingIds);
            try {
                // An empty id list is never executed.
                if (this.pendingIds.length() > 0) {
                    this.database.execSQL(sql);
                }
            }
            catch (Exception exception1) {
            }
        }
        this.pendingIds = null;
    }

    // Collects stored records into JSON and remembers their ids for deletion after upload
    private String buildPendingJson() {
        JSONArray request = new JSONArray();
        JSONObject payload = new JSONObject();
        String jsonString = null;
        Cursor cursor = null;
        try {
            cursor = this.database.rawQuery(OfflineCache.querySql, null);
            if (cursor != null && cursor.getCount() > 0) {
                StringBuffer idBuffer = new StringBuffer();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    request.put(cursor.getString(1));
                    // The separator goes only between ids, so rows with ids 4, 7 and 9 give 4,
                    // separator, 7, separator, 9 with no leading separator.
                    if (idBuffer.length() != 0) {
                        idBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                    idBuffer.append(cursor.getLong(0));
                    cursor.moveToNext();
                }
                try {
                    payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), request);
                    jsonString = payload.toString();
                }
                catch (JSONException exception) {
                }
                // Set after all rows are read, even if building the JSON failed above; an empty
                // result leaves pendingIds untouched.
                this.pendingIds = idBuffer.toString();
            }
        }
        catch (Exception exception1) {
        }
        finally {
            if (cursor != null) {
                try {
                    cursor.close();
                }
                catch (Exception exception) {
                }
            }
        }

        return jsonString;
    }

    public void upload() {
        this.uploader.startUpload();
    }

    public void saveLocation(String rawLocation) {
        String payload = Jni.encodeOfflineLocationUpdateRequest(rawLocation);
        String sql = String.format(Locale.US, StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis(), payload);
        try {
            this.database.execSQL(sql);
            // Both statements share one try, so a failed insert also skips the trim.
            this.database.execSQL(OfflineCache.trimSql);
        }
        catch (Exception e) {
        }
    }

    public class Uploader extends AsyncTask2 {
        public OfflineCache owner;
        public String json;
        public boolean success;
        public boolean uploading;
        public int failCount;
        public long lastFailTime;

        public Uploader(OfflineCache owner) {
            this.owner = owner;
            this.json = null;
            this.uploading = false;
            this.success = false;
            // The parameter map is created once here and refilled by buildRequest before each
            // request.
            this.requestParams = new HashMap<>();
            this.failCount = 0;
            this.lastFailTime = -1L;
        }

        @Override
        public void buildRequest() {
            this.requestParams.clear();
            this.requestParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The batch text is sent as one parameter, so buildRequest relies on startUpload
            // having set json first.
            this.requestParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.json);
            this.requestUrl = OfflineConfig.uploadUrl;
        }

        private void startUpload() {
            // Only one batch is in flight at a time; the flag is cleared at the end of
            // onRequestFinished.
            if (this.uploading) {
                return;
            }
            this.json = owner.buildPendingJson();
            // After a day, failed attempts no longer block uploading
            if (this.lastFailTime != -1L && this.lastFailTime + 24 * 60 * 60 * 1000 <= System.currentTimeMillis()) {
                this.failCount = 0;
                this.lastFailTime = -1L;
            }
            // Two failures inside the one-day window stop further uploads until the reset above
            // clears failCount; a null json means no rows were read.
            if (this.json != null && this.failCount < 2) {
                this.uploading = true;
                // The shared secondary executor is preferred, and start is used only when it is
                // unavailable.
                ExecutorService executor = ExecutorManager.getInstance().getSecondaryExecutor();
                if (executor != null) {
                    this.execute(executor, StringDecoder.decode(new byte[]{}, new byte[]{}));

                    return;
                }

                this.start(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }

        @Override
        public void onRequestFinished(boolean fromCache) {
            this.success = false;
            // Success needs the flag passed in to be true, a response body, and a JSON field equal
            // to 161; a parse error counts as a failure.
            if (fromCache && this.responseText != null) {
                try {
                    JSONObject response = new JSONObject(this.responseText);
                    if (response.has(StringDecoder.decode(new byte[]{}, new byte[]{})) && response
                            .getInt(StringDecoder.decode(new byte[]{}, new byte[]{})) == 161) {
                        this.success = true;
                    }
                }
                catch (Exception ignored) {
                }
            }

            if (!this.success) {
                ++this.failCount;
                this.lastFailTime = System.currentTimeMillis();
            }

            // Runs before uploading is cleared so that pendingIds still refers to this batch's
            // rows when they are deleted.
            owner.deleteUploaded(this.success);
            this.uploading = false;
        }
    }
}
