/*
 * Answers offline location requests from two local SQLite databases and keeps those databases
 * updated, in the background and over the network. The request method looks up a stored row for
 * the request's key and derives a weighted position from the scan map's entries found in the
 * database. It converts both results, picks one according to how strict the request is, adds
 * address, POI and description data, and returns the choice wrapped as a cursor. A worker thread
 * started afterwards records which scan entries were found, missing or stale, and adjusts stored
 * rows when the results disagree with the request's reference location. The inner class c builds
 * encoded update requests, applies each response to both databases inside transactions, and backs
 * off after failures. The fields m, l, n, o, j, k and p are scratch state shared between a request
 * and the worker that follows it.
 */
package com.baidu.location.e;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.location.BDLocation;
import com.baidu.location.Jni;
import com.baidu.location.Poi;
import com.baidu.location.cache.r;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public final class b {

    // 内存缓存
    public int b_3;
    public double c_3;
    public double d_3;
    public Long e_3;
    /**
     * The database opened first; both lookups and k() query it, and the worker and the response
     * handler also write to it. It is null when opening failed, and the request method then skips
     * both lookups.
     */
    public final SQLiteDatabase h;
    /**
     * Holder passed to the constructor; it supplies the database directory, the a.l() and a.k()
     * helpers used for ids, addresses, POIs and tokens, and a.j(), which receives the result line.
     */
    public final d a;
    /**
     * f is the primary request instance, reused by a(base, path, data) when a response carries new
     * account values; g is the secondary one, started through b().
     */
    public final c f;
    public final c g;
    /**
     * The second database; the worker and the response handler insert into it, c.h() reads the
     * lists it uploads from it, and a() exposes it.
     */
    public final SQLiteDatabase i;
    /**
     * Set by a(Long) when the matched keyed row is more than seven days old; the worker later
     * reads it in a(String, Long, BDLocation) to issue one more statement for that key.
     */
    public boolean p;
    /**
     * Entries for stale scan rows, collected by the scan lookup; each scan lookup empties it
     * first, and a(LinkedHashMap) appends it to one of its statements.
     */
    public StringBuffer o;
    /**
     * j is a comma list of the encoded ids from the last scan that were found in h, and k holds
     * the matching (id,"key",100000) tuples; a(LinkedHashMap) rebuilds both and the cell check in
     * the five-argument a consumes them.
     */
    public StringBuffer j;
    public StringBuffer k;
    /**
     * l holds the id of every row the scan query returned, before any filtering; m maps each
     * encoded id to its absolute signal value, and n maps it back to its original key. The request
     * method clears all three before each scan lookup.
     */
    public HashSet<Long> l;
    public ConcurrentMap<Long, Integer> m;
    public ConcurrentMap<Long, String> n;

    /**
     * Both databases are opened the same way: the file under stats.c() is created if absent,
     * opened, and two setup statements run on it. Exceptions are swallowed, so a database that
     * fails to open leaves its final field null and its setup statements are skipped.
     */
    public b(d stats) {
        o = new StringBuffer();
        j = null;
        k = null;
        a = stats;
        p = false;
        f = new c(this, true);
        g = new c(this, false);
        l = new HashSet<>();
        m = new ConcurrentHashMap<>();
        n = new ConcurrentHashMap<>();

        // The temporary lets the final field h be assigned exactly once, after the try has either
        // succeeded or failed.
        SQLiteDatabase tmpReadDb = null;
        try {
            File dbFile = new File(stats.c(),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!dbFile.exists()) {
                dbFile.createNewFile();
            }
            tmpReadDb = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        } catch (Exception e) {
        }
        h = tmpReadDb;
        if (h != null) {
            try {
                // Both setup statements share one try, so if the first fails the second is
                // skipped, while the open database stays in place.
                h.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
                h.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } catch (Exception e) {
            }
        }

        SQLiteDatabase tmpWriteDb = null;
        try {
            File dbFile = new File(stats.c(),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!dbFile.exists()) {
                dbFile.createNewFile();
            }
            tmpWriteDb = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        } catch (Exception e) {}
        i = tmpWriteDb;
        if (i != null) {
            try {
                i.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
                i.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } catch (Exception e) {

            }
        }
    }

    /**
     * Great-circle distance in metres by the haversine formula with radius 6378137; it takes
     * latitude then longitude of each point, in degrees. Example: two points 0.01 degree of
     * latitude apart on one meridian are 0.00017453 rad apart, which times the radius gives about
     * 1113 m.
     */
    private double a(double lat1, double lon1, double lat2, double lon2) {
        double radius = 6378137;   // Earth radius in meters
        double deltaLat = Math.toRadians(lat2 - lat1);
        double deltaLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(deltaLat / 2) * Math.sin(deltaLat / 2) + Math.cos(
                Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(
                deltaLon / 2) * Math.sin(deltaLon / 2);
        // For a between 0 and 1 this equals 2·asin(sqrt(a)), the central angle between the points
        // in radians.
        double greatCirclePathAngle = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return greatCirclePathAngle * radius;
    }

    /**
     * Repeatedly removes the point farthest from the plain average of the remaining points while
     * that distance exceeds max metres. It stops once a pass removes nothing or fewer than three
     * points remain, changes the list in place and returns how many it removed. Example with max
     * 1000: three points close together and a fourth 5 km away put the average 1.25 km from the
     * cluster and 3.75 km from the fourth, so the fourth goes; the next pass finds every point
     * within 1000 m and stops.
     */
    private int a(ArrayList<a> list, double max) {
        if (list.size() == 0) {
            return 0; // 空列表无需删除
        }

        boolean removed;
        int removedCount = 0; // 从 0 开始

        do {
            removed = false; // 每轮循环重新置 false
            // With two points both lie equally far from their average, so no single outlier can be
            // chosen and the loop ends.
            if (list.size() < 3) {
                break;
            }
            double avgLon = 0;
            double avgLat = 0;

            // 计算平均值
            for (int i = 0; i < list.size(); i++) {
                avgLon += list.get(i).a;
                avgLat += list.get(i).b;
            }
            avgLon = avgLon / list.size();
            avgLat = avgLat / list.size();

            // 找出距离平均值最远的点
            double maxDistance = -1;
            int maxIndex = -1;
            for (int i = 0; i < list.size(); i++) {
                // Each entry holds longitude in a and latitude in b, so b fills the latitude slots
                // of the distance call.
                double d = a(avgLat, avgLon, list.get(i).b, list.get(i).a);
                if (d > maxDistance) {
                    maxDistance = d;
                    maxIndex = i;
                }
            }

            // 如果最远的距离大于阈值并且有效
            if (maxDistance > max && maxIndex >= 0 && maxIndex < list.size()) {
                removedCount++;
                list.remove(maxIndex); // 删除最远的点
                removed = true;        // 标记有删除动作
            }
        } while (removed); // 如果有删除动作，继续循环
        return removedCount;
    }

    /**
     * Looks up the keyed row for idNum, first in the one-entry memory cache and otherwise in h. It
     * returns a location of type 66, or null when nothing usable is found. p is cleared on entry
     * and set only on a database hit, so a memory-cache hit never marks the row stale.
     */
    private BDLocation a(Long idNum) {
        boolean firstLoad = false;
        double longitude = 0.0, latitude = 0.0;
        int radius = 0;

        p = false;

        // 内存缓存
        if (e_3 != null && e_3.equals(idNum)) {
            firstLoad = true;
            longitude = c_3;
            latitude = d_3;
            radius = b_3;
        } else {
            // The query is formatted with the id, a window of 15552000 s (180 days) and the
            // current time in seconds. Only the first row is read, and only when the first column
            // checked is positive.
            String querySql = String.format(Locale.US, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    idNum, 15552000, System.currentTimeMillis() / 1000);
            Cursor cursor = null;
            try {
                cursor = h.rawQuery(querySql, null);
                if (cursor != null && cursor.moveToFirst() && cursor.getDouble(cursor.getColumnIndex
                        (StringDecoder.decode(new byte[]{}, new byte[]{}))) > 0) {
                    firstLoad = true;
                    longitude = cursor.getDouble(cursor.getColumnIndex(
                            StringDecoder.decode(new byte[]{}, new byte[]{})));
                    latitude = cursor.getDouble(cursor.getColumnIndex(
                            StringDecoder.decode(new byte[]{}, new byte[]{})));
                    radius = cursor.getInt(cursor.getColumnIndex(
                            StringDecoder.decode(new byte[]{}, new byte[]{})));
                    int modTime = cursor.getInt(cursor.getColumnIndex(
                            StringDecoder.decode(new byte[]{}, new byte[]{})));
                    // A row last modified more than 604800 s (seven days) ago is still returned,
                    // but p asks the worker to refresh it.
                    if (modTime + 604800 < System.currentTimeMillis() / 1000) {
                        p = true;
                    }

                    // 半径限制在300到2000之间
                    if (radius < 300) {
                        radius = 300;
                    } else if (radius > 2000) {
                        radius = 2000;
                    }

                    // The memory cache is refreshed only here and stores the clamped radius; for
                    // example a stored 120 is cached and returned as 300, and 3500 as 2000.
                    c_3 = longitude;
                    d_3 = latitude;
                    b_3 = radius;
                    e_3 = idNum;
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        // Both found paths build the same kind of result: type 66, the radius, and a network type
        // taken from a decoded constant.
        BDLocation loc;
        if (firstLoad) {
            loc = new BDLocation();
            loc.setRadius(radius);
            loc.setLatitude(latitude);
            loc.setLongitude(longitude);
            loc.setNetworkLocationType(StringDecoder.decode(new byte[]{}, new byte[]{}));
            loc.setLocType(66);
        } else {
            loc = null;
        }
        return loc;
    }

    /**
     * Estimates a position from the scan map: it encodes up to the first 30 entries, reads their
     * rows from h, filters and weights them, drops outliers and returns their weighted centroid as
     * a type-66 location. It returns null when too few points survive. When loc is given it is the
     * keyed location and serves as a reference: rows and results more than 10 km from it are
     * rejected. minCount is the request's accuracy value. As side effects it fills m, n, l and o
     * for the worker.
     */
    private BDLocation a(LinkedHashMap<String, Integer> linkedHashMap, BDLocation loc, int minCount) {
        boolean firstLoad = false;
        double longitude = 0.0, latitude = 0.0;
        int radius = 0;
        // o must hold only this lookup's stale entries, so it is emptied before any row is read.
        o.setLength(0);
        // 参考中心点
        boolean isCellLoc = false;
        double cLon = 0, cLat = 0;
        if (loc != null) {
            cLon = loc.getLongitude();
            cLat = loc.getLatitude();
            isCellLoc = true;
        }

        StringBuffer buffer = new StringBuffer();
        boolean firstItem = true;
        Iterator<Map.Entry<String, Integer>> iterator = linkedHashMap.entrySet().iterator();
        Map.Entry<String, Integer> entry;
        // Only the first 30 entries in insertion order are used. An entry whose key does not
        // encode is skipped and adds no comma.
        for (int i = 0; i < Math.min(linkedHashMap.size(), 30); i++) {
            entry = iterator.next();
            String key = entry.getKey();
            Integer value = entry.getValue();
            // Signal values are stored as absolute values; the weighting below then clamps them to
            // 30..100.
            if (value < 0) {
                value = -value;
            }
            Long encodedId = Jni.encode3(key);
            if (encodedId != null) {
                n.put(encodedId, key);
                if (firstItem) {
                    firstItem = false;
                } else {
                    buffer.append(',');
                }
                m.put(encodedId, value);
                buffer.append(encodedId);
            }
        }

        // Formatted with the comma list of ids, a window of 7776000 s (90 days) and the current
        // time in seconds; the list is empty when no key encoded.
        final String sql = String.format(Locale.US, StringDecoder.decode(new byte[]{}, new byte[]{}),
                buffer, 7776000, System.currentTimeMillis() / 1000);

        Cursor cursor = null;
        try {
            cursor = h.rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    ArrayList<a> robotPointList = new ArrayList<>();
                    while (!cursor.isAfterLast()) {
                        // Columns are read by position: id, longitude, latitude, confidence, a
                        // fifth value that must be positive, and the last update time in seconds.
                        long id = cursor.getLong(0);
                        double lon = cursor.getDouble(1);
                        double lat = cursor.getDouble(2);
                        int confidence = cursor.getInt(3);
                        double elevation = cursor.getDouble(4);
                        int timestamp = cursor.getInt(5);

                        // Every returned id is recorded before filtering, so the worker treats it
                        // as found even when the row adds nothing to the position.
                        l.add(id);
                        // 超过7天没刷新的点
                        if (timestamp + 604800 < System.currentTimeMillis() / 1000) {
                            // A stale row is listed in o with its id, its original key from n and
                            // 100000, joined by a decoded separator, whether or not it passes the
                            // filters below.
                            if (o.length() > 0) {
                                o.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            }
                            o.append(String.format(Locale.US, StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    id, n.get(id), 100000));
                        }

                        // Each skip moves the cursor before continue; without that the loop would
                        // read the same row forever.
                        if (elevation <= 0) {
                            cursor.moveToNext();
                            continue;
                        }

                        // 置信度，识别度为0 或 大于 999的点不参与计算
                        if (lon <= 0 || lat <= 0 || confidence <= 0 || confidence >= 1000) {
                            cursor.moveToNext();
                            continue;
                        }

                        // 距离参考点大于10000米的数据丢弃
                        if (isCellLoc) {
                            if (a(cLat, cLon, lat, lon) > 10000) {
                                cursor.moveToNext();
                                continue;
                            }
                        }

                        // The clamped signal maps to a scale of -0.8 at 30, 0 at 70 and 1 at 100.
                        // The weight is exp(-0.065·max(50,confidence)^0.6·(1+scale)), so a lower
                        // signal value and a lower confidence both give a weight nearer 1.
                        // Example: signal 85 and confidence 50 give scale 0.5, 50^0.6 ≈ 10.46 and
                        // an exponent of about -1.02, so the weight is about 0.36; signal 30 with
                        // the same confidence gives about 0.87.
                        int sig = Math.min(100, Math.max(30, m.get(id)));
                        double signalScale;
                        if (sig > 70) {
                            signalScale = (sig - 70d) / 30d;
                        } else {
                            signalScale = (sig - 70d) / 50d;
                        }
                        double confidence0 = Math.max(50d, confidence);
                        signalScale = Math.exp(-0.065d * Math.pow(confidence0, 0.6d) * (1d + signalScale));
                        robotPointList.add(new a(lon, lat, signalScale));
                        cursor.moveToNext();
                    }

                    // 异常值去除
                    a(robotPointList, 1000.0);

                    int itemCount = robotPointList.size();
                    double totalLonWeight = 0;
                    double totalLatWeight = 0;
                    double totalWeight = 0;
                    // Weighted centroid of the points that remain after outlier removal.
                    for (int j = 0; j < itemCount; j++) {
                        a wp = robotPointList.get(j);
                        if (wp.c <= 0) {
                            continue;
                        }
                        totalLonWeight += wp.a * wp.c;
                        totalLatWeight += wp.b * wp.c;
                        totalWeight += wp.c;
                    }

                    // Every longitude and latitude passed the positivity filter, so positive
                    // totals mean at least one point remains.
                    if (totalWeight > 0 && totalLonWeight > 0 && totalLatWeight > 0) {
                        longitude = totalLonWeight / totalWeight;
                        latitude = totalLatWeight / totalWeight;
                        // 精度
                        float accuracy = 0;
                        for (int j = 0; j < robotPointList.size(); j++) {
                            double dis = a(longitude, latitude, robotPointList.get(j).a,
                                    robotPointList.get(j).b);
                            accuracy += dis;
                        }
                        // The radius is the rounded mean of the values a(...) returns for the
                        // centroid and each point, clamped to 30..100. For example a mean of 12
                        // becomes 30 and a mean of 240 becomes 100.
                        radius = Math.round(accuracy / robotPointList.size());
                        if (radius < 30) {
                            radius = 30;
                        }
                        if (100 < radius) {
                            radius = 100;
                        }
                        firstLoad = true;
                    } else {
                        radius = 0;
                        latitude = 0d;
                        longitude = 0d;
                        firstLoad = false;
                    }

                    // Without a keyed reference, a single point is not accepted.
                    if (!isCellLoc) {
                        if (robotPointList.size() <= 1) {
                            firstLoad = false;
                        }
                    }
                    // The result is rejected only when both conditions hold: fewer points than
                    // minCount, and fewer than half of all scan entries. Example with minCount 3:
                    // 2 points from 10 entries (0.2) fail, while 2 points from 3 entries (0.67)
                    // pass. The ratio divides by the full map size, not by the 30 entries used.
                    if (robotPointList.size() < minCount
                            && ((robotPointList.size() * 1.0) / linkedHashMap.size()) < 0.5) {
                        firstLoad = false;
                    }

                    // With a reference, the final centroid must also lie within 10 km of it.
                    if (isCellLoc && firstLoad) {
                        double robotDistance = a(cLat, cLon, latitude, longitude);
                        if (robotDistance > 10000) {
                            firstLoad = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }

        BDLocation loc2;
        if (firstLoad) {
            loc2 = new BDLocation();
            loc2.setRadius(radius);
            loc2.setLatitude(latitude);
            loc2.setLongitude(longitude);
            loc2.setNetworkLocationType(StringDecoder.decode(new byte[]{}, new byte[]{}));
            loc2.setLocType(66);
        } else {
            loc2 = null;
        }
        return loc2;
    }

    /**
     * Runs in the worker, and only when the reference location has type 161 and a network type
     * equal to a decoded constant. If the keyed location lies more than 300 m from the reference,
     * one statement goes to h for the id and one to i with the id and key. If the scan result lies
     * more than 100 m from it, statements built from j go to h and from k go to i. Both locations
     * arrive with the coordinates the request method already converted.
     */
    private void a(BDLocation lastLocation, BDLocation curLocation, BDLocation
            cell, String exStr1, Long id) {
        if (lastLocation != null && lastLocation.getLocType() == 161) {
            if (curLocation != null) {
                if (lastLocation.getNetworkLocationType() != null &&
                        lastLocation.getNetworkLocationType().equals(
                                StringDecoder.decode(new byte[]{}, new byte[]{})) &&
                        a(curLocation.getLatitude(), curLocation.getLongitude(),
                                lastLocation.getLatitude(), lastLocation.getLongitude()) > 300.0) {
                    String sql = String.format(Locale.US, StringDecoder.decode(new byte[]{}, new byte[]{}), id);
                    String sql1 = String.format(Locale.US, StringDecoder.decode(new byte[]{}, new byte[]{}),
                            id, exStr1, 100000);
                    try {
                        h.execSQL(sql);
                        i.execSQL(sql1);
                    } catch (Exception e) {
                    }
                }
            }
            if (cell != null) {
                if (lastLocation.getNetworkLocationType() != null &&
                        lastLocation.getNetworkLocationType().equals(
                                StringDecoder.decode(new byte[]{}, new byte[]{})) &&
                        a(cell.getLatitude(), cell.getLongitude(), lastLocation.getLatitude(),
                                lastLocation.getLongitude()) > 100.0) {
                    String sql1, sql2;
                    try {
                        // calcLoc is non-null only when the scan map was non-empty, and in that
                        // case the worker rebuilt j and k just before this call.
                        sql1 = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), j.toString());
                        sql2 = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), k.toString());
                        h.execSQL(sql1);
                        i.execSQL(sql2);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Worker step for the keyed row; nothing happens without a key. A found location issues one
     * statement on h for the id. A missing one issues two on i: one with the id and key, one with
     * the id alone. When p, a shared field, was set by the latest a(Long) call, one more statement
     * goes to i with the id, key and 100000.
     */
    private void a(String line, Long idNum, BDLocation loc) {
        if (line != null) {
            String sql;
            if (loc != null) {
                sql = String.format(Locale.US, StringDecoder.decode(new byte[]{}, new byte[]{}), idNum);
                try {
                    h.execSQL(sql);
                } catch (Exception ignored) {
                }
            } else {
                sql = String.format(Locale.US, StringDecoder.decode(new byte[]{}, new byte[]{}), idNum, line);
                String sql2 = String.format(Locale.US, StringDecoder.decode(new byte[]{}, new byte[]{}), idNum);
                try {
                    i.execSQL(sql);
                    i.execSQL(sql2);
                } catch (Exception ignored) {
                }
            }

            if (p) {
                sql = String.format(Locale.US, StringDecoder.decode(new byte[]{}, new byte[]{}),
                        idNum, line, 100000);
                try {
                    i.execSQL(sql);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Forwards base, path and data to the primary instance f, which replaces its payload and
     * formatted target with them.
     */
    private void a(String base, String path, String data) {
        f.a(base, path, data);
    }

    /**
     * Worker step for scan entries. It splits the ids in m into those the last scan query returned
     * (those in l) and the rest. It issues a statement on h from the found-id list j, and up to
     * two statements on i from the other ids, with o's stale entries appended to one of them. A
     * null or empty map returns at once and leaves j and k null.
     */
    private void a(LinkedHashMap<String, Integer> linkedHashMap) {
        if (linkedHashMap == null || linkedHashMap.size() <= 0) {
            return;
        } else {
            j = new StringBuffer();
            k = new StringBuffer();

            StringBuffer insertBuf = new StringBuffer();
            StringBuffer updateBuf = new StringBuffer();

            boolean insertFirst = true;
            boolean updateFirst = true;
            if (m != null) {
                if (m.keySet() != null) {
                    Iterator<Long> iterator = m.keySet().iterator();
                    Long encodedId;
                    while (iterator.hasNext()) {
                        try {
                            encodedId = iterator.next();
                            // Found ids go to j as a plain list and to k as (id,"key",100000)
                            // tuples; one shared first-flag keeps the commas of both in step.
                            if (l.contains(encodedId)) {
                                if (!insertFirst) {
                                    j.append(',');
                                    k.append(',');
                                } else {
                                    insertFirst = false;
                                }
                                j.append(encodedId);
                                String name = n.get(encodedId);
                                k.append('(').append(encodedId).append(',').append('\"').append(name).append('\"')
                                        .append(',').append(100000).append(')');
                            } else {
                                // Ids not found go to insertBuf as a plain list and to updateBuf
                                // as (id,"key" followed by a decoded suffix; these two also share
                                // one first-flag.
                                String name = n.get(encodedId);
                                if (!updateFirst) {
                                    insertBuf.append(',');
                                    updateBuf.append(',');
                                } else {
                                    updateFirst = false;
                                }
                                insertBuf.append(encodedId);
                                updateBuf.append('(');
                                updateBuf.append(encodedId);
                                updateBuf.append(',');
                                updateBuf.append('\"');
                                updateBuf.append(name);
                                updateBuf.append('\"');
                                updateBuf.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            }
                        } catch (Exception e) {
                            continue;
                        }
                    }
                }
            }

            // This statement runs even when j is empty.
            String deleteSql = String.format(Locale.US, StringDecoder.decode(new byte[]{}, new byte[]{}), j.toString());
            try {
                h.execSQL(deleteSql);
            } catch (Exception ignored) {
            }

            // o's stale entries are joined to the tuples with a decoded separator only when tuples
            // already precede them; with no unfound ids, updateBuf holds o alone.
            if (o != null && o.length() > 0) {
                if (updateBuf.length() > 0) {
                    updateBuf.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                updateBuf.append(o);
            }

            try {
                String updateValueSql;
                String updateLastTimeSql;
                updateValueSql = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), updateBuf.toString());
                updateLastTimeSql = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), insertBuf.toString());
                // Each statement on i runs only when its buffer has content. Both share one try,
                // so a failure of the first skips the second.
                if (updateBuf.length() > 0) {
                    i.execSQL(updateValueSql);
                }
                if (insertBuf.length() > 0) {
                    i.execSQL(updateLastTimeSql);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Passes the ids from a server response on to a.l().
     */
    private void a(String[] ids) {
        a.l().a(ids);
    }

    /**
     * Serves one request. When request.c is false it returns the default type-67 location.
     * Otherwise it runs the keyed and scan lookups, converts their coordinates, chooses a result
     * and starts the worker before returning. e.a wraps the chosen location into the returned
     * cursor.
     */
    public Cursor a(e.a request) {
        BDLocation baiduLocation = new BDLocation();
        baiduLocation.setLocType(67);

        if (!request.c) {
            return e.a(baiduLocation);
        } else {
            // 缓存库中查询到的坐标
            BDLocation cachedLoc = null;
            // 扫描结果计算坐标
            BDLocation calcLoc = null;

            BDLocation finalLoc;

            int resultType = 0;
            Double resultLon = null;
            Double resultLat = null;

            String key = request.b;
            LinkedHashMap<String, Integer> linkedHashMap = request.i;
            int accuracy = request.f;
            BDLocation gcj02Loc = request.g;

            // keyId stays Long.MIN_VALUE when there is no key or h is null. When the key does not
            // encode, the assignment inside the condition makes keyId null. The worker receives
            // whichever value results.
            Long keyId = Long.MIN_VALUE;
            if (key != null && h != null && (keyId = Jni.encode3(key)) != null) {
                cachedLoc = a(keyId);
            }

            if (linkedHashMap != null && linkedHashMap.size() > 0 && h != null) {
                // The shared maps are reset so that the scan lookup, and then the worker, see only
                // this request's entries.
                m.clear();
                l.clear();
                n.clear();

                // The keyed location, when found, becomes the 10 km reference for the scan lookup;
                // request.f is its minCount.
                calcLoc = a(linkedHashMap, cachedLoc, accuracy);
            }

            // The unconverted coordinates are saved before Jni.coorEncrypt rewrites the location
            // in place, and the address and POI lookups below use these saved values. coorEncrypt
            // returns longitude at index 0 and latitude at index 1.
            Double gpsCalcLon = null, gpsCalcLat = null;
            if (cachedLoc != null) {
                gpsCalcLon = cachedLoc.getLongitude();
                gpsCalcLat = cachedLoc.getLatitude();
                double[] result = Jni.coorEncrypt(cachedLoc.getLongitude(), cachedLoc.getLatitude(),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                cachedLoc.setCoorType(StringDecoder.decode(new byte[]{}, new byte[]{}));
                cachedLoc.setLatitude(result[1]);
                cachedLoc.setLongitude(result[0]);
                cachedLoc.setNetworkLocationType(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            Double calcLon = null, calcLat = null;
            if (calcLoc != null) {
                calcLon = calcLoc.getLongitude();
                calcLat = calcLoc.getLatitude();
                double[] loc = Jni.coorEncrypt(calcLoc.getLongitude(), calcLoc.getLatitude(),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                calcLoc.setCoorType(StringDecoder.decode(new byte[]{}, new byte[]{}));
                calcLoc.setLatitude(loc[1]);
                calcLoc.setLongitude(loc[0]);
                calcLoc.setNetworkLocationType(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            // resultType is 0 for neither result, 1 for keyed only, 2 for scan only and 4 for
            // both.
            if (cachedLoc != null && calcLoc == null) {
                resultType = 1;
            } else if (cachedLoc == null && calcLoc != null) {
                resultType = 2;
            } else if (cachedLoc != null && calcLoc != null) {
                resultType = 4;
            }

            // A positive request.f makes the request strict: a disallowed keyed fallback, a
            // missing address, POI list or description then turns the answer into the default.
            boolean finalResult = request.f > 0;
            boolean noScanResults = linkedHashMap == null || linkedHashMap.size() <= 0;

            // Both modes prefer the scan result. Strict mode falls back to the keyed result only
            // when the request had no scan entries; the other mode falls back to it whenever it
            // exists.
            if (finalResult) {
                if (calcLoc == null) {
                    if (noScanResults && cachedLoc != null) {
                        finalLoc = cachedLoc;
                        resultLon = gpsCalcLon;
                        resultLat = gpsCalcLat;
                    } else {
                        finalLoc = baiduLocation;
                    }
                } else {
                    finalLoc = calcLoc;
                    resultLon = calcLon;
                    resultLat = calcLat;
                }
            } else {
                if (calcLoc == null) {
                    if (cachedLoc != null) {
                        finalLoc = cachedLoc;
                        resultLon = gpsCalcLon;
                        resultLat = gpsCalcLat;
                    } else {
                        finalLoc = baiduLocation;
                    }
                } else {
                    finalLoc = calcLoc;
                    resultLon = calcLon;
                    resultLat = calcLat;
                }
            }

            // 判断是否需要地址信息
            if (request.e && a.l().l() && resultLat != null && resultLon != null) {
                // The address comes from the unconverted coordinates and is only looked up when
                // a.l().l() allows it.
                finalLoc.setAddr(a.k().a(resultLon.doubleValue(), resultLat.doubleValue()));
            }

            // 需要地址信息但没有地址信息
            if (finalResult && request.e && (finalLoc.getAddrStr() == null)) {
                // Clearing the coordinates here also stops the POI lookup below, so a strict
                // request that also wants POIs fails at that step too.
                finalLoc = baiduLocation;
                resultType = 0;
                resultLon = null;
                resultLat = null;
            }

            // 判断是否需要POI信息
            List<Poi> pois = null;
            // POIs are fetched when either a POI list (d) or a description (h) is wanted, but only
            // d attaches the list.
            if ((request.d || request.h) && resultLat != null && resultLon != null) {
                pois = a.k().b(resultLon.doubleValue(), resultLat.doubleValue());
                if (request.d) {
                    finalLoc.setPoiList(pois);
                }
            }

            // 需要POI信息但没有POI信息
            if (finalResult && request.d) {
                // Unlike the address case, the coordinates are kept here, so a description can
                // still be made from the POIs below.
                if (pois == null || pois.size() <= 0) {
                    finalLoc = baiduLocation;
                    resultType = 0;
                }
            }

            // 判断是否需要语义化信息
            String loc_des = null;
            if (request.h) {
                if (pois != null && pois.size() > 0) {
                    // The description is formatted from the first POI's name with a decoded
                    // pattern, using the CHINA locale.
                    loc_des = String.format(Locale.CHINA, StringDecoder.decode(new byte[]{}, new byte[]{}),
                            pois.get(0).getName());
                    finalLoc.setLocationDescribe(loc_des);
                }
            }

            // 需要语义化信息但没有语义化信息时返回失败结果
            BDLocation outLoc = baiduLocation;
            int outType = 0;
            // The chosen location is returned unless the request is strict, wants a description
            // and none was made; in that case the default with type 0 goes out.
            if (!finalResult || !request.h || loc_des != null) {
                outType = resultType;
                outLoc = finalLoc;
            }

            StringBuffer outload = new StringBuffer();
            String prefix = request.a;
            String exStr = null;
            // The result line is built only when request.a is given: the prefix, then e.a's
            // rendering of both lookups and the request, then its rendering of the returned
            // location and type. The worker hands it to a.j().
            if (prefix != null) {
                outload.append(prefix).append(e.a(calcLoc, cachedLoc, request)).append(e.a(outLoc, outType));
                exStr = outload.toString();
            }
            // The worker runs after this method returns and shares m, l, n, o and p with later
            // requests. It receives the converted locations and request.g as the reference
            // location.
            new b_2(key, keyId, cachedLoc, calcLoc, gcj02Loc, exStr, linkedHashMap).start();
            return e.a(outLoc);
        }
    }

    /**
     * Exposes the second database, i.
     */
    public SQLiteDatabase a() {
        return i;
    }

    /**
     * Starts an update cycle on the secondary instance g, subject to its failure back-off and busy
     * flag.
     */
    public void b() {
        g.a();
    }

    /**
     * Candidate point for the scan lookup: a is longitude, b latitude and c the weight from the
     * signal and confidence formula.
     */
    public static final class a {
        public double a;
        public double b;
        public double c;

        private a(double lon, double lat, double weight) {
            a = lon;
            b = lat;
            c = weight;
        }
    }

    /**
     * Worker that applies a request's outcome to the databases after the answer has been returned.
     * run() fixes the order: the keyed-row step, then resetting and rebuilding j and k from the
     * scan entries, then the reference comparison that reads j and k, then delivery of the result
     * line. The fields are dropped at the end so the finished thread holds no references.
     */
    public class b_2 extends Thread {
        public String a;
        public Long c;
        public BDLocation d;
        public BDLocation e;
        public BDLocation f;
        public String g;
        public LinkedHashMap<String, Integer> h;

        b_2(String key, Long id, BDLocation local, BDLocation calc, BDLocation last,
                String json, LinkedHashMap<String, Integer> values) {
            this.a = key;
            this.c = id;
            this.d = local;
            this.e = calc;
            this.f = last;
            this.g = json;
            this.h = values;
        }

        @Override
        public void run() {
            try {
                b.this.a(a, c, d);
                // j and k are nulled first so that, if a(LinkedHashMap) rejects the map, no lists
                // from an earlier request remain.
                b.this.j = null;
                b.this.k = null;
                b.this.a(h);
                // Arguments in order: reference location, keyed result, scan result, key, id.
                b.this.a(f, d, e, a, c);

                if (g != null) {
                    b.this.a.j().a(g);
                }
            } catch (Exception ignored) {

            }
            // The references are released whether the steps succeeded or not; a failing step skips
            // the remaining steps.
            h = null;
            a = null;
            g = null;
            c = null;
            d = null;
            e = null;
            f = null;
        }
    }

    /**
     * Network client that keeps the databases updated; each cache has one primary and one
     * secondary instance. f() chooses and encodes a payload, b() fills the inherited request
     * fields, and a(boolean) applies the response on a new thread inside one transaction per
     * database. q and r_2 track failures for the 12-hour back-off in e(). s, t and u hold the
     * times of the last matching status, the last i()/j() payload and the last h() payload that
     * lacked its checked key; each gates a 24-hour interval.
     */
    public final class c extends com.baidu.location.h.g {

        /**
         * Encoded payload sent as one request parameter; f() clears it before choosing a new one.
         */
        public String d_3;
        /**
         * Busy flag: b() sets it, and every path of a(boolean) clears it.
         */
        public boolean f = false;
        // 失败次数
        public int q = 0;
        /**
         * Time of the last counted failure, or -1 when none is pending.
         */
        public long r_2 = -1L;
        public long s = -1L;
        public long t = -1L;
        public long u = -1L;
        public b e;
        public final String c_3;
        /**
         * Request target: d.a_5 at construction, or formatted from base and path by a(base, path,
         * data). b() copies it to h_3.
         */
        public String b_4;

        public c(b cache, boolean primary) {
            e = cache;
            // c_3 differs between the primary and the secondary instance, and b() sends it as the
            // other request parameter.
            c_3 = primary ? StringDecoder.decode(new byte[]{}, new byte[]{})
                    : StringDecoder.decode(new byte[]{}, new byte[]{});
            k_2 = new HashMap<>();
            b_4 = d.a_5;
        }

        /**
         * Replaces the payload and target, then calls the inherited a(false, ...) with a decoded
         * argument. f(), the back-off and the busy check are all bypassed.
         */
        private void a(String base, String path, String data) {
            d_3 = data;
            b_4 = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), base, path);
            a(false, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        /**
         * Counts one failure and records its time for e().
         */
        private void c() {
            q = q + 1;
            r_2 = System.currentTimeMillis();
        }

        // 连续失败两次后等待12小时
        private boolean e() {
            // Example: after two failures, the last at time T, calls before T+43200000 ms return
            // false; the first later call resets q and r_2 and returns true. With zero or one
            // failure it returns true.
            boolean allowed = false;
            if (q >= 2) {
                long now = System.currentTimeMillis();
                long coolDown = r_2 + 43200000L;
                if (coolDown < now) {
                    q = 0;
                    r_2 = -1;
                    allowed = true;
                }
            } else {
                allowed = true;
            }
            return allowed;
        }

        /**
         * Chooses one payload. If k() finds nothing in h, g() is used at most once per 24 h
         * counted from s; otherwise h() builds one from i's lists. If that yields nothing and 24 h
         * have passed since t, a.k().a() decides between i() and j(). The payload goes to the
         * shared executor when r.a().c() returns one, and otherwise to the inherited e(...).
         */
        private void f() {
            d_3 = null;

            if (k()) {
                // 24*3600*1000 is 86400000 ms. An s of -1 means no matching status was ever
                // recorded, so the first call qualifies.
                if (s == -1 || ((s + 24 * 3600 * 1000) <= System.currentTimeMillis())) {
                    d_3 = g();
                }
            } else {
                d_3 = h();
            }

            if (d_3 == null) {
                if (t == -1 || ((t + 24 * 3600 * 1000) <= System.currentTimeMillis())) {
                    if (b.this.a.k().a()) {
                        d_3 = i();
                    } else {
                        d_3 = j();
                    }
                }
            }

            if (d_3 != null) {
                ExecutorService exec = r.a().c();
                if (exec != null) {
                    a(exec, StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    e(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        }

        /**
         * Encodes a four-entry JSON object: two decoded constants, the value c of h.b.a(), and
         * h.b.f joined to h.b.e with a decoded separator. It returns null when building the JSON
         * fails.
         */
        private String g() {
            String result = null;
            JSONObject json;
            try {
                json = new JSONObject();
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), com.baidu.location.h.b.a().c);
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        com.baidu.location.h.b.f + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + com.baidu.location.h.b.e);
            } catch (Exception ignored) {
                json = null;
            }
            if (json != null) {
                result = Jni.encodeOfflineLocationUpdateRequest(json.toString());
            }
            return result;
        }

        /**
         * Runs two formatted queries on i (each formatted with a decoded name, 5 and 50) and puts
         * the second column of each returned row into a JSON array. Each array is added only when
         * its query returned rows, and the combined payload is attached only when either query
         * did.
         */
        private String h() {
            String result = null;
            Cursor btCursor = null;
            Cursor wifiCursor = null;
            JSONObject json = null;

            try {
                JSONObject payload = new JSONObject();
                json = new JSONObject();

                String selectWifi = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}), 5, 50);
                String selectBt = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}), 5, 50);

                wifiCursor = b.this.i.rawQuery(selectWifi, null);
                int wifiCount = 0;
                // The count is taken only after moveToFirst succeeds, so an empty result leaves it
                // at 0 and adds no array.
                if (wifiCursor != null && wifiCursor.moveToFirst()) {
                    wifiCount = wifiCursor.getCount();
                    JSONArray wifiArray = new JSONArray();
                    while (!wifiCursor.isAfterLast()) {
                        wifiArray.put(wifiCursor.getString(1));
                        wifiCursor.moveToNext();
                    }
                    payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), wifiArray);
                }

                btCursor = b.this.i.rawQuery(selectBt, null);
                int btCount = 0;
                if (btCursor != null && btCursor.moveToFirst()) {
                    btCount = btCursor.getCount();
                    JSONArray btArray = new JSONArray();
                    while (!btCursor.isAfterLast()) {
                        btArray.put(btCursor.getString(1));
                        btCursor.moveToNext();
                    }
                    payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), btArray);
                }

                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), com.baidu.location.h.b.a().c);
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        com.baidu.location.h.b.f + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + com.baidu.location.h.b.e);
                if (wifiCount != 0 || btCount != 0) {
                    json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), payload);
                }
            } catch (Exception ignored) {
            } finally {
                if (btCursor != null) {
                    try {
                        btCursor.close();
                    } catch (Exception ignored) {
                    }
                }
                if (wifiCursor != null) {
                    try {
                        wifiCursor.close();
                    } catch (Exception ignored) {
                    }
                }
            }

            // Both checks test one decoded key, the first for its absence and the second for its
            // presence. Without it, the request is encoded at most once per 24 h counted from u,
            // which only this path sets; with it, the request is encoded every time.
            if (json != null && !json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                if (u == -1 || ((u + 24 * 3600 * 1000) < System.currentTimeMillis())) {
                    result = Jni.encodeOfflineLocationUpdateRequest(json.toString());
                    u = System.currentTimeMillis();
                }
            }

            if (json != null && json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                result = Jni.encodeOfflineLocationUpdateRequest(json.toString());
            }

            return result;
        }

        /**
         * Four-entry payload of decoded constants and the same identity values as g(). t is
         * stamped on success, which restarts f()'s 24-hour gate.
         */
        private String i() {
            String data = null;
            JSONObject obj = null;
            try {
                obj = new JSONObject();
                obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), com.baidu.location.h.b.a().c);
                obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        com.baidu.location.h.b.f + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + com.baidu.location.h.b.e);
                t = System.currentTimeMillis();
            } catch (Exception ignored) {
            }
            if (obj != null) {
                data = Jni.encodeOfflineLocationUpdateRequest(obj.toString());
            }
            return data;
        }

        /**
         * Like i(), but it also carries the JSON object from a.k().b(). When that object is null
         * nothing is built, t stays unchanged and the method returns null.
         */
        private String j() {
            String data = null;
            JSONObject obj = null;
            try {
                JSONObject loc = b.this.a.k().b();
                if (loc != null) {
                    obj = new JSONObject();
                    obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), com.baidu.location.h.b.a().c);
                    obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            com.baidu.location.h.b.f + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + com.baidu.location.h.b.e);
                    obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), loc);
                    t = System.currentTimeMillis();
                }
            } catch (Exception ignored) {
            }
            if (obj != null) {
                data = Jni.encodeOfflineLocationUpdateRequest(obj.toString());
            }
            return data;
        }

        // 两个计数都为0时返回true
        private boolean k() {
            Cursor btCursor = null;
            Cursor wifiCursor = null;
            // empty starts true, so a failed query or a cursor with no first row also reports
            // empty.
            boolean empty = true;

            try {
                String selectWifi = StringDecoder.decode(new byte[]{}, new byte[]{});
                String selectBt = StringDecoder.decode(new byte[]{}, new byte[]{});
                wifiCursor = b.this.h.rawQuery(selectWifi, null);
                btCursor = b.this.h.rawQuery(selectBt, null);
                if (wifiCursor != null && wifiCursor.moveToFirst()) {
                    if (btCursor != null && btCursor.moveToFirst()) {
                        int wifiCount = wifiCursor.getInt(0);
                        int btCount = btCursor.getInt(0);
                        if (wifiCount != 0 || btCount != 0) {
                            empty = false;
                        }
                    }
                }
            } catch (Exception ignored) {
            } finally {
                if (btCursor != null) {
                    try {
                        btCursor.close();
                    } catch (Exception ignored) {
                    }
                }
                if (wifiCursor != null) {
                    try {
                        wifiCursor.close();
                    } catch (Exception ignored) {
                    }
                }
            }
            return empty;
        }

        /**
         * Public trigger: it proceeds only when e() allows and no request is in flight, then runs
         * f() on the secondary instance g.
         */
        public void a() {
            if (e()) {
                if (!f) {
                    b.this.g.f();
                }
            }
        }

        @Override
        public void a(boolean z) {
            // Response callback. On success with a body in the inherited j, the body is applied on
            // a new thread; otherwise the busy flag is cleared and a failure is counted.
            if (z && j != null) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // Both databases must be open; otherwise only the busy flag is cleared, so
                        // no failure is counted and j stays set.
                        if (b.this.h == null || b.this.i == null
                                || (!b.this.h.isOpen()) || (!b.this.i.isOpen())) {
                            c.this.f = false;
                            return;
                        }
                        JSONObject batchList = null;
                        JSONObject response = null;
                        JSONObject tokenData = null;
                        try {
                            if (c.this.j != null) {
                                final String payload = c.this.j;

                                // The body is parsed as JSON and two optional objects are taken
                                // from it. A parse error leaves response null; then only the fixed
                                // limit statements below run, no failure is counted, and the
                                // transactions still commit.
                                response = new JSONObject(payload);

                                if (response.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                    batchList = response.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                }

                                if (response.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                    tokenData = response.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                }
                            }
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }

                        // Both transactions start before any write. After an exception in the
                        // block below, neither database keeps this response's changes.
                        try {
                            b.this.h.beginTransaction();
                            b.this.i.beginTransaction();
                        } catch (Exception ignored) {
                        }

                        try {
                            if (tokenData != null) {
                                b.this.a.k().a(tokenData);
                            }

                            if (response != null && response.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                String status = response.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                // A matching status stamps s, which holds back the g() payload in
                                // f() for the next 24 h.
                                if (status.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                    c.this.s = System.currentTimeMillis();
                                }
                            }

                            // Ids split by a decoded separator reach a.l() through the outer
                            // cache's a(String[]).
                            if (response != null && response.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                String idArray = response.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                String[] arr = idArray.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                c.this.e.a(arr);
                            }

                            // Three strings from this object become the primary instance's new
                            // target and payload. f.a runs here, inside the handler, whichever
                            // instance received the response.
                            if (response != null && response.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                JSONObject accInfo = response.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                c.this.e.a(accInfo.getString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                                        accInfo.getString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                                        accInfo.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                            }

                            // Each entry's value is split by a decoded separator and its fourth
                            // field parsed as rank. Every key joins the list sent to i. Keys with
                            // positive rank go to h as (key,value tuples, followed by a decoded
                            // suffix and the current time in seconds); the others go to h as a
                            // plain key list. Each buffer is flushed at 100 entries and once more
                            // after the loop. Example: 250 keys flush the i list at 100 and 200,
                            // then a last batch of 50.
                            if (batchList != null && batchList.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                JSONObject locations = batchList.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                Iterator<String> it = locations.keys();

                                StringBuffer wifiBuf = new StringBuffer();
                                StringBuffer siteBuf = new StringBuffer();
                                StringBuffer backBuf = new StringBuffer();

                                int batchSize = 100;
                                int iCurrent = 0;

                                int siteCurrent = 0;
                                int backCurrent = 0;

                                boolean firstItem = true;
                                boolean firstSite = true;
                                boolean firstBack = true;

                                while (it.hasNext()) {
                                    String key = it.next();
                                    String value = locations.getString(key);
                                    // A value with fewer than four fields, or a fourth field that
                                    // is not a number, throws here; the whole handler then stops
                                    // and both transactions roll back.
                                    double rank = Double.valueOf(value.split(StringDecoder.decode(new byte[]{}, new byte[]{}))[3]);

                                    if (firstItem) {
                                        firstItem = false;
                                    } else {
                                        wifiBuf.append(',');
                                    }
                                    wifiBuf.append(key);

                                    if (rank > 0) {
                                        if (firstSite) {
                                            firstSite = false;
                                        } else {
                                            siteBuf.append(',');
                                        }
                                        siteBuf.append('(');
                                        siteBuf.append(key);
                                        siteBuf.append(',');
                                        siteBuf.append(value);
                                        siteBuf.append(StringDecoder.decode(new byte[]{}, new byte[]{}) + System.currentTimeMillis() / 1000);
                                        siteBuf.append(')');
                                        siteCurrent++;
                                    } else {
                                        if (firstBack) {
                                            firstBack = false;
                                        } else {
                                            backBuf.append(',');
                                        }
                                        backBuf.append(key);
                                        backCurrent++;
                                    }
                                    iCurrent++;

                                    if (iCurrent >= batchSize) {
                                        b.this.i.execSQL(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), wifiBuf.toString()));
                                        wifiBuf.setLength(0);
                                        // Subtracting the batch size returns the counter to 0, and
                                        // resetting the first-flag keeps the next batch from
                                        // starting with a comma.
                                        iCurrent = iCurrent - batchSize;
                                        firstItem = true;
                                    }

                                    if (siteCurrent >= batchSize) {
                                        b.this.h.execSQL(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), siteBuf.toString()));
                                        siteBuf.setLength(0);
                                        siteCurrent = siteCurrent - batchSize;
                                        firstSite = true;
                                    }

                                    if (backCurrent >= batchSize) {
                                        b.this.h.execSQL(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), backBuf.toString()));
                                        backBuf.setLength(0);
                                        backCurrent = backCurrent - batchSize;
                                        firstBack = true;
                                    }
                                }

                                if (iCurrent > 0) {
                                    b.this.i.execSQL(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), wifiBuf.toString()));
                                }
                                if (siteCurrent > 0) {
                                    b.this.h.execSQL(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), siteBuf.toString()));
                                }
                                if (backCurrent > 0) {
                                    b.this.h.execSQL(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), backBuf.toString()));
                                }
                            }

                            // A second batch object with its own buffers, flushed to i and to h
                            // every 100 entries in the same way as the first.
                            if (batchList != null && batchList.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                JSONObject locations = batchList.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                Iterator<String> it = locations.keys();

                                StringBuffer wifiBuf = new StringBuffer();
                                StringBuffer siteBuf = new StringBuffer();
                                StringBuffer backBuf = new StringBuffer();

                                int batchSize = 100;
                                int iCurrent = 0;

                                int siteCurrent = 0;
                                int backCurrent = 0;

                                boolean firstItem = true;
                                boolean firstSite = true;
                                boolean firstBack = true;

                                while (it.hasNext()) {
                                    String key = it.next();
                                    String value = locations.getString(key);
                                    double rank = Double.valueOf(value.split(StringDecoder.decode(new byte[]{}, new byte[]{}))[3]);

                                    if (firstItem) {
                                        firstItem = false;
                                    } else {
                                        wifiBuf.append(',');
                                    }
                                    wifiBuf.append(key);

                                    if (rank > 0) {
                                        if (firstSite) {
                                            firstSite = false;
                                        } else {
                                            siteBuf.append(',');
                                        }
                                        siteBuf.append('(');
                                        siteBuf.append(key);
                                        siteBuf.append(',');
                                        siteBuf.append(value);
                                        siteBuf.append(StringDecoder.decode(new byte[]{}, new byte[]{}) + System.currentTimeMillis() / 1000);
                                        siteBuf.append(')');
                                        siteCurrent++;
                                    } else {
                                        if (firstBack) {
                                            firstBack = false;
                                        } else {
                                            backBuf.append(',');
                                        }
                                        backBuf.append(key);
                                        backCurrent++;
                                    }
                                    iCurrent++;

                                    if (iCurrent >= batchSize) {
                                        b.this.i.execSQL(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), wifiBuf.toString()));
                                        wifiBuf.setLength(0);
                                        iCurrent = iCurrent - batchSize;
                                        firstItem = true;
                                    }

                                    if (siteCurrent >= batchSize) {
                                        b.this.h.execSQL(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), siteBuf.toString()));
                                        siteBuf.setLength(0);
                                        siteCurrent = siteCurrent - batchSize;
                                        firstSite = true;
                                    }

                                    if (backCurrent > 0) {
                                        b.this.h.execSQL(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), backBuf.toString()));
                                    }
                                }

                                if (iCurrent > 0) {
                                    b.this.i.execSQL(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), wifiBuf.toString()));
                                }
                                if (siteCurrent > 0) {
                                    b.this.h.execSQL(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), siteBuf.toString()));
                                }
                                if (backCurrent > 0) {
                                    b.this.h.execSQL(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), backBuf.toString()));
                                }
                            }

                            // Four statements run after every response, formatted with decoded
                            // names and the numbers 200000 on h and 10000 on i.
                            b.this.h.execSQL(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}), 200000));
                            b.this.h.execSQL(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}), 200000));
                            b.this.i.execSQL(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}), 10000));
                            b.this.i.execSQL(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}), 10000));

                            // A batch object holding neither expected key counts as a failure for
                            // the back-off, though the transactions still commit.
                            if (batchList != null && (!batchList.has(StringDecoder.decode(new byte[]{}, new byte[]{})))
                                    && (!batchList.has(StringDecoder.decode(new byte[]{}, new byte[]{})))) {
                                c.this.c();
                            }

                            b.this.h.setTransactionSuccessful();
                            b.this.i.setTransactionSuccessful();
                        } catch (Exception ignored) {
                            c.this.c();
                        } finally {
                            try {
                                if (b.this.h != null && b.this.h.isOpen())
                                    b.this.h.endTransaction();
                                if (b.this.i != null && b.this.i.isOpen())
                                    b.this.i.endTransaction();
                            } catch (Exception ignored) {
                            }
                            // The response body is cleared and the busy flag dropped after every
                            // outcome, so a() can start the next cycle.
                            c.this.j = null;
                            c.this.f = false;
                        }

                    }
                }.start();
            } else {
                f = false;
                c();
            }
        }

        @Override
        public void b() {
            // Fills the inherited request fields: marks the instance busy, copies the target b_4
            // to h_3, and puts c_3 and the payload d_3 under two decoded parameter names.
            f = true;
            h_3 = b_4;
            k_2.clear();
            k_2.put(StringDecoder.decode(new byte[]{}, new byte[]{}), c_3);
            k_2.put(StringDecoder.decode(new byte[]{}, new byte[]{}), d_3);
        }
    }
}
