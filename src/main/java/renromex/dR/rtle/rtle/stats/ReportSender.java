/*
 * Builds a crash report from a property store, device helpers and recorded throwables, serialises
 * it and hands it to ReportClient, then records retry state from the result. buildAndSend is the
 * main path: it sets the context-based fields, calls fillReport for the store-based ones, converts
 * and drains the report's throwables, then calls send. send saves the store in the store field
 * before sendReport runs. The result callback reads the config back through that field and writes
 * its counters in one batch through NetworkPrefs.putMap.
 */
package renromex.dR.rtle.rtle.stats;

import android.content.Context;
import android.text.TextUtils;

import renromex.dR.rtle.rtle.lannoTec.reporting.JsonCallback;
import sdk.crash.core.impl.upload.reporting.ReportClient;
import renromex.dR.rtle.rtle.net.DebugLog;
import renromex.dR.rtle.rtle.net.DeviceInfo;
import sdk.crash.core.impl.net.NetworkPrefs;
import renromex.dR.rtle.rtle.net.PackageInfoUtils;
import sdk.crash.core.impl.config.AppConfig;
import renromex.dR.rtle.settings.PropertyStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportSender {
    /**
     * Set by send and read by the sendReport callback through getStore; it is null until send has
     * run.
     */
    public PropertyStore store;

    /**
     * Fills the report from values held in the store; does nothing if either is null.
     * @param report report to fill
     * @param store store to read the values from
     */
    public static void fillReport(CrashReport report, PropertyStore store) {
        // Returns silently on a null report or store, leaving the report unchanged.
        if (null == report || null == store) {
            return;
        }

        // Values read with getStringOr fall back to "" when missing; those read with getString are
        // passed through as the store returns them.
        report.setPackageName(store.getStringOr(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}), ""));
        report.setBrand(DeviceInfo.getBrand());
        report.setLocale(store.getStringOr(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}), ""));
        report.setCarrier(store.getStringOr(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}), ""));
        report.setNetworkState(store.getStringOr(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}), ""));
        report.setTimestamp(store.getString(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{})));
        report.setAppVersion(store.getString(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{})));
        report.setDisplayName(store.getString(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{})));
        report.setBuildNumber(store.getString(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{})));
        report.setAppName(DeviceInfo.getDisplayName());
        report.setOsRelease(DeviceInfo.getOsRelease());
        // An unset int becomes "0" rather than being left out.
        report.setCrashTime(String.valueOf(store.getIntOr(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}), 0)));
        report.setStackTrace(store.getString(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{})));
        report.setNetworkType(store.getString(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{})));
        // Difference of two stored longs, each defaulting to 0; for example 5000 and 2000 give
        // "3000", and two missing values give "0".
        report.setDuration(String.valueOf(
                store.getLongOr(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}),0L)-
                        store.getLongOr(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}),0L)));
        report.setDeviceModel(store.getString(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{})));
        // Session id comes from NetworkPrefs, not from the given store, with "" when absent.
        report.setSessionId(NetworkPrefs.getString(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}),""));
        report.setDeviceId(store.getString(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{})));
        report.setSdkVersion(store.getString(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{})));
        report.setUserId(store.getString(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{})));
        DebugLog.debug(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}),
                tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{})+ store.getString(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{})));
    }

    public static PropertyStore getStore(ReportSender reportSender) {
        return reportSender.store;
    }

    public void send(JSONObject data, PropertyStore store) {
        this.store = store;
        sendReport(data);
    }

    /**
     * Builds a report from the store and device state, attaches the collected throwables and sends it.
     */
    public void buildAndSend(Context context, String orientation, PropertyStore store) {
        try {
            // The store decides which report class is created, so the setExtraArray call below
            // lands in whichever field that class uses.
            CrashReport report = store.newReport();
            // The version string from PackageInfoUtils is what goes into the manufacturer field,
            // with null or empty replaced by "".
            String manufacturer = PackageInfoUtils.getVersionString(context);
            report.setOrientation(orientation);
            report.setProcessName(store.getStringOr(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}), ""));
            // Picks one of two fixed strings by a stored flag that defaults to false.
            report.setScreenSize(
                    store.getBooleanOr(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}), false)
                                ? tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{})
                                : tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}));
            report.setOsVersion(PackageInfoUtils.getPackageInfo(context));
            report.setManufacturer(TextUtils.isEmpty(manufacturer)? "":manufacturer);
            // Runs after the fields above, and fillReport sets none of them, so this order does
            // not overwrite them.
            fillReport(report, store);

            JSONArray extraArray = null;

            if (report.throwables.size() > 0) {
                extraArray = new JSONArray();
                for (Throwable throwable : report.throwables) {
                    StringBuffer stringBuffer = new StringBuffer();
                    JSONObject obj = new JSONObject();
                    StackTraceElement[] arr = throwable.getStackTrace();
                    // Each frame is preceded by a newline, so frames A and B give "\nA\nB", and a
                    // throwable with no frames gives an empty string.
                    for (StackTraceElement element : arr) {
                        stringBuffer.append("\n");
                        stringBuffer.append(element.toString());
                    }
                    obj.put(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}), throwable.toString());
                    obj.put(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}), stringBuffer.toString());
                    extraArray.put(obj);
                }

                // Clearing after conversion stops the same throwables from being attached again if
                // this report is serialised another time.
                report.throwables.clear();
            }

            // Only a non-empty array is set, so a report with no throwables keeps its previous
            // array value.
            if (extraArray != null && extraArray.length() > 0) {report.setExtraArray(extraArray);}

            JSONObject jsonObject = report.toJson();
            DebugLog.debug(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}),
                    tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}));
            send(jsonObject, store);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }


    /**
     * Sends the payload and updates the stored retry state from the result.
     * @param data payload to send
     */
    public final void sendReport(JSONObject data) {
        // Requires store to be set first, as send does, because the callback reads the config
        // through it.
        ReportClient.getInstance().sendJson(data, store, new JsonCallback() {
            @Override
            public void onResult(String reqType, String debugMsg, JSONObject result) {
                AppConfig config = getStore(ReportSender.this).getConfig();
                Map<String, Object> map = new HashMap<>();

                // A match on this request type resets both stored values to zero.
                if (reqType.equals(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{})) == true) {
                    map.put(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}), 0);
                    map.put(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}), 0l);
                } else {
                    // When either the page size or the retry count is 0, the map stays empty and
                    // putMap is called with no entries.
                    if (config.getPageSize() != 0 && config.getRetryCount() != 0) {
                        int requestRetry = NetworkPrefs.getInt(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}), 0);
                        requestRetry++;
                        // With a retry count of 3, a stored value of 1 becomes 2 and is saved; a
                        // stored value of 2 becomes 3, which is not below 3, so 0 and the current
                        // time are written instead.
                        if (requestRetry < config.getRetryCount()) {
                            map.put(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}), requestRetry);
                        } else {
                            map.put(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}), 0);
                            map.put(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}), System.currentTimeMillis());
                        }
                    }
                }

                NetworkPrefs.putMap(map);
            }
        });
    }

}
