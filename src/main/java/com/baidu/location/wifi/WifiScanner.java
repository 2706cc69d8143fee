/*
 * Wraps the Android WifiManager to start throttled Wi-Fi scans, keep the latest scan as a snapshot
 * and describe the current connection. start registers a broadcast receiver whose callbacks record
 * scan completion, refresh latestScan on the handler thread and notify the location engine, indoor
 * manager and dispatcher. requestScan and shouldScan apply time gates before startScan reaches the
 * system. Readers then take snapshots through getCachedScan, getCurrentScan or fetchScan, and
 * isOverlapping or isSimilarScan compare two snapshots by shared BSSIDs. wifiManager is null until
 * start succeeds and again after stop, and most methods return false, null or an empty snapshot in
 * that state.
 */
package com.baidu.location.wifi;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;

import com.baidu.location.AppContext;
import com.baidu.location.cache.ClientManager;
import com.baidu.location.cache.LocationDispatcher;
import com.baidu.location.cache.LocationEngine2;
import com.baidu.location.cache.SessionTracker;
import com.baidu.location.device.LocationState;
import com.baidu.location.indoor.IndoorLocationManager;

import java.util.List;

import tll.rtle.rtle.support.StringDecoder;

public class WifiScanner {

    /**
     * Wall-clock seconds of the last scan-result broadcast, written by the receiver and reset to 0
     * by stop; shouldScan multiplies it by 1000 to compare it with millisecond times.
     */
    public static long lastScanSeconds;

    public static WifiScanner instance;
    public WifiManager wifiManager = null;
    public WifiScanReceiver scanReceiver = null;
    public WifiScanSnapshot latestScan = null;
    public long lastStartScanTime = 0;
    public long lastCheckTime = 0;
    public boolean started = false;
    public ConnectivityManager connectivityManager = null;
    
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that first
     * builds the singleton.
     */
    public Handler handler = new Handler();
    /**
     * Starts false and, once any scan broadcast reports success, stays true, because the receiver
     * only assigns it while it is still false.
     */
    public boolean scanAllowed = false;
    /**
     * Extra milliseconds added to every gate in shouldScan; the shown code only ever sets it to 0,
     * through resetScanInterval.
     */
    public long scanInterval = 0;
    public long lastStartAttempt = 0;
    
    /**
     * Lazily creates the single shared instance; synchronized so concurrent first calls cannot
     * build two scanners.
     */
    public static synchronized WifiScanner getInstance() {
        if (instance == null) {
            instance = new WifiScanner();
        }

        return instance;
    }

    public WifiScanner() {
    }

    private String formatIp(long ip) {
        StringBuffer strBuf = new StringBuffer();

        strBuf.append(String.valueOf((int) (ip & 255))).append('.');
        strBuf.append(String.valueOf((int) (ip >> 8 & 255))).append('.');
        strBuf.append(String.valueOf((int) (ip >> 16 & 255))).append('.');
        strBuf.append(String.valueOf((int) (ip >> 24 & 255)));

        return strBuf.toString();
    }

    /**
     * Needs at least the LocationState.wifiSimilarityRatio share of matching BSSIDs, and within 30
     * s of the last client request it also rejects a pair whose average age grew by more than 30.
     */
    public static boolean isSimilarScan(WifiScanSnapshot last, WifiScanSnapshot now) {
        boolean retValue = isOverlapping(last, now, LocationState.wifiSimilarityRatio);
        if (!retValue) {
            return false;
        }

        long time = System.currentTimeMillis() - ClientManager.lastRequestTime;
        if (time > 0 && time < 30000 && retValue) {
            if (now.getAverageAgeMs() - last.getAverageAgeMs() > 30) {
                return false;
            }
        }

        return true;
    }

