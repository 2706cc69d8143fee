/*
 * Collects cell-tower and Wi-Fi scan data, joins it with fixed request parameters into one query
 * string, and sends it to a network locator through the inner GpsLocator task, which hands the
 * parsed result to a ReceiveListener. The constructor builds requestParams once. requestScan
 * starts a Wi-Fi scan and, where enabled, a cell-info update, then blocks on scanLock for up to
 * three seconds until WifiScanReceiver or CellInfoListener wakes it. getLocation then builds
 * locationResult, and locate either reports an error code, answers from the offline locator, or
 * passes locationResult to GpsLocator.startLocation. The callbacks share state through the
 * scanReady, hasResult and locationSent flags, and release unregisters the scan receiver.
 */
package com.baidu.location.cache;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.baidu.lbsapi.auth.LBSAuthManager;
import com.baidu.location.BDLocation;
import com.baidu.location.Jni;
import com.baidu.location.LocationClientOption;
import com.baidu.location.auth.LbsAuthHelper;
import com.baidu.location.device.AsyncTask2;
import com.baidu.location.device.ConstantKeys;
import com.baidu.location.device.LocationState;
import com.baidu.location.offline.OfflineLocator;
import com.baidu.location.wifi.LocationRecord;
import com.baidu.location.wifi.WifiCollector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Holds per-client state that the calling thread, the broadcast receiver, the cell-info callback
 * and the request task all read and write; the fields are public and have no locking, apart from
 * the wait and notify on scanLock.
 */
public class LocationEngine {
    /**
     * Monitor that requestScan waits on and that the scan receiver and cell-info callback notify;
     * it carries no data.
     */
    public final Object scanLock = new Object();
    public boolean enabled = false;
    public LocationClientOption option;
    public ReceiveListener listener;
    public Context context = null;
    public TelephonyManager telephonyManager = null;
    /**
     * Last cell record that passed isValid; on API 28 and lower it can become null when
     * buildCellLocation finds nothing, so later readers check it for null.
     */
    public LocationRecord cachedCell = new LocationRecord();
    public WifiManager wifiManager = null;
    /**
     * Rebuilt on every buildLocationString call and left null when Wi-Fi is unavailable or
     * priority is 4.
     */
    public ScanResultList scanList = null;
    /**
     * Fixed parameter suffix built once in the constructor and appended to every query body.
     */
    public String requestParams = null;
    public String sdkUrl = null;
    /**
     * Full query body from the latest buildLocationString, plus any extras from
     * buildLocationResult and locate; null means neither cell nor Wi-Fi data was found, and locate
     * turns that into an error report.
     */
    public String locationResult = null;
    public String apTag = null;
    public String apTagd = null;
    public String packageName = null;
    public String cuid = null;
    public GpsLocator gpsLocator = new GpsLocator();
    /**
     * True when buildLocationResult added extra scan or saved-network data.
     * GpsLocator.startLocation reads it to decide on a short GPS run, and the next
     * buildLocationString passes it as briefOnly.
     */
    public boolean hasResult = false;
    public WifiScanReceiver wifiReceiver = null;
    /**
     * Flipped by every scan broadcast and cell-info callback, and waking keys on the true state.
     * Starting from true, the first callback sets it false and the second sets it true again, so
     * with both sources active requestScan wakes after the second of the pair.
     */
    public boolean scanReady = true;
    /**
     * Set only on API 30 and above in accuracy-first mode; while false, WifiScanReceiver notifies
     * on every broadcast it gets.
     */
    public boolean cellInfoEnabled = false;
    public long lastScanTime = 0;
    /**
     * Set once a network result of type 161 has been delivered; after that locate no longer hands
     * offline results to the listener.
     */
    public boolean locationSent = false;
    public static char[] decodeTable = StringDecoder.decode(
            new byte[]{}, new byte[]{}
    ).toCharArray();

    /**
     * Keeps the application context rather than the caller's context for every later service
     * lookup, preference access and receiver registration.
     */
    public LocationEngine(Context context, LocationClientOption clientOption, ReceiveListener receiveListener, String string) {
        this.context = context.getApplicationContext();

        // Failures while recording the package name are ignored, so construction goes on without
        // it.
        try {
            LocationState.appPackageName = context.getApplicationContext().getPackageName();
        } catch (Exception ignored) {
        }

        int authResult = 1;
        enabled = true;

        if (authResult != 0) {
            this.option = new LocationClientOption(clientOption);
            this.listener = receiveListener;
            this.packageName = this.context.getPackageName();
            this.cuid = null;

            // Service lookups sit in a try block, so a failing lookup leaves the managers null;
            // isWifiAvailable and getBssid already return false or null for a null manager.
            try {
                this.telephonyManager = (TelephonyManager) this.context.getSystemService(StringDecoder.decode(
                        new byte[]{}, new byte[]{}
                ));
                this.wifiManager = (WifiManager) this.context.getApplicationContext().getSystemService(StringDecoder.decode(
                        new byte[]{}, new byte[]{}
                ));
            } catch (Exception ignored) {
            }

            // The scan receiver and the cell-info flag exist only in accuracy-first mode. In other
            // modes nothing notifies scanLock, so requestScan always waits its full three seconds.
            if (this.option.firstLocType == LocationClientOption.FirstLocType.ACCURACY_IN_FIRST_LOC) {
                // Priority 4 turns Wi-Fi use off everywhere: no receiver here, no scan list in
                // buildLocationString, no startScan in requestScan and no scan results for the
                // offline lookup.
                if (this.option.priority != 4) {
                    this.wifiReceiver = new WifiScanReceiver();
                    try {
                        this.context.registerReceiver(this.wifiReceiver, new IntentFilter(StringDecoder.decode(
                                new byte[]{}, new byte[]{}
                        )));
                    } catch (Exception ignored) {
                    }
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    this.cellInfoEnabled = LocationState.isFeatureEnabled(StringDecoder.decode(
                            new byte[]{}, new byte[]{}
                    ));
                }
            }

            this.sdkUrl = StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ) + this.packageName + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ) + null;

