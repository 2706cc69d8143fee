package com.baidu.location.cache;

import android.location.Location;
import android.net.wifi.ScanResult;
import android.os.Build;

import com.baidu.location.AppContext;
import com.baidu.location.BDLocation;
import com.baidu.location.Jni;
import com.baidu.location.cache2.ConfigStore;
import com.baidu.location.cache3.LocationStats;
import com.baidu.location.device.AsyncTask2;
import com.baidu.location.device.ConstantKeys;
import com.baidu.location.device.LocationState;
import com.baidu.location.device.NetConfig;
import com.baidu.location.device.StoragePaths;
import com.baidu.location.wifi.LocationRecord;
import com.baidu.location.wifi.SensorManager2;
import com.baidu.location.wifi.WifiCollector;
import com.baidu.location.wifi.WifiScanSnapshot;
import com.baidu.location.wifi.WifiScanner;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class LocationCache2 {
    public static ArrayList<String> cache1Entries = new ArrayList<>();
    public static ArrayList<String> cache2Entries = new ArrayList<>();
    public static ArrayList<String> cache3Entries = new ArrayList<>();
    public static String dataFilePath = StoragePaths.rootPath + StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String filePath1 = StoragePaths.rootPath + StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String filePath2 = StoragePaths.rootPath + StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String filePath3 = StoragePaths.rootPath + StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String filePath4 = StoragePaths.rootPath + StringDecoder.decode(new byte[]{}, new byte[]{});
    public static File cacheFile = null;
    public static int maxReadCount = 8;
    public static int flushThreshold = 8;
    public static int queueLimit = 16;
    public static int bufferSize = 2048;
    public static double initialDistance = 0.0d;
    public static double distanceFactor = 0.1d;
    public static double maxAge = 30.0d;
    public static double maxDistance = 100.0d;
    public static int secondFetchCount = 0;
    public static int firstFetchCount = 64;
    public static int lastFetchCount = 128;
    public static Location lastLocation = null;
    public static Location lastCheckedLocation = null;
    public static Location pendingLocation = null;
    public static WifiScanSnapshot lastWifiData = null;
    public static LocationCache2 instance = null;
    public static long lastUpdateTime = 0;

    public UploadTask uploadTask = null;

    public int state = 0;

    public long lastTime = 0;

    public class UploadTask extends AsyncTask2 {
        public boolean running = false;
        public int sourceMode = 0;
        public int skipCount = 0;
        public ArrayList<String> entries = new ArrayList();
        public boolean cacheEnabled = true;

        public UploadTask() {
            this.params = new HashMap();
        }

        public synchronized void runUpload() {
            if (this.running) {
                return;
            }
            if (AsyncTask2.maxAttempts > 4) {
                if (this.skipCount < AsyncTask2.maxAttempts) {
                    this.skipCount++;
                    return;
                }
            }
            this.skipCount = 0;
            this.running = true;
            this.sourceMode = 0;
            try {
                if (this.entries == null || this.entries.size() < 1) {
                    if (this.entries == null) {
                        this.entries = new ArrayList();
                    }
                    this.sourceMode = 0;
                    int totalLength = 0;
                    while (true) {
                        String nextEntry = null;
                        // Queued entries are taken first, the cache file only after they run out
                        String queuedEntry = this.sourceMode < 2 ? getNextEntry() : null;
                        if (queuedEntry == null && this.sourceMode != 1 && this.cacheEnabled) {
                            this.sourceMode = 2;
                            try {
                                nextEntry = CacheFile.readCache();
                            } catch (Exception e) {
                            }
                        } else {
                            this.sourceMode = 1;
                            nextEntry = queuedEntry;
                        }
                        if (nextEntry == null) {
                            break;
                        }
                        if (!nextEntry.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            this.entries.add(nextEntry);
                            totalLength += nextEntry.length();
                            if (totalLength >= NetConfig.maxPostLength) {
                                break;
                            }
                        }
                    }
                }
                if (this.entries == null || this.entries.size() < 1) {
                    if (this.entries != null) {
                        this.entries.clear();
                    }
                    this.running = false;
                    return;
                }
            } catch (Exception e2) {
                if (this.entries != null) {
                    this.entries.clear();
                }
                return;
            }
            String url;
            if (this.sourceMode != 1) {
                ExecutorService executor = ExecutorManager.getInstance().getSecondaryExecutor();
                if (executor != null) {
                    execute(executor, LocationState.getUploadUrl());
                    return;
                }
                url = LocationState.getUploadUrl();
            } else {
                ExecutorService executor = ExecutorManager.getInstance().getSecondaryExecutor();
                if (executor != null) {
                    execute(executor, ConstantKeys.keyGamma);
                    return;
                }
                url = ConstantKeys.keyGamma;
            }
            executeSerial(url);
        }

        @Override
        public void onResult(boolean success) {
            if (success && responseBody != null) {
                ArrayList<String> arrayList = this.entries;
                if (arrayList != null) {
                    arrayList.clear();
                }
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (json.has(StringDecoder.decode(new byte[]{}, new byte[]{})) && json.getInt(StringDecoder.decode(new byte[]{}, new byte[]{})) == 0) {
                        this.cacheEnabled = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Map<String, Object> map = this.params;
            if (map != null) {
                map.clear();
            }
            this.running = false;
        }

        @Override
        public void buildParams() {
            if (this.sourceMode != 1) {
                this.requestKey = LocationState.getUploadUrl();
            }
            this.requestType = 2;
            if (this.entries != null) {
                for (int i = 0; i < this.entries.size(); i++) {
                    if (this.sourceMode == 1) {
                        this.params.put(StringDecoder.decode(new byte[]{}, new byte[]{}) + i + StringDecoder.decode(new byte[]{}, new byte[]{}), this.entries.get(i));
                    } else {
                        this.params.put(StringDecoder.decode(new byte[]{}, new byte[]{}) + i + StringDecoder.decode(new byte[]{}, new byte[]{}), this.entries.get(i));
                    }
                }
                this.params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.format(Locale.CHINA, StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[]{Long.valueOf(System.currentTimeMillis())}));
                if (this.sourceMode != 1) {
                    this.params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        }
    }

    public LocationCache2() {
        this.uploadTask = new UploadTask();
        this.state = 0;
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion > 28) {
            String dataPath = LocationState.getDataPathPrefix();
            if (dataPath != null) {
                dataFilePath = dataPath + StringDecoder.decode(new byte[]{}, new byte[]{});
                filePath1 = dataPath + StringDecoder.decode(new byte[]{}, new byte[]{});
                filePath2 = dataPath + StringDecoder.decode(new byte[]{}, new byte[]{});
                filePath3 = dataPath + StringDecoder.decode(new byte[]{}, new byte[]{});
                filePath4 = dataPath + StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        }
    }

    /**
     * Reads up to maxReadCount entries from the ring whose header starts at the given offset
     * and writes the updated header back.
     */
    public static synchronized int readEntries(List<String> list, int s) {
        if (list != null) {
            if (s <= 256) {
                if (s >= 0) {
                    try {
                        File file = LocationCache2.cacheFile;
                        if (file == null) {
                            file = new File(dataFilePath);
                            if (!file.exists()) {
                                LocationCache2.cacheFile = null;
                                return -2;
                            }
                            LocationCache2.cacheFile = file;
                        }
                        RandomAccessFile reader = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        long fileLen = reader.length();
                        if (fileLen < 1) {
                            reader.close();
                            return -3;
                        }
                        reader.seek(s);
                        int writePtr = reader.readInt();
                        int readPtr = reader.readInt();
                        int maxEntries = reader.readInt();
                        int entrySize = reader.readInt();
                        long headerEnd = reader.readLong();
                        if (isValidHeader(writePtr, readPtr, maxEntries, entrySize, headerEnd) && readPtr >= 1) {
                            byte[] buffer2 = new byte[bufferSize];
                            int toRead = maxReadCount;
                            while (true) {
                                if (toRead <= 0) {
                                    break;
                                } else if (readPtr <= 0) {
                                    break;
                                } else {
                                    reader.seek((((long) ((writePtr + readPtr) - 1)) % ((long) maxEntries) * ((long) entrySize)) + headerEnd);
                                    int chunkLen = reader.readInt();
                                    if (chunkLen > 0) {
                                        if (chunkLen < entrySize) {
                                            reader.read(buffer2, 0, chunkLen);
                                            if (buffer2[chunkLen - 1] == 0) {
                                                list.add(new String(buffer2, 0, chunkLen - 1));
                                            }
                                        }
                                    }
                                    int pos = toRead - 1;
                                    --readPtr;
                                    toRead = pos;
                                }
                            }
                            reader.seek((long) s);
                            reader.writeInt(writePtr);
                            reader.writeInt(readPtr);
                            reader.writeInt(maxEntries);
                            reader.writeInt(entrySize);
                            reader.writeLong(headerEnd);
                            reader.close();
                            return maxReadCount - toRead;
                        }
                        reader.close();
                        return -4;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return -5;
                }
            }
        }
        return -1;
    }

    public static String pollNextEntry() {
        for (int i = 1; i < 5; i++) {
            String result = pollEntry(i);
            if (result != null) {
                return result;
            }
        }
        String entry;
        readEntries(cache3Entries, firstFetchCount);
        entry = null;
        try {
            if (cache3Entries.size() > 0) {
                entry = cache3Entries.get(0);
                try {
                    cache3Entries.remove(0);
                } catch (ArrayIndexOutOfBoundsException e) {
                }
            }
        } catch (ArrayIndexOutOfBoundsException e2) {
        }
        if (entry != null) {
            return entry;
        }
        readEntries(cache3Entries, secondFetchCount);
        entry = null;
        try {
            if (cache3Entries.size() > 0) {
                entry = cache3Entries.get(0);
                try {
                    cache3Entries.remove(0);
                } catch (ArrayIndexOutOfBoundsException e3) {
                }
            }
        } catch (ArrayIndexOutOfBoundsException e4) {
        }
        if (entry != null) {
            return entry;
        }
        readEntries(cache3Entries, lastFetchCount);
        entry = null;
        try {
            if (cache3Entries.size() > 0) {
                entry = cache3Entries.get(0);
                try {
                    cache3Entries.remove(0);
                    return entry;
                } catch (ArrayIndexOutOfBoundsException e5) {
                    return entry;
                }
            }
            return entry;
        } catch (ArrayIndexOutOfBoundsException e6) {
            return entry;
        }
    }

    public static synchronized LocationCache2 getInstance() {
        synchronized (LocationCache2.class) {
            if (instance == null) {
                instance = new LocationCache2();
            }
        }
        return instance;
    }

    public static java.lang.String pollEntry(int level) {
        ArrayList<String> arrayList;
        String path;
        if (level == 1) {
            path = filePath1;
            arrayList = cache1Entries;
        } else if (level == 2) {
            path = filePath2;
            arrayList = cache2Entries;
        } else if (level == 3) {
            path = filePath3;
            arrayList = cache3Entries;
        } else if (level == 4) {
            path = filePath4;
            arrayList = cache3Entries;
        } else {
            return null;
        }
        if (arrayList == null) {
            return null;
        } else if (arrayList.size() < 1) {
            loadFromFile(path, arrayList);
        }
        synchronized (LocationCache2.class) {
            int size = arrayList.size();
            if (size > 0) {
                int index = size - 1;
                String entry = null;
                try {
                    entry = arrayList.get(index);
                } catch (Exception e) {
                    return entry;
                }
                try {
                    arrayList.remove(index);
                    return entry;
                } catch (Exception e2) {
                    return entry;
                }
            }
            return null;
        }
    }

    public static void writeEntries(int level, boolean overwrite) {
        String targetPath;
        List<String> sourceList;
        if (level == 1) {
            targetPath = filePath1;
            if (overwrite == false) {
                sourceList = cache1Entries;
            } else {
                return;
            }
        } else {
            if (level == 2) {
                targetPath = filePath2;
                if (overwrite == false) {
                    sourceList = cache2Entries;
                } else {
                    sourceList = cache1Entries;
                }
            } else {
                if (level == 3) {
                    targetPath = filePath3;
                    if (overwrite == false) {
                        sourceList = cache3Entries;
                    } else {
                        sourceList = cache2Entries;
                    }
                } else {
                    if (level == 4) {
                        targetPath = filePath4;
                        if (overwrite == false) {
                            return;
                        }
                        sourceList = cache3Entries;
                    } else {
                        return;
                    }
                }
            }
        }
        File file = new File(targetPath);
        if (!file.exists()) {
            createCacheFile(targetPath);
        }
        int overflow = 0;
        try {
            RandomAccessFile raf = new RandomAccessFile(file, StringDecoder.decode(new byte[]{-125, 57}, new byte[]{}));
            raf.seek(4L);
            int slotCount = raf.readInt();
            int slotSize = raf.readInt();
            int writtenCount = raf.readInt();
            int ringIndex = raf.readInt();
            int totalCount = raf.readInt();
            int pendingCount = sourceList.size();
            while (true) {
                if (pendingCount <= flushThreshold) {
                    break;
                }
                if (overwrite != false) {
                    totalCount++;
                }
                if (writtenCount < slotCount) {
                    raf.seek((long) ((slotSize * writtenCount) + 128));
                    byte[] bytes = (sourceList.get(0) + '\u0000').getBytes();
                    raf.writeInt(bytes.length);
                    raf.write(bytes, 0, bytes.length);
                    sourceList.remove(0);
                    writtenCount++;
                } else if (overwrite == false) {
                    // Full: spill the remaining entries to the next level
                    overflow = 1;
                    break;
                } else {
                    raf.seek((long) ((ringIndex * slotSize) + 128));
                    byte[] bytes = (sourceList.get(0) + '\u0000').getBytes();
                    raf.writeInt(bytes.length);
                    raf.write(bytes, 0, bytes.length);
                    sourceList.remove(0);
                    ringIndex++;
                    if (ringIndex > writtenCount) {
                        ringIndex = 0;
                    }
                }
                pendingCount--;
            }
            raf.seek(12L);
            raf.writeInt(writtenCount);
            raf.writeInt(ringIndex);
            raf.writeInt(totalCount);
            raf.close();
            if (overflow != 0) {
                if (level < 4) {
                    writeEntries(level + 1, true);
                }
            }
        } catch (Exception e2) {
        }
    }

    public static boolean loadFromFile(String str, List<String> list) {
        if (!new File(str).exists()) {
            return false;
        }
        int nWrite = 0;
        try {
            byte[] buffer = new byte[bufferSize];
            RandomAccessFile raf = new RandomAccessFile(str, StringDecoder.decode(new byte[]{}, new byte[]{}));
            raf.seek(8);
            int maxEntries = raf.readInt();
            int writePtr = raf.readInt();
            int readPtr = raf.readInt();
            int toRead = flushThreshold + 1;
            while (toRead > 0) {
                if (writePtr <= 0) {
                    break;
                }
                if (writePtr < readPtr) {
                    readPtr = 0;
                }
                raf.seek(((writePtr - 1) * maxEntries) + 128);
                int ellen = raf.readInt();
                if (ellen > 0 && ellen < maxEntries) {
                    raf.read(buffer, 0, ellen);
                    if (buffer[ellen - 1] == 0) {
                        list.add(0, new String(buffer, 0, ellen - 1));
                        nWrite = 1;
                    }
                }
                toRead--;
                writePtr--;
            }
            raf.seek(12);
            raf.writeInt(writePtr);
            raf.writeInt(readPtr);
            raf.close();
            return nWrite != 0;
        } catch (Exception e) {
            return nWrite != 0;
        }
    }

    public static java.lang.String getNextEntry() {
        return pollNextEntry();
    }


    public static void addEntry(String str) {
        synchronized (LocationCache2.class) {
            if (!str.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                ArrayList<String> arrayList = null;
                int i = LocationState.cacheLevel;
                if (i == 1) {
                    arrayList = cache1Entries;
                } else if (i == 2) {
                    arrayList = cache2Entries;
                } else if (i == 3) {
                    arrayList = cache3Entries;
                } else {
                    return;
                }
                if (arrayList == null) {
                    return;
                }
                if (arrayList.size() <= queueLimit) {
                    arrayList.add(str);
                }
                if (arrayList.size() >= queueLimit) {
                    writeEntries(i, false);
                }
                while (arrayList.size() > queueLimit) {
                    arrayList.remove(0);
                }
            }
        }
    }

    public static void saveLocationCache(String str) {
        addEntry(str);
    }

    public static void saveGpsCache(String str) {
        addEntry(str);
    }

    public static void saveNetworkCache(String str) {
        addEntry(str);
    }

    public static void flushAll() {
        flushThreshold = 0;
        writeEntries(1, false);
        writeEntries(2, false);
        writeEntries(3, false);
        flushThreshold = 8;
    }


    public static void createCacheFile(String path) {
        try {
            File file = new File(path);
            if (!file.exists()) {
                File dir = new File(StoragePaths.rootPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                if (!file.createNewFile()) {
                    file = null;
                }
                RandomAccessFile raf = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, new byte[]{}));
                raf.seek(0);
                raf.writeInt(32);
                raf.writeInt(2048);
                raf.writeInt(5120);
                raf.writeInt(0);
                raf.writeInt(0);
                raf.writeInt(0);
                raf.close();
            }
        } catch (Exception e) {
        }
    }

    public static String consumePendingCount() {
        String result = null;
        String str = filePath2;
        File file2 = new File(str);
        if (file2.exists()) {
            try {
                RandomAccessFile raf = new RandomAccessFile(file2, StringDecoder.decode(new byte[]{}, new byte[]{}));
                raf.seek(20);
                int num = raf.readInt();
                if (num > 128) {
                    result = StringDecoder.decode(new byte[]{}, new byte[]{}) + num;
                    raf.seek(20L);
                    raf.writeInt(0);
                    raf.close();
                    return result;
                }
                raf.close();
            } catch (Exception e) {
            }
        }
        str = filePath3;
        File file3 = new File(str);
        if (file3.exists()) {
            try {
                RandomAccessFile raf = new RandomAccessFile(file3, StringDecoder.decode(new byte[]{}, new byte[]{}));
                raf.seek(20);
                int num = raf.readInt();
                if (num > 256) {
                    result = StringDecoder.decode(new byte[]{}, new byte[]{}) + num;
                    raf.seek(20L);
                    raf.writeInt(0);
                    raf.close();
                    return result;
                }
                raf.close();
            } catch (Exception e) {
            }
        }
        str = filePath4;
        File file4 = new File(str);
        if (file4.exists()) {
            try {
                RandomAccessFile raf = new RandomAccessFile(file4, StringDecoder.decode(new byte[]{}, new byte[]{}));
                raf.seek(20);
                int num = raf.readInt();
                if (num > 512) {
                    result = StringDecoder.decode(new byte[]{}, new byte[]{}) + num;
                    raf.seek(20L);
                    raf.writeInt(0);
                    raf.close();
                    return result;
                }
                raf.close();
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static boolean isValidHeader(int writeIndex, int entryCount, int slotCount, int slotSize, long unused) {
        return writeIndex >= 0 && writeIndex < slotCount &&
                entryCount >= 0 && entryCount <= slotCount &&
                slotCount >= 0 && slotCount <= 1024 &&
                slotSize >= 128 && slotSize <= 1024;
    }

    public static boolean isSignificantMove(Location location) {
        boolean result = false;
        if (location != null) {
            if (lastCheckedLocation != null) {
                if (lastLocation != null) {
                    double distance = (double) location.distanceTo(lastCheckedLocation);
                    double threshold = (LocationState.moveQuadCoef * distance * distance)
                            + (LocationState.moveLinearCoef * distance)
                            + LocationState.moveConstCoef;
                    if (location.distanceTo(lastLocation) > threshold) {
                        result = true;
                    }
                    return result;
                }
            }
            lastCheckedLocation = location;
            return true;
        }
        return false;
    }

    public static boolean checkLocation(Location location, boolean threshold) {
        return SensorManager2.isMoved(lastLocation, location, threshold);
    }

    public static boolean isNewScan(Location location, WifiScanSnapshot wifi) {
        boolean isNew = false;
        if (location != null && wifi != null) {
            List<ScanResult> results = wifi.results;
            if (results != null && !results.isEmpty()) {
                if (wifi.matchesBssidAndLevel(lastWifiData)) {
                    isNew = false;
                } else {
                    isNew = true;
                    if (pendingLocation == null) {
                        pendingLocation = location;
                    }
                }
            }
        }
        return isNew;
    }

    public static void handleLocation(LocationRecord record, WifiScanSnapshot wifi, Location location, String prefix, String suffix) {
        WifiScanSnapshot wifiArg = wifi;
        String wifiStr = prefix;
        if (!ConfigStore.getInstance().enableGps) {
            return;
        }
        if (LocationState.collectMode == 3 && !isNewScan(location, wifi) && !checkLocation(location, false)) {
            return;
        }
        if (record != null && !record.isEmpty()) {
            BDLocation bdLoc;
            // Build BDLocation from network result
            if (LocationState.isForeground(AppContext.getServiceContext())) {
                bdLoc = LocationStats.getInstance().query(record, wifi, null, LocationStats.LookupMode.FOREGROUND, LocationStats.QueryType.STORED);
            } else {
                bdLoc = LocationStats.getInstance().query(record, wifi, null, LocationStats.LookupMode.BACKGROUND, LocationStats.QueryType.STORED);
            }
            if (bdLoc == null || bdLoc.getLocType() == 67) {
                wifiStr = wifiStr + String.format(Locale.CHINA, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                // Build provider type value
                String provider = bdLoc != null ? bdLoc.getNetworkLocationType() : null;
                int provType = 0;
                if (provider != null && provider.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    provType = 1;
                } else if (provider != null && provider.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    provType = 2;
                }
                if (bdLoc != null) {
                    wifiStr = wifiStr + String.format(Locale.CHINA, StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}), provType,
                            bdLoc.getLongitude(), bdLoc.getLatitude(),
                            (int) bdLoc.getRadius());
                }
            }
            if (record != null && record.isUsable()) {
                if (!isNewScan(location, wifi)) {
                    wifiArg = null;
                }
                String cacheData = LocationState.buildRecord(record, wifiArg, location, wifiStr, 1) + suffix;
                if (cacheData != null) {
                    String encoded;
                    String jniResult;
                    if (Build.VERSION.SDK_INT > 28) {
                        encoded = Jni.encodeTp4(cacheData);
                    } else {
                        jniResult = Jni.encodeTp4(cacheData);
                        if (jniResult == null || jniResult.length() >= 1000) {
                            encoded = Jni.encode(cacheData);
                        } else {
                            encoded = jniResult;
                        }
                    }
                    saveLocationCache(encoded);
                    lastCheckedLocation = location;
                    lastLocation = location;
                    if (wifiArg != null) {
                        lastWifiData = wifiArg;
                    }
                }
                return;
            }
            if (wifi != null && wifi.isRecentlyReceived() && isNewScan(location, wifi)) {
                // wifi scan is fresh
                if (!isSignificantMove(location) && !WifiCollector.getInstance().isEnabled()) {
                    wifiStr = StringDecoder.decode(new byte[]{}, new byte[]{}) + wifiStr;
                } else if (!isSignificantMove(location) && WifiCollector.getInstance().isEnabled()) {
                    wifiStr = StringDecoder.decode(new byte[]{}, new byte[]{}) + wifiStr;
                } else if (WifiCollector.getInstance().isEnabled()) {
                    wifiStr = StringDecoder.decode(new byte[]{}, new byte[]{}) + wifiStr;
                }
                String cacheData = LocationState.buildRecord(record, wifi, location, wifiStr, 2) + suffix;
                if (cacheData != null) {
                    String encoded;
                    String jniResult;
                    if (Build.VERSION.SDK_INT > 28) {
                        encoded = Jni.encodeTp4(cacheData);
                    } else {
                        jniResult = Jni.encodeTp4(cacheData);
                        if (jniResult == null || jniResult.length() >= 1000) {
                            encoded = Jni.encode(cacheData);
                        } else {
                            encoded = jniResult;
                        }
                    }
                    saveGpsCache(encoded);
                    pendingLocation = location;
                    lastLocation = location;
                    if (wifi != null) {
                        lastWifiData = wifi;
                    }
                }
                return;
            }
            if (!isSignificantMove(location) && !WifiCollector.getInstance().isEnabled()) {
                wifiStr = StringDecoder.decode(new byte[]{}, new byte[]{}) + wifiStr;
            } else if (!isSignificantMove(location) && WifiCollector.getInstance().isEnabled()) {
                wifiStr = StringDecoder.decode(new byte[]{}, new byte[]{}) + wifiStr;
            } else if (WifiCollector.getInstance().isEnabled()) {
                wifiStr = StringDecoder.decode(new byte[]{}, new byte[]{}) + wifiStr;
            }
            if (!isNewScan(location, wifi)) {
                wifiArg = null;
            }
            if (record != null || wifiArg != null) {
                String cacheData = LocationState.buildRecord(record, wifiArg, location, wifiStr, 3) + suffix;
                if (cacheData != null) {
                    String encoded;
                    String jniResult;
                    if (Build.VERSION.SDK_INT > 28) {
                        encoded = Jni.encodeTp4(cacheData);
                    } else {
                        jniResult = Jni.encodeTp4(cacheData);
                        if (jniResult == null || jniResult.length() >= 1000) {
                            encoded = Jni.encode(cacheData);
                        } else {
                            encoded = jniResult;
                        }
                    }
                    saveNetworkCache(encoded);
                    lastLocation = location;
                    if (wifiArg != null) {
                        lastWifiData = wifiArg;
                    }
                }
            }
        }
    }

    public void tryUpload() {
        if (WifiScanner.getInstance().isWifiConnected()) {
            if (!LocationState.shouldSkipUpload()) {
                uploadTask.runUpload();
            }
        }
    }
}
