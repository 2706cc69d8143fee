/*
 * Keeps one shared set of tunable parameters, loads them from a local cache, and asks a server for
 * fresh values at most once every s seconds. The init method a(Context, LocationClientOption,
 * String) runs once, opens preferences, and parses the cached JSON with a(String), which copies
 * each present key into a field and hands one array to a(JSONObject). If the throttle allows, it
 * records the time and calls a(LocationClientOption), which builds a request body and passes it to
 * the a_2 request object. a_2 writes a valid response to preferences in encoded form without
 * applying it to the fields, so new values take effect only when the cache is read again.
 */
package com.baidu.location.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.lbsapi.auth.LBSAuthManager;
import com.baidu.location.Jni;
import com.baidu.location.LocationClientOption;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Remote configuration manager.
 * Fetches, caches, and applies remote configuration parameters.
 */
public class a {

    /**
     * Holder class: the instance is created when b is first loaded, giving a lazily built
     * singleton without locking.
     */
    public static class b {
        public static final a a = new a();
    }

    private a() {}

    public static a a() {
        return b.a;
    }

    /**
     * Prefix shared by the preferences file name and its keys.
     */
    public static String q = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Opened by the init method and null until then; a(LocationClientOption) reads it without a
     * null check, so it must run after init.
     */
    public SharedPreferences r = null;

    /**
     * The defaults below stay in effect for any key missing from the cached JSON.
     */
    public boolean a_5 = false;
    public int b_3 = 16;
    /**
     * Minimum number of seconds between config fetches; cached config may change it before the
     * throttle check reads it.
     */
    public long s = 300;
    public double c = 0.75;
    public int d_3 = 0;
    public int e = 1;
    public double f = -0.10000000149011612;
    public int g = 0;
    public int h = 1;
    public int i_2 = 1;
    public int j = 10;
    public int k = 3;
    public int l = 40;
    public int n = 1;
    public int o = 0;
    public int p = 1;
    /**
     * Four doubles per entry of the array parsed by a(JSONObject).
     */
    public double[] m;

    /**
     * Last JSON string that parsed without error.
     */
    public String t = null;
    public a_2 u = null;
    /**
     * Set by init so that it runs at most once.
     */
    public boolean v = false;
    public String w = null;
    public String x = null;

    public String y = null;

    public static String b() {
        return q;
    }

    /**
     * Appends x and Build.MODEL twice each between separators; a null x is appended as the text
     * "null" by StringBuilder.
     */
    private String c() {
        StringBuilder builder = new StringBuilder(16);
        builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.append(x);
        builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.append(Build.MODEL);
        builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.append(x);
        builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.append(Build.MODEL);
        return builder.toString();
    }