            // Any Throwable from the CUID lookup also clears both managers, which turns off Wi-Fi
            // collection (isWifiAvailable returns false on a null manager) and the cell lookups
            // that use the manager.
            try {
                this.cuid = LBSAuthManager.getInstance(this.context).getCUID();
            } catch (Throwable ignored) {
                this.telephonyManager = null;
                this.wifiManager = null;
                this.cuid = null;
            }

            // Both branches build the same layout; without a CUID, string concatenation puts the
            // text null in its place.
            if (this.cuid != null) {
                LocationState.cuid = "" + this.cuid;
                this.requestParams = StringDecoder.decode(
                        new byte[]{}, new byte[]{}
                ) + this.option.prodName + StringDecoder.decode(
                        new byte[]{}, new byte[]{}
                ) + this.packageName + StringDecoder.decode(
                        new byte[]{}, new byte[]{}
                ) + this.cuid + StringDecoder.decode(
                        new byte[]{}, new byte[]{}
                ) + clientOption.getCoorType();
            } else {
                this.requestParams = StringDecoder.decode(
                        new byte[]{}, new byte[]{}
                ) + this.option.prodName + StringDecoder.decode(
                        new byte[]{}, new byte[]{}
                ) + this.packageName + StringDecoder.decode(
                        new byte[]{}, new byte[]{}
                ) + null + StringDecoder.decode(
                        new byte[]{}, new byte[]{}
                ) + clientOption.getCoorType();
            }

