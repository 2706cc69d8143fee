/*
 * Keeps short in-memory histories of location fixes and saves them to shared preferences as Base64
 * text. The synchronized record method formats each accepted fix as a separator-joined string and
 * pushes it onto the front of one of three deques: c_3 and d hold three-field records and e holds
 * seven-field records. Each push trims that deque to its cap and rewrites it to preferences, while
 * a(Context) reloads the saved histories once a store is available. The snapshot methods
 * delta-encode the deques into one tagged string, gated by the h and i_2 switches, and one shared
 * instance is reached through the nested holder class.
 */
package com.baidu.location.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.util.Base64;

import com.baidu.location.BDLocation;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;

import tll.rtle.rtle.support.StringDecoder;

public class c {

    /**
     * Obtained lazily in a(Context); until then a save fails inside its try block and the failure
     * is ignored.
     */
    public SharedPreferences a_5 = null;

    /**
     * Set after the first load with a non-null store, so later a(Context) calls do not append the
     * saved records again onto deques that already hold them.
     */
    public boolean b = false;

    /**
     * Newest record is at the front, because writers use offerFirst and trimming uses pollLast, so
     * the oldest entries are dropped first.
     */
    public Deque<String> c_3 = new LinkedList<>();
    public Deque<String> d = new LinkedList<>();
    public Deque<String> e = new LinkedList<>();

    /**
     * Caps applied when saving: f bounds c_3 and d, g bounds e. With 5, a sixth offerFirst leaves
     * six entries and the save drops the last one, keeping the five newest.
     */
    public int f = 5;
    public int g = 5;
    /**
     * Switches tested against 1: h enables the three-field records and their snapshot sections,
     * and i_2 enables the seven-field records and their section.
     */
    public int h = 1;
    public int i_2 = 1;

    /**
     * Restores the deques from three stored strings, and a missing key reads as empty and leaves
     * its deque untouched. Any exception while decoding is swallowed, yet the loaded flag is still
     * set, so a bad stored value is not retried.
     */
    public void a(Context context) {
        if (a_5 == null) {
            a_5 = m.a().a(context);
        }
        if (a_5 == null) {
            return;
        }
        if (b) {
            return;
        }
        try {
            String firstNetwork = a_5.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            String secondNetwork = a_5.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            String gps = a_5.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            // Loaded entries are appended after anything already recorded, so fixes pushed before
            // the load stay at the front as newest.
            a(firstNetwork, c_3);
            a(secondNetwork, d);
            b(gps, e);
        } catch (Exception ex) {

        }
        b = true;
    }

    /**
     * Base64-decodes with default flags, splits with the separator treated as a regex, which drops
     * trailing empty strings, and appends the parts in stored order.
     */
    private void a(String encoded, Deque<String> out) {
        if (encoded == null || "".equals(encoded)) {
            return;
        }
        String decoded = new String(Base64.decode(encoded.getBytes(), 0));
        String sep = StringDecoder.decode(new byte[]{}, new byte[]{});
        String[] parts = decoded.split(sep);
        out.addAll(Arrays.asList(parts));
    }

    /**
     * Same parsing, used for the seven-field deque e.
     */
    private void b(String encoded, Deque<String> out) {
        if (encoded == null || "".equals(encoded)) {
            return;
        }
        String decoded = new String(Base64.decode(encoded.getBytes(), 0));
        String sep = StringDecoder.decode(new byte[]{}, new byte[]{});
        String[] parts = decoded.split(sep);
        out.addAll(Arrays.asList(parts));
    }

    /**
     * Saves e: trims the live deque in place to at most g entries, so the in-memory history
     * shrinks too, then commits the joined Base64 text under one fixed key.
     */
    private void a(Deque<String> records) {
        if (records == null || records.isEmpty()) {
            return;
        }

        while (records.size() > g) {
            records.pollLast();
        }

        StringBuilder sb = new StringBuilder();
        int i = 0;
        Iterator<String> iterator = records.iterator();
        while (iterator.hasNext()) {
            String entry = iterator.next();
            sb.append(entry);
            // The separator goes only between entries; three entries give r0, sep, r1, sep, r2
            // with no trailing separator.
            if (i != records.size() - 1) {
                String sep = StringDecoder.decode(new byte[]{}, new byte[]{});
                sb.append(sep);
            }
            i++;
        }

        try {
            String encoded = new String(Base64.encode(sb.toString().getBytes(), 0));
            SharedPreferences.Editor editor = a_5.edit();
            String key = StringDecoder.decode(new byte[]{}, new byte[]{});
            editor.putString(key, encoded);
            // commit writes synchronously; any failure, including a store never obtained, is
            // swallowed and the deque stays as trimmed.
            editor.commit();
        } catch (Exception ex) {

        }
    }

