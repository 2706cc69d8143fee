/*
 * Builds the list of Wi-Fi records (cn.jiguang.w.c) for the device. scanWifiNetworks checks a
 * start condition and that Wi-Fi is on, puts a record for the connected network at index 0, and,
 * when the permission checks allow, appends filtered, deduplicated scan results sorted strongest
 * first. getConnectedSsid is a fallback used only when the helper's SSID is empty or equals a
 * decoded placeholder. Switches 1608 and 1601 on cn.jiguang.au.a decide whether the connected
 * record's b and e fields are read at all.
 */
package cn.jiguang.v;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import cn.jiguang.util.h;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tll.rtle.rtle.support.StringDecoder;

public class d {
    public Context context;

    public d(Context context) {
        this.context = context;
    }

    /**
     * Returns an empty string below API 29, when switch 1608 is off, or without a WifiManager.
     * Otherwise it starts from the helper's SSID and replaces it with the SSID of each saved
     * configuration whose networkId matches the helper's id, so the last match wins.
     */
    private String getConnectedSsid(Context context) {
        String newSsid = "";
        try {
            if (Build.VERSION.SDK_INT < 29) {
                return newSsid;
            }

            cn.jiguang.au.a actionController = cn.jiguang.au.a.a();
            boolean allowed = actionController.a(1608);
            if (!allowed) {
                return newSsid;
            }

            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (null == wifiManager) {
                return newSsid;
            }

            //从系统保存的网络配置中查找当前连接网络的SSID
            newSsid = cn.jiguang.ai.a.f(context);
            int networkId = cn.jiguang.ai.a.i(context);

            // A null list throws inside the loop and is caught, leaving the helper's SSID as the
            // result.
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            for (WifiConfiguration configuration : configuredNetworks) {
                if (configuration.networkId == networkId) {
                    newSsid = configuration.SSID;
                }
            }
        } catch (Throwable e) {

        }

        cn.jiguang.y.a.b(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + newSsid);
        // Every occurrence of the decoded substring is removed from the result, not just a leading
        // or trailing one.
        return newSsid.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    /**
     * Returns null after reporting code -5 (start check failed) or -6 (Wi-Fi off or no manager).
     * Otherwise it returns a non-null list whose first entry is always the connected network.
     */
    public List<cn.jiguang.w.c> scanWifiNetworks(int maxSsidCount) {
        boolean canStartControl = cn.jiguang.ak.d.o(context);
        if (!canStartControl) {
            cn.jiguang.aa.a.a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), -5);
            return null;
        }

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (null == wifiManager || !wifiManager.isWifiEnabled()) {
            cn.jiguang.aa.a.a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), -6);
            cn.jiguang.y.a.f(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }

        List<cn.jiguang.w.c> wifiRecords = new ArrayList();
        cn.jiguang.w.c wifiRecord = new cn.jiguang.w.c();

        //第一个是连接wifi
        wifiRecord.a = cn.jiguang.ak.d.i(context);
        // b stays null when switch 1608 is off, and that null is still passed to
        // cn.jiguang.ak.c.u.
        if (cn.jiguang.au.a.a().a(1608)) {
            String ssid = cn.jiguang.ai.a.f(context);
            if (TextUtils.isEmpty(ssid) || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(ssid)) {
                ssid = getConnectedSsid(context);
            }
            wifiRecord.b = h.b(ssid);
        }
        cn.jiguang.ak.c.u(context, wifiRecord.b);

        String bssid = cn.jiguang.ai.a.p(context);
        // c is set only for a non-empty BSSID equal, ignoring case, to the decoded value.
        if (!TextUtils.isEmpty(bssid) && StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(bssid)) {
            wifiRecord.c = StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        wifiRecord.d = cn.jiguang.ai.a.h(context);
        if (cn.jiguang.au.a.a().a(1601)) {
            wifiRecord.e = cn.jiguang.ai.a.g(context);
        }

        cn.jiguang.y.a.b(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + wifiRecord.toString());
        wifiRecords.add(wifiRecord);
        // On API 23+ with both cn.jiguang.ak.d.a checks failing, the scan list is never read and
        // only the connected record is returned.
        if (Build.VERSION.SDK_INT >= 23 && !cn.jiguang.ak.d.a(context, StringDecoder.decode(new byte[]{}, new byte[]{})) && !cn.jiguang.ak.d.a(context, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            cn.jiguang.y.a.f(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return wifiRecords;
        }

        List<ScanResult> scanResults = wifiManager.getScanResults();
        if (null == scanResults || scanResults.size() == 0) {
            cn.jiguang.y.a.f(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return wifiRecords;
        }

        cn.jiguang.y.a.b(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + scanResults);

        // The loops walk a copy so that removing from scanResults during iteration cannot throw
        // ConcurrentModificationException.
        List<ScanResult> tmp = new ArrayList<>(scanResults);
        for (ScanResult scanResult : tmp) {

            //去掉当前连接的wifi
            if (TextUtils.equals(wifiRecord.b, cn.jiguang.ak.d.d(scanResult.SSID)) && TextUtils.equals(wifiRecord.e, scanResult.BSSID)) {
                scanResults.remove(scanResult);
                continue;
            }

            //异常的信号强度
            if (scanResult.level < -200) {
                scanResults.remove(scanResult);
                continue;
            }

            // Compared against the unmodified copy, so every entry in a group sharing an SSID and
            // BSSID is removed: checking A removes A, and checking B removes B.
            for (ScanResult result : tmp) {
                if (result == scanResult) {
                    continue;
                }
                if (scanResult.SSID.equals(result.SSID) && scanResult.BSSID.equals(result.BSSID)) {
                    scanResults.remove(scanResult);
                }

            }
        }

        tmp.clear();
        // Sorts by descending level: -40 dBm comes before -70 because -70 - (-40) = -30 is
        // negative.
        Collections.sort(scanResults, new Comparator() {

            public int compareByLevel(ScanResult point1, ScanResult point2) {
                return point2.level - point1.level;
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareByLevel((ScanResult) o1, (ScanResult) o2);
            }
        });

        // The total count, including the connected record, is capped at maxSsidCount. With 5, i
        // runs 0 to 3, adding four scan records; with 1, none are added; with 0 or less, the i !=
        // maxSsidCount - 1 test never stops the loop, so every remaining scan result is added.
        for (int i = 0; i < scanResults.size() && i != maxSsidCount - 1; i++) {
            ScanResult result = scanResults.get(i);
            String ssid = cn.jiguang.ak.d.d(result.SSID);
            cn.jiguang.w.c wifiRecord2 = new cn.jiguang.w.c();
            wifiRecord2.a = cn.jiguang.ak.d.i(context);
            wifiRecord2.b = ssid;
            wifiRecord2.c = null;

            // Only the strongest remaining scan entry receives the c marker.
            if (i == 0) {
                wifiRecord2.c = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            wifiRecord2.d = result.level;
            wifiRecord2.e = result.BSSID;
            wifiRecords.add(wifiRecord2);
        }

        return wifiRecords;
    }

}
