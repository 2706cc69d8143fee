/*
 * Builds and checks signed cookie strings exchanged through HTTP headers. buildCookie hashes a
 * body, XORs the checksums of some data and a secret, encrypts those values with RsaCipher, and
 * joins the URL-encoded body and payload after BODY_KEY. verifyHeaders reads the same kinds of
 * pairs from header values, then URL-decodes and decrypts the payload. verifySignature then checks
 * the digest against the decoded body and takes out a numeric timestamp. Both header readers
 * replace the process-wide default CookieHandler with a new, emptied CookieManager, and every
 * method shares the key constants decoded once in the static block.
 */
package sdk.client.core.main.util;

import okhttp3.Headers;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.account.client.core.data.AccountRecord;
import sdk.account.client.core.error.LoginException;
import raldeLia.renromex.rtle.renromex.DigestUtil;
import tll.rtle.rtle.support.StringDecoder;

public class SignedUrlHelper {
    public static final String BODY_KEY;
    public static final String PAYLOAD_KEY;
    public static final String SIGN_KEY;
    public static final String TIMESTAMP_KEY;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        BODY_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        PAYLOAD_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
        SIGN_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
        TIMESTAMP_KEY = StringDecoder.decode(new byte[]{},
                new byte[]{});
    }


    /**
     * Splits the query on a decoded separator, then splits each item again, and keeps only items
     * that give exactly two parts. An item ending in the inner separator gives one part, because
     * String.split drops trailing empty strings, so it is skipped.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, String> parseQuery(String query) {
        if (TextUtils.isEmpty(query)) {
            return Collections.emptyMap();
        }
        try {
            String[] items = query.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Map<String, String> params = new HashMap<String, String>();
            for (int i = 0; i < items.length; i++) {
                String item = items[i];
                // Separators next to each other produce empty items.
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                String[] pair = item.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (pair == null || pair.length != 2) {
                    continue;
                }
                // A repeated key overwrites the value stored earlier.
                params.put(pair[0], pair[1]);
            }
            return params;
        } catch (Exception e) {
            // malformed input yields an empty map
        }
        // Collections.emptyMap is immutable, so callers must only read from the result.
        return Collections.emptyMap();
    }

    /**
     * headers 를 검증한다.
     *
     */
    public static Map<String, String> verifyHeaders(Headers headers, String receiveKey) {
        // Reads every header value stored under a decoded name. A non-empty body, payload or sign
        // in a later value overrides the one from an earlier value.
        Map<String, String> params = new HashMap<String, String>();
        if (headers != null) {
            List<String> paramValues = headers.values(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (paramValues != null) {
                for (String paramValue : paramValues) {
                    if (TextUtils.isEmpty(paramValue)) {
                        continue;
                    }
                    Map<String, String> pairs = parseQuery(paramValue);
                    String body = pairs.get(BODY_KEY);
                    String payload = pairs.get(PAYLOAD_KEY);
                    String signed = pairs.get(SIGN_KEY);
                    if (!TextUtils.isEmpty(body)) {
                        params.put(BODY_KEY, body);
                    }
                    if (!TextUtils.isEmpty(payload)) {
                        params.put(PAYLOAD_KEY, payload);
                    }
                    if (!TextUtils.isEmpty(signed)) {
                        params.put(SIGN_KEY, signed);
                    }
                }
            }
        }
        // 쿠키 제거
        CookieManager cookieManager = new CookieManager();
        // Runs even when headers is null, and replaces the JVM-wide default cookie handler with a
        // fresh, empty one.
        CookieHandler.setDefault(cookieManager);
        CookieStore cookieStore = cookieManager.getCookieStore();
        cookieStore.removeAll();

        String payload = params.get(PAYLOAD_KEY);
        String body = params.get(BODY_KEY);
        String sign = params.get(SIGN_KEY);
        // The sign is URL-decoded in place. If decoding fails, the raw value stays.
        if (sign != null) {
            try {
                String sign_encoded = URLDecoder.decode(sign,
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                params.put(SIGN_KEY, sign_encoded);
            } catch (UnsupportedEncodingException e) {
                // ignore
            }
        }
        // When body or payload is missing, only the body entry is dropped. For example, headers
        // with only a body give an empty map and so null, while headers with only a sign give a
        // one-entry map.
        if (params.get(BODY_KEY) == null || params.get(PAYLOAD_KEY) == null) {
            params.remove(BODY_KEY);
            return (params.size() == 0) ? null : params;
        }
        // header param 을 디코딩한다.
        try {
            // Unlike the sign, a payload that cannot be decoded makes the whole result null.
            payload = URLDecoder.decode(payload, StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        // payload 에서 digest 과 token 를 password key 으로 decrypt 한다.
        payload = RsaCipher.rsaDecrypt(payload, receiveKey);
        if (payload == null) {
            return null;
        }
        // payload안에 들어있는 sign, token 을 확인한다.
        String[] items = verifySignature(payload, body);
        if (items == null) {
            return null;
        }
        // 토큰에 포함된 타임스탬프
        String timestamp = items[1];
        // After this step the map holds the decoded body and the timestamp. The payload entry
        // still holds the raw header value, because only the local variable was decoded and
        // decrypted.
        params.put(TIMESTAMP_KEY, timestamp);
        // body verified
        params.put(BODY_KEY, items[0]);
        return params;
    }

    /**
     * @Param payload decrypted payload
     */
    public static String[] verifySignature(String payload, String body) {
        // The first piece of the decrypted payload is the digest and the second is the timestamp;
        // any further pieces are ignored.
        String[] items = payload.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (items == null || items.length < 2) {
            return null;
        }

        String digest = items[0];
        String timestamp = items[1];

        // 디코딩을 먼저 한다.
        String decodedBody = null;
        try {
            // A null body makes URLDecoder throw, and the catch turns that into a null result.
            decodedBody = URLDecoder.decode(body, StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            return null;
        }

        if (TextUtils.isEmpty(decodedBody)) {
            return null;
        }

        // verify signature
        // compare digest
        String verifiedDigest = DigestUtil.digestString(decodedBody);
        if (!digest.equals(verifiedDigest)) {
            return null;
        }

        // A timestamp such as "12345" passes, while "-1" or "1.5" is rejected.
        if (!TextUtils.isDigitsOnly(timestamp)) {
            return null;
        }

        // body verified
        items = new String[2];
        // Returns the decoded body rather than the encoded one that was passed in.
        items[0] = decodedBody;
        items[1] = timestamp;
        return items;
    }

    /**
     * Returns null for an empty body or secret, or when encryption or encoding fails. Throws
     * LoginException when a checksum is negative or the body digest is null.
     */
    public static String buildCookie(Context context, String key, String body, String secret, byte[] data)
            throws LoginException {
        if (TextUtils.isEmpty(body) || TextUtils.isEmpty(secret)) {
            return null;
        }
        long dataChecksum = ChecksumUtil.compute(data);
        // A negative checksum is treated as a failure, so both values reaching the XOR are
        // non-negative.
        if (dataChecksum < 0L) {
            throw new LoginException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        String digest = DigestUtil.digestString(body);
        if (digest == null) {
            throw new LoginException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        long secretChecksum = ChecksumUtil.compute(secret.getBytes());
        if (secretChecksum < 0L) {
            throw new LoginException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // the combined checksums and the body digest are encrypted with the key
        String payload = RsaCipher.rsaEncrypt(StringDecoder.decode(new byte[]{}, new byte[]{})
                + (dataChecksum ^ secretChecksum) + StringDecoder.decode(new byte[]{}, new byte[]{}) + digest, key);
        // The plaintext is a decoded prefix, then the decimal XOR of the two checksums, then a
        // decoded string and the digest. For example, checksums 6 and 3 put "5" in the middle.
        if (payload == null) {
            return null;
        }
        String encodedBody;
        String encodedPayload;
        try {
            // Both values are URL-encoded so they pass through as single values. verifyHeaders
            // reverses this with URLDecoder.
            encodedBody = URLEncoder.encode(body, StringDecoder.decode(new byte[]{}, new byte[]{}));
            encodedPayload = URLEncoder.encode(payload, StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        if (TextUtils.isEmpty(encodedBody) || TextUtils.isEmpty(encodedPayload)) {
            return null;
        }
        // The order is BODY_KEY, a decoded string, the encoded body, three decoded strings, and
        // then the encoded payload.
        return BODY_KEY + StringDecoder.decode(new byte[]{}, new byte[]{}) + encodedBody
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + encodedPayload;
    }

    /**
     * Collects only the sign. Unlike verifyHeaders, it returns null when no sign is present or the
     * sign cannot be URL-decoded.
     */
    public static Map<String, String> extractHeaderParams(Headers headers) {
        Map<String, String> params = new HashMap<String, String>();
        if (headers != null) {
            List<String> paramValues = headers.values(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (paramValues != null) {
                for (String paramValue : paramValues) {
                    if (TextUtils.isEmpty(paramValue)) {
                        continue;
                    }
                    Map<String, String> pairs = parseQuery(paramValue);
                    String sign = pairs.get(SIGN_KEY);
                    if (!TextUtils.isEmpty(sign)) {
                        params.put(SIGN_KEY, sign);
                    }
                }
            }
        }
        // 쿠키 제거
        CookieManager cookieManager = new CookieManager();
        // Resets the default cookie handler in the same way as verifyHeaders.
        CookieHandler.setDefault(cookieManager);
        CookieStore cookieStore = cookieManager.getCookieStore();
        cookieStore.removeAll();

        String sign = params.get(SIGN_KEY);
        if (sign != null) {
            try {
                String sign_encoded = URLDecoder.decode(sign,
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                params.put(SIGN_KEY, sign_encoded);
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        } else {
            return null;
        }
        return params;
    }

    /**
     * Throws LoginException when clientInfo is null or when its body, key or secret is empty,
     * before any checksum is computed.
     */
    public static String buildCookieForClient(Context context, AccountRecord clientInfo, String data)
            throws LoginException {
        if (clientInfo == null) {
            throw new LoginException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        String body = ClientInfoFields.getBody(clientInfo);
        String key = ClientInfoFields.getKey(clientInfo);
        String secret = ClientInfoFields.getSecret(clientInfo);
        if (TextUtils.isEmpty(body) || TextUtils.isEmpty(key) || TextUtils.isEmpty(secret)) {
            throw new LoginException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // The data is turned into bytes with a decoded charset name, so its checksum depends on
        // that encoding.
        return buildCookie(context, key, body, secret,
                data.getBytes(Charset.forName(StringDecoder.decode(new byte[]{}, new byte[]{}))));
    }

    /**
     * When urlEncoded is set, the data is URL-decoded first. If that fails, the raw text is used.
     */
    public static String buildCookieFromText(Context context, String key, String body, String secret, String data,
            boolean urlEncoded) throws LoginException {
        if (urlEncoded) {
            try {
                data = URLDecoder.decode(data, StringDecoder.decode(new byte[]{}, new byte[]{}));
            } catch (UnsupportedEncodingException e) {
                // keep the raw value
            }
        }
        // Uses the platform default charset, unlike buildCookieForClient, which names its charset.
        // The same text can therefore give a different checksum.
        return buildCookie(context, key, body, secret, data.getBytes());
    }

}