    /**
     * Same save as for e but capped by f. The preference key is the given key plus a fixed suffix,
     * so c_3 and d share this code under different keys.
     */
    private void a(Deque<String> records, String key) {
        if (records == null || records.isEmpty()) {
            return;
        }

        while (records.size() > f) {
            records.pollLast();
        }

        StringBuilder sb = new StringBuilder();
        int i = 0;
        Iterator<String> iterator = records.iterator();
        while (iterator.hasNext()) {
            String entry = iterator.next();
            sb.append(entry);
            if (i != records.size() - 1) {
                String sep = StringDecoder.decode(new byte[]{}, new byte[]{});
                sb.append(sep);
            }
            i++;
        }

        try {
            String encoded = new String(Base64.encode(sb.toString().getBytes(), 0));
            SharedPreferences.Editor editor = a_5.edit();
            editor.putString(key + StringDecoder.decode(new byte[]{}, new byte[]{}), encoded);
            editor.commit();
        } catch (Exception ex) {

        }
    }

    /**
     * Ignores the fix unless the type string matches a fixed value and the result code is 161 or
     * 61; a missing network type becomes a default string. Depending on the substrings found in
     * that type and on h and i_2, the fix goes to d, e or c_3, and that deque is saved at once.
     * Being synchronized, it cannot interleave with c() on the same instance.
     */
    public synchronized void a(BDLocation bdLocation, String locationType, Location rawLocation) {
        if (bdLocation == null) {
            return;
        }

        String source = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (!source.equals(locationType)) {
            return;
        }

        String provider = bdLocation.getNetworkLocationType();
        int result = bdLocation.getLocType();

        if (!(result == 161 || result == 61)) {
            return;
        }

        if (provider == null) {
            provider = StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        try {
            // A matching network type with h at 1 gives a longitude, latitude, time record in d
            // and ends the call.
            if (provider.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) && h == 1) {
                StringBuilder record = new StringBuilder();
                record.append(bdLocation.getLongitude())
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .append(bdLocation.getLatitude())
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .append(com.baidu.location.h.i.d(bdLocation.getTime()));
                d.offerFirst(record.toString());
                a(d, StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }

            if (!provider.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    || h != 1) {
                // Seven-field records need code 61, i_2 at 1 and a non-null raw location, since
                // the last two fields are the raw location's coordinates rather than bdLocation's;
                // otherwise the fix is dropped.
                if (result == 61 && i_2 == 1 && rawLocation != null) {
                    int acc = (int) bdLocation.getRadius();

                    DecimalFormat altitudeFormat = new DecimalFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    DecimalFormat speedFormat = new DecimalFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    DecimalFormat coordinateFormat = new DecimalFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));

                    double rawLon = rawLocation.getLongitude();
                    double rawLat = rawLocation.getLatitude();
                    int satellites = bdLocation.getSatelliteNumber();
                    float speed = bdLocation.getSpeed();

                    StringBuilder record = new StringBuilder();
                    // Field order is what c(Deque) reads: satellites, radius truncated to int,
                    // altitude, time, speed, raw longitude, raw latitude.
                    record.append(satellites)
                            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .append(acc)
                            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .append(altitudeFormat.format(bdLocation.getAltitude()))
                            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .append(com.baidu.location.h.i.d(bdLocation.getTime()))
                            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .append(speedFormat.format(speed))
                            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .append(coordinateFormat.format(rawLon))
                            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .append(coordinateFormat.format(rawLat));

                    e.offerFirst(record.toString());
                    a(e);
                }
                return;
            }

            // Reached only when neither earlier branch returned; the layout matches the records in
            // d.
            StringBuilder record = new StringBuilder();
            record.append(bdLocation.getLongitude())
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(bdLocation.getLatitude())
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(com.baidu.location.h.i.d(bdLocation.getTime()));
            c_3.offerFirst(record.toString());
            a(c_3, StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Exception ex) {

        }
    }

    /**
     * Same snapshot as c() but without taking the instance lock.
     */
    public String b() {
        return a(i_2, h);
    }

    public synchronized String c() {
        return a(i_2, h);
    }

    /**
     * Appends tagged sections: the seven-field one when gpsEnabled is 1, then the two three-field
     * ones when networkEnabled is 1. Empty encodings are skipped, so with both switches off or all
     * deques empty the result is an empty string.
     */
    private String a(int gpsEnabled, int networkEnabled) {
        StringBuilder snapshot = new StringBuilder();

        if (gpsEnabled == 1) {
            String gpsEncoded = c(e);
            if (!"".equals(gpsEncoded)) {
                snapshot.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(gpsEncoded);
            }
        }

        if (networkEnabled == 1) {
            String networkEncoded = b(c_3);
            if (!"".equals(networkEncoded)) {
                snapshot.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(networkEncoded);
            }

            String otherNetworkEncoded = b(d);
            if (!"".equals(otherNetworkEncoded)) {
                snapshot.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(otherNetworkEncoded);
            }
        }

        return snapshot.toString();
    }

    /**
     * Returns the single instance created when the holder class is initialized.
     */
    public static c a() {
        return a.a();
    }

    public static class a {
        public static c a = new c();

        public static c a() {
            return a;
        }
    }