            // Collects device details (fixed parts, Build.MODEL and, further down, the SDK
            // version) that are added to requestParams at the very end, after the optional flags.
            StringBuffer extraParams = new StringBuffer(256);
            extraParams.append(StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ));
            extraParams.append(StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ));
            extraParams.append(StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ));
            extraParams.append(StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ));
            extraParams.append(StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ));
            extraParams.append(StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ));
            extraParams.append(Build.MODEL);
            extraParams.append(StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ));
            extraParams.append(StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ));

            // The address-type flag is added only when the address type matches; the newer
            // reverse-geocoding flag is added only inside that branch.
            clientOption.getAddrType();
            if (clientOption.getAddrType() != null && clientOption.getAddrType().equals(StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ))) {
                this.requestParams += StringDecoder.decode(
                        new byte[]{}, new byte[]{}
                );
                if (clientOption.isNeedNewVersionRgc) {
                    extraParams.append(StringDecoder.decode(
                            new byte[]{}, new byte[]{}
                    ));
                }
            }

            // The two tag flags go into the request, and the matching key values are kept for
            // GpsLocator.buildRequestParams, which appends them only when both are non-null.
            if (clientOption.isNeedAptag || clientOption.isNeedAptagd) {
                this.requestParams += StringDecoder.decode(
                        new byte[]{}, new byte[]{}
                );
                if (clientOption.isNeedAptag) {
                    this.requestParams += StringDecoder.decode(
                            new byte[]{}, new byte[]{}
                    );
                }
                if (clientOption.isNeedAptagd) {
                    this.requestParams += StringDecoder.decode(
                            new byte[]{}, new byte[]{}
                    );
                }
                this.apTag = LbsAuthHelper.getPublicKey2(this.context);
                this.apTagd = LbsAuthHelper.getMCode2(this.context);
            }

            // StringBuffer.append returns the same buffer, so tail and extraParams are one object
            // and the earlier device details stay in front.
            StringBuffer tail = extraParams.append(StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ));
            tail.append(StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ));
            tail.append(Build.VERSION.SDK);
            String extraString = tail.toString();

            this.requestParams += extraString;
        }
    }

    /**
     * Builds a cell record from the legacy CellLocation API. It returns null when either input is
     * null, when the CDMA class check cannot load its class, or when the result fails isValid. The
     * operator string is read as three MCC digits followed by MNC digits, so 46011 gives mcc 460
     * and mnc 11.
     */
    public static LocationRecord buildCellLocation(CellLocation cellLocation, TelephonyManager telephonyManager, LocationRecord locationRecord) {
        LocationRecord result = null;
        String networkOperator;

        if (cellLocation != null && telephonyManager != null) {
            LocationRecord record = new LocationRecord();
            // Marks the record with sequence 1.
            record.sequence = 1;

            int latitude;
            int longitude;
            int systemId;
            String mncPart;

            networkOperator = telephonyManager.getNetworkOperator();
            if (networkOperator != null && networkOperator.length() > 0) {
                int mcc;
                int mnc;

                try {
                    // An operator shorter than three characters makes substring(3) throw, and the
                    // catch leaves mcc and mnc at the record's defaults.
                    if (networkOperator.length() >= 3) {
                        mcc = Integer.valueOf(networkOperator.substring(0, 3));
                        // Negative parsed values fall back to the previous record's values; a null
                        // previous record then throws, and the surrounding catch absorbs it.
                        if (mcc < 0) {
                            mcc = locationRecord.mcc;
                        }
                        record.mcc = mcc;
                    }

                    mncPart = networkOperator.substring(3);
                    if (mncPart != null) {
                        char[] chars = mncPart.toCharArray();
                        int digitCount;
                        // Takes only the leading digits of the MNC part. If there are none,
                        // Integer.valueOf of an empty string throws, so mnc is left unset while
                        // mcc is kept.
                        for (digitCount = 0; digitCount < chars.length; digitCount++) {
                            if (!Character.isDigit(chars[digitCount])) {
                                break;
                            }
                        }

                        mnc = Integer.valueOf(mncPart.substring(0, digitCount));
                        if (mnc < 0) {
                            mnc = locationRecord.mnc;
                        }

                        record.mnc = mnc;
                    }
                } catch (Exception ignored) {
                }
            }

            // GSM stores the location area code and cell id taken from GsmCellLocation and marks
            // the kind as 'g'.
            if (cellLocation instanceof GsmCellLocation) {
                GsmCellLocation gsmLocation = (GsmCellLocation) cellLocation;
                record.cellId = gsmLocation.getLac();
                record.areaCode = gsmLocation.getCid();
                record.networkKind = 'g';
            } else if (cellLocation instanceof CdmaCellLocation) {
                record.networkKind = 'c';

                Class cdmaClass;
                try {
                    // The class is loaded by name, and a failed load returns null for the whole
                    // record instead of a partial CDMA record.
                    cdmaClass = Class.forName(StringDecoder.decode(
                            new byte[]{}, new byte[]{}
                    ));
                } catch (Exception e) {
                    return null;
                }

                if (cdmaClass != null && cdmaClass.isInstance(cellLocation)) {
                    try {
                        systemId = ((CdmaCellLocation) cellLocation).getSystemId();
                        // Negative system ids are stored as -1.
                        if (systemId < 0) {
                            systemId = -1;
                        }
                        record.mnc = systemId;

                        record.areaCode = ((CdmaCellLocation) cellLocation).getBaseStationId();
                        record.cellId = ((CdmaCellLocation) cellLocation).getNetworkId();
                        latitude = ((CdmaCellLocation) cellLocation).getBaseStationLatitude();
                        // Integer.MAX_VALUE marks an unknown base-station coordinate, so only
                        // smaller values are stored in minAccuracy and maxAccuracy.
                        if (latitude < Integer.MAX_VALUE) {
                            record.minAccuracy = latitude;
                        }

                        longitude = ((CdmaCellLocation) cellLocation).getBaseStationLongitude();
                        if (longitude < Integer.MAX_VALUE) {
                            record.maxAccuracy = longitude;
                        }
                    } catch (Exception ignored) {
                    }
                }
            }

            if (!record.isValid()) {
                return null;
            }

            result = record;
        }

        return result;
    }

    /**
     * Reads a public field by name through reflection; the caller treats any failure as a value of
     * 0.
     */
    private Object getFieldValue(Object target, String fieldName) throws IllegalAccessException, NoSuchFieldException {
        return target.getClass().getField(fieldName).get(target);
    }

    /**
     * Builds the query as cell string plus Wi-Fi string plus requestParams. The return value
     * leaves out the extras that buildLocationResult adds to locationResult, so the two can
     * differ. maxCount limits the Wi-Fi entries in the main list to maxCount + 1.
     */
    private String buildLocationString(int maxCount) {
        String cellString = null;
        try {
            // Prefers the record from WifiCollector. The deprecated getCellLocation fallback runs
            // only on API 28 and lower, so newer devices keep the previous cachedCell when the
            // fresh record is invalid.
            LocationRecord locationRecord = WifiCollector.getCellRecord(this.cachedCell, this.telephonyManager, true);
            if (locationRecord == null || !locationRecord.isValid()) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    locationRecord = buildCellLocation(this.telephonyManager.getCellLocation(), this.telephonyManager, this.cachedCell);
                    this.cachedCell = locationRecord;
                }
            } else {
                this.cachedCell = locationRecord;
            }

            if (this.cachedCell != null && this.cachedCell.isValid()) {
                cellString = this.cachedCell.toFullString();
            } else {
                cellString = null;
            }

            try {
                // Adds primaryId after the full cell string only when that string is non-empty.
                if (!TextUtils.isEmpty(cellString) && this.cachedCell != null && this.cachedCell.primaryId != null) {
                    cellString = cellString + this.cachedCell.primaryId;
                }
            } catch (Throwable ignored) {
            }
        } catch (Throwable ignored) {
        }

        String wifiString;
        try {
            // Cleared first so that buildLocationResult and shouldScan never see results from an
            // earlier call.
            this.scanList = null;
            if (isWifiAvailable(this.wifiManager) && this.option.priority != 4) {
                this.scanList = new ScanResultList(this.wifiManager.getScanResults());

                // The previous hasResult becomes briefOnly. When the last query carried extras,
                // this Wi-Fi string leaves out the connected index, the overflow entries and the
                // scan ages.
                wifiString = this.scanList.buildScanString(maxCount, getBssid(this.wifiManager), this.hasResult, ConfigManager.getInstance().bufferSize);
                try {
                    // In once-location mode a fresh scan is started after the current results have
                    // been read, so it only affects later calls.
                    if (this.option != null && this.option.isOnceLocation()) {
                        this.wifiManager.startScan();
                    }
                } catch (Exception ignored) {
                }
            } else {
                wifiString = null;
            }
        } catch (Exception e1) {
            wifiString = null;
        }

        // With no cell and no Wi-Fi data, locationResult is cleared so that locate reports an
        // error code instead of sending a request.
        if (cellString == null && wifiString == null) {
            this.locationResult = null;
            return null;
        }

        if (wifiString != null) {
            if (cellString == null) {
                cellString = wifiString;
            } else {
                cellString = cellString + wifiString;
            }
        }

        if (cellString == null) {
            return null;
        }

        // locationResult must be set before buildLocationResult runs, because that method reads
        // and extends it.
        this.locationResult = cellString;
        if (this.requestParams != null) {
            this.locationResult += this.requestParams;
        }
        this.buildLocationResult();
        return cellString + this.requestParams;
    }

    public static String getApTag(LocationEngine engine) {
        return engine.apTag;
    }

    /**
     * Turns saved networks into a string ordered by a reflected per-network value, highest first.
     * Only entries with a value above 0 and a non-empty SSID count. Each of the first four is
     * followed by a separator, and a fifth is added without one. For values 9,7,5,3,2,1 the output
     * holds 9,7,5,3 with separators and then 2; the 1 is dropped. It returns null when no entry
     * qualifies.
     */
    private String buildWifiString(List<WifiConfiguration> networks) {
        List entries = null;
        if (networks != null) {
            if (networks.size() > 0) {
                entries = new ArrayList();

                for (WifiConfiguration configuration : networks) {
                    String ssid = configuration.SSID;
                    int priority = 0;
                    try {
                        // A missing field or a failed cast leaves the value at 0, which excludes
                        // that network.
                        priority = (Integer) this.getFieldValue(configuration, StringDecoder.decode(
                                new byte[]{}, new byte[]{}
                        ));
                    } catch (Throwable ignored) {
                    }
                    if (priority > 0 && !TextUtils.isEmpty(ssid)) {
                        entries.add(new WifiEntry(ssid, priority));
                    }
                }
            }
        }

        if (entries != null) {
            if (!entries.isEmpty()) {
                if (entries.size() > 1) {
                    // Sorting in descending order; Collections.sort is stable, so equal values
                    // keep the order the WifiManager listed them in.
                    Collections.sort(entries, new Comparator() {
                        @Override
                        public int compare(Object first, Object second) {
                            return compareLevels((WifiEntry) first, (WifiEntry) second);
                        }

                        public int compareLevels(WifiEntry first, WifiEntry second) {
                            int firstLevel = first.level;
                            int secondLevel = second.level;
                            int order = firstLevel > secondLevel ? -1 : firstLevel == secondLevel ? 0 : 1;
                            return order;
                        }
                    });
                }

                StringBuffer buffer = new StringBuffer(200);
                int count = 0;
                Iterator iterator = entries.iterator();
                while (iterator.hasNext()) {
                    Object entry = iterator.next();
                    buffer.append(((WifiEntry) entry).ssid);
                    buffer.append(StringDecoder.decode(
                            new byte[]{}, new byte[]{}
                    ));
                    buffer.append(((WifiEntry) entry).level);
                    buffer.append(StringDecoder.decode(
                            new byte[]{}, new byte[]{}
                    ));
                    count++;
                    if (count == 4) {
                        break;
                    }
                }

                // Index 4 is the fifth entry after sorting, added once the loop has stopped at
                // four.
                if (entries.size() >= 5) {
                    buffer.append(((WifiEntry) entries.get(4)).ssid);
                    buffer.append(StringDecoder.decode(
                            new byte[]{}, new byte[]{}
                    ));
                    buffer.append(((WifiEntry) entries.get(4)).level);
                }

                return buffer.toString();
            }
        }

        return null;

    }

    public static void setLocType(LocationEngine engine, int locType) {
        engine.notifyLocation(locType);
    }

    public static void applyResponse(LocationEngine engine, String response) {
        engine.parseResponse(response);
    }

    /**
     * Reads a nested JSON object and, if its string holds a separator, splits it into an int and a
     * long that are saved in private preferences. Fewer than two parts writes nothing, and
     * non-numeric parts or missing keys throw into the catch, which only prints the trace.
     */
    private void parseResponse(String response) {
        try {
            JSONObject content = new JSONObject(response).getJSONObject(StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ));
            String value = null;
            if (content.has(StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ))) {
                value = content.getString(StringDecoder.decode(
                        new byte[]{}, new byte[]{}
                ));
            }

            if (!TextUtils.isEmpty(value) && value.contains(StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ))) {
                String[] parts = value.split(StringDecoder.decode(
                        new byte[]{}, new byte[]{}
                ));
                if (parts != null && parts.length >= 2) {
                    int intValue = Integer.parseInt(parts[0]);
                    long longValue = Long.parseLong(parts[1]);
                    SharedPreferences.Editor editor = this.context.getSharedPreferences(StringDecoder.decode(
                            new byte[]{}, new byte[]{}
                    ), Context.MODE_PRIVATE).edit();
                    editor.putInt(StringDecoder.decode(
                            new byte[]{}, new byte[]{}
                    ), intValue);
                    editor.putLong(StringDecoder.decode(
                            new byte[]{}, new byte[]{}
                    ), longValue);
                    editor.apply();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wi-Fi counts as usable when it is enabled, or on API 18 and above when background scanning
     * is always available. A null manager throws inside the try and yields false.
     */
    public static boolean isWifiAvailable(WifiManager wifiManager) {
        boolean available = false;
        try {
            // && binds tighter than ||, so the version check guards only the isScanAlwaysAvailable
            // call.
            if (wifiManager.isWifiEnabled() || Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 && wifiManager.isScanAlwaysAvailable()) {
                available = true;
            }
        } catch (Throwable ignored) {
        }
        return available;
    }

    public static boolean setLocationSent(LocationEngine engine, boolean value) {
        engine.locationSent = value;
        return value;
    }

    /**
     * Returns the connected access point's BSSID with separators removed. Only a result of exactly
     * 12 characters comes back; null info, a null BSSID (new String(null) throws and is caught) or
     * any exception gives null.
     */
    public static String getBssid(WifiManager wifiManager) {
        if (wifiManager == null) {
            return null;
        }

        try {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo == null) {
                return null;
            }
            String bssid = connectionInfo.getBSSID();
            String stripped;
            if (bssid != null) {
                stripped = bssid.replace(StringDecoder.decode(
                        new byte[]{}, new byte[]{}
                ), "");
            } else {
                stripped = null;
            }

            if (stripped != null && stripped.length() != 12) {
                return null;
            }
            return new String(stripped);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getApTagd(LocationEngine engine) {
        return engine.apTagd;
    }

    /**
     * Error and status codes reach the listener only in once-location mode; in continuous mode
     * this method does nothing.
     */
    private void notifyLocation(int locType) {
        if (this.option.isOnceLocation()) {
            BDLocation location = new BDLocation();
            location.setLocType(locType);
            SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ), Locale.US);
            String time = dateFormat.format(new Date(System.currentTimeMillis()));
            // The location id is the encoded join of package name, CUID and the current time in
            // the decoded pattern.
            location.setLocationID(Jni.en1(this.packageName + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ) + this.cuid + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ) + time));

            if (this.listener != null) {
                this.listener.onReceiveLocation(location);
            }
        }
    }

    public static boolean setScanReady(LocationEngine engine, boolean value) {
        engine.scanReady = value;
        return value;
    }

    public static LocationClientOption getOption(LocationEngine engine) {
        return engine.option;
    }

    public static ReceiveListener getListener(LocationEngine engine) {
        return engine.listener;
    }

    public static boolean isHasResult(LocationEngine engine) {
        return engine.hasResult;
    }

    public static Context getContext(LocationEngine engine) {
        return engine.context;
    }

    /**
     * Decides whether extra scan and saved-network data go into the query. Every check must pass:
     * config mode not 0, a stored permission flag not 0, a second flag not 0, enough time since
     * the last recorded upload, a network level of at least 2, usable Wi-Fi and more than three
     * scan results.
     */
    private boolean shouldScan() {
        if (ConfigManager.getInstance().mode == 0) {
            return false;
        }

        SharedPreferences prefs = this.context.getApplicationContext().getSharedPreferences(StringDecoder.decode(
                new byte[]{}, new byte[]{}
        ), Context.MODE_PRIVATE);
        // On first use the permission result is written into the editor; later calls read the
        // stored flag instead of checking again.
        if (!prefs.contains(StringDecoder.decode(
                new byte[]{}, new byte[]{}
        ))) {
            SharedPreferences.Editor editor = prefs.edit();
            if (!LocationState.checkPermission(this.context, StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ))) {
                editor.putInt(StringDecoder.decode(
                        new byte[]{}, new byte[]{}
                ), 0);
                return false;
            }
            editor.putInt(StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ), 1);
            editor.apply();
        } else if (prefs.getInt(StringDecoder.decode(
                new byte[]{}, new byte[]{}
        ), -1) == 0) {
            return false;
        }

        // A missing second flag defaults to 1, so only an explicit 0 blocks the upload.
        if (prefs.getInt(StringDecoder.decode(
                new byte[]{}, new byte[]{}
        ), 1) == 0) {
            return false;
        }

        // Seconds since the last upload must reach the stored interval
        if ((System.currentTimeMillis() - prefs.getLong(StringDecoder.decode(
                new byte[]{}, new byte[]{}
        ), 0)) / 1000 < prefs.getLong(StringDecoder.decode(
                new byte[]{}, new byte[]{}
        ), 60)) {
            return false;
        }

        // With the default 60-second interval, an upload stored 30 seconds ago has already
        // returned false above; past that point the answer rests on network level, Wi-Fi and a
        // scan list of four or more.
        return LocationState.getNetworkLevel(this.context) < 2 ? false : !isWifiAvailable(this.wifiManager) || this.scanList.getSize() <= 3 ? false : true;
    }

    /**
     * Adds encoded scan and saved-network strings to locationResult when shouldScan allows it, and
     * sets hasResult to true if either was added.
     */
    private void buildLocationResult() {
        String scanString;
        String encodedScan;
        if (this.shouldScan()) {
            encodedScan = null;
            String encodedNetworks = null;
            // hasResult is set before the scan strings are built, so buildScanString gets
            // briefOnly true and returns only the main list.
            this.hasResult = true;
            int size = this.scanList.getSize();
            // With 10 or more results, maxCount 9 stops the main list after 10 entries; smaller
            // lists pass their own size and are never cut.
            if (size >= 10) {
                scanString = this.scanList.buildScanString(9, getBssid(this.wifiManager), this.hasResult, ConfigManager.getInstance().bufferSize);
                if (!TextUtils.isEmpty(scanString)) {
                    encodedScan = LocationState.encode(scanString.getBytes(), false);
                }
            } else {
                scanString = this.scanList.buildScanString(this.scanList.getSize(), getBssid(this.wifiManager), this.hasResult, ConfigManager.getInstance().bufferSize);
                if (!TextUtils.isEmpty(scanString)) {
                    encodedScan = LocationState.encode(scanString.getBytes(), false);
                }
            }

            String networksString = this.buildWifiString(this.getConfiguredNetworks());
            if (!TextUtils.isEmpty(networksString)) {
                encodedNetworks = LocationState.encode(networksString.getBytes(), false);
            }

            if (!TextUtils.isEmpty(encodedScan)) {
                this.locationResult = this.locationResult + StringDecoder.decode(
                        new byte[]{}, new byte[]{}
                ) + encodedScan;
                this.hasResult = true;

            } else {
                // No encoded scan clears the flag, but saved-network data below sets it again.
                this.hasResult = false;
            }

            if (!TextUtils.isEmpty(encodedNetworks)) {
                this.locationResult = this.locationResult + StringDecoder.decode(
                        new byte[]{}, new byte[]{}
                ) + encodedNetworks;
                this.hasResult = true;
            }

        } else {
            this.hasResult = false;
        }


    }

    public static boolean isScanReady(LocationEngine engine) {
        return engine.scanReady;
    }

    private List<WifiConfiguration> getConfiguredNetworks() {
        List<WifiConfiguration> networks = null;
        try {
            if (this.wifiManager != null) {
                networks = this.wifiManager.getConfiguredNetworks();
            }
        } catch (Exception ignored) {
        }
        return networks;

    }

    public static boolean isCellInfoEnabled(LocationEngine engine) {
        return engine.cellInfoEnabled;
    }

    public static Object getScanLock(LocationEngine engine) {
        return engine.scanLock;
    }

    public void requestLocation() {
        this.getLocation();
    }

    /**
     * maxCount 15 allows up to 16 Wi-Fi entries in the main list; any exception gives null.
     */
    public String getLocation() {
        try {
            return this.buildLocationString(15);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Sends the prepared query, or reports why it cannot be sent. It must run after getLocation,
     * since it reads and extends locationResult.
     */
    public void locate() {
        if (this.locationResult == null) {
            // Code 62 is the default when no data was found; network states -1, -2 and 0 change it
            // to 69, 70 and 71. It is delivered only in once-location mode.
            int locType = 62;
            int networkState = LocationState.getNetworkState(this.context);
            if (networkState == -1) {
                locType = 69;
            } else if (networkState == -2) {
                locType = 70;
            } else if (networkState == 0) {
                locType = 71;
            }
            this.notifyLocation(locType);
            return;
        }

        if (!this.enabled) {
            return;
        }

        // Preferences are loaded before the snapshot is read, and the snapshot is appended to the
        // query.
        if (this.context != null) {
            LocationCache.getInstance().loadPrefs(this.context);
            this.locationResult += LocationCache.getInstance().getSnapshot();
        }

        BDLocation location = null;
        // The offline lookup runs only with a Wi-Fi manager, a scan span of at least 1000 ms, a
        // non-matching address type, no tag flags and continuous mode.
        if (this.wifiManager != null) {
            if (this.option.scanSpan >= 1000 && !this.option.getAddrType().equals(StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ))) {
                if (!this.option.isNeedAptag && !this.option.isNeedAptagd && !this.option.isOnceLocation()) {
                    try {
                        String cellKey = null;
                        if (this.cachedCell != null) {
                            cellKey = this.cachedCell.toKey();
                        }
                        BDLocation offlineLocation = null;
                        if (this.wifiManager != null) {
                            List<ScanResult> scanResults = null;
                            if (this.option.priority != 4) {
                                scanResults = this.wifiManager.getScanResults();
                            }
                            offlineLocation = OfflineLocator.getInstance().locateWithScans(cellKey, scanResults, false);
                            // A type-66 offline result within 0.1 degree of zero on both axes
                            // becomes 67; a latitude of 0.05 with a longitude of 0.02, for
                            // example, is demoted.
                            if (offlineLocation != null && offlineLocation.getLocType() == 66 && Math.abs(offlineLocation.getLatitude()) < 0.1f && Math.abs(offlineLocation.getLongitude()) < 0.1f) {
                                offlineLocation.setLocType(67);
                            }
                        }
                        if (offlineLocation != null) {
                            offlineLocation.getLocType();
                        }

                        if (offlineLocation != null) {
                            offlineLocation.getLocType();
                        }

                        // Converts the offline coordinates to the requested coordinate type when
                        // it differs, and skips values close to zero.
                        if (!this.option.coorType.equals(StringDecoder.decode(
                                new byte[]{}, new byte[]{}
                        )) && offlineLocation != null && offlineLocation.getLocType() == 66) {
                            double longitude = offlineLocation.getLongitude();
                            double latitude = offlineLocation.getLatitude();

                            if (Math.abs(longitude) > 0.1f && Math.abs(latitude) > 0.1f) {
                                double[] converted = Jni.coorEncrypt(longitude, latitude, this.option.coorType);
                                offlineLocation.setLongitude(converted[0]);
                                offlineLocation.setLatitude(converted[1]);
                                offlineLocation.setCoorType(this.option.coorType);
                            }
                        }

                        // A usable type-66 result is always kept, so no network request follows.
                        // It reaches the listener only if no network result has been sent yet.
                        if (offlineLocation != null && offlineLocation.getLocType() == 66
                                && Math.abs(offlineLocation.getLatitude()) > 0.1f
                                && Math.abs(offlineLocation.getLongitude()) > 0.1f) {
                            if (!this.locationSent) {
                                this.listener.onReceiveLocation(offlineLocation);
                            }
                            location = offlineLocation;
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        // Without an offline answer, the query goes to the network request task.
        if (location == null) {
            this.gpsLocator.startLocation(this.locationResult);
        }

    }

    /**
     * Starts a fresh Wi-Fi scan and, on API 29 and above when cell info is enabled and the
     * permission state is 1, a cell-info update. It then blocks the calling thread on scanLock, so
     * it must not run on the main thread. The wait ends on notifyAll or timeout, and an interrupt
     * is swallowed.
     */
    public void requestScan() {
        if (this.wifiManager.isWifiEnabled() || this.wifiManager.isScanAlwaysAvailable()) {
            if (this.option.priority != 4) {
                this.wifiManager.startScan();
            }
        }

        if (LocationState.getPermissionState(this.context, StringDecoder.decode(
                new byte[]{}, new byte[]{}
        )) == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (this.cellInfoEnabled) {
                    CellInfoListener cellInfoListener = new CellInfoListener();
                    this.telephonyManager.requestCellInfoUpdate(this.context.getMainExecutor(), cellInfoListener);
                }
            }
        }

        // Wait for a scan or cell info callback, at most three seconds
        synchronized (this.scanLock) {
            try {
                this.scanLock.wait(3000);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * Unregisters the scan receiver if one was registered; errors such as a second unregister are
     * ignored.
     */
    public void release() {
        try {
            if (this.wifiReceiver != null) {
                this.context.unregisterReceiver(this.wifiReceiver);
            }
        } catch (Exception ignored) {
        }
    }

    public interface ReceiveListener {
        void onReceiveLocation(BDLocation location);
    }

    /**
     * Wakes requestScan when a cell-info update arrives; a null list changes nothing.
     */
    @TargetApi(29)
    public class CellInfoListener extends TelephonyManager.CellInfoCallback {
        private CellInfoListener() {
        }

        @Override
        public void onCellInfo(List<CellInfo> cellInfos) {
            if (cellInfos == null) {
                return;
            }

            // Flips scanReady and notifies when it is now true, or always when priority 4 means no
            // Wi-Fi broadcast will come.
            LocationEngine.setScanReady(LocationEngine.this, !LocationEngine.isScanReady(LocationEngine.this));
            if (LocationEngine.isScanReady(LocationEngine.this) || LocationEngine.getOption(LocationEngine.this).priority == 4) {
                synchronized (LocationEngine.getScanLock(LocationEngine.this)) {
                    LocationEngine.getScanLock(LocationEngine.this).notifyAll();
                }
            }

        }
    }

    /**
     * Network request task built on AsyncTask2. startLocation stores the query body and starts the
     * request, buildRequestParams encodes that body into postParams, and onRequestComplete parses
     * the reply for the listener. It can also run GPS for a short time.
     */
    public class GpsLocator extends AsyncTask2 {
        public String requestBody = null;
        public LocationManager locationManager;
        public GpsListener gpsListener;
        public boolean locationReceived = false;

        public GpsLocator() {
            this.postParams = new HashMap<>();
        }

        /**
         * Requests updates every 1000 ms with a 0 m minimum distance on the main looper, so
         * callbacks arrive on the main thread. A missing location permission only prints the
         * SecurityException.
         */
        private void startGps() {
            try {
                this.locationManager = (LocationManager) LocationEngine.getContext(LocationEngine.this).getSystemService(StringDecoder.decode(
                        new byte[]{}, new byte[]{}
                ));
                this.gpsListener = new GpsListener();
                if (this.locationManager != null && this.gpsListener != null) {
                    try {
                        this.locationManager.requestLocationUpdates(StringDecoder.decode(
                                new byte[]{}, new byte[]{}
                        ), 1000, 0f, this.gpsListener, Looper.getMainLooper());

                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Throwable ignored) {
            }
        }

        /**
         * Static entry used by the timer and the listener to stop updates.
         */
        public static void onGpsTimeout(GpsLocator locator) {
            locator.removeGpsUpdates();
        }

        private void removeGpsUpdates() {
            if (this.gpsListener != null) {
                if (this.locationManager != null) {
                    try {
                        this.locationManager.removeUpdates(this.gpsListener);
                    } catch (Exception ignored) {
                    }
                }
            }

        }

        /**
         * Stores the body before starting the request, because buildRequestParams reads and then
         * clears it.
         */
        public void startLocation(String body) {
            this.requestBody = body;
            this.startRequest(ConstantKeys.keyGamma);
            // When extra data went into the query, GPS runs for up to ten seconds and the current
            // time is saved as the last-upload time.
            if (LocationEngine.isHasResult(LocationEngine.this)) {
                this.startGps();
                Timer timer = new Timer();
                // Stop GPS updates after ten seconds if no fix arrived
                timer.schedule(new TimerTask() {
                    public void run() {
                        if (!GpsLocator.this.locationReceived) {
                            GpsLocator.onGpsTimeout(GpsLocator.this);
                        }

                        timer.cancel();
                        timer.purge();
                    }
                }, 10000);

                // The saved time is written after the timer is scheduled, and shouldScan reads it
                // against the stored interval.
                SharedPreferences.Editor editor = LocationEngine.getContext(LocationEngine.this).getSharedPreferences(StringDecoder.decode(
                        new byte[]{}, new byte[]{}
                ), Context.MODE_PRIVATE).edit();
                editor.putLong(StringDecoder.decode(
                        new byte[]{}, new byte[]{}
                ), System.currentTimeMillis());
                editor.apply();
            }
        }

        /**
         * Turns the server reply into a BDLocation for the listener or an error code. A failed
         * request or a null response gives 63. postParams is cleared in every case, so the next
         * request starts empty.
         */
        @Override
        public void onRequestComplete(boolean success) {
            String response;
            // The assignment inside the condition reads responseText only when the request
            // succeeded.
            if (success && (response = this.responseText) != null) {
                try {
                    if (response.contains(StringDecoder.decode(
                            new byte[]{}, new byte[]{}
                    ))) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.has(StringDecoder.decode(
                                    new byte[]{}, new byte[]{}
                            ))) {
                                String encrypted = json.getString(StringDecoder.decode(
                                        new byte[]{}, new byte[]{}
                                ));
                                // When the reply carries the marker and the field, the decrypted
                                // field replaces the whole response before parsing.
                                response = ChannelFactory.getInstance().decrypt(encrypted);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    BDLocation location;

                    // applyResponse runs only after BDLocation has parsed the response, and a
                    // parse failure becomes code 63.
                    try {
                        location = new BDLocation(response);
                        LocationEngine.applyResponse(LocationEngine.this, response);
                    } catch (Exception e) {
                        location = new BDLocation();
                        location.setLocType(63);
                    }

                    // Type 161 is the success path: the coordinate type and location id are set,
                    // road data is cleared, and locationSent is set before delivery. Other types
                    // go through notifyLocation.
                    if (location.getLocType() == 161) {
                        location.setCoorType(LocationEngine.getOption(LocationEngine.this).coorType);
                        location.setLocationID(Jni.en1(LocationEngine.this.packageName + StringDecoder.decode(
                                new byte[]{}, new byte[]{}
                        ) + LocationEngine.this.cuid + StringDecoder.decode(
                                new byte[]{}, new byte[]{}
                        ) + location.getTime()));
                        location.setRoadLocString(0, 0, null);
                        LocationEngine.setLocationSent(LocationEngine.this, true);
                        LocationEngine.getListener(LocationEngine.this).onReceiveLocation(location);
                    } else {
                        LocationEngine.setLocType(LocationEngine.this, location.getLocType());
                    }
                } catch (Exception e) {
                    LocationEngine.setLocType(LocationEngine.this, 63);
                    e.printStackTrace();
                }
            } else {
                LocationEngine.setLocType(LocationEngine.this, 63);
            }


            Map<String, Object> params = this.postParams;
            if (params != null) {
                params.clear();
            }

        }

        /**
         * Appends both tags when both are present and then a fixed suffix. It stores the encoded
         * body and a formatted timestamp as post parameters and drops the plain body.
         */
        @Override
        public void buildRequestParams() {
            if (LocationEngine.getApTag(LocationEngine.this) != null) {
                if (LocationEngine.getApTagd(LocationEngine.this) != null) {
                    this.requestBody = this.requestBody + String.format(Locale.CHINA, StringDecoder.decode(
                            new byte[]{}, new byte[]{}
                    ), LocationEngine.getApTag(LocationEngine.this), LocationEngine.getApTagd(LocationEngine.this));
                }
            }


            this.requestBody += StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            );
            String encoded = Jni.encodeTp4(this.requestBody);
            // The plain body is cleared, so each startLocation must supply a new one before the
            // next request.
            this.requestBody = null;
            this.postParams.put(StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ), encoded);
            String timeString = String.format(Locale.CHINA, StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ), System.currentTimeMillis());
            this.postParams.put(StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ), timeString);
        }

        /**
         * Only the arrival of a fix matters: the first update stops GPS and marks it received, and
         * the coordinates are not used.
         */
        public class GpsListener implements LocationListener {
            private GpsListener() {
            }

            @Override
            public void onLocationChanged(Location location) {
                GpsLocator.onGpsTimeout(GpsLocator.this);
                GpsLocator.this.locationReceived = true;
            }

            @Override
            public void onProviderDisabled(String provider) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        }

    }


    /**
     * Wakes requestScan on Wi-Fi broadcasts. Every broadcast flips scanReady.
     */
    public class WifiScanReceiver extends BroadcastReceiver {
        private WifiScanReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null && intent != null) {
                String action = intent.getAction();
                LocationEngine.setScanReady(LocationEngine.this, !LocationEngine.isScanReady(LocationEngine.this));
                // Notifies when the action matches and scanReady is now true, or always below API
                // 29 or while cell info is off. On API 30 with cell info on, a broadcast followed
                // by a cell-info callback wakes the waiter on the second call.
                if ((action.equals(StringDecoder.decode(
                        new byte[]{}, new byte[]{}
                )) && LocationEngine.isScanReady(LocationEngine.this))
                        || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                        || !LocationEngine.isCellInfoEnabled(LocationEngine.this)) {
                    synchronized (LocationEngine.getScanLock(LocationEngine.this)) {
                        LocationEngine.getScanLock(LocationEngine.this).notifyAll();
                    }
                }
            }

        }
    }

    /**
     * Snapshot of scan results sorted strongest first when it is built; timestamp records when the
     * snapshot was made.
     */
    public static class ScanResultList {
        public List<ScanResult> scanResults = null;
        public long timestamp = 0;
        public String filterBssid = null;
        public String lastBssid = null;
        public int maxEntries = 16;

        /**
         * The sort reorders the given list itself through set calls.
         */
        public ScanResultList(List<ScanResult> results) {
            super();
            this.scanResults = results;
            this.timestamp = System.currentTimeMillis();

            try {
                this.sortByLevel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Bubble sort by signal level, strongest first
        private void sortByLevel() {
            if (this.getSize() < 1) {
                return;
            }

            // Bubble sort that stops after a pass with no swap. Levels are negative dBm, so -40
            // moves ahead of -70. Null entries are never swapped, so they block comparisons across
            // them.
            boolean swapped = true;
            for (int end = this.scanResults.size() - 1; end >= 1; end--) {
                if (!swapped) {
                    break;
                }

                swapped = false;
                for (int index = 0; index < end; ++index) {
                    if (this.scanResults.get(index) != null
                            && this.scanResults.get(index + 1) != null
                            && this.scanResults.get(index).level < this.scanResults.get(index + 1).level) {
                        ScanResult next = this.scanResults.get(index + 1);
                        this.scanResults.set(index + 1, this.scanResults.get(index));
                        this.scanResults.set(index, next);
                        swapped = true;
                    }
                }
            }

        }

        public int getSize() {
            return this.scanResults == null ? 0 : this.scanResults.size();
        }

        /**
         * Encodes each entry that is non-null with a non-zero level as its BSSID without
         * separators and its absolute level, for example -67 becomes 67. The main list stops after
         * maxCount + 1 entries. Unless briefOnly, it adds the position of the connected BSSID,
         * further overflow entries and scan ages. entryLimit is kept in maxEntries.
         */
        public String buildScanString(int maxCount, String connectedBssid, boolean briefOnly, int entryLimit) {
            if (this.getSize() < 1) {
                return null;
            }

            this.maxEntries = entryLimit;
            List<Long> ages = new ArrayList<>();
            long nowMicros;
            boolean hasTimestamps;
            // Ages need elapsedRealtimeNanos from API 17, converted to microseconds to match
            // ScanResult.timestamp; an Error or a zero value turns ages off.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                nowMicros = 0;
                try {
                    nowMicros = SystemClock.elapsedRealtimeNanos() / 1000;
                } catch (Error ignored) {
                }
                hasTimestamps = nowMicros > 0;
            } else {
                nowMicros = 0;
                hasTimestamps = false;
            }

            StringBuffer buffer = new StringBuffer(512);
            int size = this.scanResults.size();
            long maxAge = 0;
            int validCount = 0;
            boolean first = true;
            int appended = 0;
            int connectedIndex = 0;
            for (int index = 0; index < size; index++) {
                if (this.scanResults.get(index) != null && this.scanResults.get(index).level != 0) {
                    validCount++;
                    // The first written entry gets a leading marker and later ones a separator;
                    // first staying true means nothing was written.
                    if (first) {
                        buffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        first = false;
                    } else {
                        buffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                    String bssid = this.scanResults.get(index).BSSID.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                    buffer.append(bssid);
                    // connectedIndex is the 1-based position among written entries, and 0 means
                    // the connected BSSID was not found.
                    if (connectedBssid != null && bssid.equals(connectedBssid)) {
                        connectedIndex = validCount;
                    }

                    int level = this.scanResults.get(index).level;
                    if (level < 0) {
                        level = -level;
                    }
                    buffer.append(String.format(Locale.CHINA, StringDecoder.decode(new byte[]{}, new byte[]{}), level));

                    appended++;
                    if (hasTimestamps) {
                        long age = 0;
                        try {
                            // Age in whole seconds from the difference in microseconds; a failure
                            // leaves it at 0.
                            age = (nowMicros - this.scanResults.get(index).timestamp) / 1000000;
                        } catch (Throwable ignored) {
                        }
                        ages.add(age);
                        if (age > maxAge) {
                            maxAge = age;
                        }
                    }

                    if (appended > maxCount) {
                        break;
                    }
                }
            }

            // With briefOnly, a list with no usable entries returns an empty string rather than
            // null.
            if (briefOnly) {
                return buffer.toString();
            }

            if (connectedIndex > 0) {
                buffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                buffer.append(connectedIndex);
            }

            // The overflow starts at the list index equal to the count written so far and stops
            // after index maxEntries. For maxCount 15, maxEntries 20 and 30 results, indices 16 to
            // 20 are added.
            if (appended > maxCount && this.maxEntries > maxCount + 1) {
                for (int index = appended; index < size; index++) {
                    buffer.append(index == appended ? StringDecoder.decode(new byte[]{}, new byte[]{})
                            : StringDecoder.decode(new byte[]{}, new byte[]{}));
                    buffer.append(this.scanResults.get(index).BSSID.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
                    int level = this.scanResults.get(index).level;
                    if (level < 0) {
                        level = -level;
                    }
                    buffer.append(String.format(Locale.CHINA, StringDecoder.decode(new byte[]{}, new byte[]{}), level));
                    if (index >= this.maxEntries) {
                        break;
                    }
                }
            }

            // null when no entry had a non-zero level.
            if (first) {
                return null;
            }

            // Appends the first age in seconds, then each later age as its difference to the first
            if (maxAge > 10 && ages.size() > 0 && ages.get(0) > 0) {
                // Ages are added only when the oldest is more than 10 seconds and the first is
                // above 0. Ages 12, 12, 15 produce 12, an empty slot for the zero difference, and
                // then 3, each followed by a separator.
                StringBuffer ageBuffer = new StringBuffer(128);
                ageBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                Long firstAge = ages.get(0);
                boolean isFirst = true;
                for (Long age : ages) {
                    long value = age;
                    if (isFirst) {
                        ageBuffer.append(value);
                        isFirst = false;
                    } else {
                        long difference = value - firstAge;
                        if (difference != 0) {
                            ageBuffer.append("" + difference);
                        }
                    }
                    ageBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }

                buffer.append(ageBuffer.toString());
            }

            return buffer.toString();
        }

    }

    /**
     * Holds one saved network's SSID with the reflected value it is sorted by.
     */
    public class WifiEntry {
        public int level;
        public String ssid;

        public WifiEntry(String ssid, int level) {
            this.ssid = ssid;
            this.level = level;
        }
    }


}
