/*
 * Coordinates a device-token cycle. a(Map) checks whether the tokens already held are present and
 * match the caller's parameters; if not, it sends a request built by b(Map) and stores the
 * returned values through the helpers h, i, g, d and e. The static lookups b(Context), a(Context)
 * and a(Context, String) try i first and fall back to persisted sources, handing what they find
 * back to i. The outcome code is kept in field c and returned by a(Map), which may finally start a
 * log upload when the device is on Wi-Fi.
 */
package com.alipay.apmobilesecuritysdk.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.alipay.apmobilesecuritysdk.device.e;
import com.alipay.apmobilesecuritysdk.storage.b;
import com.alipay.apmobilesecuritysdk.storage.c;
import com.alipay.apmobilesecuritysdk.storage.d;
import com.alipay.apmobilesecuritysdk.storage.g;
import com.alipay.apmobilesecuritysdk.storage.h;
import com.alipay.apmobilesecuritysdk.storage.i;
import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.apmobilesecuritysdk.otherid.UmidSdkWrapper;

import renromex.lrptl.rtle.rdRe.util.DeviceInfo;
import vendor.security.module.core.facade.ReportService;
import renromex.lrptl.rtle.rdRe.logging.LogSender;
import deviceid.security.sdk.core.report.ReportRequest;
import deviceid.security.sdk.core.report.ReportResult;
import app.security.device.core.rpc.ReportClients;
import vendor.security.module.core.util.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import tll.rtle.rtle.support.StringDecoder;

public final class a {
    public Context a_5;
    /**
     * Its c() value selects the service proxy used for both the report call and the log upload.
     */
    public com.alipay.apmobilesecuritysdk.b.a b = com.alipay.apmobilesecuritysdk.b.a.a();
    /**
     * Result of the latest a(Map) run. It starts at 4 and keeps its previous value when a(Map)
     * throws before assigning it.
     */
    public int c = 4;

    public a(Context context) {
        this.a_5 = context;
    }

    public static String a(Context context) {
        // Falls back to h.f only when b(Context) finds nothing non-blank in i, d or e.a.
        String storedUserToken = b(context);
        if (StringUtils.isBlank(storedUserToken)) {
            storedUserToken = h.f(context);
        }
        return storedUserToken;
    }

    public static String a(Context context, String deviceId) {
        try {
            b();
            // A non-blank value from i wins and g is not consulted. Otherwise g's result is
            // written back to i, so the next call returns early.
            String cachedValue = i.a(deviceId);
            if (!StringUtils.isBlank(cachedValue)) {
                return cachedValue;
            }
            String secureValue = g.a(context, deviceId);
            i.a(deviceId, secureValue);
            // Blank results and any throwable both come back as an empty string, never null.
            return !StringUtils.isBlank(secureValue) ? secureValue : "";
        } catch (Throwable th) {
            return "";
        }
    }