    // The first record is written as is, each later one as its difference to the first.
    private String b(Deque<String> records) {
        // A null or empty deque yields an empty string.
        if (records == null || records.isEmpty()) {
            return "";
        }

        StringBuilder output = new StringBuilder();

        String head = records.peekFirst();
        if (head == null) {
            return output.toString();
        }

        try {
            String[] headFields = head.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int index = 0;
            Iterator<String> it = records.iterator();

            while (it.hasNext()) {
                String entry = it.next();
                // If the newest record does not split into exactly three fields, the loop stops on
                // its first pass and the output stays empty.
                if (headFields.length != 3) {
                    break;
                }

                String[] entryFields = entry.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (index == 0) {
                    output.append(head);
                } else {
                    // Malformed later records are skipped without a separator; if the last record
                    // is one of them, the previous separator is left trailing.
                    if (entryFields.length != 3) {
                        index++;
                        continue;
                    }

                    try {
                        // Coordinate differences are scaled to millionths of a degree and
                        // truncated toward zero: 116.4050 minus 116.4025 is about 0.0025, written
                        // as about 2500 with any fraction dropped. A parse failure keeps fields
                        // already appended and still reaches the separator.
                        double diffLon = Double.parseDouble(headFields[0]) - Double.parseDouble(entryFields[0]);
                        output.append((int) (diffLon * Math.pow(10.0, 6.0)));
                        output.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        double diffLat = Double.parseDouble(headFields[1]) - Double.parseDouble(entryFields[1]);
                        output.append((int) (diffLat * Math.pow(10.0, 6.0)));
                        output.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        long diffTime = Long.parseLong(headFields[2]) - Long.parseLong(entryFields[2]);
                        output.append(diffTime);
                    } catch (Exception ex) {

                    }
                }

                if (index != records.size() - 1) {
                    output.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }

                index++;
            }
        } catch (Exception ex) {

        }

        return output.toString();
    }

    // The first record is written as is, each later one as its difference to the first.
    private String c(Deque<String> records) {
        if (records == null || records.isEmpty()) {
            return "";
        }

        StringBuilder output = new StringBuilder();

        String head = records.peekFirst();
        if (head == null) {
            return output.toString();
        }

        try {
            String[] headFields = head.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int index = 0;
            Iterator<String> it = records.iterator();

            while (it.hasNext()) {
                String entry = it.next();
                // The newest record must split into exactly seven fields, or nothing is output.
                if (headFields.length != 7) {
                    break;
                }

                String[] entryFields = entry.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (index == 0) {
                    output.append(head);
                } else {
                    if (entryFields.length != 7) {
                        index++;
                        continue;
                    }

                    try {
                        // Satellites, radius and time are integer differences; altitude and speed
                        // use BigDecimal so decimal strings subtract exactly, e.g. 52.3 minus 50.1
                        // gives 2.2.
                        int diffSats = Integer.parseInt(headFields[0]) - Integer.parseInt(entryFields[0]);
                        output.append(diffSats);
                        output.append(StringDecoder.decode(new byte[]{}, new byte[]{}));

                        int diffAcc = Integer.parseInt(headFields[1]) - Integer.parseInt(entryFields[1]);
                        output.append(diffAcc);
                        output.append(StringDecoder.decode(new byte[]{}, new byte[]{}));

                        BigDecimal headHeight = new BigDecimal(headFields[2]);
                        BigDecimal entryHeight = new BigDecimal(entryFields[2]);
                        BigDecimal diffHeight = headHeight.subtract(entryHeight);
                        output.append(diffHeight);
                        output.append(StringDecoder.decode(new byte[]{}, new byte[]{}));

                        long diffTime = Long.parseLong(headFields[3]) - Long.parseLong(entryFields[3]);
                        output.append(diffTime);
                        output.append(StringDecoder.decode(new byte[]{}, new byte[]{}));

                        BigDecimal headSpeed = new BigDecimal(headFields[4]);
                        BigDecimal entrySpeed = new BigDecimal(entryFields[4]);
                        BigDecimal diffSpeed = headSpeed.subtract(entrySpeed);
                        output.append(diffSpeed);
                        output.append(StringDecoder.decode(new byte[]{}, new byte[]{}));

                        BigDecimal headLon = new BigDecimal(headFields[5]);
                        BigDecimal entryLon = new BigDecimal(entryFields[5]);
                        BigDecimal diffLon = headLon.subtract(entryLon);

                        BigDecimal headLat = new BigDecimal(headFields[6]);
                        BigDecimal entryLat = new BigDecimal(entryFields[6]);
                        BigDecimal diffLat = headLat.subtract(entryLat);

                        // Coordinates are written last as truncated millionths, after both
                        // differences are computed, so a latitude parse failure appends neither.
                        output.append((int) (diffLon.doubleValue() * Math.pow(10.0, 6.0)));
                        output.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        output.append((int) (diffLat.doubleValue() * Math.pow(10.0, 6.0)));
                    } catch (Exception ex) {

                    }
                }

                if (index != records.size() - 1) {
                    output.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }

                index++;
            }
        } catch (Exception ex) {

        }

        return output.toString();
    }
}
