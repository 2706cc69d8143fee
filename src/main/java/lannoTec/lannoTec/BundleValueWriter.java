/*
 * Validates a parameter's key and value and writes the value into an Android Bundle under its key
 * with the type suffix removed. There are two call chains. putValue runs checkKeyLength, then
 * putTruncatedValue, which calls putArrayValue and then length-checks strings. putCheckedString
 * runs checkKeyLength, then putLimitedString, which admits only numbers, strings and booleans,
 * calls putScalar and then length-checks strings. putArrayValue and putScalar pick a branch from
 * the key's decoded suffix, check the value with TypeChecks, remove the raw-key entry and store
 * the value under the stripped key; a type mismatch or an unknown suffix is reported through
 * Log2.logParamIssue and yields false.
 */
package lannoTec.lannoTec;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;

import analytics.errors.KeyLengthException;
import sdk.stats.core.TypeChecks;
import sdk.common.util.log.Log2;
import tll.rtle.rtle.support.StringDecoder;

/**
 * Checks parameter keys and values and writes them into a bundle. Keys may carry a
 * type suffix, which is stripped once the value matches that type; long strings are cut.
 */
@SuppressLint("LongLogTag")
public class BundleValueWriter {

    /**
     * Returns true only when the key passes checkKeyLength and putTruncatedValue then writes the
     * value. The || short-circuits, so an empty key means no bundle write is attempted, and an
     * over-long key ends the call with KeyLengthException rather than false.
     */
    public static boolean putValue(String logTitle, String rawKey, Object value, Bundle bundle, Bundle originalBundle) {
        if (!checkKeyLength(logTitle, rawKey, value, StringDecoder.decode(new byte[]{}, new byte[]{})) || !putTruncatedValue(logTitle, rawKey, value, bundle, originalBundle)) {
            return false;
        }
        return true;
    }

