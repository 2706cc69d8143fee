/*
 * Holds a configuration string and two lists parsed from it: buildingList of b and floorList of l.
 * The singleton starts with configData read from b.m.a() under a fixed key. The inner
 * ConfigRequest fills k_2 in b() and handles the reply in a(boolean), which decodes it, stores it
 * in prefs and calls parseConfig to replace both lists. parseConfig collects each entry's two
 * sub-arrays into temporary lists and swaps them in only at the end, so a parse error partway
 * through keeps the old lists.
 */
package com.baidu.location.indoor;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Manages indoor configuration loading, caching, and parsing.
 *
 * Features:
 * - Fetches the configuration from the server
 * - Parses it into two lists of entries
 * - Caches the configuration in SharedPreferences
 */
public class IndoorConfigManager {

    /**
     * Read and written only by ConfigRequest; it must be set before ConfigRequest.b() runs, since
     * b() reads it without a null check. a(boolean) stores nothing while it is null.
     */
    public SharedPreferences prefs = null;
    public ConfigRequest cacheManager = null;
    public boolean loaded = false;

    /**
     * Null until the first parseConfig that finds a non-empty array. The copy-on-write list lets
     * readers iterate while setBuildings clears and refills it.
     */
    public CopyOnWriteArrayList<b> buildingList;
    public CopyOnWriteArrayList<l> floorList;

    public b currentBuilding = null;
    /**
     * Seconds since the epoch, set by ConfigRequest after a reply that parsed.
     */
    public long lastUpdateTime = 0L;
    /**
     * Starts as the stored value, or empty; ConfigRequest.b() sends it and a(boolean) writes it
     * back to prefs.
     */
    public String configData = "";
    public l currentFloor = null;

    public static IndoorConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The JVM creates INSTANCE once, on the first getInstance call, under its class-initialization
     * locking.
     */
    public static class InstanceHolder {
        public static final IndoorConfigManager INSTANCE = new IndoorConfigManager();
    }

    private IndoorConfigManager() {
        configData = com.baidu.location.b.m.a()
                .a(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    /**
     * Appends one l per element of the array under a fixed key; optJSONObject gives null for an
     * element that is not an object, and that null goes to the l constructor.
     */
    private void parseFloors(JSONObject json, ArrayList<l> floorList) {
        if (json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            JSONArray floorsArray = json.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (floorsArray != null) {
                for (int i = 0; i < floorsArray.length(); i++) {
                    JSONObject floorJson = floorsArray.optJSONObject(i);
                    floorList.add(new l(floorJson));
                }
            }
        }
    }

    private void parseConfig(String configData) {
        try {
            JSONObject json = new JSONObject(configData);
            if (json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                JSONArray configArray = json.getJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // An empty array leaves both lists as they were.
                if (configArray.length() > 0) {
                    ArrayList<b> buildings = new ArrayList<>();
                    ArrayList<l> floors = new ArrayList<>();

                    for (int i = 0; i < configArray.length(); i++) {
                        JSONObject configJson = configArray.optJSONObject(i);
                        if (configJson != null) {
                            if (configJson.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                configJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            }
                            parseBuildings(configJson, buildings);
                            parseFloors(configJson, floors);
                        }
                    }

                    // Reached only after every entry has parsed, so the lists change together or
                    // not at all.
                    setBuildings(buildings);
                    setFloors(floors);
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    private void parseBuildings(JSONObject bidJson, ArrayList<b> buildings) {
        if (bidJson.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            JSONArray buildingsArray = bidJson.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (buildingsArray != null) {
                for (int i = 0; i < buildingsArray.length(); i++) {
                    JSONObject buildingJson = buildingsArray.optJSONObject(i);
                    buildings.add(new b(buildingJson));
                }
            }
        }
    }

    /**
     * Creates the list on first use, otherwise empties it, then adds all; empty input leaves an
     * empty list.
     */
    private void setBuildings(ArrayList<b> buildings) {
        if (buildingList == null) {
            buildingList = new CopyOnWriteArrayList<>();
        } else if (buildingList.size() > 0) {
            buildingList.clear();
        }
        if (buildings.size() > 0) {
            buildingList.addAll(buildings);
        }
    }

    private void setFloors(ArrayList<l> floors) {
        if (floorList == null) {
            floorList = new CopyOnWriteArrayList<>();
        } else if (floorList.size() > 0) {
            floorList.clear();
        }
        if (floors.size() > 0) {
            floorList.addAll(floors);
        }
    }

    public synchronized b getCurrentBuilding() {
        return currentBuilding;
    }

    /**
     * The owner field, not the enclosing instance, supplies prefs and configData, so owner must be
     * set before b() or a(boolean) runs.
     */
    public class ConfigRequest extends com.baidu.location.h.g {
        public boolean running = false;
        public IndoorConfigManager owner;

        @Override
        public void b() {
            i_2 = 2;
            String configData = owner.prefs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            k_2.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
            k_2.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
            k_2.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 9.371f);
            k_2.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
            k_2.put(StringDecoder.decode(new byte[]{}, new byte[]{}), owner.configData);
        }

        @Override
        public void a(boolean active) {
            if (active && !TextUtils.isEmpty(this.j)) {
                try {
                    String encoded = new JSONObject(this.j).optString(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    byte[] decoded = com.baidu.location.h.i.b(Base64.decode(encoded.getBytes(), 0));

                    String decodedStr = "";
                    if (decoded != null) {
                        decodedStr = new String(decoded, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }

                    // If h.i.b returned null, decodedStr is still "" and new JSONObject("")
                    // throws, so the catch skips storing and parsing.
                    JSONObject json = new JSONObject(decodedStr);

                    if (owner.prefs != null) {
                        owner.prefs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}));

                        // Stays null when the key is absent, and putString with null removes that
                        // preference.
                        String newBssids = null;
                        if (json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            newBssids = json.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }

                        SharedPreferences.Editor editor = owner.prefs.edit();
                        editor.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), decodedStr);
                        editor.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), newBssids);
                        editor.apply();

                        // Parsed after the first apply, so the raw text is already stored even if
                        // parsing then fails quietly.
                        owner.parseConfig(decodedStr);

                        long update_time = System.currentTimeMillis() / 1000;
                        owner.lastUpdateTime = update_time;
                        editor.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), update_time);

                        editor.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), owner.configData);
                        // The second apply commits the timestamp and configData added after the
                        // first.
                        editor.apply();
                    }
                } catch (Exception e) {
                    // ignore
                }
            }

            // k_2 is cleared and running reset whatever the outcome, so the next request starts
            // afresh.
            if (k_2 != null) {
                k_2.clear();
            }
            running = false;
        }
    }
}