    /**
     * Builds a body from the package name w, the product name, the c() string and the trimmed
     * Android release, adds three optional parts only when non-empty, then reuses or creates u to
     * send it.
     */
    private void a(LocationClientOption option) {
        StringBuilder builder = new StringBuilder(16);
        builder.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(com.baidu.location.h.i.x);
        builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
               .append(c())
               .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
               .append(w)
               .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
               .append(option.prodName)
               .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String androidVersion = Build.VERSION.RELEASE;
        if (androidVersion != null && androidVersion.length() > 6) {
            androidVersion = androidVersion.substring(0, 6);
        }
        builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.append(androidVersion);

        String infoByKey = com.baidu.location.h.i.c(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(infoByKey)) {
            builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(infoByKey);
        }

        String extraInfo = com.baidu.location.h.i.j();
        if (!TextUtils.isEmpty(extraInfo)) {
            builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(extraInfo);
        }

        String cachedValue = r.getString(q + StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        if (!TextUtils.isEmpty(cachedValue)) {
            // A stored value that fails Base64 or charset decoding is skipped without affecting
            // the rest of the body.
            try {
                cachedValue = new String(Base64.decode(cachedValue, 0), StringDecoder.decode(new byte[]{}, new byte[]{}));
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                builder.append(cachedValue);
            } catch (Exception ignored) {
            }
        }

        if (u == null) {
            u = new a_2();
        }
        u.a(builder.toString());
    }

    /**
     * Any exception, such as malformed JSON or a value of the wrong type, stops at that key:
     * fields set before it keep their new values, later ones keep their old values, and t is not
     * updated.
     */
    private void a(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                // This flag is only ever set to true here and never reset, even when a later
                // config sends 0.
                if (json.getInt(StringDecoder.decode(new byte[]{}, new byte[]{})) > 0) {
                    a_5 = true;
                }
            }
            if (json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                b_3 = json.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                s = json.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                c = json.getDouble(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                d_3 = json.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                f = json.getDouble(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                g = json.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                e = json.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                h = json.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                i_2 = json.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                j = json.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                k = json.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                l = json.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                a(json);
            }
            if (json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                n = json.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                o = json.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                p = json.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            t = jsonStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void a(JSONObject json) {
        if (json == null) {
            return;
        }
        // A non-empty previous array is discarded first, so entries from an older config never mix
        // with new ones.
        if (m != null && m.length > 0) {
            m = null;
        }
        try {
            if (json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                JSONArray array = json.getJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (array != null && array.length() > 0) {
                    if (m == null) {
                        m = new double[array.length() * 4];
                    }
                    // Four values are stored per array entry.
                    int idx = 0;
                    // Entry i fills indexes 4i to 4i+3; two entries give an array of length 8 with
                    // the second entry at 4 to 7. An exception partway leaves the earlier entries
                    // written.
                    for (int i = 0; i < array.length(); i++) {
                        m[idx++] = array.getJSONObject(i).getDouble(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        m[idx++] = array.getJSONObject(i).getDouble(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        m[idx++] = array.getJSONObject(i).getDouble(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        m[idx++] = array.getJSONObject(i).getDouble(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Request object for the config fetch; b guards against overlapping sends and k_2 holds its
     * request parameters.
     */
    public class a_2 extends com.baidu.location.h.g {
        public String a_6 = null;
        public boolean b = false;

        public a_2() {
            k_2 = new HashMap<>();
        }

        public void a(String body) {
            // A call made while a request is in flight is dropped, along with its body.
            if (b) {
                return;
            }
            b = true;
            a_6 = body;
            String url = com.baidu.location.h.d.d;
            e(url);
        }

        @Override
        public void a(boolean success) {
            if (success && j != null) {
                try {
                    // Parsed only to confirm the response is valid JSON; if it throws, nothing is
                    // stored.
                    new JSONObject(j);
                    if (a.this.r != null) {
                        SharedPreferences.Editor editor = a.this.r.edit();
                        byte[] encoded = com.baidu.location.h.i.a(j.getBytes());
                        editor.putString(a.b() + StringDecoder.decode(new byte[]{}, new byte[]{}),
                                Base64.encodeToString(encoded, 0));
                        editor.apply();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Parameters are cleared and the busy flag reset on success and failure alike, so the
            // next a(String) call can send again.
            Map<String, Object> map = k_2;
            if (map != null) {
                map.clear();
            }
            b = false;
        }

        @Override
        public void b() {
            i_2 = 2;
            // The saved body is encoded and then released, so a_6 is null afterwards and the body
            // is not kept between sends.
            String data = Jni.encode(a_6);
            a_6 = null;
            k_2.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            k_2.put(StringDecoder.decode(new byte[]{}, new byte[]{}), data);
        }
    }

    /**
     * Records a coordinate string only the first time it succeeds with a non-null coordType; later
     * calls return at once while y is set.
     */
    public synchronized void a(double lat, double lon, String coordType) {
        if (y == null && coordType != null) {
            try {
                if (coordType.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        || coordType.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    double tempLat = lat;
                    double tempLon = lon;
                    // Jni.coorEncrypt takes longitude before latitude and returns them in that
                    // order, hence index 1 goes to lat and index 0 to lon.
                    double[] encoded = Jni.coorEncrypt(tempLon, tempLat, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    lat = encoded[1];
                    lon = encoded[0];
                }
                // Locale.US keeps number formatting independent of the device locale.
                y = String.format(Locale.US, StringDecoder.decode(new byte[]{}, new byte[]{}), lon, lat);
                String encodedStr = Base64.encodeToString(y.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{})), 0);
                if (encodedStr != null && r != null) {
                    SharedPreferences.Editor editor = r.edit();
                    editor.putString(q + StringDecoder.decode(new byte[]{}, new byte[]{}), encodedStr);
                    editor.apply();
                }
            } catch (Exception e) {
                // Resetting y lets a later call try again after a failure.
                y = null;
            }
        }
    }

    public synchronized void a(Context context, LocationClientOption option, String ak) {
        if (v) {
            return;
        }
        if (context == null) {
            return;
        }
        // Set only after the context check, so a null context can retry; once set, even a failure
        // to open preferences blocks later attempts.
        v = true;

        if (option == null) {
            option = new LocationClientOption();
        }

        w = context.getPackageName();
        try {
            // Any Throwable from the identifier lookup leaves x null, which c() then appends as
            // text.
            x = LBSAuthManager.getInstance(context).getCUID();
        } catch (Throwable ignored) {
            x = null;
        }

        if (r == null) {
            r = context.getSharedPreferences(q + StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
        }
        if (r == null) {
            return;
        }

        long lastUpdateSec = r.getLong(q + StringDecoder.decode(new byte[]{}, new byte[]{}), 0);

        String configEnc = r.getString(q + StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        String plainJson = r.getString(q + StringDecoder.decode(new byte[]{}, new byte[]{}), "");

        // The encoded cache takes precedence; the plain form is parsed only when the encoded one
        // is empty, and is then removed.
        if (!TextUtils.isEmpty(configEnc)) {
            byte[] decoded = Base64.decode(configEnc, 0);
            // new String(byte[]) uses the platform default charset here.
            String configJson = new String(com.baidu.location.h.i.b(decoded));
            a(configJson);
        } else if (!TextUtils.isEmpty(plainJson)) {
            a(plainJson);
            SharedPreferences.Editor editor = r.edit();
            editor.remove(q + StringDecoder.decode(new byte[]{}, new byte[]{}));
            editor.apply();
        }

        long nowSec = System.currentTimeMillis() / 1000;
        // Example: with s = 300 and the last update at second 1000, second 1200 gives 200 and
        // returns, while second 1400 gives 400 and fetches. Math.abs makes a clock set back by
        // more than s also trigger a fetch.
        if (Math.abs(nowSec - lastUpdateSec) <= s) {
            return;
        }
        nowSec = System.currentTimeMillis() / 1000;
        // The time is saved before the request, so a failed fetch still waits s seconds before the
        // next try.
        SharedPreferences.Editor editor = r.edit();
        editor.putLong(q + StringDecoder.decode(new byte[]{}, new byte[]{}),
                       nowSec);
        editor.apply();
        a(option);
    }
}