    /**
     * Counts how many non-null BSSIDs of last appear anywhere in now and passes when the count
     * reaches part times the size of last; with 10 entries and part 0.7, at least 7 must match.
     * Null snapshots or lists fail, the same list or two empty lists pass, and one empty list
     * fails. Repeated BSSIDs in last are counted each time.
     */
    public static boolean isOverlapping(WifiScanSnapshot last, WifiScanSnapshot now, float part) {
        if (last != null && now != null) {
            List<ScanResult> listLast = last.results;
            List<ScanResult> listNow = now.results;
            if (listLast == listNow) {
                return true;
            }

            if (listLast != null && listNow != null) {
                int lastScansSize = listLast.size();
                int nowScanSize = listNow.size();
                if (lastScansSize == 0 && nowScanSize == 0) {
                    return true;
                }

                if (lastScansSize != 0 && nowScanSize != 0) {
                    String lastMac = null;
                    int count = 0;
                    for (int i = 0; i < lastScansSize; ++i) {
                        lastMac = listLast.get(i) == null ? null : listLast.get(i).BSSID;
                        if (lastMac != null) {
                            String nowMac = null;

                            for (int j = 0; j < nowScanSize; ++j) {
                                nowMac = listNow.get(j) == null ? null : listNow.get(j).BSSID;
                                if (nowMac != null && lastMac.equals(nowMac)) {
                                    ++count;
                                    break;
                                }
                            }
                        }
                    }

                    if (count >= part * lastScansSize) {
                        return true;
                    }
                }

                return false;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Runs on the handler after each scan broadcast; a failed read or a snapshot with null results
     * leaves latestScan untouched.
     */
    private void updateScanResult() {
        if (this.wifiManager != null) {
            WifiScanSnapshot currentScan;
            try {
                currentScan = getScanSnapshot(this.wifiManager, System.currentTimeMillis());
                if (currentScan.results == null) {
                    return;
                }
            } catch (Exception e) {
                return;
            }

            // Keeps the older snapshot when matchesBssids reports a match, so an unchanged set of
            // access points does not replace latestScan or its timestamp.
            if (this.latestScan == null || !currentScan.matchesBssids(this.latestScan)) {
                this.latestScan = currentScan;
            }
        }
    }

    /**
     * Returns a snapshot with null results and time 0 when there is no manager or when
     * LocationState.scanMode is 4, so callers never receive null.
     */
    public WifiScanSnapshot getScanSnapshot(WifiManager wifiManager, long snapshotTime) {
        WifiScanSnapshot scanSnapshot = new WifiScanSnapshot(null, 0L);
        if (wifiManager == null) {
            return scanSnapshot;
        }
        if (LocationState.scanMode != 4) {
            scanSnapshot = new WifiScanSnapshot(wifiManager.getScanResults(), snapshotTime);
        }
        return scanSnapshot;
    }

    public void resetScanInterval() {
        this.scanInterval = 0;
    }

    /**
     * Acts only while AppContext.isServing is true; started is set even if registering the
     * receiver throws, so a later stop still tries to unregister.
     */
    public synchronized void start() {
        if (!this.started) {
            if (AppContext.isServing) {
                this.wifiManager = (WifiManager) AppContext.getServiceContext().getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                this.scanReceiver = this.new WifiScanReceiver();
                try {
                    AppContext.getServiceContext().registerReceiver(this.scanReceiver, new IntentFilter(StringDecoder.decode(new byte[]{}, new byte[]{})));
                } catch (Exception ignored) {
                }

                this.started = true;
            }
        }
    }

    public List<WifiConfiguration> getConfiguredNetworks() {
        List<WifiConfiguration> configurations = null;
        try {
            if (this.wifiManager != null) {
                configurations = this.wifiManager.getConfiguredNetworks();
            }
            return configurations;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * lastScanSeconds is cleared only when unregistering succeeds, but the manager and receiver
     * are dropped either way, so a later start begins from scratch.
     */
    public synchronized void stop() {
        if (this.started) {
            try {
                AppContext.getServiceContext().unregisterReceiver(this.scanReceiver);
                lastScanSeconds = 0L;
            } catch (Exception ignored) {
            }

            this.scanReceiver = null;
            this.wifiManager = null;
            this.started = false;
        }
    }

    /**
     * Lets at most one request through every 5 s and clears scanInterval first, so each gate in
     * shouldScan then uses just its base margin.
     */
    public boolean requestScan() {
        long now = System.currentTimeMillis();
        long timeDiff = now - this.lastCheckTime;
        if (timeDiff > 0 && timeDiff <= 5000) {
            return false;
        }

        this.lastCheckTime = now;
        resetScanInterval();

        return shouldScan();
    }

    /**
     * When the last start time is not in the past, as on the first call after a clock change, the
     * gates are skipped and startScan is tried directly.
     */
    public boolean shouldScan() {
        if (this.wifiManager == null) {
            return false;
        }

        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - this.lastStartScanTime;
        if (timeDiff > 0) {
            // Example with scanInterval 0: a scan started 4 s ago, or a result broadcast 4 s ago,
            // blocks the new scan.
            if (timeDiff <= this.scanInterval + 5000) {
                return false;
            }

            if (currentTime - lastScanSeconds * 1000L <= this.scanInterval + 5000) {
                return false;
            }

            // From API 28 on, this keeps at least 25 s between scans started here.
            if (Build.VERSION.SDK_INT >= 28 && timeDiff < 30*1000 - 5*1000) {
                return false;
            }

            // Avoid periodic scanning when connected to WiFi
            if (isWifiConnected() && currentTime - this.lastStartScanTime <= this.scanInterval + 10000) {
                return false;
            }
        }

        return this.startScan();
    }

    /**
     * Returns a StringDecoder string when Wi-Fi is on or, above API 17, scanning is always
     * available, and the empty string otherwise or on any error.
     */
    @SuppressLint("NewApi")
    public String getWifiStatus() {
        String result = "";
        if (this.wifiManager != null) {
            try {
                if (this.wifiManager.isWifiEnabled() || (Build.VERSION.SDK_INT > 17 && this.wifiManager.isScanAlwaysAvailable())) {
                    return StringDecoder.decode(new byte[]{}, new byte[]{});
                }
            } catch (NoSuchMethodError | Exception ignored) {
            }
        }

        return result;
    }

    /**
     * Attempts are spaced at least 2 s apart; lastStartAttempt is updated before the checks, so a
     * refused or failing attempt still opens a new 2 s window.
     */
    @SuppressLint("NewApi")
    public boolean startScan() {
        long now = System.currentTimeMillis();
        long timeDiff = now - this.lastStartAttempt;
        
        if (timeDiff >= 0 && timeDiff <= 2000) {
            return false;
        } else {
            this.lastStartAttempt = System.currentTimeMillis();

            try {
                if (!this.wifiManager.isWifiEnabled() && (Build.VERSION.SDK_INT <= 17 || !this.wifiManager.isScanAlwaysAvailable())) {
                    return false;
                }

                if (LocationState.scanMode != 4) {
                    // lastStartScanTime is updated only after startScan returns, and it is the
                    // time fetchScan stamps on its snapshots.
                    this.wifiManager.startScan();
                    this.lastStartScanTime = System.currentTimeMillis();
                    return true;
                }
            } catch (NoSuchMethodError | Exception ignored) {
            }
            return false;
        }
    }

    /**
     * Looks up the ConnectivityManager once and caches it, then asks for network type 1; any
     * exception or error yields false.
     */
    public boolean isWifiConnected() {
        try {
            if (this.connectivityManager == null) {
                this.connectivityManager = (ConnectivityManager) AppContext.getServiceContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            if (this.connectivityManager != null) {
                return this.connectivityManager.getNetworkInfo(1).isConnected();
            }

            return false;
        } catch (Exception | Error ignored) {
            return false;
        }
    }

    /**
     * True only when Wi-Fi or always-on scanning is available, the device is not on Wi-Fi, and the
     * snapshot from getCachedScan reports isStale.
     */
    @SuppressLint("NewApi")
    public boolean hasNearbyWifi() {
        try {
            if (this.wifiManager.isWifiEnabled() || (Build.VERSION.SDK_INT > 17 && this.wifiManager.isScanAlwaysAvailable())) {
                if (!this.isWifiConnected()) {
                    WifiScanSnapshot snapshot = this.getCachedScan();
                    if (snapshot != null && snapshot.isStale()) {
                        return true;
                    }
                }
            }
        } catch (NoSuchMethodError | Exception ignored) {
        }
        return false;
    }

    /**
     * Returns the connection only when its BSSID is present, its RSSI is above -100 and, after one
     * substring is removed, the BSSID is neither empty nor one of two rejected values; otherwise,
     * or when scanMode is 4, it returns null.
     */
    public WifiInfo getWifiInfo() {
        WifiInfo info = null;
        if (wifiManager != null && LocationState.scanMode != 4) {
            try {
                info = this.wifiManager.getConnectionInfo();
                if (info != null && info.getBSSID() != null && info.getRssi() > -100) {
                    String mac = info.getBSSID();
                    if (mac != null) {
                        mac = mac.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(mac) || "".equals(mac) || mac.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            return null;
                        }
                    }
                    return info;
                } else {
                    return null;
                }
            } catch (Exception | Error ignored) {
            }
        }

        return null;
    }

    /**
     * Goes through the singleton rather than this, then joins the stripped BSSID, the absolute
     * RSSI, the SSID with one substring replaced and the gateway address if known, each behind
     * StringDecoder separators.
     */
    public String getWifiDescription() {
        StringBuffer stringBuffer = new StringBuffer();
        WifiInfo wifiInfo = getInstance().getWifiInfo();
        String ip = null;
        if (wifiInfo == null || wifiInfo.getBSSID() == null) {
            return null;
        }

        String mac = wifiInfo.getBSSID().replace(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        int rssi = wifiInfo.getRssi();
        ip = getInstance().getGatewayIp();

        // Makes the RSSI positive so the check below keeps only readings weaker than 100 in
        // absolute value, such as -65 becoming 65.
        if (rssi < 0) {
            rssi = -rssi;
        }

        if (mac != null && rssi < 100 && !mac.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            stringBuffer.append(mac);
            stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            stringBuffer.append(rssi + StringDecoder.decode(new byte[]{}, new byte[]{}));
            String ssid = wifiInfo.getSSID();
            if (ssid != null && (ssid.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) || ssid.contains(StringDecoder.decode(new byte[]{}, new byte[]{})))) {
                ssid = ssid.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            stringBuffer.append(ssid);
            stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (ip != null) {
                stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                stringBuffer.append(ip);
            }

            return stringBuffer.toString();
        } else {
            return null;
        }
    }

    /**
     * Converts DhcpInfo.gateway with formatIp; null when there is no manager or no DHCP info.
     */
    public String getGatewayIp() {
        String ip = null;
        if (this.wifiManager != null) {
            DhcpInfo dhcp = this.wifiManager.getDhcpInfo();
            if (dhcp != null) {
                ip = this.formatIp(dhcp.gateway);
            }
        }
        return ip;
    }

    /**
     * Serves latestScan while isCreatedRecently holds; otherwise it reads a new snapshot from the
     * manager.
     */
    public WifiScanSnapshot getCachedScan() {
        if (this.latestScan != null && this.latestScan.isCreatedRecently()) {
            return this.latestScan;
        }
        return fetchScan();
    }

    /**
     * Same pattern as getCachedScan but uses the isRecentlyCreated check on latestScan to decide
     * whether to read again.
     */
    public WifiScanSnapshot getCurrentScan() {
        WifiScanSnapshot currentScan = this.latestScan;
        if (this.latestScan != null && this.latestScan.isRecentlyCreated()) {
            return currentScan;
        }
        return fetchScan();
    }

    /**
     * Unlike updateScanResult, stamps the snapshot with lastStartScanTime, and falls back to an
     * empty snapshot on a missing manager or an exception.
     */
    public WifiScanSnapshot fetchScan() {
        if (this.wifiManager != null) {
            try {
                return getScanSnapshot(this.wifiManager, this.lastStartScanTime);
            } catch (Exception e) {
                return getScanSnapshot(null, 0L);
            }
        }
        return getScanSnapshot(null, 0L);
    }

    /**
     * Catches NoSuchMethodError as well as exceptions, so a missing always-available check reads
     * as false instead of crashing.
     */
    @SuppressLint("NewApi")
    public boolean isWifiAvailable() {
        try {
            return this.wifiManager.isWifiEnabled() || Build.VERSION.SDK_INT > 17 && this.wifiManager.isScanAlwaysAvailable();
        } catch (NoSuchMethodError | Exception ignored) {
            return false;
        }
    }



    /**
     * Inner class bound to the singleton so that its callbacks can post work to the scanner's
     * handler and refresh the scanner's latest scan.
     */
    public class WifiScanReceiver extends BroadcastReceiver {
        
        public long receiverLastUpdate = 0;
        public boolean connected = false;
        
        private WifiScanReceiver() {

        }

        /**
         * Handles two actions, each matched against a StringDecoder string; any other action is
         * ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null) {
                return;
            }
            final String action = intent.getAction();
            if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                // Recorded at once on the broadcast thread, so shouldScan sees it before the
                // posted work runs.
                WifiScanner.lastScanSeconds = System.currentTimeMillis() / 1000L;
                // The extra defaults to true, so a broadcast without it counts as a successful
                // scan.
                final boolean succeeded = intent.getBooleanExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
                WifiScanner.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!WifiScanner.this.scanAllowed) {
                            WifiScanner.this.scanAllowed = succeeded;
                        }
                        WifiScanner.this.updateScanResult();
                        LocationEngine2.getInstance().onTimeout();

                        if (IndoorLocationManager.getInstance().isActive()) {
                            IndoorLocationManager.getInstance().handler.obtainMessage(41).sendToTarget();
                        }
                        // Requests a new location only when SessionTracker was updated within the
                        // last 5 s, so idle sessions do not trigger one per scan.
                        if (System.currentTimeMillis() - SessionTracker.getLastUpdateTime() <= 5000) {
                            LocationDispatcher.getInstance().requestLocation();
                        }
                    }
                });
            } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Connected events closer than 5 s apart are dropped; connected is only ever set
                // to true here.
                if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    if (System.currentTimeMillis() - this.receiverLastUpdate < 5000L) {
                        return;
                    }

                    this.receiverLastUpdate = System.currentTimeMillis();
                    if (!this.connected) {
                        this.connected = true;
                    }
                }

            }
        }
    }

}
