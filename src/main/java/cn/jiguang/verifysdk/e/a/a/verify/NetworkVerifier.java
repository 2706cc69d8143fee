/*
 * Sends a signed, encrypted verification request and reports the result through an
 * ExecuteCallback, over a requested cellular network when the device is not already on mobile
 * data. After init stores the context and app credentials, startVerify either posts at once or
 * asks NetworkHelper for a network and continues in requestCallback. verify makes a per-call
 * session key, encrypts a timestamped payload with it, wraps the key with RSA, signs the parts
 * with HMAC-SHA1 under appSecret and posts them. A 30002 reply fans out to server-supplied URLs on
 * a five-thread pool, whose network-bound replies arrive through verifyCallback.
 */
package cn.jiguang.verifysdk.e.a.a.verify;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;

import cn.jiguang.verifysdk.response.VerifyResponse;
import cn.jiguang.verifysdk.e.a.crypto.CryptoUtils;
import cn.jiguang.verifysdk.e.a.crypto.ExecuteCallback;
import cn.jiguang.verifysdk.e.a.crypto.NetworkHelper;
import cn.jiguang.verifysdk.e.a.crypto.NetworkListener;
import cn.jiguang.verifysdk.e.a.crypto.HmacSha1;
import cn.jiguang.verifysdk.e.a.crypto.RsaCipher;
import cn.jiguang.verifysdk.util2.ApiResponse;
import cn.jiguang.verifysdk.util2.DeviceInfo;
import cn.jiguang.verifysdk.util2.HttpUtils2;
import cn.jiguang.verifysdk.util2.LogUtil;
import cn.jiguang.verifysdk.util2.RequestConfig;

import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tll.rtle.rtle.support.StringDecoder;

