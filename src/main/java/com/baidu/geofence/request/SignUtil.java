/*
 * Builds request signatures. buildQuery turns a map into a key-sorted string of key, a decoded
 * joiner and the URL-encoded value, sign appends a decoded suffix to that string, and hashHex
 * hashes the result with MessageDigest and prints the digest in lowercase hex.
 */
package com.baidu.geofence.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import tll.rtle.rtle.support.StringDecoder;

public class SignUtil {
    /**
     * Returns an empty string if the algorithm is unavailable; text is hashed using the platform
     * default charset.
     */
    public static String hashHex(String text) {
        String result = "";
        try {
            MessageDigest instance = MessageDigest.getInstance(StringDecoder.decode(new byte[0], new byte[0]));
            instance.update(text.getBytes());
            byte[] digest = instance.digest();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                int value = digest[i];
                // Java bytes are signed, so -1 becomes 255 and prints as "ff". Values below 16
                // print as one digit (10 prints as "a") and get a decoded prefix first.
                if (value < 0) {
                    value += 256;
                }
                if (value < 16) {
                    stringBuffer.append(StringDecoder.decode(new byte[0], new byte[0]));
                }
                stringBuffer.append(Integer.toHexString(value));
            }
            result = stringBuffer.toString();
            return stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return result;
        }
    }

    // Hashes the sorted, encoded query together with a fixed suffix.
    public static String sign(HashMap<String, String> hashMap, String separator) {
        StringBuilder sb = new StringBuilder();
        sb.append(buildQuery(hashMap, separator));
        sb.append(StringDecoder.decode(new byte[0], new byte[0]));
        return hashHex(sb.toString());
    }

    /**
     * Sorting the keys makes the output independent of HashMap iteration order; for example, keys
     * b and a always come out as a, then b.
     */
    public static String buildQuery(HashMap<String, String> hashMap, String separator) {
        List<String> arrayList = new ArrayList<>();
        Iterator it = hashMap.keySet().iterator();
        while (it.hasNext()) {
            arrayList.add((String) it.next());
        }
        Collections.sort(arrayList);
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < arrayList.size(); i++) {
            String key = (String) arrayList.get(i);
            stringBuffer.append(key);
            stringBuffer.append(StringDecoder.decode(new byte[0], new byte[0]));
            String encoded = null;
            try {
                // With a separator, two replaceAll passes rewrite the encoded value further; with
                // a null separator, the plain URLEncoder result is kept.
                if (separator == null) {
                    encoded = URLEncoder.encode(hashMap.get(key), StringDecoder.decode(new byte[0], new byte[0]));
                } else {
                    encoded = URLEncoder.encode(hashMap.get(key), StringDecoder.decode(new byte[0], new byte[0]))
                            .replaceAll(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]))
                            .replaceAll(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NullPointerException e2) {
                e2.printStackTrace();
            }
            // If encoding threw, encoded is still null and StringBuffer appends the text "null".
            stringBuffer.append(encoded);
            // The separator goes between entries and never after the last one; a null separator
            // joins the entries directly.
            if (i < arrayList.size() - 1 && separator != null) {
                stringBuffer.append(separator);
            }
        }
        return stringBuffer.toString();
    }
}
