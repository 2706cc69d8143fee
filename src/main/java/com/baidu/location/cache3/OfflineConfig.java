/*
 * Keeps the settings for offline location: on/off switches, five thresholds, per-source intervals,
 * a whitelist, a level, sample limits and a source type. These are cached as a JSON file under the
 * data directory and kept in step with a server reply. The constructor sets defaults, runs one SQL
 * statement when the database is open, then calls loadConfig, which hands off to the inner
 * ConfigSync task. On its first load ConfigSync reads the saved file into the outer fields. If
 * nothing was saved, or the save is a day old, it schedules a request whose completion callback
 * sets fields from the reply, rewrites the whitelist table and writes the file again. Loader and
 * callback both write the outer fields directly.
 */
package com.baidu.location.cache3;

import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.baidu.location.Jni;
import com.baidu.location.cache.ExecutorManager;
import com.baidu.location.device.AsyncTask2;
import com.baidu.location.device.DeviceInfo;
import com.baidu.location.device.LocationState;
import com.baidu.location.service.LocationService;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Getters return the current fields as they are, so callers see whatever the last file read or
 * request completion wrote; getWhitelist hands out the same array object the class holds.
 */
public final class OfflineConfig {

   /**
    * Starts as an empty array and is only ever replaced whole by the result of a split, either
    * from the saved file or from the server reply.
    */
   private String[] whitelist;
   private double accuracyThreshold;
   private int sampleCount;
   private double speedThreshold;

   public double getAccuracyThreshold() {
      return this.accuracyThreshold;
   }

   public double getSpeedThreshold() {
      return this.speedThreshold;
   }

   /**
    * Each threshold starts at 0.0 and changes only when the saved file or the reply has a nested
    * thresholds object that holds that threshold's key.
    */
   public double getHeadingThreshold() {
      return this.headingThreshold;
   }

   public double getAltitudeThreshold() {
      return this.altitudeThreshold;
   }

   public double getDistanceThreshold() {
      return this.distanceThreshold;
   }
   private double headingThreshold;
   private double altitudeThreshold;
   private double distanceThreshold;
   /**
    * getInterval picks among these by key. The four source intervals default to 5000 ms and
    * timeoutMs to 8000 ms.
    */
   private long sampleIntervalMs;
   private long timeoutMs;
   private long gpsIntervalMs;
   private long wifiIntervalMs;
   private long cellIntervalMs;
   private boolean enabled;
   /**
    * These switches start false. A reply can only turn them on through its flag bits, while a
    * saved file can set them either way.
    */
   private boolean active;
   private boolean cacheEnabled;
   private boolean wifiEnabled;
   private boolean cellEnabled;
   private boolean gpsEnabled;
   private boolean offlineEnabled;
   private boolean locked;
   /**
    * Default 6, changed only by an int read from the saved file or the reply's nested config
    * object.
    */
   private int level;
   private int maxSamples;
   private int sourceType;
   /**
    * Supplies the directory of the cache file and the Context for the availability check before a
    * request.
    */
   private final LocationStats callback;
   /**
    * May be null or closed. Each use here checks both first and ignores any SQL exception.
    */
   private final SQLiteDatabase database;
   /**
    * One task per OfflineConfig, so its read-once flag, backoff counters and last save time last
    * as long as this object.
    */
   private final ConfigSync configSync;

   public boolean isActive() {
      return this.active;
   }

   /**
    * Can be called again and again: load returns at once while a request is pending, and otherwise
    * requests only when nothing was saved or the save has expired. configSync is final and set in
    * the constructor before this first call.
    */
   public void loadConfig() {
      if(this.configSync != null) {
         this.configSync.load();
      }

   }

