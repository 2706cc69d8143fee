/*
 * Stateless helpers for bridge URLs and page addresses: they split queries into decoded pairs,
 * parse JSON without throwing, limit outside calls to https pages, pass tel, mailto and sms links
 * to other apps, strip query strings and read weak references.
 */
package sdk.core.base.internal.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import sdk.client.core.web.config.Settings;

/**
 * Helpers of the web container: bridge query and JSON parsing, url checks.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static Map<String, String> parseQuery(Settings settings, String url) {
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        // Without a '?', the whole string is read as the query.
        int start = url.indexOf('?');
        String query = start >= 0 ? url.substring(start + 1) : url;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without '=' or with an empty key are skipped, and a repeated key keeps its
            // last value; for example, "p?x=1&y=a%20b&z" gives x=1 and y="a b".
            if (eq > 0) {
                params.put(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }

    public static JSONObject parseJson(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            // Bad or null input yields an empty object, so callers never see an exception.
            return new JSONObject();
        }
    }

    /** Bridge calls that reach outside the page are taken only from secure pages. */
    public static boolean isAllowedUrl(Settings settings, String url) {
        return url != null && url.startsWith("https://");
    }

    /** Telephone and mail links go to the apps that handle them. */
    public static boolean handleSpecialUrl(Settings settings, String url, Activity activity) {
        if (!url.startsWith("tel:") && !url.startsWith("mailto:") && !url.startsWith("sms:")) {
            return false;
        }
        try {
            // A missing handler app is ignored, and the link still counts as handled.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception ignored) {
        }
        return true;
    }

    public static String formatUrl(String url) {
        if (url == null) {
            return "";
        }
        int query = url.indexOf('?');
        return query >= 0 ? url.substring(0, query) : url;
    }

    public static <T> T unwrap(WeakReference<T> ref) {
        return ref == null ? null : ref.get();
    }
}
