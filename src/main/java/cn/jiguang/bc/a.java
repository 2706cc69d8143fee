/*
 * Builds five string lists once, at class load, from one Base64 table of keyed entries, then
 * merges them into a sixth list. The static block decodes the table, splits it into entries and
 * each entry into a key and its values, and appends the values to the list whose key matches.
 * Lookups then go through a(int, int), which picks a list by type number and reads one element
 * from it.
 */
package cn.jiguang.bc;

import android.text.TextUtils;
import android.util.Base64;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Lists of strings decoded from a Base64 table of keyed entries.
 */
public class a{

     /**
      * Each of these lists is filled only by the static block, under its own key.
      */
     public static List<String> a = new ArrayList<>();
     public static List<String> b = new ArrayList<>();
     public static List<String> c = new ArrayList<>();
     public static List<String> d = new ArrayList<>();
     public static List<String> e = new ArrayList<>();
     // All of the above lists, merged in the order e, a, c, b, d
     public static List<String> f = new ArrayList<>();

    static {
        // The table is parsed only when its decoded text is non-empty; otherwise all six lists
        // stay empty and every lookup returns "".
        if (!TextUtils.isEmpty(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            // The decoded text is Base64 without line wraps, so it is turned back into bytes
            // before it is split into entries.
            byte[] encodeVal = Base64.decode(StringDecoder.decode(new byte[]{}, new byte[]{}), Base64.NO_WRAP);
            String[] kvs = new String(encodeVal).split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            for(String kv: kvs){
                // Each entry is a key followed by its list of values
                String[] kvSplits = kv.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Keys that match none of the five branches are skipped, and a key that appears
                // twice appends its values again.
                String key = kvSplits[0];
                if(key.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))){
                    a.addAll(Arrays.asList(kvSplits[1].split(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                }else if(key.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))){
                    b.addAll(Arrays.asList(kvSplits[1].split(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                }else if(key.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))){
                    c.addAll(Arrays.asList(kvSplits[1].split(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                }else if(key.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))){
                    d.addAll(Arrays.asList(kvSplits[1].split(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                }else if(key.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))){
                    e.addAll(Arrays.asList(kvSplits[1].split(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                }
            }

            f.addAll(e);
            f.addAll(a);
            f.addAll(c);
            f.addAll(b);
            f.addAll(d);
        }
    }

    /**
     * Type numbers map 0→a, 1→c, 2→d, 3→b and 4→e, which is not the order used for f. An index at
     * or past the list's size, or any other type, gives "". For example, type 3 with index 0
     * returns b's first value when b is non-empty.
     */
    public static String a(int type, int idx) {
        switch (type) {
            case 0:
                if (idx >= a.size()) {
                    return "";
                }
                return a.get(idx);
            case 1:
                if (idx >= c.size()) {
                    return "";
                }
                return c.get(idx);
            case 2:
                if (idx >= d.size()) {
                    return "";
                }
                return d.get(idx);
            case 3:
                if (idx >= b.size()) {
                    return "";
                }
                return b.get(idx);
            case 4:
                if (idx >= e.size()) {
                    return "";
                }
                return e.get(idx);
            default:
                return "";
        }
    }
}