   /**
    * Order matters here: all defaults and configSync must be in place before loadConfig at the
    * end, because loading overwrites only the keys present in the file and ConfigSync's
    * constructor already builds the request key.
    */
   public OfflineConfig(LocationStats stats, SQLiteDatabase database) {
      this.callback = stats;
      this.active = false;
      this.cacheEnabled = false;
      this.wifiEnabled = false;
      this.cellEnabled = false;
      this.gpsEnabled = false;
      this.offlineEnabled = false;
      this.locked = false;
      this.enabled = true;
      this.level = 6;
      this.timeoutMs = 8000L;
      this.whitelist = new String[0];
      this.maxSamples = 30;
      this.accuracyThreshold = 0.0D;
      this.speedThreshold = 0.0D;
      this.headingThreshold = 0.0D;
      this.altitudeThreshold = 0.0D;
      this.distanceThreshold = 0.0D;
      this.gpsIntervalMs = 5000L;
      this.wifiIntervalMs = 5000L;
      this.cellIntervalMs = 5000L;
      this.sampleIntervalMs = 5000L;
      this.sampleCount = 30;
      this.sourceType = 8;
      this.database = database;
      this.configSync = new ConfigSync();
      // The statement runs only on an open database, and any failure is swallowed so construction
      // always completes.
      if(this.database != null && this.database.isOpen()) {
         try {
            this.database.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
         } catch (Exception e) {
         }
      }

      // Called last so saved values land on top of the defaults above; keys missing from the file
      // keep these defaults.
      this.loadConfig();
   }

   public int getSourceType() {
      return this.sourceType;
   }

   /**
    * Compares type against five decoded keys in turn and returns the field of the first match. Any
    * other string gives 5000 ms, and a null type throws NullPointerException from the equals call.
    */
   public long getInterval(String type) {
      return type.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? this.timeoutMs
            : type.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? this.gpsIntervalMs
            : type.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? this.wifiIntervalMs
            : type.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? this.cellIntervalMs
            : type.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? this.sampleIntervalMs : 5000L;
   }

   /**
    * Joins the rows into one string: a decoded separator before each entry after the first, and a
    * decoded prefix and suffix around every entry. For rows {a, b} the buffer is prefix, a,
    * suffix, separator, prefix, b, suffix. That string is then put into a decoded SQL template
    * with String.format in Locale.US. A null array throws NullPointerException on rows.length.
    */
   public void replaceWhitelistRows(String[] rows) {
      StringBuffer buffer = new StringBuffer();
      for(int index = 0; index < rows.length; index++) {
         if(index > 0) {
            buffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
         }
         buffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
         buffer.append(rows[index]);
         buffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
      }
      // Nothing runs when the database is null or closed, or when the buffer is empty, as with an
      // empty rows array. Any exception from execSQL is ignored.
      if(this.database != null && this.database.isOpen() && buffer.length() > 0) {
         String sql = String.format(Locale.US,
               StringDecoder.decode(new byte[]{}, new byte[]{}), buffer.toString());
         try {
            this.database.execSQL(sql);
         } catch (Exception e) {
         }
      }
   }

   public boolean isWifiEnabled() {
      return this.wifiEnabled;
   }

   public boolean isCellEnabled() {
      return this.cellEnabled;
   }

   public boolean isCacheEnabled() {
      return this.cacheEnabled;
   }

