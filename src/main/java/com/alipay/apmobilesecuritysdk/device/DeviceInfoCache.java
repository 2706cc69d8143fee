/*
 * Builds one key-sorted map of parameter, device, report and environment values and hands the same
 * map to later callers, and can hash a chosen subset of it. getInfo fills the shared map through
 * initCache on first use, then merges a fresh probe result on every call. getSignedInfo reads
 * through getInfo, keeps only keys listed in signKeys and hashes their query-string form.
 * clearCache drops the map so the next getInfo rebuilds it, and these methods share the class
 * lock.
 */
package com.alipay.apmobilesecuritysdk.device;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import core.lib.common.util.security.HashHex;
import tll.rtle.rtle.support.StringDecoder;

public final class DeviceInfoCache {
    /**
     * Null until the first getInfo and again after clearCache; getInfo returns this same instance,
     * so callers see later merges into it.
     */
    public static Map<String, String> cache;
    public static final String[] signKeys = new String[] {
    };

    /**
     * Sorts the keys ascending, then appends key, a decoded separator and value, with a second
     * decoded separator before every entry but the first; a null value becomes an empty string, so
     * {b=null, a=1} yields a, separator, 1, pair separator, b, separator.
     */
    public static String buildQueryString(Map<String, String> params) {
        StringBuffer sb = new StringBuffer();
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = params.get(key);
            if (value == null) {
                value = "";
            }
            sb.append(i == 0 ? "" : StringDecoder.decode(new byte[]{9}, new byte[]{47, 106})).append(key).append(StringDecoder.decode(new byte[]{-111}, new byte[]{-84, 106})).append(value);
        }
        return sb.toString();
    }

    public static synchronized Map<String, String> getInfo(Context context, Map<String, String> params) {
        if (cache == null) {
            initCache(context, params);
        }
        // Runs even right after initCache, so probe entries replace any cached entry under the
        // same key.
        Map<String, String> probe = DeviceInfoCollector.probe();
        cache.putAll(probe);
        return cache;
    }

    public static synchronized void clearCache() {
        cache = null;
    }

    // Hashes the sorted subset of cached entries whose keys are listed in signKeys.
    public static synchronized String getSignedInfo(Context context, Map<String, String> params) {
        Map<String, String> map = getInfo(context, params);
        TreeMap<String, String> subset = new TreeMap<String, String>();
        for (String key : signKeys) {
            if (map.containsKey(key)) {
                subset.put(key, map.get(key));
            }
        }
        return HashHex.digest(buildQueryString(subset));
    }

    /**
     * Each call replaces the old map; later collectors overwrite earlier ones on key clashes, so
     * environment values win over report, device and parameter values.
     */
    public static synchronized void initCache(Context context, Map<String, String> params) {
        cache = new TreeMap<String, String>();
        cache.putAll(ParamMapBuilder.collectParams(context, params));
        cache.putAll(DeviceInfoCollector.collect(context));
        cache.putAll(ReportDataCollector.collectReportData(context));
        cache.putAll(EnvInfoCollector.collectEnvInfo(context, params));
    }
}