    // Rejects an empty key and throws when the key is longer than 60 characters.
    public static boolean checkKeyLength(String logTitle, String rawKey, Object value, String reasonApp) {
        // TextUtils.isEmpty is true for both null and a zero-length key, so a null key is logged
        // and rejected here instead of failing later on rawKey.length().
        if (TextUtils.isEmpty(rawKey)) {
            Log2.logParamIssue(logTitle, rawKey, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), reasonApp);
            return false;
        }
        int length = rawKey.length();
        // The limit is inclusive: a 60-character key passes, while a 61-character key throws with
        // a message built from logTitle, the key, the limit and the actual length 61. Callers get
        // an exception, not false, in this case.
        if (length > 60) {
            throw new KeyLengthException(logTitle + StringDecoder.decode(new byte[]{}, new byte[]{}) + rawKey + StringDecoder.decode(new byte[]{}, new byte[]{}) + "60" + StringDecoder.decode(new byte[]{}, new byte[]{}) + length);
        }
        return true;
    }

    // Rejects a null item and cuts an item longer than 1024 characters in place.
    public static boolean truncateListItem(String logTitle, String rawKey, int i, String jsonItem, List<String> valueList) {
        // A null item returns false, which makes putArrayValue leave it out of the JSON array it
        // builds.
        if (jsonItem == null) {
            Log2.logParamIssue(logTitle, rawKey, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }
        int length = jsonItem.length();
        // Items of exactly 1024 characters stay as they are; only longer ones are logged and
        // replaced.
        if (length > 1024) {
            Log2.logParamIssue(logTitle, rawKey, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The replacement keeps the first 50 characters, then three decoded pieces, then the
            // original length, so a 2000-character item becomes 50 characters plus those pieces
            // plus "2000". The cut form replaces entry i in valueList itself, so the caller's list
            // sees the change after the loop.
            valueList.set(i, jsonItem.substring(0, 50) + StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{}) + length);
        }
        return true;
    }

    /**
     * Writes the typed value through putArrayValue first and only then applies the 1024-character
     * string limit, so a value rejected by type never reaches the length check.
     */
    public static boolean putTruncatedValue(String logTitle, String rawKey, Object value, Bundle bundle, Bundle originalBundle) {
        if (!putArrayValue(logTitle, rawKey, value, bundle, originalBundle)) {
            return false;
        }
        if (value instanceof String) {
            String valueString = (String) value;
            int length = valueString.length();
            // As with list items, 1024 characters is allowed and 1025 is cut; for a 1500-character
            // string the bundle gets 50 characters, three decoded pieces and "1500".
            if (length > 1024) {
                Log2.logParamIssue(logTitle, rawKey, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Stored under rawKey as this method received it; putArrayValue reassigning its
                // own rawKey parameter does not change this variable.
                bundle.putString(rawKey, valueString.substring(0, 50) + StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{}) + length);
            }
        }
        return true;
    }

    /**
     * Maps a key's decoded type suffix to a type check and a Bundle put method. Suffixes are
     * tested in a fixed order (string, integral, floating, boolean, list) and the first endsWith
     * match decides the branch, so reordering changes the branch for any key that ends with more
     * than one suffix.
     */
    public static boolean putArrayValue(String logTitle, String rawKey, Object value, Bundle bundle, Bundle originalBundle) {
        // Keys that start with this decoded prefix are accepted as they are: nothing is removed,
        // added or logged, and true is returned.
        if (rawKey.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return true;
        }
        // ret is never set to true, so every path that reaches the final log call returns false.
        boolean ret = false;
        String reason;
        String reasonType;
        String reasonApp;
        if (rawKey.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            if (TypeChecks.Values.isString(value)) {
                // The entry under the raw, suffixed key is removed before the value is put under
                // the stripped key, so after this call the bundle holds the parameter only under
                // the stripped key.
                bundle.remove(rawKey);
                String key = rawKey.substring(0, rawKey.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length());
                bundle.putString(key, (String) value);
                return true;
            } else if (value == null) {
                bundle.remove(rawKey);
                rawKey = rawKey.substring(0, rawKey.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length());
                bundle.putString(rawKey, null);
                return true;
            } else {
                // A non-null value of another type falls through, carrying these three decoded
                // reason strings, to the shared log call at the end.
                reason = StringDecoder.decode(new byte[]{}, new byte[]{});
                reasonType = StringDecoder.decode(new byte[]{}, new byte[]{});
                reasonApp = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        } else if (rawKey.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            if (TypeChecks.Values.isIntegral(value)) {
                bundle.remove(rawKey);
                // Only Integer and Long are stored. A value that passes isIntegral but is neither
                // still has its raw entry removed and true returned, and nothing is put under the
                // stripped key.
                if (value instanceof Integer) {
                    String key = rawKey.substring(0, rawKey.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length());
                    bundle.putInt(key, (int) value);
                } else if (value instanceof Long) {
                    String key = rawKey.substring(0, rawKey.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length());
                    bundle.putLong(key, (long) value);
                }
                return true;
            } else {
                reason = StringDecoder.decode(new byte[]{}, new byte[]{});
                reasonType = StringDecoder.decode(new byte[]{}, new byte[]{});
                reasonApp = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        }
        else if (rawKey.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            if (TypeChecks.Values.isFloatingNumber(value)) {
                bundle.remove(rawKey);
                // Double is checked before Float, and each goes to its matching put method; as in
                // the integral branch, any other type accepted by isFloatingNumber leaves the
                // bundle without the parameter.
                if (value instanceof Double) {
                    String key = rawKey.substring(0, rawKey.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length());
                    bundle.putDouble(key, (double) value);
                } else if (value instanceof Float) {
                    String key = rawKey.substring(0, rawKey.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length());
                    bundle.putFloat(key, (float) value);

                }
                return true;
            } else {
                reason = StringDecoder.decode(new byte[]{}, new byte[]{});
                reasonType = StringDecoder.decode(new byte[]{}, new byte[]{});
                reasonApp = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        }
        else if (rawKey.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            if (TypeChecks.Values.isBoolean(value)) {
                bundle.remove(rawKey);
                String key = rawKey.substring(0, rawKey.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length());
                bundle.putBoolean(key, (boolean) value);
                return true;
            } else {
                reason = StringDecoder.decode(new byte[]{}, new byte[]{});
                reasonType = StringDecoder.decode(new byte[]{}, new byte[]{});
                reasonApp = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        }
        else if (rawKey.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            // The list is read from originalBundle under the raw key and is not taken from value;
            // value is only inspected afterwards, to decide whether the built array is stored.
            List<String> valueList = originalBundle.getStringArrayList(rawKey);
            JSONArray arr = new JSONArray();
            // When originalBundle has no list under the raw key, the parameter becomes a null
            // string under the stripped key, whatever value is.
            if (valueList == null) {
                bundle.remove(rawKey);
                rawKey = rawKey.substring(0, rawKey.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length());
                bundle.putString(rawKey, null);
                return true;
            } else {
                int size = valueList.size();
                //截断
                for (int i = 0; i < size; i++) {
                    String jsonItem = valueList.get(i);
                    if (truncateListItem(logTitle, rawKey, i, jsonItem, valueList)) {
                        arr.put(jsonItem);
                    }
                }
                // With an ArrayList value, the JSON text of the array is stored as one string
                // under the stripped key; for the items "a" and "b" that is ["a","b"].
                if (TypeChecks.Values.isArrayList(value)) {
                    bundle.remove(rawKey);
                    String key = rawKey.substring(0, rawKey.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length());
                    bundle.putString(key, arr.toString());
                    return true;
                } else if (value == null) {
                    bundle.remove(rawKey);
                    rawKey = rawKey.substring(0, rawKey.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length());
                    bundle.putString(rawKey, null);
                    return true;
                }
                // Any other value type reaches these decoded reasons and the shared log call after
                // the list has been scanned.
                reason = StringDecoder.decode(new byte[]{}, new byte[]{});
                reasonType = StringDecoder.decode(new byte[]{}, new byte[]{});
                reasonApp = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        } else {
            // A key that has no known prefix and ends with none of the known suffixes is rejected
            // here.
            reason = StringDecoder.decode(new byte[]{}, new byte[]{});
            reasonType = StringDecoder.decode(new byte[]{}, new byte[]{});
            reasonApp = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        // All rejection branches meet here: the problem is logged under the key and false is
        // returned, while the bundle keeps whatever entry it already had for that key.
        Log2.logParamIssue(logTitle, rawKey, reason, reasonType, reasonApp);
        return ret;
    }

    /**
     * Has the same two-stage shape as putValue, but it uses putLimitedString, whose string limit
     * depends on isOld, and it accepts only scalar values; a key over 60 characters still throws
     * from checkKeyLength.
     */
    public static boolean putCheckedString(String logTitle, int fragmentType, String rawKey, Object value, Bundle bundle, boolean isOld) {
        if (checkKeyLength(logTitle, rawKey, value, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            if (putLimitedString(logTitle, fragmentType, rawKey, value, bundle, isOld)) {
                return true;
            }
        }
        return false;
    }

    // Old-style values may be up to 10240 characters, others up to 1024.
    public static boolean putLimitedString(String logTitle, int fragmentType, String rawKey, Object value, Bundle bundle, boolean isOld) {
        // A non-null value that is not a Number, String or Boolean, such as a list, returns false
        // without any log entry; null is passed on to putScalar.
        if (value != null && !isSimpleValue(value)) {
            return false;
        }
        // putScalar stores the value under the stripped key before the length check below, which
        // then writes the cut form.
        if (!putScalar(logTitle, fragmentType, rawKey, value, bundle)) {
            return false;
        }
        if (value instanceof String) {
            String valueString = (String) value;
            int length = valueString.length();
            // For isOld, a 10240-character string passes and a 10241-character one is cut to 50
            // characters, three decoded pieces and "10241"; otherwise cutting starts above 1024
            // characters.
            if (isOld) {
                if (length > 10240) {
                    Log2.logParamIssue(logTitle,rawKey, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // rawKey is shortened by the length of a decoded suffix before the cut value
                    // is stored, so the write goes to the shortened key.
                    rawKey = rawKey.substring(0, rawKey.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length());
                    bundle.putString(rawKey, valueString.substring(0, 50) + StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{}) + length);
                }
            } else {
                if (length > 1024) {
                    Log2.logParamIssue(logTitle,rawKey, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    rawKey = rawKey.substring(0, rawKey.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length());
                    bundle.putString(rawKey, valueString.substring(0, 50) + StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{}) + length);
                }
            }
        }
        return true;
    }

    /**
     * instanceof is false for null, so null returns false here; putLimitedString checks for null
     * separately before calling this.
     */
    public static boolean isSimpleValue(Object value) {
        if (value instanceof Number) {
            return true;
        }
        if (value instanceof String) {
            return true;
        }
        if (value instanceof Boolean) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same suffix dispatch and bundle updates as putArrayValue, but with only the string,
     * integral, floating and boolean branches, so any key matching none of them is logged and
     * rejected.
     */
    public static boolean putScalar(String logTitle, int fragmentType, String rawKey, Object value, Bundle bundle) {
        boolean ret = false;
        // Prefixed keys return true with no change to the bundle; putLimitedString still applies
        // its length check to them afterwards.
        if (rawKey.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return true;
        }
        String reason;
        String reasonType;
        String reasonApp;
        if (rawKey.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            if (TypeChecks.Values.isString(value)) {
                bundle.remove(rawKey);
                String key = rawKey.substring(0, rawKey.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length());
                bundle.putString(key, (String) value);
                return true;
            } else if (value == null) {
                bundle.remove(rawKey);
                rawKey = rawKey.substring(0, rawKey.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length());
                bundle.putString(rawKey, null);
                return true;
            } else {
                reason = StringDecoder.decode(new byte[]{}, new byte[]{});
                reasonType = StringDecoder.decode(new byte[]{}, new byte[]{});
                reasonApp = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        } else if (rawKey.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            // Stores Integer and Long only, as in putArrayValue; any other value that passes
            // isIntegral returns true with the raw entry removed and nothing stored.
            if (TypeChecks.Values.isIntegral(value)) {
                bundle.remove(rawKey);
                if (value instanceof Integer) {
                    String key = rawKey.substring(0, rawKey.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length());
                    bundle.putInt(key, (int) value);
                } else if (value instanceof Long) {
                    String key = rawKey.substring(0, rawKey.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length());
                    bundle.putLong(key, (long) value);
                }
                return true;
            } else {
                reason = StringDecoder.decode(new byte[]{}, new byte[]{});
                reasonType = StringDecoder.decode(new byte[]{}, new byte[]{});
                reasonApp = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        }
        else if (rawKey.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            if (TypeChecks.Values.isFloatingNumber(value)) {
                bundle.remove(rawKey);
                if (value instanceof Double) {
                    String key = rawKey.substring(0, rawKey.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length());
                    bundle.putDouble(key, (double) value);
                } else if (value instanceof Float) {
                    String key = rawKey.substring(0, rawKey.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length());
                    bundle.putFloat(key, (float) value);

                }
                return true;
            } else {
                reason =StringDecoder.decode(new byte[]{}, new byte[]{});
                reasonType = StringDecoder.decode(new byte[]{}, new byte[]{});
                reasonApp = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        }
        else if (rawKey.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            if (TypeChecks.Values.isBoolean(value)) {
                bundle.remove(rawKey);
                String key = rawKey.substring(0, rawKey.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length());
                bundle.putBoolean(key, (boolean) value);
                return true;

            } else {
                reason = StringDecoder.decode(new byte[]{}, new byte[]{});
                reasonType = StringDecoder.decode(new byte[]{}, new byte[]{});
                reasonApp = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        }
        else {
            reason = StringDecoder.decode(new byte[]{}, new byte[]{});
            reasonType = StringDecoder.decode(new byte[]{}, new byte[]{});
            reasonApp = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        // ret stays false, so reaching this log always means rejection, and putLimitedString then
        // returns false as well.
        Log2.logParamIssue(logTitle,rawKey, reason, reasonType, reasonApp);
        return ret;
    }
}