   public boolean isOfflineEnabled() {
      return this.offlineEnabled;
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public int getLevel() {
      return this.level;
   }

   public String[] getWhitelist() {
      return this.whitelist;
   }

   public int getSampleCount() {
      return this.sampleCount;
   }

   public int getMaxSamples() {
      return this.maxSamples;
   }

   /**
    * Request task built on AsyncTask2. It uses the inherited params, payload and state fields:
    * prepareRequest fills params, and onRequestComplete reads payload and writes the outer fields
    * and the cache file.
    */
   private final class ConfigSync extends AsyncTask2 {
      /**
       * Counts completions that stored nothing; canAttempt resets it once a day has passed since
       * lastAttemptMs.
       */
      private int failCount = 0;
      /**
       * True from the moment load decides to request until onRequestComplete runs; while it is
       * true, load returns at once.
       */
      private boolean saving = false;
      /**
       * Time of the last completion that stored nothing, or -1 when there is none.
       */
      private long lastAttemptMs = -1L;
      /**
       * Stays -1 until the file supplies a timestamp or a reply is processed. While it is -1, load
       * reads the file and treats a request as due.
       */
      private long lastSaveMs = -1L;
      private final String cacheKey;

      /**
       * The encoded key is built once from the device's cuid, app key, package name, a fixed
       * float, the model and the SDK string, formatted in Locale.US and passed through the Jni
       * encoder.
       */
      private ConfigSync() {
         this.params = new HashMap<>();
         this.cacheKey = Jni.encodeOfflineLocationUpdateRequest(String.format(Locale.US,
               StringDecoder.decode(new byte[]{}, new byte[]{}),
               StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo.getInstance().cuid,
               DeviceInfo.appKey, DeviceInfo.packageName, Float.valueOf(9.371F), Build.MODEL,
               Build.VERSION.SDK));
      }

      private void load() {
         // Returning here keeps a second request from being scheduled while one is still pending.
         if(this.saving) {
            return;
         }
         boolean expired = false;
         try {
            File file = new File(OfflineConfig.this.callback.getDataDirectory(),
                  StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Reads the file only while no timestamp is known, that is on the first load of this
            // object or after earlier reads failed; later loads use the fields in memory.
            if(this.lastSaveMs == -1L && file.exists()) {
               Scanner scanner = new Scanner(file);
               // Scanner.next returns only the first whitespace-delimited token, so the whole file
               // is read as one token; onRequestComplete writes it with JSONObject.toString, which
               // puts no spaces between items.
               String content = scanner.next();
               scanner.close();
               JSONObject saved = new JSONObject(content);
               // These five booleans and the timestamp use get calls, which throw JSONException
               // when a key is missing. The catch below then ends the read: fields set so far keep
               // their new values, the rest keep defaults, and lastSaveMs stays -1 if the throw
               // comes before it is set.
               OfflineConfig.this.active = saved.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
               OfflineConfig.this.cacheEnabled = saved.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
               OfflineConfig.this.wifiEnabled = saved.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
               OfflineConfig.this.cellEnabled = saved.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
               OfflineConfig.this.gpsEnabled = saved.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
               this.lastSaveMs = saved.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
               // Every key from here on is optional and checked with has, so a file without it
               // still loads and the field keeps its current value.
               if(saved.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                  OfflineConfig.this.locked = saved.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
               }
               if(saved.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                  // Splitting replaces the whole array; the reply's version of this string is what
                  // gets stored, in onRequestComplete.
                  OfflineConfig.this.whitelist = saved.getString(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .split(StringDecoder.decode(new byte[]{}, new byte[]{}));
               }
               if(saved.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                  OfflineConfig.this.level = saved.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
               }
               if(saved.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                  OfflineConfig.this.offlineEnabled = saved.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
               }
               if(saved.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                  OfflineConfig.this.sampleCount = saved.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
               }
               if(saved.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                  OfflineConfig.this.maxSamples = saved.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
               }
               if(saved.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                  // Nested object holding the five thresholds, each read as a double only when
                  // present.
                  JSONObject thresholds = saved.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                  if(thresholds.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                     OfflineConfig.this.accuracyThreshold = thresholds.getDouble(StringDecoder.decode(new byte[]{}, new byte[]{}));
                  }
                  if(thresholds.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                     OfflineConfig.this.speedThreshold = thresholds.getDouble(StringDecoder.decode(new byte[]{}, new byte[]{}));
                  }
                  if(thresholds.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                     OfflineConfig.this.headingThreshold = thresholds.getDouble(StringDecoder.decode(new byte[]{}, new byte[]{}));
                  }
                  if(thresholds.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                     OfflineConfig.this.altitudeThreshold = thresholds.getDouble(StringDecoder.decode(new byte[]{}, new byte[]{}));
                  }
                  if(thresholds.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                     OfflineConfig.this.distanceThreshold = thresholds.getDouble(StringDecoder.decode(new byte[]{}, new byte[]{}));
                  }
               }
               if(saved.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                  // Nested object holding the five intervals in milliseconds, each read as a long
                  // only when present.
                  JSONObject intervals = saved.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                  if(intervals.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                     OfflineConfig.this.sampleIntervalMs = intervals.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
                  }
                  if(intervals.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                     OfflineConfig.this.cellIntervalMs = intervals.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
                  }
                  if(intervals.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                     OfflineConfig.this.timeoutMs = intervals.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
                  }
                  if(intervals.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                     OfflineConfig.this.gpsIntervalMs = intervals.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
                  }
                  if(intervals.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                     OfflineConfig.this.wifiIntervalMs = intervals.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
                  }
               }
               if(saved.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                  OfflineConfig.this.sourceType = saved.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
               }
            }
            if(this.lastSaveMs == -1L) {
               file.exists();
            }
            // the saved config is refreshed once it is a day old
            if(this.lastSaveMs != -1L && this.lastSaveMs + 86400000L <= System.currentTimeMillis()) {
               // Example: a save at 1,000,000 ms counts as expired once the clock reads 87,400,000
               // ms or later.
               expired = true;
            }
         } catch (Exception e) {
         }

         // A request is due when no save is known or the save has expired, the failure backoff
         // allows it, and LocationState reports availability for the callback's Context. A read
         // that threw before the timestamp was set leaves lastSaveMs at -1, so it also leads here.
         if((this.lastSaveMs == -1L || expired) && this.canAttempt()
               && LocationState.isAvailable(OfflineConfig.this.callback.getContext())) {
            // Set before the restriction check, so this blocks further loads even when no request
            // is posted below.
            this.saving = true;
            if(!LocationState.isRestricted()) {
               // Posts to the service handler with a 1000 ms delay. The runnable then runs the
               // task on the secondary executor, or directly in the runnable when ExecutorManager
               // returns no executor.
               LocationService.getHandler().postDelayed(new Runnable() {
                  @Override
                  public void run() {
                     ExecutorService executor = ExecutorManager.getInstance().getSecondaryExecutor();
                     if(executor != null) {
                        ConfigSync.this.executeOn(executor, StringDecoder.decode(new byte[]{}, new byte[]{}));
                     } else {
                        ConfigSync.this.executeDirectly(StringDecoder.decode(new byte[]{}, new byte[]{}));
                     }
                  }
               }, 1000L);
            }
         }
      }

      // after two failures, further requests wait a day from the last failure
      private boolean canAttempt() {
         // Fewer than two failures always allow a request. Example with failCount 2 and
         // lastAttemptMs T: at T + 86,400,000 the strict comparison still blocks; at T +
         // 86,400,001 both counters reset and the request is allowed.
         boolean allowed = true;
         if(this.failCount >= 2) {
            if(this.lastAttemptMs + 86400000L < System.currentTimeMillis()) {
               this.failCount = 0;
               this.lastAttemptMs = -1L;
            } else {
               allowed = false;
            }
         }

         return allowed;
      }

      /**
       * Turns a reply into field values and a fresh cache file. The task counts as stored only if
       * every step through closing the file succeeds.
       */
      @Override
      public void onRequestComplete(boolean success) {
         boolean stored = false;
         // A failed request or a null payload skips parsing and counts as a failure below.
         if(success && this.payload != null) {
            try {
               JSONObject response = new JSONObject(this.payload);
               String info = StringDecoder.decode(new byte[]{}, new byte[]{});
               // flags stays 0 when the key is absent, so no switch changes. A value of 5 (1 + 4)
               // turns on active and wifiEnabled. Bits only ever set fields to true, so a switch
               // already on stays on.
               long flags = 0L;
               if(response.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                  flags = response.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
               }
               if(response.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                  info = response.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
               }

               // each bit switches one feature on
               if((flags & 1L) == 1L) {
                  OfflineConfig.this.active = true;
               }
               if((flags & 2L) == 2L) {
                  OfflineConfig.this.cacheEnabled = true;
               }
               if((flags & 4L) == 4L) {
                  OfflineConfig.this.wifiEnabled = true;
               }
               if((flags & 8L) == 8L) {
                  OfflineConfig.this.cellEnabled = true;
               }
               if((flags & 16L) == 16L) {
                  OfflineConfig.this.gpsEnabled = true;
               }
               if((flags & 32L) == 32L) {
                  OfflineConfig.this.offlineEnabled = true;
               }
               if((flags & 64L) == 64L) {
                  OfflineConfig.this.locked = true;
               }

               // Collects the state to write. The raw whitelist string goes in only when this
               // reply carried it.
               JSONObject saved = new JSONObject();
               if(response.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                  OfflineConfig.this.whitelist = response.getString(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                  saved.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        response.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
               }
               // A second list in the reply is written to the database through
               // replaceWhitelistRows; it is not kept in the cache file.
               if(response.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                  String[] rows = response.getString(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                  OfflineConfig.this.replaceWhitelistRows(rows);
               }
               if(response.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                  // Nested object with level, sample counts, thresholds, intervals and source
                  // type, each optional and read only when present.
                  JSONObject config = response.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                  if(config.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                     OfflineConfig.this.level = config.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                  }
                  if(config.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                     OfflineConfig.this.sampleCount = config.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                  }
                  if(config.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                     OfflineConfig.this.maxSamples = config.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                  }
                  if(config.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                     JSONObject thresholds = config.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                     if(thresholds.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        OfflineConfig.this.accuracyThreshold = thresholds.getDouble(StringDecoder.decode(new byte[]{}, new byte[]{}));
                     }
                     if(thresholds.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        OfflineConfig.this.speedThreshold = thresholds.getDouble(StringDecoder.decode(new byte[]{}, new byte[]{}));
                     }
                     if(thresholds.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        OfflineConfig.this.headingThreshold = thresholds.getDouble(StringDecoder.decode(new byte[]{}, new byte[]{}));
                     }
                     if(thresholds.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        OfflineConfig.this.altitudeThreshold = thresholds.getDouble(StringDecoder.decode(new byte[]{}, new byte[]{}));
                     }
                     if(thresholds.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        OfflineConfig.this.distanceThreshold = thresholds.getDouble(StringDecoder.decode(new byte[]{}, new byte[]{}));
                     }
                  }
                  if(config.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                     JSONObject intervals = config.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                     if(intervals.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        OfflineConfig.this.sampleIntervalMs = intervals.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
                     }
                     if(intervals.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        OfflineConfig.this.cellIntervalMs = intervals.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
                     }
                     if(intervals.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        OfflineConfig.this.timeoutMs = intervals.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
                     }
                     if(intervals.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        OfflineConfig.this.gpsIntervalMs = intervals.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
                     }
                     if(intervals.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        OfflineConfig.this.wifiIntervalMs = intervals.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
                     }
                  }
                  if(config.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                     OfflineConfig.this.sourceType = config.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                  }
               }

               // The file is written from the current fields, not from the reply alone, so values
               // the reply lacked are saved as they were before this call.
               saved.put(StringDecoder.decode(new byte[]{}, new byte[]{}), OfflineConfig.this.active);
               saved.put(StringDecoder.decode(new byte[]{}, new byte[]{}), OfflineConfig.this.locked);
               saved.put(StringDecoder.decode(new byte[]{}, new byte[]{}), OfflineConfig.this.cacheEnabled);
               saved.put(StringDecoder.decode(new byte[]{}, new byte[]{}), OfflineConfig.this.wifiEnabled);
               saved.put(StringDecoder.decode(new byte[]{}, new byte[]{}), OfflineConfig.this.cellEnabled);
               saved.put(StringDecoder.decode(new byte[]{}, new byte[]{}), OfflineConfig.this.gpsEnabled);
               // The new time is kept in memory before the file is written, so the one-day expiry
               // in load counts from here.
               this.lastSaveMs = System.currentTimeMillis();
               saved.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.lastSaveMs);
               saved.put(StringDecoder.decode(new byte[]{}, new byte[]{}), info);
               saved.put(StringDecoder.decode(new byte[]{}, new byte[]{}), OfflineConfig.this.offlineEnabled);
               saved.put(StringDecoder.decode(new byte[]{}, new byte[]{}), OfflineConfig.this.level);
               JSONObject thresholds = new JSONObject();
               thresholds.put(StringDecoder.decode(new byte[]{}, new byte[]{}), OfflineConfig.this.accuracyThreshold);
               thresholds.put(StringDecoder.decode(new byte[]{}, new byte[]{}), OfflineConfig.this.speedThreshold);
               thresholds.put(StringDecoder.decode(new byte[]{}, new byte[]{}), OfflineConfig.this.headingThreshold);
               thresholds.put(StringDecoder.decode(new byte[]{}, new byte[]{}), OfflineConfig.this.altitudeThreshold);
               thresholds.put(StringDecoder.decode(new byte[]{}, new byte[]{}), OfflineConfig.this.distanceThreshold);
               saved.put(StringDecoder.decode(new byte[]{}, new byte[]{}), thresholds);
               JSONObject intervals = new JSONObject();
               intervals.put(StringDecoder.decode(new byte[]{}, new byte[]{}), OfflineConfig.this.sampleIntervalMs);
               intervals.put(StringDecoder.decode(new byte[]{}, new byte[]{}), OfflineConfig.this.cellIntervalMs);
               intervals.put(StringDecoder.decode(new byte[]{}, new byte[]{}), OfflineConfig.this.timeoutMs);
               intervals.put(StringDecoder.decode(new byte[]{}, new byte[]{}), OfflineConfig.this.gpsIntervalMs);
               intervals.put(StringDecoder.decode(new byte[]{}, new byte[]{}), OfflineConfig.this.wifiIntervalMs);
               saved.put(StringDecoder.decode(new byte[]{}, new byte[]{}), intervals);
               saved.put(StringDecoder.decode(new byte[]{}, new byte[]{}), OfflineConfig.this.sampleCount);
               saved.put(StringDecoder.decode(new byte[]{}, new byte[]{}), OfflineConfig.this.maxSamples);
               saved.put(StringDecoder.decode(new byte[]{}, new byte[]{}), OfflineConfig.this.sourceType);
               // Same directory and decoded name that load reads from.
               File file = new File(OfflineConfig.this.callback.getDataDirectory(),
                     StringDecoder.decode(new byte[]{}, new byte[]{}));
               if(!file.exists()) {
                  file.createNewFile();
               }

               // FileWriter replaces the file's old content; stored becomes true only after close
               // returns without an exception.
               FileWriter writer = new FileWriter(file);
               writer.write(saved.toString());
               writer.close();
               stored = true;
            } catch (Exception e) {
            }
         }

         // Any unstored outcome counts: a failed request, a null payload, a parse error or a write
         // error. Each one adds to the backoff and records the time.
         if(!stored) {
            this.failCount++;
            this.lastAttemptMs = System.currentTimeMillis();
         }

         // Cleared on every path, so a later load can schedule again.
         this.saving = false;
      }

      /**
       * Rebuilds the parameters from scratch each time: one fixed decoded pair plus the key
       * encoded in the constructor. It also sets state from LocationStats.defaultState.
       */
      @Override
      public void prepareRequest() {
         this.params.clear();
         this.params.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
               StringDecoder.decode(new byte[]{}, new byte[]{}));
         this.params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.cacheKey);
         this.state = LocationStats.defaultState;
      }
   }
}
