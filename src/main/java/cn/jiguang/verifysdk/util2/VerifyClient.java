/*
 * Performs one authenticated POST using hybrid encryption: a fresh 16-character key is
 * RSA-encrypted with the class-wide public key and sent in a header with the app secret, while the
 * timestamped app key is AES-encrypted under that key and posted as the body. The constructor sets
 * base connection options, and submit adds per-request headers and timeouts before posting. The
 * reply is read as JSON for a code and content, AES-decrypted with the same key when proxy is set,
 * and returned as a pair.
 */
package cn.jiguang.verifysdk.util2;

import android.util.Base64;
import android.util.Pair;

import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;

import org.json.JSONObject;

import cn.jiguang.verifysdk.auth.AuthManager;
import cn.jiguang.verifysdk.test.EventReporter;
import tll.rtle.rtle.support.StringDecoder;

public class VerifyClient
{
  /**
   * Parsed once at class initialization; any failure is swallowed, leaving this null.
   */
  public static RSAPublicKey publicKey;
  public RequestConfig connection;
  
  static {
    try {
      publicKey = RsaUtil.parsePublicKey(RsaUtil.decodeKey());
    } catch (Throwable t) {}
  }
  

  public VerifyClient(String url)
  {
    // Connect timeout starts at 15 seconds; submit raises it to 30 seconds before posting.
    connection = new RequestConfig(url);
    connection.setConnectTimeout(15000);
    connection.setHeaderValue(StringDecoder.decode(new byte[] {}, new byte[] {}));
    connection.putHeader(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}));
  }
  

  /**
   * Each character is drawn uniformly from the decoded alphabet with SecureRandom; length 0 yields
   * an empty string.
   */
  public static String randomString(int length)
  {
    String chars = StringDecoder.decode(new byte[] {}, new byte[] {});
    SecureRandom random = new SecureRandom();
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < length; i++) {
      builder.append(chars.charAt(random.nextInt(chars.length())));
    }
    return builder.toString();
  }
  
  public Pair<Integer, String> submit(String appKey, String appSecret, boolean proxy, final AuthManager.Listener2 listener) {
    try {
      EventReporter.report(5002, StringDecoder.decode(new byte[] {}, new byte[] {}), appKey);
      LogUtil.warn(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + appKey + StringDecoder.decode(new byte[] {}, new byte[] {}) + appSecret);
      

      // Generated per call and kept in scope so the same key can decrypt the reply further down.
      String randomAesKey = randomString(16);
      
      String encryptedText = RsaUtil.encrypt(randomAesKey, publicKey);
      
      // Millis in base 32 prefixed to the app key; for example, 1000 ms gives "v8" because 1000 =
      // 31*32 + 8.
      String timestampAndAppKey = Long.toString(System.currentTimeMillis(), 32) + appKey;
      String payload = AesCipher.encrypt(timestampAndAppKey, appSecret, randomAesKey);
      
      // Flag 2 is Base64.NO_WRAP, so the encoded header value contains no line breaks.
      String base64 = appSecret + StringDecoder.decode(new byte[] {}, new byte[] {}) + encryptedText;
      
      connection.putHeader(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + Base64.encodeToString(base64.getBytes(), 2));
      
      // Byte count uses the platform default charset, matching the getBytes call on the posted
      // payload.
      connection.putHeader(StringDecoder.decode(new byte[] {}, new byte[] {}), String.valueOf(payload.getBytes().length));
      
      connection.setConnectTimeout(30000);
      connection.setReadTimeout(30000);
      
      cn.jiguang.verifysdk.util2.ApiResponse response = HttpUtils2.postRequest(connection, payload, new HttpUtils2.RequestListener() {
        @Override
        public void onRequestSent() {
          // Callbacks are forwarded only when a listener was supplied.
          if (listener != null) {
            listener.onBegin();
          }
        }
        


        @Override
        public void onResponseReceived()
        {
          if (listener != null) {
            listener.onFinish();
          }
        }
      });
      int code = response.getStatusCode();
      String receivedPayload = response.getPayload();
      
      LogUtil.warn(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + code + StringDecoder.decode(new byte[] {}, new byte[] {}) + receivedPayload);
      
      try {
        JSONObject json = new JSONObject(receivedPayload);
        // getInt throws if the field is absent, which falls into the catch and returns the raw
        // status and body; optString does not throw.
        code = json.getInt(StringDecoder.decode(new byte[] {}, new byte[] {}));
        receivedPayload = json.optString(StringDecoder.decode(new byte[] {}, new byte[] {}));
      }
      catch (Throwable e) {
        // Response is not JSON: hand it back unchanged
        return new Pair<>(code, receivedPayload);
      }
      
      String body = null;
      if (proxy) {
        body = AesCipher.decrypt(receivedPayload, appSecret, randomAesKey);
      }
      

      // A null decrypt result, or proxy being false, falls back to the undecrypted content.
      if (body != null) {
        return new Pair<>(code, body);
      }
      return new Pair<>(code, receivedPayload);
    }
    catch (Exception e) {
      // Failures are reported as code -1 with the exception text rather than propagated.
      return new Pair<>(-1, e.toString()); }
  }
}
