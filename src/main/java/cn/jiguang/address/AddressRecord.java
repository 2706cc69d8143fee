/*
 * Holds one server address with its ranking data (score, level, latency, last-use time), and
 * converts it to and from a JSON string. AddressSelector uses that string to store one setting per
 * address and read it back. equals and hashCode cover every field, so two records are equal only
 * when all of their data matches.
 */
package cn.jiguang.address;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class AddressRecord {

    /**
     * Final, so a record stays bound to the HostPort it was built with; only the ranking fields
     * change.
     */
    public final HostPort address;
    /**
     * AddressSelector.saveResult sets this to 1 after a successful connect and -1 after a failed
     * one. It stays 0 when nothing was stored.
     */
    public int score;
    /**
     * selectAddresses stamps this with its time argument. A value of 0 means unset, and
     * recordOrder then skips the recency check.
     */
    public long lastUsedTime;
    /**
     * Elapsed connect time after a failed attempt, or 0 after a success. A value of 0 makes
     * recordOrder skip the latency tiebreak.
     */
    public long latency;
    /**
     * selectAddresses sets this to 1 on the first usable input address. Higher levels sort earlier
     * when scores tie.
     */
    public int level;

    public AddressRecord(HostPort address) {
        super();
        this.address = address;
    }

    /**
     * Returns null for an empty string, malformed JSON, or JSON without host or port, because
     * getString and getInt throw JSONException when a key is missing. The four ranking fields use
     * opt getters, so an absent key leaves them at 0.
     */
    public static AddressRecord fromJson(String config) {
        if (TextUtils.isEmpty(config)) {
            return null;
        } else {
            try {
                JSONObject object = new JSONObject(config);
                String host = object.getString(StringDecoder.decode(
                        new byte[]{}, new byte[]{}));
                int port = object.getInt(StringDecoder.decode(
                        new byte[]{}, new byte[]{}));
                HostPort address = new HostPort(host, port);
                AddressRecord record = new AddressRecord(address);
                record.score = object.optInt(StringDecoder.decode(
                        new byte[]{}, new byte[]{}));
                record.lastUsedTime = object.optLong(StringDecoder.decode(
                        new byte[]{}, new byte[]{}));
                record.latency = object.optLong(StringDecoder.decode(
                        new byte[]{}, new byte[]{}));
                record.level = object.optInt(StringDecoder.decode(
                        new byte[]{}, new byte[]{}));
                return record;
            } catch (JSONException e) {
                return null;
            }
        }
    }

    /**
     * Writes all six fields under the same keys that fromJson reads, so the output can be parsed
     * back into a record. Returns null if JSONObject.put throws.
     */
    public String toJson() {
        try {
            JSONObject object = new JSONObject();
            object.put(StringDecoder.decode(
                    new byte[]{}, new byte[]{}), address.host);
            object.put(StringDecoder.decode(
                    new byte[]{}, new byte[]{}), address.port);
            object.put(StringDecoder.decode(
                    new byte[]{}, new byte[]{}), score);
            object.put(StringDecoder.decode(
                    new byte[]{}, new byte[]{}), lastUsedTime);
            object.put(StringDecoder.decode(
                    new byte[]{}, new byte[]{}), latency);
            object.put(StringDecoder.decode(
                    new byte[]{}, new byte[]{}), level);
            return object.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AddressRecord)) return false;

        AddressRecord record = (AddressRecord) o;
        if (score != record.score) return false;
        if (lastUsedTime != record.lastUsedTime) return false;
        if (latency != record.latency) return false;
        if (level != record.level) return false;
        // A null address equals only another null address.
        return address != null ? address.equals(record.address) : record.address == null;
    }

    @Override
    public int hashCode() {
        int result = address != null ? address.hashCode() : 0;
        result = 31 * result + score;
        // Folds each long's high 32 bits into its low bits, the same mixing Long.hashCode uses, so
        // both halves affect the hash.
        result = 31 * result + (int) (lastUsedTime ^ (lastUsedTime >>> 32));
        result = 31 * result + (int) (latency ^ (latency >>> 32));
        result = 31 * result + level;
        return result;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(
                new byte[]{}, new byte[]{})
                + address
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + score
                + StringDecoder.decode(
                new byte[]{}, new byte[]{})
                + lastUsedTime
                + StringDecoder.decode(
                new byte[]{}, new byte[]{})
                + latency
                + StringDecoder.decode(
                new byte[]{}, new byte[]{})
                + level
                + "}";
    }
}
