/*
 * Immutable pair of an int id and a long timestamp, with value equality and hashing over both
 * fields.
 */
package vip.client.sdk.pay.api;

import tll.rtle.rtle.support.StringDecoder;

public final class IdTimestamp {


    @Override
    public int hashCode() {
        // Long.hashCode folds the high and low 32 bits together; for id 3 and timestamp 10 the
        // result is 3*31+10 = 103.
        return id * 31 + Long.hashCode(timestamp);
    }

    public final int getId() {
        return id;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + id + StringDecoder.decode(new byte[]{}, new byte[]{}) + timestamp + ')';
    }



    public final int id;
    public final long timestamp;

    public IdTimestamp(int id, long timestamp) {
        this.id = id;
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof IdTimestamp)) return false;

        // Two instances are equal only when both the id and the timestamp match, which agrees with
        // hashCode.
        IdTimestamp that = (IdTimestamp) o;
        if (this.id != that.id) return false;
        return this.timestamp == that.timestamp;
    }


}