public class NetworkVerifier {
  public Context context;
  public String appKey;
  public String appSecret;
  /**
   * Both verify and verifyCallback parse replies with whatever key this holds at that moment, so a
   * newer verify call replaces the key used for replies still pending.
   */
  public String sessionKey;
  public ExecuteCallback listener;
  /**
   * Runs the alternative-URL attempts; verifyCallback shuts it down after its first reply with
   * code 0.
   */
  public ExecutorService executor = Executors.newFixedThreadPool(5);
  public static NetworkVerifier instance;
  /**
   * Receives the outcome of the network request made in startVerify; on success it reruns verify
   * bound to the granted network and URL.
   */
  public NetworkListener requestCallback = new NetworkListener() {
    @Override
    public void onError(int code, String message, ConnectivityManager.NetworkCallback networkCallback) {
      LogUtil.fatal(
        StringDecoder.decode(new byte[]{}, new byte[]{}),
        message
      );
      if (listener != null) {
        listener.onFailure(
          code,
          StringDecoder.decode(new byte[]{}, new byte[]{}) + message
        );
      }
      // NetworkCallback unregistration needs API 21, so older devices skip it; on newer ones the
      // request is released even after an error.
      if (networkCallback != null && Build.VERSION.SDK_INT >= 21) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
          StringDecoder.decode(new byte[]{}, new byte[]{})
        );
        if (cm != null) {
          cm.unregisterNetworkCallback(networkCallback);
        }
      }
    }

    @Override
    public void onSuccess(Network mobileNetwork, String url, ConnectivityManager.NetworkCallback networkCallback) {
      // verify runs synchronously and returns before the callback is unregistered.
      verify(mobileNetwork, url);
      if (networkCallback != null && Build.VERSION.SDK_INT >= 21) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
          StringDecoder.decode(new byte[]{}, new byte[]{})
        );
        if (cm != null) {
          cm.unregisterNetworkCallback(networkCallback);
        }
      }
    }
  };
  /**
   * Handles alternative URLs reached over a requested network: the URL goes through
   * HttpUtils2.request with no new signed body, and the reply is parsed with the current
   * sessionKey.
   */
  public NetworkListener verifyCallback = new NetworkListener() {
    @Override
    public void onError(int code, String message, ConnectivityManager.NetworkCallback networkCallback) {
      // The error is logged here, and the listener is not notified on this path.
      LogUtil.fatal(
        StringDecoder.decode(new byte[]{}, new byte[]{}),
        StringDecoder.decode(new byte[]{}, new byte[]{}) + message
      );
      if (networkCallback != null && Build.VERSION.SDK_INT >= 21) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
          StringDecoder.decode(new byte[]{}, new byte[]{})
        );
        if (cm != null) {
          cm.unregisterNetworkCallback(networkCallback);
        }
      }
    }

    @Override
    public void onSuccess(Network mobileNetwork, String url, ConnectivityManager.NetworkCallback networkCallback) {
      RequestConfig config = new RequestConfig(url);
      config.setNetwork(mobileNetwork);
      ApiResponse resp = HttpUtils2.request(config);
      int statusCode = resp.getStatusCode();
      String response = resp.getPayload();
      if (statusCode == 200) {
        LogUtil.warn(
          StringDecoder.decode(new byte[]{}, new byte[]{}),
          StringDecoder.decode(new byte[]{}, new byte[]{}) + response
        );
        VerifyResponse result = new VerifyResponse();
        result.parse(response, sessionKey);
        // Only code 0 reaches the listener; any other code, or a non-200 status, falls through to
        // the unregister step without notice.
        if (result.getCode() == 0) {
          if (listener != null) {
            listener.onSuccess(result.getCode(), result.getToken(), result.getMessage(), result.getSignature());
          }
          // The isShutdown check means a second successful alternative does not shut the pool down
          // again.
          if (!executor.isShutdown()) {
            executor.shutdown();
          }
        }
      }
      if (networkCallback != null && Build.VERSION.SDK_INT >= 21) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
          StringDecoder.decode(new byte[]{}, new byte[]{})
        );
        if (cm != null) {
          cm.unregisterNetworkCallback(networkCallback);
        }
      }
    }
  };

  /**
   * The second null check inside the lock stops two threads that both saw null from each creating
   * an instance.
   */
  public static NetworkVerifier getInstance() {
    if (instance == null) {
      synchronized (NetworkVerifier.class) {
        if (instance == null) {
          instance = new NetworkVerifier();
        }
      }
    }
    return instance;
  }

  /**
   * Must run before startVerify, whose checks use context and whose signature uses appKey and
   * appSecret.
   */
  public void init(Context context, String appKey, String appSecret) {
    this.context = context;
    this.appKey = appKey;
    this.appSecret = appSecret;
  }

  /**
   * No data connection fails at once with -10001; mobile data posts directly with a null Network;
   * otherwise a network is requested and the post continues in requestCallback.
   */
  public void startVerify(ExecuteCallback listener) {
    this.listener = listener;
    if (DeviceInfo.isDataConnected(context, false)) {
      if (DeviceInfo.isMobileNetwork(context)) {
        verify(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
      } else {
        NetworkHelper.requestNetwork(context, StringDecoder.decode(new byte[]{}, new byte[]{}), requestCallback);
      }
    } else {
      if (listener != null) {
        listener.onFailure(-10001, StringDecoder.decode(new byte[]{}, new byte[]{}));
      }
    }
  }

  private void verify(Network mobileNetwork, String url) {
    // The same key encrypts the payload here and decrypts the reply in VerifyResponse.parse.
    sessionKey = CryptoUtils.generateRandomString(null);
    String step = String.valueOf(System.currentTimeMillis());
    String encryptedData = CryptoUtils.encrypt(
      StringDecoder.decode(new byte[]{}, new byte[]{}) + step + StringDecoder.decode(new byte[]{}, new byte[]{}),
      sessionKey
    );
    // Starts empty so that an RSA failure, which is only logged, still leaves a non-null string
    // for the signature and body.
    String encryptedKeys = "";
    try {
      encryptedKeys = RsaCipher.encryptToHex(sessionKey, (RSAPublicKey) RsaCipher.parsePublicKey(
        StringDecoder.decode(new byte[]{}, new byte[]{})
      ));
    } catch (Throwable e) {
      LogUtil.fatal(
        StringDecoder.decode(new byte[]{}, new byte[]{}),
        e.getMessage()
      );
    }
    // The HMAC, keyed by appSecret, covers appKey, the RSA-wrapped key and the encrypted data, and
    // is sent hex-encoded as the last body field.
    String sign = HmacSha1.toHex(HmacSha1.hmacSha1(
      appKey + StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{}) + encryptedKeys + encryptedData + StringDecoder.decode(new byte[]{}, new byte[]{}),
      appSecret
    ));
    RequestConfig config = new RequestConfig(url);
    config.setNetwork(mobileNetwork);
    // Connect and read each wait up to 20000 ms, so one attempt can take about forty seconds in
    // the worst case.
    config.setConnectTimeout(20000);
    config.setReadTimeout(20000);
    config.putHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    String body = StringDecoder.decode(new byte[]{}, new byte[]{}) + appKey
      + StringDecoder.decode(new byte[]{}, new byte[]{})
      + StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{})
      + StringDecoder.decode(new byte[]{}, new byte[]{})
      + StringDecoder.decode(new byte[]{}, new byte[]{}) + encryptedKeys
      + StringDecoder.decode(new byte[]{}, new byte[]{}) + encryptedData
      + StringDecoder.decode(new byte[]{}, new byte[]{})
      + StringDecoder.decode(new byte[]{}, new byte[]{})
      + StringDecoder.decode(new byte[]{}, new byte[]{}) + sign;
    // Posts on the calling thread, so a direct call from startVerify blocks its caller until a
    // reply or a timeout.
    ApiResponse resp = HttpUtils2.postRequest(config, body, null);
    int statusCode = resp.getStatusCode();
    String response = resp.getPayload();
    // A non-200 status goes to the listener with the HTTP code and raw payload; a 200 is parsed
    // and routed by its own result code.
    if (statusCode == 200) {
      LogUtil.warn(
        StringDecoder.decode(new byte[]{}, new byte[]{}),
        StringDecoder.decode(new byte[]{}, new byte[]{}) + response
      );
      VerifyResponse result = new VerifyResponse();
      result.parse(response, sessionKey);
      if (result.getCode() == 0) {
        if (listener != null) {
          listener.onSuccess(result.getCode(), result.getToken(), result.getMessage(), result.getSignature());
        }
      } else if (result.getCode() == 30002) {
        // Try each alternative URL returned by the server, over the cellular network if needed
        ArrayList<String> urls = result.getItems();
        // Each URL gets its own task, so several may run at once and more than one may reach the
        // listener; an empty list schedules nothing and the listener hears nothing.
        for (int i = 0; i < urls.size(); i++) {
          final String item = urls.get(i);
          executor.execute(new Runnable() {
            @Override
            public void run() {
              try {
                // On mobile data the task calls verify again, which makes a new sessionKey and
                // signature; otherwise the URL goes to verifyCallback over a requested network.
                if (DeviceInfo.isMobileNetwork(context)) {
                  verify(null, item);
                } else {
                  NetworkHelper.requestNetwork(context, item, verifyCallback);
                }
              } catch (Throwable e) {
                // Any throwable from the attempt is reported under code 30002 with its message
                // appended.
                if (listener != null) {
                  listener.onFailure(30002, StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                }
              }
            }
          });
        }
      } else {
        if (listener != null) {
          listener.onFailure(result.getCode(), result.getMessage());
        }
      }
    } else {
      if (listener != null) {
        listener.onFailure(statusCode, response);
      }
    }
  }
}
