/*
 * Immutable value type holding an app id, an enabled flag, a timestamp and a token. equals and
 * hashCode both use all four fields, so equal records hash alike, and toString prints each of
 * them.
 */
package vip.client.sdk.pay.api;

import kotlin.jvm.internal.Intrinsics;
import tll.rtle.rtle.support.StringDecoder;

public final class AppRecord {

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + appId + StringDecoder.decode(new byte[]{}, new byte[]{}) + enabled
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + timestamp + StringDecoder.decode(new byte[]{}, new byte[]{}) + token + ")";
    }

    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 31 and adds the next field, the flag counting as 1 or 0. For
        // example, an appId hash of 5 with enabled true gives 5*31+1 = 156; then comes 156*31 plus
        // the timestamp hash.
        int result = appId.hashCode() * 31;
        boolean e = this.enabled;
        result += e ? 1 : 0;
        result = result * 31 + Long.hashCode(timestamp);
        result = result * 31 + token.hashCode();
        return result;
    }



    public final String appId;
    public final boolean enabled;
    public final long timestamp;
    public final String token;

    public AppRecord(String appId, boolean enabled, long timestamp, String token) {
        this.appId = appId;
        this.enabled = enabled;
        this.timestamp = timestamp;
        this.token = token;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AppRecord)) return false;

        AppRecord that = (AppRecord) o;
        // areEqual compares the two strings and also accepts nulls on either side.
        if (!Intrinsics.areEqual(this.appId, that.appId)) return false;
        if (this.enabled != that.enabled) return false;
        if (this.timestamp != that.timestamp) return false;
        if (!Intrinsics.areEqual(this.token, that.token)) return false;
        return true;
    }


}