    // True when the current time lies inside one of the configured windows, whose end is pushed back by a random number of seconds
    public static boolean a() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String[] windows = {};
        // A random delay from 0 to 86399 seconds, drawn once per call and added to the end of
        // every window. Each call therefore uses a different window length.
        int randomDelay = ((int) (Math.random() * 24.0d * 60.0d * 60.0d)) * 1;
        int i = 0;
        while (i < 3) {
            try {
                String[] bounds = windows[i].split(" ");
                if (bounds != null && bounds.length == 2) {
                    Date date = new Date();
                    Date start = simpleDateFormat.parse(bounds[0] + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    Date end = simpleDateFormat.parse(bounds[1] + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    Calendar instance = Calendar.getInstance();
                    instance.setTime(end);
                    // Field 13 is Calendar.SECOND, so the delay is added in seconds.
                    instance.add(13, randomDelay);
                    Date time = instance.getTime();
                    // Both bounds are exclusive, so a time exactly at the start does not count.
                    if (date.after(start) && date.before(time)) {
                        return true;
                    }
                }
                i++;
            } catch (Exception e) {
                // A parse or indexing failure ends the scan and the method returns false.
                break;
            }
        }
        return false;
    }

    /**
     * Returns 0 when no report is needed or a report succeeds, and 1 when the report status is 3.
     * On any other status it returns 4 if no token for deviceId can be found, else 0. On an
     * exception it returns the previous c.
     */
    public final int a(Map<String, String> map) {
        int needsReport;
        int result;
        try {
            com.alipay.apmobilesecuritysdk.c.a.a(this.a_5, StringUtils.getOrDefault(map, StringDecoder.decode(new byte[]{}, new byte[]{}), ""), StringUtils.getOrDefault(map, StringDecoder.decode(new byte[]{}, new byte[]{}), ""), a(this.a_5));
            String deviceId = StringUtils.getOrDefault(map, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            b();
            // b(Context) and a(Context, deviceId) run here for their side effect of handing
            // persisted values to i before i.a() and the checks below.
            b(this.a_5);
            a(this.a_5, deviceId);
            i.a();
            // Inside a time window, or when common.a is true, only token presence decides.
            // Otherwise the device data from e.b must equal i.c(), and i.a(context, deviceId) must
            // hold. Also, any non-blank tid or session value in the map must equal i.d() or i.e().
            // For example, tid "x" while i.d() returns "y" sets needsReport to 1.
            if (a() || com.alipay.apmobilesecuritysdk.common.a.a(this.a_5)) {
                needsReport = (!StringUtils.isBlank(a(this.a_5, deviceId)) && !StringUtils.isBlank(b(this.a_5))) ? 0 : 1;
            } else {
                e.a();
                if (!StringUtils.equalsNullSafe(e.b(this.a_5, map), i.c())) {
                    needsReport = 1;
                } else {
                    String tidValue = StringUtils.getOrDefault(map, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                    String sessionValue = StringUtils.getOrDefault(map, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                    needsReport = ((!StringUtils.isNotBlank(tidValue) || StringUtils.equalsNullSafe(tidValue, i.d())) && (!StringUtils.isNotBlank(sessionValue) || StringUtils.equalsNullSafe(sessionValue, i.e())) && i.a(this.a_5, deviceId) && !StringUtils.isBlank(a(this.a_5, deviceId)) && !StringUtils.isBlank(b(this.a_5))) ? 0 : 1;
                }
            }
            DeviceInfo.initialize(APSecuritySdk.getInstance(this.a_5));
            // Boot time is stored on every run, whether or not a report follows.
            h.b(this.a_5, String.valueOf(DeviceInfo.getBootTime()));
            if (needsReport != 0) {
                new com.alipay.apmobilesecuritysdk.c.b();
                UmidSdkWrapper.startUmidTaskSync(this.a_5, com.alipay.apmobilesecuritysdk.b.a.a().b());
                ReportResult reportResult = b(map);
                // A null result counts as status 2, which takes the failure branch below.
                int status = reportResult != null ? reportResult.getStatus() : 2;
                // On success every returned field is stored, then the chosen tid and session
                // values are written. A snapshot from i.g() is persisted through d, the token set
                // through e.a, and the deviceId token through g, ending with a timestamp for
                // deviceId via h.a.
                if (status == 1) {
                    h.a(this.a_5, reportResult.isTrivialId());
                    h.d(this.a_5, reportResult.getDeviceKey());
                    h.e(this.a_5, reportResult.rpcVersion);
                    h.a(this.a_5, reportResult.configValue);
                    h.f(this.a_5, reportResult.fallbackToken);
                    h.g(this.a_5, reportResult.utdid);
                    i.c(e.b(this.a_5, map));
                    i.a(deviceId, reportResult.tokenC);
                    i.b(reportResult.tokenB);
                    i.d(reportResult.tidKey);
                    String tidValue = StringUtils.getOrDefault(map, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                    // A non-blank map value that differs from i.d() replaces it; otherwise the
                    // value already in i.d() is kept. The session value below follows the same
                    // rule with i.e().
                    if (!StringUtils.isNotBlank(tidValue) || StringUtils.equalsNullSafe(tidValue, i.d())) {
                        tidValue = i.d();
                    } else {
                        i.e(tidValue);
                    }
                    i.e(tidValue);
                    String sessionValue = StringUtils.getOrDefault(map, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                    if (!StringUtils.isNotBlank(sessionValue) || StringUtils.equalsNullSafe(sessionValue, i.e())) {
                        sessionValue = i.e();
                    } else {
                        i.f(sessionValue);
                    }
                    i.f(sessionValue);
                    i.a();
                    c snapshot = i.g();
                    d.a(this.a_5, snapshot);
                    d.a();
                    com.alipay.apmobilesecuritysdk.e.a.a(this.a_5, new b(i.b(), i.c(), i.f()));
                    com.alipay.apmobilesecuritysdk.e.a.a();
                    String cachedValue = i.a(deviceId);
                    g.a(this.a_5, deviceId, cachedValue);
                    g.a();
                    h.a(this.a_5, deviceId, System.currentTimeMillis());
                    result = 0;
                } else if (status != 3) {
                    // Logs the result code, or a fixed message when there was no result at all.
                    com.alipay.apmobilesecuritysdk.c.a.a(reportResult != null ? new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})).append(reportResult.resultCode).toString() : StringDecoder.decode(new byte[]{}, new byte[]{}));
                    result = StringUtils.isBlank(a(this.a_5, deviceId)) ? 4 : 0;
                } else {
                    result = 1;
                }
            } else {
                result = 0;
            }
            this.c = result;
            ReportService reportService = ReportClients.getServiceProxy(this.a_5, this.b.c());
            NetworkInfo networkInfo = null;
            ConnectivityManager connectivityManager = (ConnectivityManager) this.a_5.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
            // Type 1 is a Wi-Fi connection
            boolean onWifi = networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == 1;
            // The upload starts only on a connected Wi-Fi network and only when h.c allows it. It
            // writes from a path under the app's files directory through the same service proxy.
            if (onWifi && h.c(this.a_5)) {
                new LogSender(this.a_5.getFilesDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, new byte[]{}), reportService).start();
            }
        } catch (Exception e) {
            // Errors are passed to c.a.a and not rethrown, so c keeps whatever value it last held.
            com.alipay.apmobilesecuritysdk.c.a.a(e);
        }
        return this.c;
    }

    /**
     * Builds a ReportRequest from map values and stored tokens and sends it through the
     * ReportClients proxy. Any throwable is printed, passed to c.a.a and turned into a null
     * result.
     */
    private ReportResult b(Map<String, String> map) {
        ReportResult reportResult;
        try {
            Context context = this.a_5;
            ReportRequest reportRequest = new ReportRequest();
            String deviceId = StringUtils.getOrDefault(map, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            String tokenOverride = StringUtils.getOrDefault(map, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            String rpcVersion = StringUtils.getOrDefault(map, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            String fetchedToken = a(context, deviceId);
            String securityToken = UmidSdkWrapper.getSecurityToken(context);
            String deviceKey = h.d(context);
            // A non-blank token in the map overrides the one looked up through a(context,
            // deviceId).
            if (StringUtils.isNotBlank(tokenOverride)) {
                reportRequest.tokenB = tokenOverride;
            } else {
                reportRequest.tokenB = fetchedToken;
            }
            reportRequest.tokenC = securityToken;
            reportRequest.deviceKey = deviceKey;
            reportRequest.sourceName = StringDecoder.decode(new byte[]{}, new byte[]{});
            // tokenA prefers the value persisted for this context, first from d.c and then from
            // e.a.c. It falls back to the current value, from d.b and then e.a.b, only when both
            // persisted sources are blank.
            c savedSession = d.c(context);
            String savedToken = savedSession != null ? savedSession.a : "";
            if (StringUtils.isBlank(savedToken)) {
                b savedConfig = com.alipay.apmobilesecuritysdk.e.a.c(context);
                if (savedConfig != null) {
                    String configToken = savedConfig.a;
                    String configBizKey = savedConfig.c;
                    savedToken = configToken;
                }
            }
            c session = d.b();
            String currentToken = session != null ? session.a : "";
            if (StringUtils.isBlank(currentToken)) {
                b config = com.alipay.apmobilesecuritysdk.e.a.b();
                if (config != null) {
                    currentToken = config.a;
                    String bizKey = config.c;
                }
            }
            reportRequest.rpcVersion = rpcVersion;
            if (StringUtils.isBlank(savedToken)) {
                savedToken = currentToken;
            }
            reportRequest.tokenA = savedToken;
            reportRequest.deviceData = e.a(context, map);
            reportResult = ReportClients.getServiceProxy(this.a_5, this.b.c()).report(reportRequest);
        } catch (Throwable th) {
            th.printStackTrace();
            com.alipay.apmobilesecuritysdk.c.a.a(th);
            reportResult = null;
        }
        return reportResult;
    }

    /**
     * Returns the first non-blank token from i.b(), then d.b(context), then e.a.b(context). Each
     * object found is handed to i.a even when its token is blank. Returns an empty string when
     * nothing is found or anything throws.
     */
    public static String b(Context context) {
        try {
            String token = i.b();
            if (!StringUtils.isBlank(token)) {
                return token;
            }
            c session = d.b(context);
            if (session != null) {
                i.a(session);
                String sessionToken = session.a;
                if (StringUtils.isNotBlank(sessionToken)) {
                    return sessionToken;
                }
            }
            b config = com.alipay.apmobilesecuritysdk.e.a.b(context);
            if (config != null) {
                i.a(config);
                String configToken = config.a;
                if (StringUtils.isNotBlank(configToken)) {
                    return configToken;
                }
            }
        } catch (Throwable th) {
        }
        return "";
    }

    /**
     * Deletes each listed file under external storage that exists and is writable. Errors,
     * including a missing storage directory, are swallowed.
     */
    public static void b() {
        try {
            String[] fileNames = {};
            for (String str : fileNames) {
                File file = new File(Environment.getExternalStorageDirectory(), new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})).append(str).toString());
                if (file.exists() && file.canWrite()) {
                    file.delete();
                }
            }
        } catch (Throwable th) {
        }
    }
}
