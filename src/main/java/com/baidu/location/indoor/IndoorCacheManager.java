/*
 * Looks up a set of lowercase strings for the key held in deviceId and keeps it in knownBssids,
 * taking it from a per-day cache file when one exists and otherwise sending a request.
 * startRequest sets deviceId and listener, checks today's file, and sends at most one request per
 * key per 24 hours. The reply arrives in a(boolean), which decodes it, replaces the set, writes
 * today's file and deletes the file dated one month back. A first failure retries the same key
 * after 60 seconds through retryTask; a second failure appends the key to a log file and reads the
 * month-old file instead.
 */
package com.baidu.location.indoor;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Fetches a set of identifiers for a key from the server and caches it in
 * local files named after the key and the date.
 *
 * Features:
 * - Cached results of the current day are used instead of a request
 * - Requests for the same key are sent at most once a day
 * - A failed request is retried once after a delay; if that fails too,
 *   the key is logged and the cache from one month earlier is used
 */
public class IndoorCacheManager extends com.baidu.location.h.g {

    /**
     * Told of each lookup's outcome: by startRequest on a cache hit and by a(boolean) after each
     * reply. The fallback path calls onResult(true) and then onResult(result).
     */
    public interface ResultListener {
        void onResult(boolean hasMatrix);
    }

    public static Object lock = new Object();
    public static IndoorCacheManager instance = null;

