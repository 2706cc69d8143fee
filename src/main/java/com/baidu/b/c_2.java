/*
 * Finds broadcast receivers that match an intent and reads an encoded token from each receiver's
 * meta-data. Each token is parsed as JSON into a b_2 record. When verification is requested, a
 * record is marked verified only if two checks pass: the package's signing-certificate hashes must
 * match a list inside the token, and a meta-data signature decrypted with the public key a_5 must
 * equal the hash of the token. The constructor builds a_5 once. The record list is sorted with
 * d_2, and b(Context) caches the full list after first running the self-check a(Context).
 */
package com.baidu.b;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.crypto.rsa.a;
import com.baidu.crypto.rsa.d;
import com.baidu.crypto.rsa.e;
import com.baidu.hash.c;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class c_2 {
    /**
     * Cache filled by b(Context); once non-null it is returned unchanged, so receivers installed
     * or removed later are not seen.
     */
    public List b;

    /**
     * Key built once in a() and passed to the decrypting a(byte[], d) for every verified receiver.
     */
    public d a_5;

    public c_2() {
        a();
    }

    /**
     * Builds the string by appending Integer.toHexString of each unsigned byte, inserting the
     * decoded constant before single-digit values, then lowercases the result. Null input throws
     * IllegalArgumentException, and an empty array yields an empty string.
     */
    public static String a(byte[] data) {
        if (data == null) {
            throw new IllegalArgumentException(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        String result = "";
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF maps negative bytes into 0..255, so byte -1 becomes "ff" rather
            // than "ffffffff".
            String hex = Integer.toHexString(data[i] & 0xFF);
            if (hex.length() == 1)
                hex = result + StringDecoder.decode(new byte[]{}, new byte[]{}) + hex;
            else
                hex = result + hex;
            result = hex;
        }
        return result.toLowerCase();
    }

    private void a() {
        a_5 = new e(e_2.a(), e_2.b());
    }

    /**
     * Order-insensitive comparison: arrays of different lengths or a null array give false, then
     * both sides are compared as sets, so duplicates collapse (for example {x,x,y} equals
     * {x,y,y}).
     */
    private boolean a(String[] first, String[] second) {
        if ((first == null) || (second == null) || (first.length != second.length))
            return false;
        Set firstSet = new HashSet();
        for (String s : first)
            firstSet.add(s);
        Set secondSet = new HashSet();
        for (int i = 0; i < second.length; i++) {
            String s = second[i];
            secondSet.add(s);
        }
        return firstSet.equals(secondSet);
    }

    /**
     * Decrypts with the cipher returned by a.a() in DECRYPT_MODE; crypto exceptions propagate, and
     * the receiver loop's catch discards that receiver.
     */
    public static byte[] a(byte[] data, d key)
            throws BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        a cipher = a.a();
        cipher.a(Cipher.DECRYPT_MODE, key);
        return cipher.a(data);
    }

    /**
     * Output order follows the input signatures, each hashed with c.a and hex-encoded by
     * a(byte[]).
     */
    private String[] a(Signature[] signatures) {
        String[] hash = new String[signatures.length];
        for (int i = 0; i < hash.length; i++) {
            hash[i] = a(c.a(signatures[i].toByteArray()));
        }
        return hash;
    }

    /**
     * Returns one b_2 per receiver whose meta-data carries a non-empty token that decodes to JSON
     * holding the required integer; verifySignature controls whether the c flag can be set.
     */
    public List a(Context context, Intent query, boolean verifySignature) {
        List receivers = new ArrayList();
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> ris = pm.queryBroadcastReceivers(query, 0);
        if (ris != null) {
            for (ResolveInfo ri : ris) {
                // The package name and application info are needed below, so receivers without
                // them are skipped.
                if ((ri.activityInfo == null) || (ri.activityInfo.applicationInfo == null)) {
                    continue;
                }
                try {
                    // Flag 128 is PackageManager.GET_META_DATA; without it metaData would not be
                    // filled in.
                    Bundle md = pm.getReceiverInfo(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name),
                            128).metaData;
                    if (md != null) {
                        String tokenStr = md.getString(StringDecoder.decode(new byte[]{},
                                new byte[]{}));

                        if (!TextUtils.isEmpty(tokenStr)) {
                            byte[] token = com.baidu.b.d.a.a(tokenStr.getBytes(StringDecoder.decode(new byte[]{},
                                    new byte[]{})));
                            String tokenStr2 = new String(token);
                            JSONObject obj = new JSONObject(tokenStr2);
                            b_2 app = new b_2();
                            app.b = obj.getInt(
                                    StringDecoder.decode(new byte[]{},
                                            new byte[]{}));
                            app.a = ri.activityInfo.applicationInfo;
                            // Marks receivers that belong to the calling application's own
                            // package.
                            if (context.getPackageName().equals(ri.activityInfo.applicationInfo.packageName)) {
                                app.d = true;
                            }
                            if (verifySignature) {
                                // Verify Signature
                                String signature = md.getString(
                                        StringDecoder.decode(new byte[]{},
                                                new byte[]{}));
                                if (!TextUtils.isEmpty(signature)) {
                                    PackageInfo pi = pm.getPackageInfo(ri.activityInfo.applicationInfo.packageName,
                                            PackageManager.GET_SIGNATURES);
                                    JSONArray hashes = obj.getJSONArray(
                                            StringDecoder.decode(new byte[]{},
                                                    new byte[]{}));
                                    String[] hashArray = new String[hashes.length()];
                                    for (int i = 0; i < hashArray.length; i++) {
                                        hashArray[i] = hashes.getString(i);
                                    }
                                    // The RSA check runs only when the declared hash list matches
                                    // the installed signing-certificate hashes as a set.
                                    if (a(hashArray, a(pi.signatures))) {
                                        byte[] dec = a(
                                                com.baidu.b.d.a.a(signature.getBytes()),
                                                a_5);
                                        byte[] hash2 = c.a(token);
                                        if ((dec != null) && Arrays.equals(dec, hash2)) {
                                            app.c = true;
                                        }
                                    }
                                }
                            }
                            // The record is added whether or not verification passed; any
                            // exception earlier, such as malformed JSON or a missing key, drops
                            // this receiver without logging.
                            receivers.add(app);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        // Order matters to a(Context), which trusts only the first element after sorting.
        Collections.sort(receivers, new d_2(this));
        return receivers;
    }

    /**
     * Checks receivers in the caller's own package with verification on and returns the verified
     * flag of the first sorted record. When no records are found, or when that first record is
     * unverified, it logs the warning three times and returns false.
     */
    public boolean a(Context context) {
        boolean signedAvailable = false;
        List receivers = a(context, new Intent(StringDecoder.decode(new byte[]{},
                new byte[]{})).setPackage(context.getPackageName()), true);
        if ((receivers == null) || (receivers.size() == 0)) {
            for (int i = 0; i < 3; i++) {
                Log.w(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder
                        .decode(new byte[]{}, new byte[]{}));
            }
            signedAvailable = false;
        } else {
            signedAvailable = ((b_2) receivers.get(0)).c;
            if (!signedAvailable) {
                for (int i = 0; i < 3; i++) {
                    Log.w(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        }

        return signedAvailable;
    }

    /**
     * The first call runs the self-check, whose result is ignored, and then caches receivers from
     * all packages; later calls return the cache.
     */
    public List b(Context context) {

        if (this.b != null) {
            return this.b;
        } else {
            a(context);
            this.b = a(context, new Intent(StringDecoder.decode(new byte[]{}, new byte[]{})),
                    true);
            return this.b;
        }
    }
}
