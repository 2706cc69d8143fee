/*
 * Immutable pair of two strings with value equality; WeatherViewModel holds one as the selected
 * city.
 */
package app.weather.core.data.model;

import kotlin.jvm.internal.Intrinsics;

import tll.rtle.rtle.support.StringDecoder;

public final class StringPair {
    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof StringPair)) return false;
        StringPair that = (StringPair) other;
        if (!Intrinsics.areEqual(this.first, that.first)) return false;
        if (!Intrinsics.areEqual(this.second, that.second)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier mix, so swapping first and second usually changes the hash;
        // this dereferences both fields, so both must be non-null here.
        int result = first.hashCode();
        result = 31 * result + second.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Two decoded fragments go before first and before second, and a literal closing
        // parenthesis ends the text.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + first + StringDecoder.decode(new byte[]{}, new byte[]{}) + second + ")";
    }
}
