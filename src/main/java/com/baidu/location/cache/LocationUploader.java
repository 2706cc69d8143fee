package com.baidu.location.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Handler;

import com.baidu.location.AppContext;
import com.baidu.location.Jni;
import com.baidu.location.cache2.CellCollector;
import com.baidu.location.device.AsyncTask2;
import com.baidu.location.device.DeviceInfo;
import com.baidu.location.device.LocationState;
import com.baidu.location.device.StoragePaths;
import com.baidu.location.wifi.ErrorMessages;
import com.baidu.location.wifi.WifiCollector;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONException;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class LocationUploader {

    public boolean started = false;

    public UploadTask uploadTask = null;
    public long lastUpdateTime = 0;
    public int enabled = 1;
    public double accuracyThreshold = 0.699999988079071;
    public String allowedRegions = StringDecoder.decode(new byte[] {}, new byte[] {});
    public double longitudePrecision = 116.22345545;
    public double latitudePrecision = 40.245667323;
    public int byteLimit = 307200;
    public int intervalSeconds = 15;
    public int switchMode = 1;
    public int dataType = 1;
    public double speedThreshold = 3.5;
    public double accelerationThreshold = 3.0;
    public double lowSpeedThreshold = 0.5;
    public int timeoutMode = 0;
    public int timeoutSeconds = 60;
    public int stayThreshold = 300;
    public int stayTimeoutSeconds = 60;
    public int uploadedBytes = 0;

    public boolean inMotion = false;
    public boolean lowSpeedState = false;
    public int stayCounter = 0;
    public float maxSpeed = 0;
    public float maxAcceleration = 0;
    public int pointCount = 0;

    public long lastFixTime = 0;
    public long lastUploadTime = 0;
    public long lastSampleTime = 0;
    public int minIntervalMs = 500;
    public Handler handler = null;
    public byte[] deviceIdBytes = new byte[4];
    public byte[] keyBytes = null;
    public List<Byte> dataBuffer = null;
    public Location prevLocation = null;
    public Location lastLocation = null;
    public StringBuilder stringBuilder = null;
    public int state = 0;

    private void onConfigUpdated() {
    }

    private void initialize() {
        if (started) {
            return;
        }
        started = true;
        loadFromCache(DeviceInfo.packageName);
        uploadDailyInfo();
        loadDeviceInfo();
    }

    private void handleLocation(final Location location) {
        collectLocation(location);
        upload();
    }

    private void saveToCache(String data) {
        String path = StoragePaths.basePath + StringDecoder.decode(new byte[] {}, new byte[] {});
        int slotId = 1;
        int slotCount = 0;
        try {
            String mode = StringDecoder.decode(new byte[] {}, new byte[] {});
            File cacheFile = new File(path);
            if (!cacheFile.exists()) {
                File parent = new File(StoragePaths.basePath);
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                if (!cacheFile.createNewFile()) {
                    return;
                }
                RandomAccessFile raf = new RandomAccessFile(cacheFile, StringDecoder.decode(new byte[] {}, new byte[] {}));
                raf.seek(2);
                raf.writeInt(0);
                raf.seek(8);
                byte[] bytes = StringDecoder.decode(new byte[] {}, new byte[] {}).getBytes();
                raf.writeInt(bytes.length);
                raf.write(bytes);
                raf.seek(200);
                raf.writeBoolean(false);
                raf.seek(800);
                raf.writeBoolean(false);
                raf.close();
            }

            RandomAccessFile cacheFile1 = new RandomAccessFile(cacheFile, mode);
            cacheFile1.seek(2);
            slotCount = cacheFile1.readInt();
            // Each slot is 2048 bytes; look for the slot already holding this package
            while (slotId <= slotCount) {
                cacheFile1.seek(slotId * 2048);
                int len = cacheFile1.readInt();
                byte[] bytes = new byte[len];
                cacheFile1.read(bytes, 0, len);
                if (new String(bytes).contains(DeviceInfo.packageName)) {
                    break;
                }
                slotId++;
            }

            if (slotId >= slotCount) {
                cacheFile1.seek(2);
                cacheFile1.writeInt(slotId);
            }

            cacheFile1.seek(slotId * 2048);
            byte[] bytes = data.getBytes();
            cacheFile1.writeInt(bytes.length);
            cacheFile1.write(bytes);
            cacheFile1.close();
        } catch (Exception e) {
        }
    }

    private boolean isFileLocked() {
        RandomAccessFile randomAccessFile = null;
        FileLock fileLock = null;
        FileChannel fileChannel = null;
        boolean locked = false;
        try {
            File lockFile = new File(LocationState.getDataDir() + File.separator + StringDecoder.decode(new byte[] {}, new byte[] {}));
            if (!lockFile.exists()) {
                lockFile.createNewFile();
            }
            randomAccessFile = new RandomAccessFile(lockFile, StringDecoder.decode(new byte[] {}, new byte[] {}));
            fileChannel = randomAccessFile.getChannel();
        } catch (Exception e) {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (Exception e1) {
                }
            }
            return false;
        }
        try {
            fileLock = fileChannel.tryLock();
        } catch (Exception e) {
            // Another process already holds the lock
            locked = true;
        }
        if (fileLock != null) {
            try {
                fileLock.release();
            } catch (Exception e) {
                return locked;
            }
        }
        try {
            if (fileChannel != null) {
                fileChannel.close();
            }
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        } catch (Exception e) {
        }
        return locked;
    }

    private boolean shouldUpload() {
        if (inMotion) {
            if (lowSpeedState) {
                if (maxSpeed >= lowSpeedThreshold) {
                    stayCounter = 0;
                    lowSpeedState = false;
                } else {
                    stayCounter += intervalSeconds;
                    if (stayCounter > stayThreshold && System.currentTimeMillis() - lastUploadTime <= stayTimeoutSeconds * 1000) {
                        return false;
                    }
                }
            } else {
                if (maxSpeed < lowSpeedThreshold) {
                    lowSpeedState = true;
                    stayCounter = 0;
                    stayCounter += intervalSeconds;
                }
            }
        } else {
            if (maxSpeed >= speedThreshold || maxAcceleration >= accelerationThreshold) {
                inMotion = true;
            } else {
                if (timeoutMode == 1) {
                    if (System.currentTimeMillis() - lastUploadTime > timeoutSeconds * 1000) {
                        return true;
                    }
                }
                return false;
            }
        }
        return true;
    }

    private void reset() {
        dataBuffer = null;
        lastFixTime = 0;
        pointCount = 0;
        lastLocation = null;
        prevLocation = null;
        maxSpeed = 0;
        maxAcceleration = 0;
    }

    private void upload() {
        if (lastFixTime != 0 && System.currentTimeMillis() - lastFixTime >= intervalSeconds * 1000) {
            SharedPreferences preferences = AppContext.getServiceContext().getSharedPreferences(StringDecoder.decode(new byte[] {}, new byte[] {}), Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            if (preferences.getBoolean(StringDecoder.decode(new byte[] {}, new byte[] {}), false)) {
                reset();
                return;
            }
            if (switchMode == 1 && !shouldUpload()) {
                reset();
                return;
            }
            if (!DeviceInfo.packageName.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                if (!isValidKey(DeviceInfo.packageName, AppContext.getServiceContext())) {
                    reset();
                    return;
                }
            } else if (isFileLocked()) {
                reset();
                return;
            }

            List<Byte> list = dataBuffer;
            if (list != null) {
                try {
                    // Header bytes 0-1 hold the total length, byte 3 the point count
                    int dataLength = list.size();
                    dataBuffer.set(0, (byte) (dataLength & 0xFF));
                    dataBuffer.set(1, (byte) ((dataLength & 0xFF00) >> 8));
                    dataBuffer.set(3, (byte) (pointCount & 0xFF));

                    byte[] bytes = new byte[dataLength];
                    for (int i = 0; i < dataLength; i++) {
                        bytes[i] = dataBuffer.get(i);
                    }

                    File cacheDir = new File(LocationState.getCacheDir(), StringDecoder.decode(new byte[] {}, new byte[] {}));
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }

                    if (cacheDir.exists()) {
                        String fileName = StringDecoder.decode(new byte[] {}, new byte[] {});
                        File file = new File(cacheDir, fileName);
                        if (file.exists()) {
                            file.delete();
                        }
                        try {
                            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                            bos.write(bytes);
                            bos.flush();
                            bos.close();
                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    File file = new File(LocationState.getCacheDir() + StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}));
                                    doUpload(LocationUploader.this, file, StringDecoder.decode(new byte[] {}, new byte[] {}));
                                }
                            };
                            thread.start();
                        } catch (Exception e) {
                        }
                    }
                    reset();
                    lastUploadTime = System.currentTimeMillis();
                } catch (Exception e) {
                }
            }
        }
    }

    public void onLocationChanged(final Location location) {
        if (!started) {
            initialize();
        }
        double accuracy = CellCollector.getInstance().getSignalQuality();
        boolean isLowAccuracy = accuracy < accuracyThreshold * 100;
        if (enabled == 1 && isLowAccuracy) {
            String wifiScan = ErrorMessages.describeError(WifiCollector.getInstance().getScanData());
            if (allowedRegions.contains(wifiScan)) {
                if (switchMode == 1 && uploadedBytes > byteLimit) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatchLocation(LocationUploader.this, location);
                    }
                });
            }
        }
    }

    private void parseConfig(String data) {
        try {
            if (data != null) {
                JSONObject json = new JSONObject(data);
                if (json.has(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                    enabled = json.getInt(StringDecoder.decode(new byte[] {}, new byte[] {}));
                }
                if (json.has(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                    accuracyThreshold = json.getDouble(StringDecoder.decode(new byte[] {}, new byte[] {}));
                }
                if (json.has(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                    allowedRegions = json.getString(StringDecoder.decode(new byte[] {}, new byte[] {}));
                }
                if (json.has(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                    switchMode = json.getInt(StringDecoder.decode(new byte[] {}, new byte[] {}));
                }
                if (json.has(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                    byteLimit = json.getInt(StringDecoder.decode(new byte[] {}, new byte[] {}));
                }
                if (json.has(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                    intervalSeconds = json.getInt(StringDecoder.decode(new byte[] {}, new byte[] {}));
                }
                if (json.has(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                    dataType = json.getInt(StringDecoder.decode(new byte[] {}, new byte[] {}));
                }
                if (json.has(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                    speedThreshold = json.getDouble(StringDecoder.decode(new byte[] {}, new byte[] {}));
                }
                if (json.has(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                    accelerationThreshold = json.getDouble(StringDecoder.decode(new byte[] {}, new byte[] {}));
                }
                if (json.has(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                    lowSpeedThreshold = json.getDouble(StringDecoder.decode(new byte[] {}, new byte[] {}));
                }
                if (json.has(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                    stayThreshold = json.getInt(StringDecoder.decode(new byte[] {}, new byte[] {}));
                }
                if (json.has(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                    stayTimeoutSeconds = json.getInt(StringDecoder.decode(new byte[] {}, new byte[] {}));
                }
                if (json.has(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                    timeoutMode = json.getInt(StringDecoder.decode(new byte[] {}, new byte[] {}));
                }
                if (json.has(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                    timeoutSeconds = json.getInt(StringDecoder.decode(new byte[] {}, new byte[] {}));
                }
                if (json.has(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                    lastUpdateTime = json.getLong(StringDecoder.decode(new byte[] {}, new byte[] {}));
                }
                onConfigUpdated();
            }
        } catch (JSONException e) {
        }
    }

    private void loadFromCache(String key) {
        String path = StoragePaths.basePath + StringDecoder.decode(new byte[] {}, new byte[] {});
        try {
            File cacheFile = new File(path);
            if (cacheFile.exists()) {
                RandomAccessFile cacheFile1 = new RandomAccessFile(cacheFile, StringDecoder.decode(new byte[] { 0x6F, 0x40 }, new byte[] {}));
                cacheFile1.seek(2);
                int slotCount = cacheFile1.readInt();

                cacheFile1.seek(8);
                int len = cacheFile1.readInt();
                if (len < 4096) {
                    byte[] bytes = new byte[len];
                    cacheFile1.read(bytes, 0, len);
                    String data = new String(bytes);
                    String today = formatWithDate(StringDecoder.decode(new byte[] {}, new byte[] {}));
                    if (data.contains(today) && data.contains(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                        try {
                            String[] dataList = data.split(StringDecoder.decode(new byte[] {}, new byte[] {}));
                            if (dataList.length > 1) {
                                uploadedBytes = Integer.valueOf(dataList[1]);
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                for (int i = 1; i <= slotCount; i++) {
                    cacheFile1.seek(i * 2048);
                    int len1 = cacheFile1.readInt();
                    if (len1 > 4096) continue;

                    byte[] bytes = new byte[len1];
                    cacheFile1.read(bytes, 0, len1);
                    String data = new String(bytes);
                    if (key != null && data.contains(key)) {
                        parseConfig(data);
                        break;
                    }
                }
                cacheFile1.close();
            }
        } catch (Exception e) {
        }
    }

    private void writeHeader() {
        dataBuffer.add((byte) 0);
        dataBuffer.add((byte) 0);
        if (coordType.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
            dataBuffer.add((byte) 174);
        } else {
            dataBuffer.add((byte) 190);
        }

        dataBuffer.add((byte) 0);
        dataBuffer.add(deviceIdBytes[0]);
        dataBuffer.add(deviceIdBytes[1]);
        dataBuffer.add(deviceIdBytes[2]);
        dataBuffer.add(deviceIdBytes[3]);

        int keyLen = keyBytes.length;
        dataBuffer.add((byte) (((keyLen + 1)) & 0xFF));
        for (int i = 0; i < keyLen; i++) {
            dataBuffer.add(keyBytes[i]);
        }
    }

    private void collectLocation(Location location) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastSampleTime < minIntervalMs) {
            return;
        }
        if (location == null) return;

        if (location != null && location.hasSpeed()) {
            if (location.getSpeed() > maxSpeed) {
                maxSpeed = location.getSpeed();
            }
        }

        try {
            if (dataBuffer == null) {
                dataBuffer = new ArrayList<Byte>();
                writeHeader();
                writeFirstPoint(location);
            } else {
                appendPoint(location);
            }
        } catch (Exception e) {
        }
        pointCount++;
    }

    private void loadDeviceInfo() {
        String[] idArr = StringDecoder.decode(new byte[] {}, new byte[] {}).split(StringDecoder.decode(new byte[] {}, new byte[] {}));
        int idLen = idArr.length;
        if (idLen >= 4) idLen = 4;

        deviceIdBytes[0] = 0;
        deviceIdBytes[1] = 0;
        deviceIdBytes[2] = 0;
        deviceIdBytes[3] = 0;

        try {
            for (int i = 0; i < idLen; i++) {
                deviceIdBytes[i] = (byte) (Integer.valueOf(idArr[i]).intValue() & 255);
            }
        } catch (Exception e) {
        }

        String key = DeviceInfo.packageName + StringDecoder.decode(new byte[] {}, new byte[] {}) + DeviceInfo.getInstance().cuid;
        keyBytes = encryptData(key);
    }

    private void writeFirstPoint(Location location) {
        lastFixTime = System.currentTimeMillis();
        appendInt((int) (location.getTime() / 1000));
        appendInt((int) ((location.getLongitude() - 0) * 1000000.0d));
        appendInt((int) ((location.getLatitude() - 0) * 1000000.0d));
        boolean hasBearing = location.hasBearing();
        boolean hasSpeed = location.hasSpeed();
        // Bearing in 15-degree steps; 0x20 marks a missing bearing
        byte bearing = 32;
        if (hasBearing) {
            int bearingVal = (int) (location.getBearing() / 15.0f);
            bearing = (byte) ((byte) (bearingVal & 255) & ~0x20);
        }
        dataBuffer.add(bearing);
        // Speed in steps of 4 km/h; 0x80 marks a missing speed
        byte speed = -128;
        if (hasSpeed) {
            int speedVal = (int) ((location.getSpeed() * 3.6d) / 4.0d);
            speed = (byte) ((byte) (speedVal & 255) & 127);
        }
        dataBuffer.add(speed);
        lastLocation = location;
    }

    private void appendPoint(Location curLocation) {
        if (curLocation == null) return;

        int lonDiff = (int) ((curLocation.getLongitude() - lastLocation.getLongitude()) * 1000000.0d);
        int latDiff = (int) ((curLocation.getLatitude() - lastLocation.getLatitude()) * 1000000.0d);
        boolean hasBearing = curLocation.hasBearing();
        boolean hasSpeed = curLocation.hasSpeed();
        int lonSign = lonDiff > 0 ? 0 : 1;
        int lonAbs = Math.abs(lonDiff);
        int latSign = latDiff > 0 ? 0 : 1;
        int latAbs = Math.abs(latDiff);

        if (pointCount > 1) {
            prevLocation = null;
            prevLocation = lastLocation;
        }
        lastLocation = curLocation;

        if (curLocation != null && prevLocation != null && curLocation.getTime() > prevLocation.getTime() && lastLocation.getTime() - prevLocation.getTime() < 5000) {
            long timeDiff = lastLocation.getTime() - prevLocation.getTime();
            float[] result = new float[2];
            Location.distanceBetween(lastLocation.getLatitude(), lastLocation.getLongitude(), prevLocation.getLatitude(), prevLocation.getLongitude(), result);
            double acc = (((result[0] - prevLocation.getSpeed() * timeDiff) * 2) * 1) / (timeDiff * timeDiff);
            if (acc > maxAcceleration) {
                maxAcceleration = (float) acc;
            }
        }

        dataBuffer.add((byte) (lonAbs & 255));
        dataBuffer.add((byte) ((lonAbs & 65280) >> 8));
        dataBuffer.add((byte) (latAbs & 255));
        dataBuffer.add((byte) ((latAbs & 65280) >> 8));

        // Low 5 bits: bearing in 15-degree steps; 0x20: no bearing,
        // 0x40: latitude delta not positive, 0x80: longitude delta not positive
        byte flags;
        if (!hasBearing) {
            flags = 32;
            if (latSign > 0) {
                flags = (byte) (32 | 64);
            }
            if (lonSign > 0) {
                flags = (byte) (flags | 128);
            }
        } else {
            flags = (byte) (((byte) (((int) (curLocation.getBearing() / 15.0f)) & 255)) & 31);
            if (latSign > 0) {
                flags = (byte) (flags | 64);
            }
            if (lonSign > 0) {
                flags = (byte) (flags | 128);
            }
        }
        dataBuffer.add(flags);

        if (!hasSpeed) {
            dataBuffer.add((byte) -128);
        } else {
            byte speed = (byte) (((byte) (((int) ((curLocation.getSpeed() * 3.6d) / 4.0d)) & 255)) & Byte.MAX_VALUE);
            dataBuffer.add(speed);
        }
    }

    private void uploadDailyInfo() {
        if (System.currentTimeMillis() - lastUpdateTime > 86400000) {
            if (uploadTask == null) {
                uploadTask = new UploadTask();
            }
            StringBuffer sb = new StringBuffer();
            sb.append(DeviceInfo.getInstance().buildInfo(false));
            sb.append(ClientManager.getInstance().getProdInfo());
            uploadTask.setData(sb.toString());
        }
        onConfigUpdated();
    }

    private byte[] intToBytes(int value) {
        return new byte[0];
    }

    // XORs the input with a random key byte and appends the key plus one random byte
    private byte[] encryptData(String input) {
        if (input == null) return null;
        byte[] bytes = input.getBytes();
        byte key = (byte) new SecureRandom().nextInt(255);
        byte random = (byte) new SecureRandom().nextInt(255);
        byte[] out = new byte[bytes.length + 2];
        int idx = 0;
        for (byte b : bytes) {
            out[idx++] = (byte) (b ^ key);
        }
        out[idx++] = key;
        out[idx++] = random;
        return out;
    }

    private String formatWithDate(String format) {
        Calendar calendar = Calendar.getInstance();
        return String.format(format, calendar.get(1), calendar.get(2) + 1, calendar.get(5));
    }

    private void saveUploadedBytes(int bytesUploaded) {
        if (bytesUploaded == 0) return;
        String path = StoragePaths.basePath + StringDecoder.decode(new byte[] {}, new byte[] {});
        try {
            File byteFile = new File(path);
            if (!byteFile.exists()) {
                File parent = new File(StoragePaths.basePath);
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                if (!byteFile.createNewFile()) {
                    return;
                }
                RandomAccessFile raf = new RandomAccessFile(byteFile, StringDecoder.decode(new byte[] {}, new byte[] {}));
                raf.seek(2);
                raf.writeInt(0);
                raf.seek(8);
                byte[] bytes = StringDecoder.decode(new byte[] {}, new byte[] {}).getBytes();
                raf.writeInt(bytes.length);
                raf.write(bytes);
                raf.seek(200);
                raf.writeBoolean(false);
                raf.seek(800);
                raf.writeBoolean(false);
                raf.close();
            }

            RandomAccessFile cacheFile = new RandomAccessFile(byteFile, StringDecoder.decode(new byte[] {}, new byte[] {}));
            cacheFile.seek(8);
            String todayKey = formatWithDate(StringDecoder.decode(new byte[] {}, new byte[] {}));
            String value = StringDecoder.decode(new byte[] {}, new byte[] {});
            byte[] bytes = (todayKey + value + bytesUploaded).getBytes();
            cacheFile.writeInt(bytes.length);
            cacheFile.write(bytes);
            cacheFile.close();
        } catch (Exception e) {
        }
    }

    private void appendInt(int value) {
        byte[] bytes = intToBytes(value);
        for (int i = 0; i < 4; i++) {
            dataBuffer.add(bytes[i]);
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        reset();
    }

    public static LocationUploader getInstance() {
        if (instance == null) {
            instance = new LocationUploader();
        }
        return instance;
    }

    public LocationUploader() {
        handler = new Handler();
    }

    public static String doUpload(LocationUploader locationUploader, File cacheFile, String url) {
        return locationUploader.uploadFile(cacheFile, url);
    }

    private String uploadFile(File file, String string) {
        String BOUNDARY = UUID.randomUUID().toString();
        String BOUNDARY_SIGN = StringDecoder.decode(new byte[] {}, new byte[] {});
        String PREFIX = StringDecoder.decode(new byte[] {}, new byte[] {});
        String END = "\r\n";
        String BOUNDARY_END = StringDecoder.decode(new byte[] {}, new byte[] {});
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(LocationState.getSslSocketFactory());
            URL url = new URL(string);
            HttpsURLConnection httpURLConnection = (HttpsURLConnection) url.openConnection();
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestMethod(StringDecoder.decode(new byte[] {}, new byte[] {}));
            httpURLConnection.setRequestProperty(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}));
            httpURLConnection.setHostnameVerifier(new UrlHostnameVerifier(url));
            httpURLConnection.setRequestProperty(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}));
            httpURLConnection.setRequestProperty(StringDecoder.decode(new byte[] {}, new byte[] {}), PREFIX + BOUNDARY_SIGN + BOUNDARY);
            if (file != null && file.exists()) {
                OutputStream out = httpURLConnection.getOutputStream();
                DataOutputStream ds = new DataOutputStream(out);
                StringBuffer sb = new StringBuffer();
                sb.append(BOUNDARY_END).append(BOUNDARY).append(END);
                sb.append(StringDecoder.decode(new byte[] {}, new byte[] {}) + file.getName() + StringDecoder.decode(new byte[] {}, new byte[] {}) + END);
                sb.append(StringDecoder.decode(new byte[] {}, new byte[] {}) + END);
                sb.append(END);
                ds.write(sb.toString().getBytes());
                InputStream is = new FileInputStream(file);
                byte[] bytes = new byte[1024];
                int len = 0;
                while ((len = is.read(bytes)) != -1) {
                    ds.write(bytes, 0, len);
                }
                is.close();
                ds.write(END.getBytes());
                byte[] end_data = (BOUNDARY_END + BOUNDARY + BOUNDARY_END + END).getBytes();
                ds.write(end_data);
                ds.flush();
                ds.close();
                int code = httpURLConnection.getResponseCode();
                out.close();
                httpURLConnection.disconnect();
                uploadedBytes += 400;
                saveUploadedBytes(uploadedBytes);
                if (code == 200) {
                    return StringDecoder.decode(new byte[] {}, new byte[] {});
                }
            }
        } catch (IOException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        return StringDecoder.decode(new byte[] {}, new byte[] {});
    }

    public static class UrlHostnameVerifier implements HostnameVerifier {
        public URL url;

        public UrlHostnameVerifier(URL url) {
            this.url = url;
        }

        @Override
        public boolean verify(String s, SSLSession sslSession) {
            if (this.url.getHost().equals(s)) {
                return true;
            }
            return false;
        }
    }

    public class UploadTask extends AsyncTask2 {
        public String data = null;

        public UploadTask() {
            fields = new HashMap<>();
        }

        public void setData(String data) {
            this.data = data;
            startRequest(StringDecoder.decode(new byte[] {}, new byte[] {}));
        }

        @Override
        public void onRequestFinished(boolean success) {
            JSONObject jSONObject;
            try {
                if (success) {
                    if (this.payload != null) {
                        jSONObject = new JSONObject(this.payload);
                        jSONObject.put(StringDecoder.decode(new byte[] {}, new byte[] {}), DeviceInfo.packageName);
                        jSONObject.put(StringDecoder.decode(new byte[] {}, new byte[] {}), System.currentTimeMillis());
                        LocationUploader.dispatchCache(LocationUploader.this, jSONObject.toString());
                    }
                }
            } catch (Exception e) {
            }
            if (this.fields != null) {
                this.fields.clear();
            }
        }

        @Override
        public void buildRequestParams() {
            this.tag = StringDecoder.decode(new byte[] {}, new byte[] {});
            String en = Jni.encode(this.data);
            this.data = null;
            this.fields.put(StringDecoder.decode(new byte[] {}, new byte[] {}), en);
        }
    }

    private boolean isValidKey(String key, Context context) {
        return true;
    }

    public static LocationUploader instance;
    public static String coordType = StringDecoder.decode(new byte[] {}, new byte[] {});

    public static void dispatchLocation(LocationUploader uploader, Location location) {
        uploader.handleLocation(location);
    }

    public static void dispatchCache(LocationUploader uploader, String data) {
        uploader.saveToCache(data);
    }
}
