/*
 * Holds one parsed server reply. parse reads a status code, a message and an encrypted payload,
 * then decrypts the payload with CryptoUtils.decrypt and the caller's random key. Depending on the
 * code, it fills token and signature or the items list.
 */
package cn.jiguang.verifysdk.response;

import cn.jiguang.verifysdk.e.a.crypto.CryptoUtils;
import cn.jiguang.verifysdk.util2.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class VerifyResponse {

    /**
     * Stays -1 if parse fails before the code is read, so -1 also marks an unparsed or malformed
     * reply.
     */
    public int code = -1;
    public String message;
    public String encryptedData; //加密数据
    public String token;
    public String signature;
    public ArrayList<String> items = new ArrayList<String>();

    public int getCode() {
        return code;
    }

    /**
     * The payload is decrypted for every code but parsed only for 0 and 30002. Any Throwable, for
     * example from decrypted text that is not valid JSON, is logged, and the fields set up to that
     * point keep their values.
     */
    public void parse(String response, String randomKey) {

        try {
            JSONObject object = new JSONObject(response);

            this.code = object.optInt(StringDecoder.decode(new byte[]{45, -128, 44, -112, 51, -111}, new byte[]{}));

            this.message = object.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));

            this.encryptedData = object.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));

            String encoding = CryptoUtils.decrypt(this.encryptedData, randomKey);

            if (code == 0) {

                JSONObject dataObject = new JSONObject(encoding);
                this.token = dataObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                this.signature = dataObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));

            } else if (code == 30002) {

                // code 30002: the decrypted payload carries a list of entries
                JSONObject dataObject = new JSONObject(encoding);
                JSONArray array = dataObject.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Entries are appended, so calling parse twice on one instance keeps the earlier
                // items.
                for (int i = 0; i < array.length(); i++) {
                    this.items.add(array.optString(i));
                }

            }

        } catch (Throwable e) {
            LogUtil.fatal(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public String getSignature() {
        return signature;
    }

    public ArrayList<String> getItems() {
        return items;
    }
}
