// Stand-in for the Baidu search SDK's geocoder (it asks an outside server, not in the project): a reverse
// geocode names the nearest city of the weather stand-in's data file
// (stubs/app/weather/sdk/core/source/weather-cities.json: name, lat, lng, ctcode) and answers on the main
// thread as the SDK does, with the point asked for as its location; with no data file the answer is RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeoCoder {
    static final String DATA_PATH = "stubs/app/weather/sdk/core/source/weather-cities.json";

    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult result = nearestCity(option.location);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static ReverseGeoCodeResult nearestCity(LatLng point) {
        JSONArray cities = cities();
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        for (int i = 0; cities != null && point != null && i < cities.length(); i++) {
            JSONObject city = cities.optJSONObject(i);
            double dLat = city.optDouble("lat") - point.latitude;
            double dLng = city.optDouble("lng") - point.longitude;
            double distance = dLat * dLat + dLng * dLng;
            if (distance < best) {
                best = distance;
                nearest = city;
            }
        }
        if (nearest == null) {
            ReverseGeoCodeResult notFound = new ReverseGeoCodeResult();
            notFound.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return notFound;
        }
        return ReverseGeoCodeResult.of(point, nearest.optString("name"), nearest.optInt("ctcode"));
    }

    private static JSONArray cities() {
        try {
            String text;
            InputStream in = GeoCoder.class.getClassLoader().getResourceAsStream("app/weather/sdk/core/source/weather-cities.json");
            if (in != null) {
                try (InputStream stream = in) {
                    text = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
                }
            } else {
                File file = new File(System.getProperty("user.dir"), DATA_PATH);
                if (!file.exists()) {
                    return null;
                }
                text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            }
            return new JSONArray(text);
        } catch (Exception e) {
            return null;
        }
    }
}
