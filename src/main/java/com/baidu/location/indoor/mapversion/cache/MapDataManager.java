/*
 * Loads indoor floor maps for one map key at a time and exposes them by lowercased floor name. A
 * map comes either from a file in a cache subdirectory or from a background HTTPS download.
 * loadMap decodes a non-empty file under 15 days old at once through loadCachedMaps; otherwise
 * DownloadThread fetches the payload, checks its digest, swaps it in and calls the same loader.
 * Each decoded text line becomes either a FloorMap (digit grid plus projection parameters) or a
 * value grid laid over a FloorMap read before it. Cache file names join the key and the content
 * hash, which findCachedName recovers; a separate fallback FloorMap converts between degrees and
 * metre-based map units.
 */
package com.baidu.location.indoor.mapversion.cache;

import android.content.Context;
import android.location.Location;

import com.baidu.location.device.ConstantKeys;
import com.baidu.location.device.LocationState;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.net.URL;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Single-instance indoor map data manager backed by a local download cache.
 *
 * <p>The class persists raw map payloads to the device cache directory, parses
 * them into {@link FloorMap} grids and per-floor value grids ({@link #getGeoMap}).
 * Downloads run on a background {@link DownloadThread}.
 */
public class MapDataManager {
    /**
     * Shared instance, created lazily by getOrCreate; getInstance returns null until then.
     */
    public static MapDataManager instance;
    /**
     * Notified by loadMap for a fresh cache hit and by DownloadThread when a download ends; each
     * loadMap call that gets past its checks replaces it.
     */
    public MapDataManager.LoadCallback listener;
    /**
     * Key whose data is currently in maps and geoMaps; loadMap skips a request for this same key,
     * and clear() resets it to null.
     */
    public String mapKey;
    public MapDataManager.DownloadThread downloadThread;
    public boolean downloading = false;
    /**
     * Starts as a relative folder name; the constructor rebases it under the context cache
     * directory as an absolute path.
     */
    public String cacheDir = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Passed to selectParams for every FloorMap parsed, so it decides which parameter set each
     * loaded floor uses.
     */
    public String sourceTag = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Set to true after a 204 response; while true, loadMap ignores every request, and nothing in
     * this class sets it back to false, clear() included.
     */
    public boolean paused = false;
    /**
     * Built once by createFallbackMap; later calls with other coordinates leave it unchanged.
     */
    public MapDataManager.FloorMap fallbackMap = null;
    /**
     * Keys are lowercased floor names; both getters lowercase their argument to match.
     */
    public HashMap<String, MapDataManager.FloorMap> maps = new HashMap<>();
    /**
     * Lowercased floor name to value grid with the same dimensions as that floor's FloorMap grid.
     */
    public HashMap<String, double[][]> geoMaps = new HashMap<>();

    /**
     * Projection parameters of a floor map, parsed from a separated text record.
     */
    public static class GridParams {
        public double originX;
        public double originY;
        public double scaleX;
        public double offsetX;
        public double scaleY;
        public double offsetY;
        /**
         * Grid width and height, stored as doubles; FloorMap casts them to int to size its grid.
         */
        public double cols;
        public double rows;

        /**
         * Needs at least eight numeric fields in this order; fewer fields throw
         * ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException, neither
         * caught here.
         */
        public void parse(String text) {
            String[] parts = text.trim().split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            this.originX = Double.valueOf(parts[0]);
            this.originY = Double.valueOf(parts[1]);
            this.scaleX = Double.valueOf(parts[2]);
            this.offsetX = Double.valueOf(parts[3]);
            this.scaleY = Double.valueOf(parts[4]);
            this.offsetY = Double.valueOf(parts[5]);
            this.cols = Double.valueOf(parts[6]);
            this.rows = Double.valueOf(parts[7]);
        }

        public GridParams(String text) {
            this.parse(text);
        }
    }

    /**
     * Only computes the cache path; the directory itself is created by DownloadThread when it
     * first runs.
     */
    public MapDataManager(Context context) {
        this.cacheDir = (new File(context.getCacheDir(), this.cacheDir)).getAbsolutePath();
    }

    /**
     * Returns the key unchanged, so cache file names start with the raw key.
     */
    private String filePrefix(String key) {
        return key;
    }

    public static MapDataManager getOrCreate(Context context) {
        if (instance == null) {
            instance = new MapDataManager(context);
        }

        return instance;
    }

    /**
     * Static pass-throughs so DownloadThread and the file filter can reach private members and
     * fields of the outer instance.
     */
    public static String getCacheDir(MapDataManager manager) {
        return manager.cacheDir;
    }

    public static String getFilePrefix(MapDataManager manager, String key) {
        return manager.filePrefix(key);
    }

    public static String getFileName(MapDataManager manager, String key, String hash) {
        return manager.buildFileName(key, hash);
    }

    /**
     * Each setter returns the value it stored.
     */
    public static boolean setPaused(MapDataManager manager, boolean paused) {
        manager.paused = paused;
        return paused;
    }

    public static String setMapKey(MapDataManager manager, String mapKey) {
        manager.mapKey = mapKey;
        return mapKey;
    }

    public static void deleteCacheFile(MapDataManager manager, String key, String hash) {
        manager.deleteFile(key, hash);
    }

    public static boolean reload(MapDataManager manager) {
        return manager.loadCachedMaps();
    }

    public static boolean setDownloading(MapDataManager manager, boolean downloading) {
        manager.downloading = downloading;
        return downloading;
    }

    public static MapDataManager.LoadCallback getListener(MapDataManager manager) {
        return manager.listener;
    }

    /**
     * Returns false with no key or when the file cannot be decoded, leaving the old maps in place;
     * otherwise rebuilds both caches from scratch and returns true, even if reading stops early on
     * an IOException.
     */
    private boolean loadCachedMaps() {
        String key = this.mapKey;
        if (key == null) {
            return false;
        }
        File file = this.cacheFile(key);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // MapFileDecoder writes the decoded text into output and reports whether decoding
        // succeeded.
        if (MapFileDecoder.decode(file, output)) {
            // Both caches are emptied only after decoding succeeds, so a failed reload keeps the
            // previous data.
            this.maps.clear();
            this.geoMaps.clear();
            BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(output.toByteArray())));

            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // The record type is the first sub-field of the second field; a line with
                    // fewer fields throws an exception that is not an IOException and so passes
                    // out of this method.
                    String recordType = line.split(StringDecoder.decode(new byte[]{}, new byte[]{}))[1]
                            .split(StringDecoder.decode(new byte[]{}, new byte[]{}))[0];
                    // Value-grid records need their FloorMap already in maps, so a value record
                    // that comes before its floor record is dropped by parseGeoMap.
                    if (recordType.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        this.parseGeoMap(line);
                    } else {
                        MapDataManager.FloorMap floorMap = new MapDataManager.FloorMap(this.mapKey);
                        floorMap.parseRecord(line);
                        floorMap.selectParams(this.sourceTag);
                        // A later floor record with the same lowercased name replaces the earlier
                        // one.
                        this.maps.put(floorMap.name.toLowerCase(), floorMap);
                    }
                }

                reader.close();
            } catch (IOException ioError) {
                ioError.printStackTrace();
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * File name is prefix, separator, hash; findCachedName splits on the same separator to recover
     * the hash.
     */
    private String buildFileName(String key, String hash) {
        return this.filePrefix(key) + StringDecoder.decode(new byte[]{}, new byte[]{}) + hash;
    }

    /**
     * Memory-maps the whole file, digests it and renders the digest as unsigned hexadecimal; on
     * any exception it returns null, or the unpadded text if the failure came after it was built.
     */
    public static String hashFile(File file) {
        String hash = null;

        try {
            FileInputStream stream = new FileInputStream(file);
            MappedByteBuffer buffer = stream.getChannel().map(FileChannel.MapMode.READ_ONLY, 0L, file.length());
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            digest.update(buffer);
            // BigInteger drops leading zero digits, so a digest starting with a zero byte gives
            // fewer than 32 characters.
            hash = new BigInteger(1, digest.digest()).toString(16);
            stream.close();

            // One decoded string is prefixed for each missing character, bringing the hash up to
            // 32 characters.
            for (int missing = 32 - hash.length(); missing > 0; --missing) {
                hash = StringDecoder.decode(new byte[]{}, new byte[]{}) + hash;
            }

            return hash;
        } catch (Exception error) {
            error.printStackTrace();
            return hash;
        }
    }

    /**
     * Removes the cache file for this key and hash if present; failures are only logged.
     */
    private void deleteFile(String key, String hash) {
        try {
            File file = new File(this.cacheDir + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.buildFileName(key, hash));
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception error) {
            error.printStackTrace();
        }

    }

    /**
     * Returns the hash part of the single cached file for {@code key}; when there is
     * more than one matching file, all of them are deleted and {@code null} is returned.
     */
    private String findCachedName(final String key) {
        // Returns null when the cache directory is missing; zero matching files also give null,
        // with nothing deleted.
        File dir = new File(this.cacheDir);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File parent, String fileName) {
                    // Matches any file whose name begins with the key's prefix followed by the
                    // separator.
                    return fileName.startsWith(MapDataManager.getFilePrefix(MapDataManager.this, key)
                            + StringDecoder.decode(new byte[]{}, new byte[]{})) ? true : false;
                }
            });
            int index;
            // With exactly one match the text after the first separator is the hash; a name
            // without a second part gives null.
            if (files != null && files.length == 1) {
                String[] parts = files[0].getName().split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                return parts.length < 2 ? null : parts[1];
            } else {
                // Several matches mean the cache is ambiguous, so all of them are deleted and the
                // key must be downloaded again.
                for (index = 0; files != null && index < files.length; ++index) {
                    files[index].delete();
                }

                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Path of the file findCachedName reports for the key; the hash may be null here, and Java
     * string concatenation then inserts the text null.
     */
    private File cacheFile(String key) {
        String hash = this.findCachedName(key);
        return new File(this.cacheDir + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.buildFileName(key, hash));
    }

    /**
     * Treats a missing or zero-length file as not cached.
     */
    private boolean isCached(String key) {
        File file = this.cacheFile(key);
        return file.exists() && file.length() > 0L ? true : false;
    }

    /**
     * Age is measured from the file's last-modified time; 1296000000 ms is 15 × 86400000 ms, that
     * is 15 days.
     */
    private boolean isExpired(String key) {
        long lastModified = this.cacheFile(key).lastModified();
        return System.currentTimeMillis() - lastModified > 1296000000L;
    }

    /**
     * Decodes a compact value list: ',' is followed by a one-digit integer, '.' by a
     * three-character number, and any other position starts a two-digit integer.
     */
    private ArrayList<Double> parseValues(String text) {
        // Example: ",5.1.512" gives 5 (comma plus one digit), 1.5 (dot plus the three characters
        // "1.5") and 12 (two plain digits), i.e. [5.0, 1.5, 12.0]. Text that ends in the middle of
        // an item throws StringIndexOutOfBoundsException.
        ArrayList<Double> values = new ArrayList<>();
        int index = 0;

        while (index < text.length()) {
            double value;
            if (text.charAt(index) == ',') {
                int start = index + 1;
                index += 2;
                value = Integer.valueOf(text.substring(start, index)).intValue();
            } else if (text.charAt(index) == '.') {
                int start = index + 1;
                index += 4;
                value = Double.valueOf(text.substring(start, index));
            } else {
                int end = index + 2;
                value = Integer.valueOf(text.substring(index, end)).intValue();
                index = end;
            }

            values.add(Double.valueOf(value));
        }

        return values;
    }

    /**
     * Fills one value grid from field 5 of the record, naming the floor by the second sub-field of
     * field 1; any exception, such as too few values, is logged and no grid is stored.
     */
    private void parseGeoMap(String line) {
        String[] parts = line.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String name = parts[1].split(StringDecoder.decode(new byte[]{}, new byte[]{}))[1].toLowerCase();

        try {
            if (this.maps.containsKey(name)) {
                ArrayList<Double> values = this.parseValues(parts[5]);
                int width = this.maps.get(name).grid.length;
                int height = this.maps.get(name).grid[0].length;
                double[][] geoGrid = new double[width][height];
                int valueIndex = 0;

                // Walks the floor grid x outer, y inner, taking values from the list strictly in
                // that order.
                for (int x = 0; x < width; ++x) {
                    for (int y = 0; y < height; ++y) {
                        // Cells at or below zero or equal to 9 get 0.0 and use no value. Example:
                        // a column [0,3,9,1] with values [2.5,4] becomes [0,2.5,0,4].
                        if (this.maps.get(name).grid[x][y] <= 0 || this.maps.get(name).grid[x][y] == 9) {
                            geoGrid[x][y] = 0.0D;
                        } else {
                            geoGrid[x][y] = values.get(valueIndex).doubleValue();
                            ++valueIndex;
                        }
                    }
                }

                // The grid is stored only after every cell is filled, so a failure part-way leaves
                // no entry for the floor.
                this.geoMaps.put(name.toLowerCase(), geoGrid);
            }
        } catch (Exception error) {
            error.printStackTrace();
        }

    }

    /**
     * The downloading flag allows one DownloadThread at a time; a request made while one runs is
     * dropped, and the new listener then receives the running thread's result.
     */
    private void startDownload(String key) {
        if (!this.downloading) {
            this.downloading = true;
            // The hash of the existing cache file, possibly null, is sent with the request; the
            // 304 branch reloads that file and the 200 branch deletes it after a verified
            // replacement.
            String hash = this.findCachedName(key);
            (this.downloadThread = new MapDataManager.DownloadThread(key, hash)).start();
        }
    }

    /**
     * Location.distanceBetween returns metres, so each scale is metres per degree at the given
     * point; near the equator 0.01° of longitude is about 1113 m, giving about 111300.
     */
    public void createFallbackMap(double longitude, double latitude) {
        if (this.fallbackMap == null) {
            float[] lonDistance = new float[2];
            float[] latDistance = new float[2];
            Location.distanceBetween(latitude, longitude, latitude, longitude + 0.01D, lonDistance);
            double lonScale = (double) lonDistance[0] / 0.01D;
            Location.distanceBetween(latitude, longitude, latitude + 0.01D, longitude, latDistance);
            double latScale = (double) latDistance[0] / 0.01D;
            this.fallbackMap = new MapDataManager.FloorMap(StringDecoder.decode(new byte[]{}, new byte[]{}));
            this.fallbackMap.name = StringDecoder.decode(new byte[]{}, new byte[]{});
            // The two scales and the negated reference coordinates are joined with decoded text
            // and parsed by GridParams, producing the parameters that lonToX and latToY apply.
            this.fallbackMap.activeParams = new MapDataManager.GridParams(StringDecoder.decode(new byte[]{}, new byte[]{}) + lonScale
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + -longitude
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + latScale
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + -latitude
                    + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

    }

    public void setSourceTag(String tag) {
        this.sourceTag = tag;
    }

    /**
     * Does nothing for the key already loaded or while paused; otherwise a fresh cache hit is
     * loaded and reported on the caller's thread, and a miss or expired file is reported later
     * from DownloadThread.
     */
    public void loadMap(String key, MapDataManager.LoadCallback callback) {
        if (this.mapKey == null || !key.equals(this.mapKey)) {
            if (!this.paused) {
                this.listener = callback;
                // Both checks call findCachedName, which may delete ambiguous cache files as a
                // side effect.
                if (this.isCached(key) && !this.isExpired(key)) {
                    this.mapKey = key;
                    // Its boolean result is ignored, and onLoaded gets true even when decoding
                    // failed.
                    this.loadCachedMaps();
                    if (this.listener != null) {
                        this.listener.onLoaded(true, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                } else {
                    this.startDownload(key);
                }

            }
        }
    }

    /**
     * Returns null when the floor was not in the last loaded map data.
     */
    public MapDataManager.FloorMap getMap(String name) {
        return this.maps.get(name.toLowerCase());
    }

    /**
     * Clears both the map cache and the value-grid cache and releases the loaded
     * map key.
     */
    public void clear() {
        this.maps.clear();
        this.geoMaps.clear();
        this.mapKey = null;
        // Resetting the flag lets a new download start even if a running thread has not finished.
        this.downloading = false;
    }

    public static MapDataManager getInstance() {
        return instance;
    }

    /**
     * Returns the fallback map used for map-space and geographic conversions,
     * created by {@link #createFallbackMap}.
     *
     * @return the fallback floor map, or {@code null} if not yet initialised
     */
    public MapDataManager.FloorMap getFallbackMap() {
        return this.fallbackMap;
    }

    /**
     * Returns null when no value record matched the floor.
     */
    public double[][] getGeoMap(String name) {
        return this.geoMaps.get(name.toLowerCase());
    }

    // =========================================================================
    // Inner classes and interfaces
    // =========================================================================

    /**
     * Callback for map-load completion.
     */
    public interface LoadCallback {
        /**
         * The message text differs by outcome; it is null for response codes other than 200, 304
         * and 204.
         */
        void onLoaded(boolean success, String message);
    }

    /**
     * Background thread that fetches a map payload, verifies its digest against the
     * response header and stores it in the local cache directory.
     *
     * <p>On completion the thread notifies the listener via
     * {@link LoadCallback#onLoaded(boolean, String)}.
     */
    public class DownloadThread extends Thread {
        public String key;
        /**
         * Hash of the cache file present when the download began, or null.
         */
        public String extra;

        public DownloadThread(String keyArg, String extraStr) {
            this.key = keyArg;
            this.extra = extraStr;
        }

        @Override
        public void run() {
            try {
                File dir = new File(MapDataManager.getCacheDir(MapDataManager.this));
                if (!dir.exists() || !dir.isDirectory()) {
                    dir.mkdirs();
                }

                HttpsURLConnection.setDefaultSSLSocketFactory(LocationState.getSslSocketFactory());
                URL url = new URL(ConstantKeys.keyZeta);
                HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setDoOutput(true);
                // Output is enabled, so the body written below is sent with the request; the
                // method name is decoded at run time.
                connection.setRequestMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
                connection.setHostnameVerifier(new MapDataManager.HostMatchVerifier(url));
                connection.addRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                OutputStream requestStream = connection.getOutputStream();
                // A null previous hash is replaced by a decoded default so the body never contains
                // the text null.
                String body = StringDecoder.decode(new byte[]{}, new byte[]{}) + this.key
                        + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + (this.extra == null ? StringDecoder.decode(new byte[]{}, new byte[]{}) : this.extra);
                requestStream.write(body.getBytes());
                int responseCode = connection.getResponseCode();
                String message = null;
                boolean success;
                if (responseCode == 200) {
                    // The expected digest comes from a response header and also names the new
                    // file, so a verified file is found again by findCachedName.
                    String expectedHash = connection.getHeaderField(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    InputStream input = connection.getInputStream();
                    File file = new File(dir, MapDataManager.getFileName(MapDataManager.this, this.key, expectedHash));
                    FileOutputStream output = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int read;

                    while ((read = input.read(buffer)) >= 0) {
                        output.write(buffer, 0, read);
                    }

                    output.flush();
                    output.close();
                    // hashFile can return null, which makes this call throw; the catch below then
                    // skips the callback.
                    if (MapDataManager.hashFile(file).equalsIgnoreCase(expectedHash)) {
                        // The old file is removed only after the new one verifies, then the key is
                        // set and the maps are rebuilt from the new file.
                        MapDataManager.deleteCacheFile(MapDataManager.this, this.key, this.extra);
                        MapDataManager.setMapKey(MapDataManager.this, this.key);
                        success = MapDataManager.reload(MapDataManager.this);
                        message = StringDecoder.decode(new byte[]{}, new byte[]{});
                    } else {
                        // On mismatch the downloaded file is deleted, keeping any earlier cache
                        // file untouched.
                        message = StringDecoder.decode(new byte[]{}, new byte[]{});
                        file.delete();
                        success = false;
                    }
                } else if (responseCode == 304) {
                    MapDataManager.setMapKey(MapDataManager.this, this.key);
                    success = MapDataManager.reload(MapDataManager.this);
                    message = StringDecoder.decode(new byte[]{}, new byte[]{}) + this.key
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.extra;
                } else {
                    // 204 pauses the manager, so loadMap ignores all later requests.
                    if (responseCode == 204) {
                        message = StringDecoder.decode(new byte[]{}, new byte[]{}) + this.key;
                        MapDataManager.setPaused(MapDataManager.this, true);
                    }
                    success = false;
                }

                // Any exception earlier in the try block skips this notification.
                if (MapDataManager.getListener(MapDataManager.this) != null) {
                    MapDataManager.getListener(MapDataManager.this).onLoaded(success, message);
                }
            } catch (Exception error) {
                error.printStackTrace();
            }

            // Outside the try, so the flag is cleared after success, failure or exception alike.
            MapDataManager.setDownloading(MapDataManager.this, false);
        }
    }

    /**
     * Per-floor grid map with the coordinate conversions between map space and
     * geographic coordinates.
     */
    public static class FloorMap implements Serializable {
        public String key = null;
        public String name;
        /**
         * Replaced only by an optional seventh record field; the native side receives it with the
         * grid.
         */
        public String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
        /**
         * Indexed [x][y], sized cols by rows from the default parameters.
         */
        public short[][] grid;
        public MapDataManager.GridParams paramsPrimary;
        public MapDataManager.GridParams paramsDefault;
        public MapDataManager.GridParams paramsSecondary;
        public MapDataManager.GridParams activeParams;
        public String mode;

        /**
         * activeParams stays null until parseRecord runs or a caller assigns it, so the coordinate
         * conversions need one of these first.
         */
        public FloorMap(String mapKey) {
            this.activeParams = this.paramsDefault;
            this.mode = StringDecoder.decode(new byte[]{}, new byte[]{});
            this.key = mapKey;
        }

        /**
         * Record fields: name, primary, secondary and default parameters, a digit string for the
         * grid and an optional tag; the default set becomes active and sizes the grid.
         */
        public void parseRecord(String record) {
            String[] parts = record.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            this.name = parts[1];
            this.paramsPrimary = new MapDataManager.GridParams(parts[2]);
            this.paramsSecondary = new MapDataManager.GridParams(parts[3]);
            MapDataManager.GridParams params = new MapDataManager.GridParams(parts[4]);
            this.paramsDefault = params;
            this.activeParams = params;
            this.grid = new short[(int) params.cols][(int) params.rows];

            // Each grid cell is stored as a single digit character.
            for (int x = 0; x < this.activeParams.cols; ++x) {
                for (int y = 0; (double) y < this.activeParams.rows; ++y) {
                    // Cells are laid out x-major: with rows = 3, cell (2,1) is character 3·2+1 =
                    // 7. Subtracting 48 ('0') turns a digit character into its value.
                    this.grid[x][y] = (short) (parts[5].charAt((int) this.activeParams.rows * x + y) - 48);
                }
            }

            if (parts.length >= 7) {
                this.tag = parts[6];
            }

        }

        /**
         * Example: offsetX −116 and scaleX 100000 map longitude 116.001 to (0.001)·100000 = 100.
         */
        public double lonToX(double lon) {
            return (lon + this.activeParams.offsetX) * this.activeParams.scaleX;
        }

        public double latToY(double lat) {
            return (lat + this.activeParams.offsetY) * this.activeParams.scaleY;
        }

        /**
         * Inverse of lonToX: 100/100000 − (−116) gives back 116.001.
         */
        public double xToLon(double x) {
            return x / this.activeParams.scaleX - this.activeParams.offsetX;
        }

        public double yToLat(double y) {
            return y / this.activeParams.scaleY - this.activeParams.offsetY;
        }

        public MapDataManager.GridParams getActiveParams() {
            return this.activeParams;
        }

        /**
         * A null selector changes nothing; otherwise mode is always updated, and a selector
         * matching none of the three prefixes leaves activeParams as it was.
         */
        public void selectParams(String selector) {
            if (selector != null) {
                this.mode = selector.toLowerCase();
                MapDataManager.GridParams selected;
                if (this.mode.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    selected = this.paramsPrimary;
                } else if (this.mode.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    selected = this.paramsSecondary;
                } else {
                    if (!this.mode.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        return;
                    }

                    selected = this.paramsDefault;
                }

                this.activeParams = selected;
            }
        }
    }

    /**
     * Accepts a TLS host name only when it equals the host of the URL being requested, compared
     * case-sensitively.
     */
    public static class HostMatchVerifier implements HostnameVerifier {
        public URL url;

        public HostMatchVerifier(URL url) {
            this.url = url;
        }

        @Override
        public boolean verify(String hostname, SSLSession session) {
            String host = this.url.getHost();
            return host.equals(hostname) ? true : false;
        }
    }
}