    public String deviceId;
    public HashSet<String> knownBssids;
    /**
     * Handed to both request calls and copied into h_3 by b(); decoded once when the instance is
     * created.
     */
    public String serverUrl = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Formats the date suffix of every cache file key, so two dates share a file exactly when they
     * format the same. Save, load and delete all use it.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{},
            new byte[]{}));

    /**
     * Static, so shared by all instances: maps each key to the System.currentTimeMillis() of its
     * last request, which startRequest checks to allow one request per 24 hours.
     */
    public static HashMap<String, Long> cacheTimestamps = new HashMap<>();

    public Context context;
    public ResultListener listener;
    /**
     * Set by startRequest so that later calls are ignored until a(boolean), a cache hit or an
     * exception clears it.
     */
    public boolean requesting;

    public Handler handler;
    public Runnable retryTask;
    /**
     * Non-null only between a first failed reply and the reply to its retry; a(boolean) uses it to
     * tell a first failure from a second.
     */
    public String pendingKey = null;

    public IndoorCacheManager(Context context) {
        this.context = context;
        this.knownBssids = new HashSet<>();
        this.requesting = false;
        this.k_2 = new HashMap<>();
        // Handler() binds to the calling thread's Looper, so the constructor must run on a thread
        // that has one, or Android throws.
        this.handler = new Handler();

        // Create retry task that will be scheduled with delay
        retryTask = new Runnable() {
            @Override
            public void run() {
                if (pendingKey != null) {
                    // Restores the failed key, since startRequest or reset may have changed
                    // deviceId during the 60-second delay.
                    deviceId = pendingKey;
                    // Same choice as in startRequest: the executor variant a(...) when r.a().c()
                    // returns one, otherwise e(serverUrl).
                    ExecutorService executor = com.baidu.location.b.r.a().c();
                    if (executor != null) {
                        a(executor, serverUrl);
                    } else {
                        e(serverUrl);
                    }
                }
            }
        };
    }

    /**
     * Appends one key per line to a fixed-name file in the cache directory; reached only from the
     * second-failure branch of a(boolean). IO errors are printed and otherwise ignored.
     */
    private void appendToLog(String deviceId) {
        String filename = StringDecoder.decode(new byte[]{}, new byte[]{});
        File logFile = new File(context.getCacheDir(), filename);
        try {
            FileWriter writer = new FileWriter(logFile, true);
            writer.write(deviceId + "\n");
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes data, Base64-encoded with flag 0 (DEFAULT, which wraps lines), to the file for
     * deviceId and today's date, replacing any earlier file for that day. Errors are dropped
     * silently.
     */
    private void saveCache(String data) {
        Date now = new Date();
        String dateStr = dateFormat.format(now);
        String cacheKey = deviceId + dateStr;
        // The file name is h.i.a over the bytes of deviceId plus the date string; loadCachedResult
        // and deleteExpiredCache build it the same way and must stay in step.
        String encodedKey = com.baidu.location.h.i.a(cacheKey.getBytes(), false);
        File cacheFile = new File(context.getCacheDir(), encodedKey);
        FileWriter writer = null;
        try {
            writer = new FileWriter(cacheFile);
            String encoded = new String(Base64.encode(data.getBytes(), 0),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            writer.write(encoded);
            writer.flush();
            writer.close();
        } catch (IOException e) {
        }
    }

    /**
     * Splits on a separator decoded from a one-byte array and adds each piece lowercased. It never
     * clears the set, so a caller that wants only new entries clears first, as a(boolean) does.
     */
    private void addBssids(String data) {
        byte[] sep = new byte[1];
        sep[0] = (byte)(-22);

        String[] macs = data.split(StringDecoder.decode(sep, new byte[]{}));
        for (String mac : macs) {
            knownBssids.add(mac.toLowerCase());
        }
    }

    /**
     * Returns the decoded text of the file for deviceId and the given date, or null when the file
     * is missing, empty or unreadable.
     */
    private String loadCachedResult(Date date) {
        String dateStr = dateFormat.format(date);
        String cacheKey = deviceId + dateStr;
        String encodedKey = com.baidu.location.h.i.a(cacheKey.getBytes(), false);
        
        File cacheFile = new File(context.getCacheDir(), encodedKey);
        if (!cacheFile.isFile()) {
            return null;
        }

        try {
            BufferedReader reader = new BufferedReader(new FileReader(cacheFile));
            String encodedContent = "";
            String line;
            while ((line = reader.readLine()) != null) {
                // Puts back the newline that readLine strips. DEFAULT decoding skips line breaks,
                // so the wrapped lines written by saveCache decode to the original text.
                encodedContent += line + "\n";
            }
            reader.close();

            if (!encodedContent.equals("")) {
                byte[] decoded = Base64.decode(encodedContent.getBytes(), 0);
                return new String(decoded);
            }
        } catch (Exception e) {
            // Ignore
        }
        return null;
    }

    /**
     * Calendar.add(MONTH, -1) clamps to the end of a shorter month, so day 31 of a month that
     * follows a 30-day month gives day 30.
     */
    private Date getExpiryDate() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -1);
        return cal.getTime();
    }

    /**
     * Deletes only the single file dated exactly one month back; files for other past days are
     * left untouched here.
     */
    private void deleteExpiredCache() {
        try {
            Date expiryDate = getExpiryDate();
            String dateStr = dateFormat.format(expiryDate);
            String cacheKey = deviceId + dateStr;
            String encodedKey = com.baidu.location.h.i.a(cacheKey.getBytes(), false);
            
            File cacheFile = new File(context.getCacheDir(), encodedKey);
            if (!cacheFile.isFile()) {
                return;
            }
            cacheFile.delete();
        } catch (Exception e) {
            // Ignore
        }
    }

    @Override
    public void a(boolean success) {
        boolean result = false;
        
        if (success && this.j != null) {
            try {
                byte[] decoded = Base64.decode(this.j.getBytes(), 0);
                String decodedStr = new String(decoded);
                JSONObject json = new JSONObject(decodedStr);

                if (json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    String data = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (data != null && !data.equals("")) {
                        knownBssids.clear();
                        addBssids(data);
                        saveCache(data);

                        try {
                            deleteExpiredCache();
                        } catch (Exception e) {
                            // Ignore
                        }
                        result = true;
                    }
                }
            } catch (Exception e) {
                // Ignore
            }
        }

        // A null pendingKey means no retry is outstanding, so this is a first failure: the current
        // key is kept and retryTask runs after 60000 ms, that is 60 seconds.
        if (!result && pendingKey == null) {
            // First failure: schedule retry
            pendingKey = deviceId;
            handler.postDelayed(retryTask, 60000L);
        } else if (result) {
            // Success: clear pending
            pendingKey = null;
        } else {
            // Failed again: log the key and fall back to the cache of one month ago
            appendToLog(pendingKey);
            pendingKey = null;

            // Entries from the month-old file are added to whatever the set already holds.
            Date date = getExpiryDate();
            String cachedResult = loadCachedResult(date);
            if (cachedResult != null) {
                addBssids(cachedResult);
                if (listener != null) {
                    listener.onResult(true);
                }
            }
        }
        
        // Cleared on every path so that the next startRequest can go ahead.
        requesting = false;
        if (listener != null) {
            listener.onResult(result);
        }
    }

    public boolean hasBssids() {
        return knownBssids != null && !knownBssids.isEmpty();
    }

    public boolean matchesDevice(String deviceId) {
        // Compares keys case-insensitively and also needs a non-empty set, so a key whose lookup
        // found nothing does not match.
        return this.deviceId != null && this.deviceId.equalsIgnoreCase(deviceId) && !knownBssids.isEmpty();
    }

    public boolean containsBssid(String bssid) {
        if (deviceId != null && knownBssids != null && !knownBssids.isEmpty()) {
            // The lookup is case-sensitive while stored entries are lowercase, so callers need to
            // pass bssid in lowercase.
            return knownBssids.contains(bssid);
        }
        return false;
    }

    /**
     * Does nothing while a lookup is in progress. A file for today short-circuits the network and
     * reports true at once. With no file, a request goes out only if this key has none recorded or
     * the last one is more than 24 hours old.
     */
    public boolean startRequest(String deviceId, ResultListener listener) {
        if (!requesting) {
            this.listener = listener;
            requesting = true;
            this.deviceId = deviceId;

            try {
                String cachedResult = loadCachedResult(new Date());
                if (cachedResult == null) {
                    long currentTime = System.currentTimeMillis();
                    Long lastRequestTime = cacheTimestamps.get(deviceId);
                    // For a request at time t, a call at t + 86,400,000 ms sends nothing because
                    // the gap must be strictly larger; a call at t + 86,400,001 sends.
                    if (lastRequestTime == null || currentTime - lastRequestTime > 86400000L) {
                        // Recorded before sending, so a request that later fails still counts
                        // toward the daily limit.
                        cacheTimestamps.put(deviceId, currentTime);
                        ExecutorService executor = com.baidu.location.b.r.a().c();
                        if (executor != null) {
                            a(executor, serverUrl);
                        } else {
                            e(serverUrl);
                        }
                    }
                } else {
                    addBssids(cachedResult);
                    if (this.listener != null) {
                        this.listener.onResult(true);
                    }
                    this.requesting = false;
                }
            } catch (Exception e) {
                this.requesting = false;
            }
        }
        return false;
    }

    /**
     * Clears the key and the set; a scheduled retryTask and pendingKey are left as they are.
     */
    public void reset() {
        deviceId = null;
        knownBssids.clear();
    }

    @Override
    public void b() {
        h_3 = serverUrl;
        k_2.clear();
        k_2.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        k_2.put(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceId);
        k_2.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MODEL);
        k_2.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        k_2.put(StringDecoder.decode(new byte[]{}, new byte[]{}), com.baidu.location.h.b.a().c);
        k_2.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
